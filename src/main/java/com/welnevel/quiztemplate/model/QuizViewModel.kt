package com.welnevel.quiztemplate.model

import android.app.Application
import android.preference.PreferenceManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category

/**
 * Activity-scoped state of the quiz: the categories, the total score and the hints. Answers, points, scores and
 * hints are kept in the default preferences, and put back into the questions of Config.questionMap on creation.
 */
class QuizViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        const val START_HINTS = 3
        // One bonus hint each time the total score passes a multiple of this step.
        const val BONUS_HINT_STEP = 200
    }

    private val preferences = PreferenceManager.getDefaultSharedPreferences(application)

    val categories: LiveData<List<Category>> = MutableLiveData(Config.categoryList)
    val scores = MutableLiveData(preferences.getInt("scores", 0))
    val hints = MutableLiveData(preferences.getInt("hints", START_HINTS))

    init {
        Config.questionMap.forEach { (id, question) ->
            preferences.getString("answer_$id", null)?.let {
                question.givenAnswer = it
                question.locked = false
            }
            question.gotPoints = preferences.getBoolean("points_$id", false)
        }
    }

    fun setAnswered(questionId: String, answer: String) =
        preferences.edit().putString("answer_$questionId", answer).apply()

    fun setGotPoints(questionId: String) = preferences.edit().putBoolean("points_$questionId", true).apply()

    fun addHints(count: Int) {
        hints.value = hints.value!! + count
        preferences.edit().putInt("hints", hints.value!!).apply()
    }

    /**
     * Adds to the total score; returns true when the new total earned bonus hints, which are added too.
     */
    fun addScores(count: Int): Boolean {
        val old = scores.value!!
        val total = old + count
        scores.value = total
        preferences.edit().putInt("scores", total).apply()
        val bonusHints = total / BONUS_HINT_STEP - old / BONUS_HINT_STEP
        if (bonusHints > 0) addHints(bonusHints)
        return bonusHints > 0
    }
}
