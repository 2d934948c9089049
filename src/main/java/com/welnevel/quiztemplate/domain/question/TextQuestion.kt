/*
 * Builds a text question from the JSON key questionText. getString throws JSONException when that
 * key is absent.
 */
package com.welnevel.quiztemplate.domain.question

import org.json.JSONObject

data class TextQuestion(val text: String):Question() {
    companion object {
        fun fromJson(json: JSONObject):Question {
            return TextQuestion(json.getString("questionText"))
        }
    }
}
