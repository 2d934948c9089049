/*
 * Builds a multiple-choice answer from JSON: the correct text plus three incorrect texts form a
 * shuffled four-item variant list.
 */
package com.welnevel.quiztemplate.domain.answer

import org.json.JSONObject

data class VariantsAnswer(
    override val correctAnswer: String,
    val variants: List<String>
) : Answer {

    companion object {
        /**
         * The correct text goes in first and is then shuffled to a random index. Duplicate texts
         * stay as duplicates, and a missing key throws JSONException.
         */
        fun fromJson(json: JSONObject): Answer {
            val correct = json.getString("correctAnswer")
            return VariantsAnswer(
                correctAnswer = correct,
                variants = mutableListOf(
                    correct,
                    json.getString("incorrectAnswer1"),
                    json.getString("incorrectAnswer2"),
                    json.getString("incorrectAnswer3"),
                ).also { it.shuffle() }
            )
        }
    }
}
