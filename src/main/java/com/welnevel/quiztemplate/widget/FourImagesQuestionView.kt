package com.welnevel.quiztemplate.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.welnevel.quiztemplate.R

/**
 * Four question images, image1 to image4, in two rows.
 */
class FourImagesQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.four_images_question_view, this, true)
    }
}
