/*
 * Shows one quiz question page as a Mosby MVP view. It builds a question widget and an answer
 * widget from the domain question and answer types, and passes answer selections and hint taps on
 * to QuestionPresenter. Scores and hints are shown from the activity-wide QuizViewModel.
 * onCreateView inflates the layout and wires the navigation and hint controls, then onViewCreated
 * starts loading through presenter.loadQuestion. The View callbacks then fill the page. answerView
 * and questionView are set while building the page and read later by applyHint and getScores.
 */
package com.welnevel.quiztemplate.base.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.appsgeyser.sdk.AppsgeyserSDK
import com.appsgeyser.sdk.ads.fastTrack.adapters.FastTrackBaseAdapter
import com.google.android.material.card.MaterialCardView
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.base.presenter.QuestionPresenter
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.answer.FourImagesAnswer
import com.welnevel.quiztemplate.domain.answer.LettersAnswer
import com.welnevel.quiztemplate.domain.answer.TrueFalseAnswer
import com.welnevel.quiztemplate.domain.answer.VariantsAnswer
import com.welnevel.quiztemplate.domain.question.FourImagesQuestion
import com.welnevel.quiztemplate.domain.question.ImageQuestion
import com.welnevel.quiztemplate.domain.question.Question
import com.welnevel.quiztemplate.domain.question.ScratchImageQuestion
import com.welnevel.quiztemplate.domain.question.TextQuestion
import com.welnevel.quiztemplate.model.NextQuestionEvent
import com.welnevel.quiztemplate.model.PrevQuestionEvent
import com.welnevel.quiztemplate.model.QuizViewModel
import com.welnevel.quiztemplate.widget.FourImagesAnswerView
import com.welnevel.quiztemplate.widget.FourImagesQuestionView
import com.welnevel.quiztemplate.widget.GivenAnswerView
import com.welnevel.quiztemplate.widget.IAnswerView
import com.welnevel.quiztemplate.widget.IQuestionView
import com.welnevel.quiztemplate.widget.LettersAnswerView
import com.welnevel.quiztemplate.widget.ScratchQuestionView
import com.welnevel.quiztemplate.widget.VariantsAnswerView

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert

class QuestionFragment : MvpFragment<QuestionFragment, QuestionPresenter<QuestionFragment>>(), QuestionPresenter.View {
    /**
     * Answer widget last built by showAnswer. applyHint and getScores read it; it stays null until
     * an answer type matches.
     */
    private var answerView: IAnswerView? = null
    /**
     * Only assigned for an unanswered scratch-image question. While it is null, getScores uses 50
     * as the question's base score.
     */
    private var questionView: IQuestionView? = null
    /**
     * Read from the "play_sound" preference each time the view is created, defaulting to true.
     * Both sound methods check it.
     */
    private var playSound = true

    override fun showError() {
        // Shakes the question card. It does nothing once the fragment has no view.
        view?.findViewById<MaterialCardView>(R.id.questionContainer)?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake))
    }


    override fun onCreateView( inflater: LayoutInflater,  container: ViewGroup?,  savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.question_fragment, container, false)
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // A changed setting only takes effect the next time this fragment's view is created.
        playSound = preferences.getBoolean("play_sound", true)

        Config.getImage(Config.gameBackground, rootView.findViewById<ImageView>(R.id.backgroundView))

        // The fragment only posts navigation events. Moving between pages is left to whatever
        // subscribes to PrevQuestionEvent and NextQuestionEvent.
        rootView.findViewById<FrameLayout>(R.id.backButton).setOnClickListener { EventBus.getDefault().post(PrevQuestionEvent()) }
        rootView.findViewById<FrameLayout>(R.id.forwardButton).setOnClickListener { EventBus.getDefault().post(NextQuestionEvent()) }
        // Tapping the hints counter offers a rewarded video. "No" just dismisses the dialog.
        rootView.findViewById<LinearLayout>(R.id.hintsContainer).setOnClickListener {
            requireActivity().alert(R.string.hintsDialog) {
                positiveButton(android.R.string.yes) { showRewardedVideo() }
                negativeButton(android.R.string.no) { }
            }.show()
        }
        return rootView
    }

    override fun onViewCreated( view: View,  savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both ids must be in the arguments, or the non-null assertions throw. position falls back
        // to 0.
        val categoryId = arguments!!.getString("categoryId")!!
        val questionId = arguments!!.getString("questionId")!!
        val position = arguments!!.getInt("position", 0)
        // Scoped to the activity, so every question page shares the same scores and hints.
        // createPresenter gets this same instance.
        val quizViewModel = ViewModelProviders.of(activity!!).get(QuizViewModel::class.java)
        // Zero-pads to six digits, so 420 shows as "000420". Observers are bound to the view
        // lifecycle and stop when the view is destroyed.
        quizViewModel.scores.observe(viewLifecycleOwner, Observer { view.findViewById<TextView>(R.id.scores).text = String.format("%06d", it) })
        quizViewModel.hints.observe(viewLifecycleOwner, Observer { view.findViewById<TextView>(R.id.hints).text = it.toString() })

        // Called once the view exists, because every show method reaches its containers through
        // view and skips them silently when it is null.
        presenter.loadQuestion(categoryId, questionId, position)

    }
    /**
     * Replaces the answer widget with a card that shows the given text, a green or red background
     * and the matching correct or incorrect badge.
     */
    override fun showGivenAnswer( answer: String,  correct: Boolean) {
        val givenAnswerView = GivenAnswerView(context!!)
        givenAnswerView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        givenAnswerView.findViewById<TextView>(R.id.textView).text = answer
        if (correct) {
            givenAnswerView.findViewById<CardView>(R.id.frame).setCardBackgroundColor(ColorStateList.valueOf(activity!!.resources.getColor(R.color.correctBackgroundColor)))
            givenAnswerView.findViewById<CardView>(R.id.imageCorrect).visibility = View.VISIBLE
        } else {
            givenAnswerView.findViewById<CardView>(R.id.frame).setCardBackgroundColor(ColorStateList.valueOf(activity!!.resources.getColor(R.color.incorrectBackgroundColor)))
            givenAnswerView.findViewById<CardView>(R.id.imageIncorrect).visibility = View.VISIBLE
        }
        // Clearing first keeps the given-answer card as the container's only child.
        view?.findViewById<FrameLayout>(R.id.answerContainer)?.removeAllViews()
        view?.findViewById<FrameLayout>(R.id.answerContainer)?.addView(givenAnswerView)

    }

    override fun showQuestionNumber( questionIndex: Int,  questionsCount: Int) {
        // Values are shown exactly as passed, so 3 and 10 become "3 / 10".
        view?.findViewById<TextView>(R.id.questionNumber)?.text = "$questionIndex / $questionsCount"

    }

    override fun onResume() {
        super.onResume()
        // Reapplies the lock state from the presenter's current question. If no question is loaded
        // yet, the test is false and the page is shown unlocked.
        if (presenter?.question?.locked == true) {
            view?.findViewById<ConstraintLayout>(R.id.questionPage)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.lock)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<ConstraintLayout>(R.id.questionPage)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.lock)?.visibility = View.GONE

        }
    }

    /**
     * Sets the lock overlay, empties both the question and answer containers, then builds the
     * question widget by type. Any answer widget must be added by showAnswer after this call, or
     * it is cleared away.
     */
    override fun showQuestion( question: Question) {
        if (question.locked) {
            view?.findViewById<ConstraintLayout>(R.id.questionPage)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.lock)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<ConstraintLayout>(R.id.questionPage)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.lock)?.visibility = View.GONE

        }
        view?.findViewById<MaterialCardView>(R.id.questionContainer)?.removeAllViews()
        view?.findViewById<FrameLayout>(R.id.answerContainer)?.removeAllViews()

        // Branches are tested in order. A question that matches more than one type gets the view
        // of the first matching branch.
        when (question) {
            is ScratchImageQuestion -> {
                // Once answered, the image is shown uncovered instead of the scratch view
                val view = if (question.givenAnswer != null) {
                    ImageView(context!!).apply {
                        Config.getImage(question.image, this)
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        adjustViewBounds = true
                    }
                } else {
                    // The scratch widget becomes questionView, so its scores value feeds
                    // getScores.
                    ScratchQuestionView(context!!).apply {
                        Config.getImage(question.image, findViewById(R.id.scratchView))
                        findViewById<MyScratchImageView>(R.id.scratchView).scaleType = ImageView.ScaleType.FIT_CENTER
                        findViewById<MyScratchImageView>(R.id.scratchView).adjustViewBounds = true

                        questionView = this
                    }
                }
                // The qualified receiver is needed because the local val named view hides the
                // fragment's view property.
                this@QuestionFragment.view?.findViewById<MaterialCardView>(R.id.questionContainer)?.addView(view)
                // Help text is only ever made visible here, never hidden. Its hidden state for
                // other questions depends on the layout's default.
                if (question.helpText.isNotEmpty()) {
                    this@QuestionFragment.view?.findViewById<TextView>(R.id.helpText)?.visibility = View.VISIBLE
                    this@QuestionFragment.view?.findViewById<TextView>(R.id.helpText)?.text = question.helpText
                }
            }
            is ImageQuestion -> {
                val imageView = ImageView(context!!).apply {
                    Config.getImage(question.image, this)
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    adjustViewBounds = true
                }
                view?.findViewById<MaterialCardView>(R.id.questionContainer)?.addView(imageView)
                if (question.helpText.isNotEmpty()) {
                    view?.findViewById<TextView>(R.id.helpText)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.helpText)?.text = question.helpText
                }
            }
            is FourImagesQuestion -> {
                // Needs at least four images. Indexes 0 to 3 are read, so fewer images throw and
                // any extras are ignored.
                val view = FourImagesQuestionView(context!!).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                Config.getImage(question.images[0], findViewById(R.id.image1))
                Config.getImage(question.images[1], findViewById(R.id.image2))
                Config.getImage(question.images[2], findViewById(R.id.image3))
                Config.getImage(question.images[3], findViewById(R.id.image4))
            }
                this@QuestionFragment.view?.findViewById<MaterialCardView>(R.id.questionContainer)?.addView(view)
                if (question.helpText.isNotEmpty()) {
                    this@QuestionFragment.view?.findViewById<TextView>(R.id.helpText)?.visibility = View.VISIBLE
                    this@QuestionFragment.view?.findViewById<TextView>(R.id.helpText)?.text = question.helpText
                }
            }
            is TextQuestion -> {
                // The ContextThemeWrapper applies the QuestionText style to the new TextView. Text
                // questions show no help text.
                val textView = TextView(ContextThemeWrapper(context!!, R.style.QuestionText)).apply {
                    text = question.text
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    gravity = Gravity.CENTER
                }
                view?.findViewById<MaterialCardView>(R.id.questionContainer)?.addView(textView)
            }
        }
    }

    /**
     * Forwards to the current answer widget. Nothing happens if none has been built.
     */
    override fun applyHint() {
        answerView?.applyHint()
    }

    override fun notEnoughHints() {
        // Offers the same rewarded-video route as tapping the hints counter.
        requireActivity().alert(R.string.notEnoughHints) {
            positiveButton(android.R.string.yes) { showRewardedVideo() }
            negativeButton(android.R.string.no) {  }
        }.show()
    }

    /**
     * Registers the fullscreen listener before asking for the ad, so callbacks for this request
     * reach this fragment. Each call replaces the previously set listener.
     */
    fun showRewardedVideo() {
        AppsgeyserSDK.getFastTrackAdsController().setFullscreenListener(object : FastTrackBaseAdapter.FullscreenListener {
            override fun onRequest() {
            }

            override fun onFailedToShow() {
                // The callback can arrive after the fragment is detached. Without this check,
                // requireActivity would throw.
                if (activity != null && isAdded) {
                    requireActivity().alert(R.string.rewardedVideoErrorText, R.string.rewardedVideoErrorTitle) {
                        positiveButton(android.R.string.ok) { }
                    }.show()
                }
            }

            override fun onShow() {
            }

            override fun onClose() {
                // Grants 10 through the presenter every time the ad's onClose fires.
                presenter.giveReward(10)
            }
        })
        AppsgeyserSDK.getFastTrackAdsController().showFullscreen("on_start", context, "REWARDED")
    }

    /**
     * Chooses an answer widget by answer type and adds it to the answer container. Selections go
     * to presenter.checkAnswer and hint taps go to presenter.hintClicked. It stores the widget in
     * answerView for later use by applyHint and getScores.
     */
    override fun showAnswer( category: Category,  question: Question) {
        val answer = question.answer

        // One lambda shared by all answer widgets, so every hint tap takes the same path to the
        // presenter.
        val hintListener: (() -> Unit)? = {
            presenter.hintClicked()
        }
        when (answer) {
            is LettersAnswer -> {
                answerView = LettersAnswerView(context!!).apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // The letters widget is built from the category's alphabet together with the
                    // correct answer.
                    addAnswer(category.alphabet, question.answer.correctAnswer)
                    // This lambda parameter hides the outer answer val inside the listener.
                    setAnswerSelectedListener { answer: String, errorAllowed: Boolean ->
                        presenter.checkAnswer(answer, errorAllowed)
                    }
                    applyHintListener = hintListener
                    this@QuestionFragment.view?.findViewById<FrameLayout>(R.id.answerContainer)?.addView(this)
                }
            }
            is VariantsAnswer -> {
                answerView = VariantsAnswerView(context!!).apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    addAnswers(answer.variants, question.answer.correctAnswer)
                    applyHintListener = hintListener
                    setAnswerSelectedListener { answer: String, errorAllowed: Boolean ->
                        presenter.checkAnswer(answer, errorAllowed)
                    }

                    this@QuestionFragment.view?.findViewById<FrameLayout>(R.id.answerContainer)?.addView(this)
                }
            }
            is FourImagesAnswer -> {
                answerView = FourImagesAnswerView(context!!).apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    addAnswers(answer.variants, question.answer.correctAnswer)
                    applyHintListener = hintListener
                    setAnswerSelectedListener { answer: String, errorAllowed: Boolean ->
                        presenter.checkAnswer(answer, errorAllowed)
                    }

                    this@QuestionFragment.view?.findViewById<FrameLayout>(R.id.answerContainer)?.addView(this)
                }
            }
            is TrueFalseAnswer -> {
                // True/false answers reuse the variants widget, fed with the true/false answer's
                // own variants.
                answerView = VariantsAnswerView(context!!).apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    addAnswers(answer.variants, question.answer.correctAnswer)
                    applyHintListener = hintListener
                    setAnswerSelectedListener { answer: String, errorAllowed: Boolean ->
                        presenter.checkAnswer(answer, errorAllowed)
                    }

                    this@QuestionFragment.view?.findViewById<FrameLayout>(R.id.answerContainer)?.addView(this)
                }
            }
        }
    }

    override fun playCorrectSound() {
        // Plays only when sound is enabled and soundMap holds key 1. The play arguments are full
        // left and right volume, priority 1, no loop and normal rate.
        if (playSound && Config.soundMap.indexOfKey(1) >= 0) {
            Config.soundPool?.play(Config.soundMap[1], 1f, 1f, 1, 0, 1f)
        }
    }

    override fun playWrongSound() {
        // Same as the correct sound, but uses key 2.
        if (playSound && Config.soundMap.indexOfKey(2) >= 0) {
            Config.soundPool?.play(Config.soundMap[2], 1f, 1f, 1, 0, 1f)
        }
    }

    /**
     * Multiplies the question widget's score (50 when there is none) by the answer widget's factor
     * (1.0 when there is none) and truncates to Int. For example, with no scratch view and a
     * factor of 0.5, the result is 50 × 0.5 = 25.
     */
    override fun getScores() = ((questionView?.scores ?: 50) * (answerView?.scores ?: 1.0)).toInt()

    override fun createPresenter(): QuestionPresenter<QuestionFragment> {
        // Uses the same activity-scoped ViewModel as onViewCreated, so the presenter and the score
        // labels share state.
        val quizViewModel = ViewModelProviders.of(activity!!).get(QuizViewModel::class.java)
        return QuestionPresenter(quizViewModel)
    }
}
