/*
 * Builds a single-image question from the JSON keys questionImageMain and helpText. getString
 * throws JSONException if either key is missing.
 */
package com.welnevel.quiztemplate.domain.question

import org.json.JSONObject

data class ImageQuestion(val image: String,
                         val helpText: String):Question() {
    companion object {
        fun fromJson(json: JSONObject):Question {
            return ImageQuestion(json.getString("questionImageMain"), json.getString("helpText"))
        }
    }
}
