/*
 * Shows the outcome of one answered quiz question: its answer, the player's score, an optional
 * bonus hint, the question itself, and a button to continue. onViewCreated reads the question ids,
 * the score and the hint flag from the fragment arguments and passes them to a presenter. That
 * presenter is built on the activity-scoped QuizViewModel. The presenter then drives the screen
 * through the ResultPresenter.View overrides below. Each override finds its views with null-safe
 * lookups, so a call made when no view exists changes nothing. The continue button goes back and
 * then posts an EventBus event, which lets other code move to the next question or finish the
 * quiz.
 */
package com.welnevel.quiztemplate.base.view

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.card.MaterialCardView
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.base.presenter.ResultPresenter
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.answer.FourImagesAnswer
import com.welnevel.quiztemplate.domain.question.FourImagesQuestion
import com.welnevel.quiztemplate.domain.question.ImageQuestion
import com.welnevel.quiztemplate.domain.question.Question
import com.welnevel.quiztemplate.domain.question.ScratchImageQuestion
import com.welnevel.quiztemplate.domain.question.TextQuestion
import com.welnevel.quiztemplate.model.FinishQuizEvent
import com.welnevel.quiztemplate.model.NextQuestionEvent
import com.welnevel.quiztemplate.model.QuizViewModel
import com.welnevel.quiztemplate.widget.FourImagesQuestionView
import org.greenrobot.eventbus.EventBus

/*
* Result fragment
* Explains whether answer was correct or incorrect
*/

class ResultFragment : BaseFragment<ResultFragment, ResultPresenter<ResultFragment>>(), ResultPresenter.View {
    /**
     * Hides all three answer areas, then shows exactly one. For a FourImagesAnswer it shows the
     * image area, tinted by correctness. For a wrong text answer it shows the given text. For a
     * right one it shows the correct text. For example, correct "Paris" and given "paris" match,
     * so correctAnswer shows "Paris" in its original case.
     */
    override fun showAnswer(question: Question) {
        // Both answers are upper-cased before comparing, so the check ignores case ("paris" equals
        // "PARIS"). givenAnswer must be non-null; the !! throws otherwise.
        val correctAnswer = question.answer.correctAnswer.toUpperCase()
        val givenAnswer = question.givenAnswer!!.toUpperCase()
        val equals = (correctAnswer == givenAnswer)

        // Resetting all three first means no area stays visible from an earlier call when a
        // different branch is taken now.
        view?.findViewById<TextView>(R.id.correctAnswer)?.visibility = GONE
        view?.findViewById<FrameLayout>(R.id.wrongAnswerContainer)?.visibility = GONE
        view?.findViewById<FrameLayout>(R.id.imageAnswerContainer)?.visibility = GONE
        if (question.answer is FourImagesAnswer) {
            view?.findViewById<FrameLayout>(R.id.imageAnswerContainer)?.visibility = VISIBLE
            view?.findViewById<ImageView>(R.id.imageAnswer)?.let {
                // For image answers the given answer is passed to Config.getImage as the image
                // reference to load.
                Config.getImage(question.givenAnswer!!, it)
            }
            // Resolving the colours needs a context, so with no attached activity the image area
            // keeps its current background.
            activity?.let {
                if (equals) {
                    view?.findViewById<FrameLayout>(R.id.imageAnswerContainer)?.setBackgroundColor(
                        ContextCompat.getColor(it, R.color.correctBackgroundColor)
                    )
                } else {
                    view?.findViewById<FrameLayout>(R.id.imageAnswerContainer)?.setBackgroundColor(
                        ContextCompat.getColor(it, R.color.incorrectBackgroundColor)
                    )
                }
            }
        } else if (!equals) {
            view?.findViewById<FrameLayout>(R.id.wrongAnswerContainer)?.visibility = VISIBLE
            // Shows the player's input as typed, not the upper-cased copy used for comparison.
            view?.findViewById<TextView>(R.id.wrongAnswer)?.text = question.givenAnswer
        } else {
            view?.findViewById<TextView>(R.id.correctAnswer)?.visibility = VISIBLE
            view?.findViewById<TextView>(R.id.correctAnswer)?.text = question.answer.correctAnswer
        }

        view?.findViewById<TextView>(R.id.resultTitle)?.text = getString(if (equals) R.string.resultCorrect else R.string.resultIncorrect)
    }

    /**
     * The score is formatted into the R.string.scores template.
     */
    override fun showScores(scores: Int) {
        view?.findViewById<TextView>(R.id.scores)?.text =
            getString(R.string.scores, scores)
    }

    /**
     * The hints area is only ever made visible here and is never hidden again in this fragment.
     */
    override fun showBonusHint() {
        view?.findViewById<LinearLayout>(R.id.hints)?.visibility = VISIBLE
    }

    override fun showQuestion(question: Question, last: Boolean) {


        // Clears any earlier question view so that only one is shown in the card.
        view?.findViewById<MaterialCardView>(R.id.questionContainer)?.removeAllViews()
        if (question is ScratchImageQuestion) {
            val questionView = ImageView(context!!)
            Config.getImage(question.image, questionView)
            questionView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            questionView.scaleType = ImageView.ScaleType.FIT_CENTER
            questionView.adjustViewBounds = true
            view?.findViewById<MaterialCardView>(R.id.questionContainer)?.addView(questionView)
            // Help text is shown only when it is non-empty; otherwise the helpText view keeps
            // whatever visibility it already has.
            if (question.helpText.isNotEmpty()) {
                view?.findViewById<TextView>(R.id.helpText)?.visibility = VISIBLE
                view?.findViewById<TextView>(R.id.helpText)?.text = question.helpText
            }
        } else if (question is ImageQuestion) {
            val questionView = ImageView(context!!)
            Config.getImage(question.image, questionView)
            questionView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            questionView.scaleType = ImageView.ScaleType.FIT_CENTER
            questionView.adjustViewBounds = true
            view?.findViewById<MaterialCardView>(R.id.questionContainer)?.addView(questionView)
            if (question.helpText.isNotEmpty()) {
                view?.findViewById<TextView>(R.id.helpText)?.visibility = VISIBLE
                view?.findViewById<TextView>(R.id.helpText)?.text = question.helpText
            }
        } else if (question is FourImagesQuestion) {
            // question.images needs at least four entries, because indexes 0 to 3 are read and a
            // shorter list throws.
            val fourImagesQuestionView = FourImagesQuestionView(context!!)
            fourImagesQuestionView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            Config.getImage(question.images[0], fourImagesQuestionView.findViewById(R.id.image1))
            Config.getImage(question.images[1], fourImagesQuestionView.findViewById(R.id.image2))
            Config.getImage(question.images[2], fourImagesQuestionView.findViewById(R.id.image3))
            Config.getImage(question.images[3], fourImagesQuestionView.findViewById(R.id.image4))
            view?.findViewById<MaterialCardView>(R.id.questionContainer)?.addView(fourImagesQuestionView)
            if (question.helpText.isNotEmpty()) {
                view?.findViewById<TextView>(R.id.helpText)?.visibility = VISIBLE
                view?.findViewById<TextView>(R.id.helpText)?.text = question.helpText
            }
        } else if (question is TextQuestion) {
            // The text view is styled through a ContextThemeWrapper with R.style.QuestionText.
            // Text questions never show help text.
            val questionView = TextView(ContextThemeWrapper(context!!, R.style.QuestionText))
            questionView.text = question.text
            questionView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            questionView.gravity = Gravity.CENTER
            view?.findViewById<MaterialCardView>(R.id.questionContainer)?.addView(questionView)
        }

        // last selects both the button label and which event the click posts: FinishQuizEvent
        // after the final question, NextQuestionEvent otherwise.
        if (last) {
            view?.findViewById<Button>(R.id.nextQuestion)?.text = getString(R.string.finishQuiz)
            view?.findViewById<Button>(R.id.nextQuestion)?.setOnClickListener {
                // Back navigation runs first, then the event is posted. With no attached activity,
                // only the event is posted.
                activity?.onBackPressed()
                EventBus.getDefault().post(FinishQuizEvent())
            }
        } else {
            view?.findViewById<Button>(R.id.nextQuestion)?.text = getString(R.string.nextQuestion)
            view?.findViewById<Button>(R.id.nextQuestion)?.setOnClickListener {
                activity?.onBackPressed()
                EventBus.getDefault().post(NextQuestionEvent())
            }
        }
    }

    override fun createPresenter(): ResultPresenter<ResultFragment> {
        // Scoping the view model to the activity shares one QuizViewModel with the activity and
        // its other fragments. activity!! throws if the fragment is not attached.
        return ResultPresenter(ViewModelProviders.of(activity!!).get(QuizViewModel::class.java))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the container adds the returned view itself.
        return inflater.inflate(R.layout.result_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments Bundle must exist and hold both "categoryId" and "questionId", or the !!
        // throws. If "scores" or "showBonusHint" is missing, Bundle supplies 0 or false.
        presenter.loadQuestion(
            arguments!!.getString("categoryId")!!,
            arguments!!.getString("questionId")!!,
            arguments!!.getInt("scores"),
            arguments!!.getBoolean("showBonusHint")
        )
    }
}
