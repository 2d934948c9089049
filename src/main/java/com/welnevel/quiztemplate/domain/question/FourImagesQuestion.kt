/*
 * Builds a four-image question from JSON by reading four image strings and a help text. getString
 * throws JSONException if any key is missing.
 */
package com.welnevel.quiztemplate.domain.question

import org.json.JSONObject

data class FourImagesQuestion(val images: List<String>,
                              val helpText: String):Question() {
    companion object {
        fun fromJson(json: JSONObject):Question {
            // Images are added in key order, so index 0 holds questionImage1 and index 3 holds
            // questionImage4.
            val images = ArrayList<String>()
            images.add(json.getString("questionImage1"))
            images.add(json.getString("questionImage2"))
            images.add(json.getString("questionImage3"))
            images.add(json.getString("questionImage4"))
            return FourImagesQuestion(images, json.getString("helpText"))
        }
    }
}
