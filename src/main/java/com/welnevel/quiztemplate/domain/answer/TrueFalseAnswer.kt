/*
 * Models a true/false answer whose variants default to the fixed pair True, False. fromJson reads
 * only trueFalseCorrectAnswer.
 */
package com.welnevel.quiztemplate.domain.answer

import org.json.JSONObject

data class TrueFalseAnswer(
    override val correctAnswer: String,
    val variants: List<String> = listOf("True", "False"),
) : Answer {

    companion object {
        fun fromJson(json: JSONObject): Answer = TrueFalseAnswer(
            correctAnswer = json.getString("trueFalseCorrectAnswer")
        )
    }
}
