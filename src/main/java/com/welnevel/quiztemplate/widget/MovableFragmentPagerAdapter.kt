package com.welnevel.quiztemplate.widget

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A FragmentPagerAdapter whose page ids, which name the page fragments, come from getId.
 */
abstract class MovableFragmentPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {
    abstract fun getId(position: Int): Int

    override fun getItemId(position: Int): Long = getId(position).toLong()
}
