/*
 * Builds the quiz's category tree from config JSON. fromJson resolves a category's question type,
 * answer type and alphabet, recurses into subcategories, then turns each questionList entry into a
 * Question of that type paired with an answer of that answer type. Config.init calls it per
 * top-level category after setting the defaults it falls back on.
 */
package com.welnevel.quiztemplate.domain

import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.answer.AnswerType
import com.welnevel.quiztemplate.domain.answer.FourImagesAnswer
import com.welnevel.quiztemplate.domain.answer.LettersAnswer
import com.welnevel.quiztemplate.domain.answer.TrueFalseAnswer
import com.welnevel.quiztemplate.domain.answer.VariantsAnswer
import com.welnevel.quiztemplate.domain.question.FourImagesQuestion
import com.welnevel.quiztemplate.domain.question.ImageQuestion
import com.welnevel.quiztemplate.domain.question.Question
import com.welnevel.quiztemplate.domain.question.QuestionType
import com.welnevel.quiztemplate.domain.question.ScratchImageQuestion
import com.welnevel.quiztemplate.domain.question.TextQuestion

import org.json.JSONObject

data class Category(
    val id: String,
    val name: String,
    val image: String,
    var questionType: String,
    var answerType: String,
    var alphabet: String,
    val subcategoryList: List<Category>,
    val questionList: List<Question>
) {
    companion object {

        fun fromJson(json: JSONObject): Category {
            val categoryId = json.getString("categoryId")
            val categoryName = json.getString("categoryName")
            val categoryImage = json.getString("categoryImage")
            val subcategoryList = mutableListOf<Category>()
            val questionList = mutableListOf<Question>()
            val questionArray = json.getJSONArray("questionList")

            // A key present here overrides the Config default; a subcategory without the key falls
            // back to Config, not to its parent's value.
            val questionType = if (json.has("questionType")) json.getString("questionType") else Config.questionType
            val answerType = if (json.has("answerType")) json.getString("answerType") else Config.answerType
            val alphabet = if (json.has("alphabet")) json.getString("alphabet") else Config.alphabet

            // Subcategories are category objects themselves; a category without the key has none.
            json.optJSONArray("subcategoryList")?.let { subcategoryArray ->
                for (i in 0 until subcategoryArray.length()) {
                    // Subcategories are parsed before this category's own questions, so the tree
                    // is built depth first.
                    subcategoryList.add(fromJson(subcategoryArray.getJSONObject(i)))
                }
            }

            for (i in 0 until questionArray.length()) {
                val questionObj = questionArray.getJSONObject(i)
                // valueOf needs the exact enum name, so a value such as "Text" throws
                // IllegalArgumentException and stops the whole load. Every question in one
                // category gets this single type.
                val question = when (QuestionType.valueOf(questionType)) {
                    QuestionType.text -> TextQuestion.fromJson(questionObj)
                    QuestionType.image -> ImageQuestion.fromJson(questionObj)
                    QuestionType.fourImages -> FourImagesQuestion.fromJson(questionObj)
                    QuestionType.scratch -> ScratchImageQuestion.fromJson(questionObj)
                }
                // The same JSON object is read again by the answer parser, so one entry carries
                // the fields of both question and answer.
                val answer = when (AnswerType.valueOf(answerType)) {
                    AnswerType.multiple -> VariantsAnswer.fromJson(questionObj)
                    AnswerType.fourImages -> FourImagesAnswer.fromJson(questionObj)
                    AnswerType.trueFalse -> TrueFalseAnswer.fromJson(questionObj)
                    AnswerType.letters -> LettersAnswer.fromJson(questionObj)
                }

                // The id and answer are set after the question parser returns; a missing
                // questionId throws from getString.
                val id = questionObj.getString("questionId")
                question.id = id
                question.answer = answer
                questionList.add(question)
            }

            // The stored types are the resolved values, so a category keeps the Config fallback
            // even when its JSON omitted them.
            return Category(
                categoryId,
                categoryName,
                categoryImage,
                questionType,
                answerType,
                alphabet,
                subcategoryList,
                questionList
            )
        }
    }
}
