/*
 * Looks up a category by id in Config.categoryMap, unlocks its first unanswered question and hands
 * the category and its questions to the view. A tap posts OpenQuestionEvent with the category id
 * and the tapped position. load must run before questionClicked, whose !! throws while category is
 * null.
 */
package com.welnevel.quiztemplate.base.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.question.Question
import com.welnevel.quiztemplate.model.OpenQuestionEvent
import com.welnevel.quiztemplate.model.QuizViewModel

import org.greenrobot.eventbus.EventBus

class QuestionListPresenter<V : QuestionListPresenter.View>(val quizViewModel: QuizViewModel) :
    MvpBasePresenter<V>() {
    var category: Category? = null

    fun questionClicked(position: Int) {
        EventBus.getDefault().post(OpenQuestionEvent(category!!.id, position))
    }

    fun load(categoryId: String) {
        this.category = Config.categoryMap[categoryId]
        // An unknown id leaves category null and the view untouched.
        if (category != null) {
            // Unlock the first unanswered question
            category!!.questionList.firstOrNull { it.givenAnswer == null }?.locked = false
            view?.showCategory(category!!)
            view?.showQuestions(category!!.questionList)
        }
    }

    interface View : MvpView {
        fun showCategory(category: Category)

        fun showQuestions(questionList: List<Question>)
    }
}
