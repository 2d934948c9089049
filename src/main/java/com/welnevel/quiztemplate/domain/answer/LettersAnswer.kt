/*
 * Wraps a single correct answer read from the JSON key correctAnswer, with no variant list.
 */
package com.welnevel.quiztemplate.domain.answer

import org.json.JSONObject

data class LettersAnswer(
    override val correctAnswer: String
) : Answer {

    companion object {
        fun fromJson(json: JSONObject): Answer = LettersAnswer(
            correctAnswer = json.getString("correctAnswer"),
        )
    }
}
