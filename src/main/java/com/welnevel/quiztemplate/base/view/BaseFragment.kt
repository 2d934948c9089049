/*
 * Base fragment that makes the host activity's background image visible each time a screen
 * resumes.
 */
package com.welnevel.quiztemplate.base.view

import android.view.View
import android.widget.ImageView
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.quiztemplate.MainActivity
import com.welnevel.quiztemplate.R

abstract class BaseFragment<V : MvpView, P : MvpPresenter<V>> : MvpFragment<V, P>() {
    override fun onResume() {
        super.onResume()
        mainBackgroundVisibility()
    }

    /**
     * Subclasses override this to change the background. The cast throws if the host is not
     * MainActivity.
     */
    open fun mainBackgroundVisibility() {
        (activity as MainActivity).findViewById<ImageView>(R.id.backgroundView).visibility =
            View.VISIBLE
    }
}
