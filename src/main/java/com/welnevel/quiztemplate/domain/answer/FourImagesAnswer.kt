/*
 * Holds an image-based answer: one correct image string and three incorrect ones, mixed into a
 * four-item variant list in random order.
 */
package com.welnevel.quiztemplate.domain.answer

import org.json.JSONObject

data class FourImagesAnswer(
    override val correctAnswer: String,
    val variants: List<String>
) : Answer {

    companion object {
        /**
         * getString throws JSONException on any missing key. The shuffle puts the correct entry at
         * a random index on each call, so match it by value, never by position.
         */
        fun fromJson(json: JSONObject): Answer {
            val correct = json.getString("correctImageAnswer")
            return FourImagesAnswer(
                correctAnswer = correct,
                variants = mutableListOf(
                    correct,
                    json.getString("incorrectImageAnswer1"),
                    json.getString("incorrectImageAnswer2"),
                    json.getString("incorrectImageAnswer3"),
                ).also { it.shuffle() }
            )
        }
    }
}
