package com.welnevel.quiztemplate.config

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.SoundPool
import android.util.SparseIntArray
import android.widget.ImageView
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.question.Question
import org.json.JSONObject

/**
 * Returns "" for a JSON null value, but a missing key still throws from get.
 */
fun JSONObject.getNotNullString(key: String): String = if (this.get(key) == JSONObject.NULL) "" else this.getString(key)

/**
 * The quiz read from assets/config.json by init, and the sounds that MainActivity loads once per process.
 */
object Config {
    var name = ""
    var font = ""
    var gameBackground = ""
    var musicBackground = ""
    var correctSound = ""
    var wrongSound = ""
    var questionType = ""
    var answerType = ""
    var alphabet = ""
    var isAboutDialogEnabled = false

    /** Top-level categories in file order. */
    var categoryList: List<Category> = emptyList()

    /** Every category and every question by id, subcategories and their questions included. */
    val categoryMap = HashMap<String, Category>()
    val questionMap = HashMap<String, Question>()

    var soundPool: SoundPool? = null
    val soundMap = SparseIntArray()

    fun init(context: Context) {
        val json = JSONObject(context.assets.open("config.json").bufferedReader().use { it.readText() })
        name = json.getNotNullString("name")
        font = json.getNotNullString("font")
        gameBackground = json.getNotNullString("gameBackground")
        musicBackground = json.getNotNullString("musicBackground")
        correctSound = json.getNotNullString("correctSound")
        wrongSound = json.getNotNullString("wrongSound")
        // Categories fall back to these three, so they are set before any category is parsed.
        questionType = json.getNotNullString("questionType")
        answerType = json.getNotNullString("answerType")
        alphabet = json.getNotNullString("alphabet")

        val categoryArray = json.getJSONArray("categoryList")
        categoryList = (0 until categoryArray.length()).map { Category.fromJson(categoryArray.getJSONObject(it)) }
        categoryMap.clear()
        questionMap.clear()
        categoryList.forEach(::addToMaps)
    }

    private fun addToMaps(category: Category) {
        categoryMap[category.id] = category
        category.questionList.forEach { questionMap[it.id] = it }
        category.subcategoryList.forEach(::addToMaps)
    }

    /**
     * Shows the asset image at path; an empty path leaves the view as it is.
     */
    fun getImage(path: String, imageView: ImageView) {
        if (path.isEmpty()) return
        imageView.context.assets.open(path).use { imageView.setImageDrawable(Drawable.createFromStream(it, path)) }
    }
}
