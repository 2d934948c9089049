/*
 * Wires the quiz screen to the event bus so that taps elsewhere move its pages. load looks up a
 * category and hands it with a start position to the view. Registering in attachView and
 * unregistering in detachView limits event delivery to the time a view is attached. Each event is
 * handled on the main thread and turned into one navigation call on the view.
 */
package com.welnevel.quiztemplate.base.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.model.FinishQuizEvent
import com.welnevel.quiztemplate.model.NextQuestionEvent
import com.welnevel.quiztemplate.model.PrevQuestionEvent
import com.welnevel.quiztemplate.model.QuizViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuizPresenter<V : QuizPresenter.View>(val quizViewModel: QuizViewModel) :
    MvpBasePresenter<V>() {
    var category: Category? = null

    interface View : MvpView {
        fun showCategory(category: Category, position: Int)
        fun nextQuestion()
        fun previousQuestion()
        fun finishQuiz()
    }

    override fun attachView(view: V) {
        super.attachView(view)
        // Registered after super.attachView so the view is already set when the first event
        // arrives.
        EventBus.getDefault().register(this)
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        // Attach and detach must stay paired, because EventBus refuses a second registration of
        // the same subscriber.
        EventBus.getDefault().unregister(this)
    }

    fun load(categoryId: String, position: Int) {
        // An unknown id leaves category null, so the view is not updated.
        category = Config.categoryMap[categoryId]
        category?.also { category ->
            view?.showCategory(category, position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun nextQuestionEvent(event: NextQuestionEvent) {
        // Unlock the first question that has not been answered yet
        category?.also { category ->
            category.questionList.also { questionList ->
                questionList.firstOrNull { it.givenAnswer == null }?.also { question ->
                    question.locked = false
                }
            }
        }
        // The view moves on even when no category is loaded or every question already has an
        // answer.
        view?.nextQuestion()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun previousQuestionEvent(event: PrevQuestionEvent) {
        view?.previousQuestion()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishQuizEvent(event: FinishQuizEvent) {
        view?.finishQuiz()
    }
}
