/*
 * Drives one question screen. loadQuestion fetches the question and its category from the Config
 * maps and fills the view. checkAnswer compares the typed answer ignoring case, records it on the
 * question and in QuizViewModel, awards points at most once, and posts result and fullscreen
 * events. The hint methods spend or add hints through the view model. loadQuestion must run first,
 * since checkAnswer needs the ids and question it stores.
 */
package com.welnevel.quiztemplate.base.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.question.Question
import com.welnevel.quiztemplate.model.QuizViewModel
import com.welnevel.quiztemplate.model.ShowFullscreenEvent
import com.welnevel.quiztemplate.model.ShowResultEvent

import org.greenrobot.eventbus.EventBus

class QuestionPresenter<V : QuestionPresenter.View>(private val quizViewModel: QuizViewModel) :
        MvpBasePresenter<V>() {

    private var currentQuestion: Question? = null
    var categoryId: String? = null
    var questionId: String? = null

    val question: Question?
        get() = currentQuestion

    fun loadQuestion(categoryId: String, questionId: String, position: Int) {
        this.categoryId = categoryId
        this.questionId = questionId
        currentQuestion = Config.questionMap[questionId]
        val category = Config.categoryMap[categoryId]
        // An id missing from either Config map makes these !! calls throw.
        view?.showQuestion(currentQuestion!!)
        view?.showAnswer(category!!, currentQuestion!!)
        // The 0-based position becomes a 1-based number, e.g. position 4 of 10 questions shows 5
        // of 10.
        view?.showQuestionNumber(position + 1, category!!.questionList.size)
        // An answered question shows its given answer in place of the answer input.
        currentQuestion!!.givenAnswer?.let {
            view?.showGivenAnswer(it, it.toUpperCase() == currentQuestion!!.answer.correctAnswer.toUpperCase())
        }
    }

    fun checkAnswer(answer: String, errorAllowed: Boolean) {
        currentQuestion?.apply {
            // A wrong answer keeps scores at 0, while a right one takes the amount the view
            // reports.
            var scores = 0
            if (answer.toUpperCase() == this.answer.correctAnswer.toUpperCase()) {
                scores = view?.getScores() ?: 0
                view?.playCorrectSound()
            } else {
                view?.playWrongSound()
                if (errorAllowed) {
                    view?.showError()
                    // With errorAllowed, a wrong answer only shows an error and returns, so
                    // nothing is recorded and the user can retry. Without it, the wrong answer is
                    // saved with 0 scores.
                    return
                }
            }
            // A question that already earned points scores 0 on a repeat, e.g. answering it
            // correctly again posts a ShowResultEvent with 0 scores.
            if (gotPoints) scores = 0
            givenAnswer = answer
            locked = false
            quizViewModel.setAnswered(questionId!!, answer)
            if (scores > 0) {
                gotPoints = true
                quizViewModel.setGotPoints(questionId!!)
            }
            // addScores runs even for 0 scores, and its return value travels in the result event
            // as the hints added.
            val addedHints = quizViewModel.addScores(scores)
            EventBus.getDefault()
                    .post(ShowResultEvent(categoryId!!, questionId!!, scores, addedHints))
            EventBus.getDefault().post(ShowFullscreenEvent("level_finished"))
        }
    }

    fun hintClicked() {
        val hints = quizViewModel.hints.value
        when {
            // Only a count of exactly 0 blocks the hint; a null value or any other count, negative
            // included, spends one through addHints(-1).
            hints == null || hints != 0 -> {
                quizViewModel.addHints(-1)
                view?.applyHint()

            }
            else -> view?.notEnoughHints()
        }
    }

    /**
     * The reward is added to the hint count without any check on its sign or size.
     */
    fun giveReward(reward: Int) {
        quizViewModel.addHints(reward)
    }

    interface View : MvpView {

        fun showQuestion(question: Question)

        fun getScores(): Int

        fun showQuestionNumber(questionIndex: Int, questionsCount: Int)

        fun showAnswer(category: Category, question: Question)

        fun playCorrectSound()

        fun playWrongSound()

        fun applyHint()

        fun showGivenAnswer(answer: String, correct: Boolean)

        fun notEnoughHints()

        fun showError()
    }
}
