/*
 * Fills the result screen for one answered question. It looks the question up by id, marks whether
 * it closes its category, and sends question, answer, score and an optional bonus hint to the
 * view.
 */
package com.welnevel.quiztemplate.base.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.question.Question
import com.welnevel.quiztemplate.model.QuizViewModel

class ResultPresenter<V : ResultPresenter.View>(val quizViewModel: QuizViewModel) :
    MvpBasePresenter<V>() {
    private var currentQuestion: Question? = null

    interface View : MvpView {
        fun showQuestion(question: Question, last: Boolean)
        fun showAnswer(question: Question)
        fun showScores(scores: Int)
        fun showBonusHint()
    }

    /**
     * Does nothing for an unknown categoryId, but throws on an unknown questionId.
     */
    fun loadQuestion(categoryId: String, questionId: String, scores: Int, showBonusHint: Boolean) {
        Config.categoryMap[categoryId]?.also { category: Category ->
            currentQuestion = Config.questionMap[questionId]
            // The flag is true only when the id matches the category's final question, and last()
            // throws if the category has no questions.
            view?.showQuestion(currentQuestion!!, questionId == category.questionList.last().id)
            view?.showAnswer(currentQuestion!!)
            view?.showScores(scores)
            if (showBonusHint) {
                view?.showBonusHint()
            }
        }
    }
}
