/*
 * Builds a scratch-image question from the same JSON keys that ImageQuestion reads. getString
 * throws JSONException if either key is missing.
 */
package com.welnevel.quiztemplate.domain.question

import org.json.JSONObject

data class ScratchImageQuestion(val image: String,
                                val helpText: String):Question() {
    companion object {
        fun fromJson(json: JSONObject):Question {
            return ScratchImageQuestion(json.getString("questionImageMain"), json.getString("helpText"))
        }
    }
}
