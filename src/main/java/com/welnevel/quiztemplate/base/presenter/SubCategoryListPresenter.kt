/*
 * Shows one category with its subcategories and turns a tap on a subcategory into an
 * OpenCategoryEvent on the bus.
 */
package com.welnevel.quiztemplate.base.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.model.OpenCategoryEvent
import com.welnevel.quiztemplate.model.QuizViewModel
import org.greenrobot.eventbus.EventBus

class SubCategoryListPresenter<V : SubCategoryListPresenter.View>(val quizViewModel: QuizViewModel) :
    MvpBasePresenter<V>() {
    var category: Category? = null

    interface View : MvpView {
        fun showCategory(category: Category)
        fun showCategories(categoryList: List<Category>)
    }

    /**
     * Stores the category for later clicks, and an unknown id shows nothing.
     */
    fun load(categoryId: String) {
        category = Config.categoryMap[categoryId]
        category?.also { category ->
            view?.showCategory(category)
            view?.showCategories(
                category.subcategoryList
            )
        }
    }

    /**
     * Needs a successful load first, or the !! throws, and a position outside subcategoryList
     * throws as well.
     */
    fun categoryClicked(position: Int) {
        EventBus.getDefault().post(
            OpenCategoryEvent(category!!.subcategoryList[position].id)
        )
    }
}
