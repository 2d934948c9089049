/*
 * Turns the menu's play and settings taps into OpenCategoriesEvent and OpenSettingsEvent on the
 * default EventBus, leaving navigation to subscribers; View adds nothing to MvpView.
 */
package com.welnevel.quiztemplate.base.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.quiztemplate.model.OpenCategoriesEvent
import com.welnevel.quiztemplate.model.OpenSettingsEvent

import org.greenrobot.eventbus.EventBus

class MenuPresenter<V : MenuPresenter.View> : MvpBasePresenter<V>() {

    fun playClicked() {
        EventBus.getDefault().post(OpenCategoriesEvent())
    }

    fun settingsClicked() {
        EventBus.getDefault().post(OpenSettingsEvent())
    }

    interface View : MvpView {

    }
}
