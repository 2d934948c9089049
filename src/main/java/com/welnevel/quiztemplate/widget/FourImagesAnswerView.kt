package com.welnevel.quiztemplate.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.welnevel.quiztemplate.config.Config

/**
 * Answers as four images: a tap reports the image's path, and hints work as in VariantsAnswerView.
 */
class FourImagesAnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    VariantsAnswerView(context, attrs, defStyleAttr) {

    override fun addAnswerView(parentView: FrameLayout, answer: String): View {
        val imageView = ImageView(context)
        imageView.adjustViewBounds = true
        Config.getImage(answer, imageView)
        parentView.addView(imageView)
        return imageView
    }
}
