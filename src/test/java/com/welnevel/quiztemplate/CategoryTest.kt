package com.welnevel.quiztemplate

import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.answer.FourImagesAnswer
import com.welnevel.quiztemplate.domain.question.ScratchImageQuestion
import com.welnevel.quiztemplate.domain.question.TextQuestion
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryTest {
    @Test
    fun categoriesInheritTheQuizKindsAndHoldTheirSubcategories() {
        assertEquals(listOf("capitals", "colours", "shapes"), Config.categoryList.map { it.id })
        assertTrue(Config.questionMap["capital1"] is TextQuestion)
        assertEquals(listOf("commonShape", "hiddenShape"), Config.categoryMap["shapes"]!!.subcategoryList.map { it.id })
        val hidden = Config.questionMap["hidden1"]!!
        assertTrue(hidden is ScratchImageQuestion && hidden.answer is FourImagesAnswer)
        assertTrue(Config.categoryMap["hiddenShape"]!!.questionList.single { it.id == "hidden1" } === hidden)
    }

    @Test(expected = IllegalArgumentException::class)
    fun anUnknownQuestionKindFailsTheCategory() {
        Category.fromJson(JSONObject("""{"categoryId": "c", "categoryName": "C", "categoryImage": "",
            "questionType": "video", "questionList": [{"questionId": "q"}]}"""))
    }
}
