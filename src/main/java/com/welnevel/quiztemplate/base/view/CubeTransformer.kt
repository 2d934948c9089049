package com.welnevel.quiztemplate.base.view

import android.view.View
import androidx.viewpager.widget.ViewPager

class CubeTransformer : ViewPager.PageTransformer {
    // Rotates pages around their shared edge so paging looks like turning a cube
    override fun transformPage(view: View, position: Float) {
        // Pages left of centre pivot on their right edge, others on their left, so both turn about
        // the shared edge.
        view.pivotX = if (position < 0f) view.width.toFloat() else 0f
        view.pivotY = view.height * 0.5f
        // For example, position -1 gives -45°, 0 gives no rotation and 0.5 gives 22.5°.
        view.rotationY = 45f * position
    }
}
