/*
 * Shows a question's answer choices in a grid and passes taps and hints to the caller. addAnswers
 * records the correct answer. For each choice it wraps the view from the overridable addAnswerView
 * in a padded cell, adds the cell to the grid and keeps it in a map keyed by answer text. Taps
 * call the listener set by setAnswerSelectedListener, and applyHint prunes that map. Using a hint
 * lowers scores. A listener left null drops the call, so set it before taps or hints.
 */
package com.welnevel.quiztemplate.widget

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.gridlayout.widget.GridLayout
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.pxFromDp

open class VariantsAnswerView : LinearLayout, IAnswerView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.variant_answer_view, this, true)
        orientation = VERTICAL
        // The hint button only calls applyHintListener and does not call applyHint itself, so the
        // owner decides when to apply the hint.
        findViewById<Button>(R.id.applyHint).setOnClickListener {
            applyHintListener?.invoke()
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.variant_answer_view, this, true)
        orientation = VERTICAL
        findViewById<Button>(R.id.applyHint).setOnClickListener {
            applyHintListener?.invoke()
        }
    }

    override val scores: Double
        get() {
            // One hint is enough to cut the score to 0.8, and further hints do not lower it more.
            return if (hintUsed) 0.8 else 1.0
        }

    var applyHintListener: (()->Unit)? = null

    /**
     * Keys are answer text, so a duplicate answer overwrites the earlier entry and only the last
     * such cell can be hidden by a hint.
     */
    private val map = HashMap<String, View>()
    private var correctAnswer: String? = null
    private var answerSelected: ((String, Boolean) -> Unit)? = null

    private var hintUsed = false

    fun addAnswers(answers: List<String>, correctAnswer: String) {
        this.correctAnswer = correctAnswer
        answers.forEach { answer ->
            val parentView = FrameLayout(context)
            // The undefined row lets the grid place the cell, and FILL with weight 1 plus width 0
            // shares the row width evenly between columns.
            val layoutParams = GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
            )
            layoutParams.height = LayoutParams.WRAP_CONTENT
            layoutParams.width = 0
            val padding = context.pxFromDp(4.0f).toInt()
            parentView.setPadding(padding, padding, padding, padding)
            parentView.layoutParams = layoutParams
            // The second argument is always false, even for the correct answer, so the listener
            // has to compare the answer itself.
            addAnswerView(parentView, answer).setOnClickListener {
                answerSelected?.invoke(answer, false)
            }
            // Cells are appended, so a second addAnswers call adds to the existing cells and map
            // entries instead of replacing them.
            findViewById<GridLayout>(R.id.buttonContainer).addView(parentView)
            map[answer] = parentView
        }
    }

    /**
     * Shows one answer in its cell and returns the view that takes the tap.
     */
    protected open fun addAnswerView(parentView: FrameLayout, answer: String): View {
        val buttonView = ButtonView(context)
        parentView.addView(buttonView)
        buttonView.findViewById<Button>(R.id.button).text = answer
        // Returns the inner button, not the ButtonView wrapper, so the click listener in
        // addAnswers goes on the button.
        return buttonView.findViewById(R.id.button)
    }

    override fun setAnswerSelectedListener(listener: (String, Boolean) -> Unit) {
        this.answerSelected = listener
    }

    // Hides one random wrong answer; once only one wrong answer is left, the correct one is selected
    override fun applyHint() {
        hintUsed = true
        // Hidden answers were removed from the map, so each hint counts only the wrong answers
        // still shown.
        val incorrectAnswers = map.entries.filter {
            it.key != correctAnswer
        }
        // With four answers, the first two hints each hide a wrong one, and the third finds one
        // left and selects the correct answer.
        if (incorrectAnswers.size > 1) {
            val answer = incorrectAnswers.random()
            answer.value.visibility = View.INVISIBLE
            map.remove(answer.key)
        } else {
            // When a listener is set, addAnswers must have run first, or correctAnswer is null and
            // the !! throws.
            answerSelected?.invoke(correctAnswer!!, false)
        }
    }
}
