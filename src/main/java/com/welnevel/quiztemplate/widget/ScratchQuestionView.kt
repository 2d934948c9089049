/*
 * Shows a scratch-off image inside this layout and turns how much of it the user has scratched
 * away into a question score. Both constructors inflate the same layout and attach the same reveal
 * listener, which keeps revealPercent current as whole percent. The scores getter reads
 * revealPercent whenever it is asked, so the score follows the latest scratching.
 */
package com.welnevel.quiztemplate.widget

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.cooltechworks.views.ScratchImageView
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.base.view.MyScratchImageView

class ScratchQuestionView : LinearLayout, IQuestionView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Passing this with true attaches the inflated children here, so the findViewById below
        // can find scratchView.
        LayoutInflater.from(context).inflate(R.layout.scratch_question_view, this, true)
        findViewById<MyScratchImageView>(R.id.scratchView).setRevealListener(object :
            ScratchImageView.IRevealListener {
            override fun onRevealPercentChangedListener(siv: ScratchImageView?, percent: Float) {
                // The fraction is scaled and truncated: 0.456 becomes 45.
                revealPercent = (percent * 100).toInt()
            }

            override fun onRevealed(iv: ScratchImageView?) {
            }

        })
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Same inflation and listener as the first constructor, so either path gives the same
        // view.
        LayoutInflater.from(getContext()).inflate(R.layout.scratch_question_view, this, true)
        findViewById<MyScratchImageView>(R.id.scratchView).setRevealListener(object :
            ScratchImageView.IRevealListener {
            override fun onRevealPercentChangedListener(siv: ScratchImageView?, percent: Float) {
                revealPercent = (percent * 100).toInt()
            }

            override fun onRevealed(iv: ScratchImageView?) {
            }
        })
    }

    // Ranges from 100 (nothing scratched) down to 50 (fully scratched)
    override val scores: Int
        get() {
            // Integer division truncates: revealPercent 37 gives 63 / 2 = 31, plus 50 = 81.
            return (100 - revealPercent) / 2 + 50
        }

    /**
     * Starts at 0, so an unscratched card scores 100 until the listener reports progress.
     */
    var revealPercent: Int = 0
}
