/*
 * Gives the attached view the category list held in QuizViewModel and turns a row tap into an
 * OpenCategoryEvent on the default EventBus. Both methods throw through !! if categories holds no
 * value yet.
 */
package com.welnevel.quiztemplate.base.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.model.OpenCategoryEvent
import com.welnevel.quiztemplate.model.QuizViewModel

import org.greenrobot.eventbus.EventBus

class CategoryListPresenter<V : CategoryListPresenter.View>(private val quizViewModel: QuizViewModel) :
    MvpBasePresenter<V>() {

    fun load() {
        view?.showCategories(
            quizViewModel.categories.value!!
        )
    }

    fun categoryClicked(position: Int) {
        // The position must index the same list that load showed, so a tap on row 2 opens the
        // third category's id.
        EventBus.getDefault().post(OpenCategoryEvent(quizViewModel.categories.value!![position].id))
    }

    interface View : MvpView {
        fun showCategories(categoryList: List<Category>)
    }
}
