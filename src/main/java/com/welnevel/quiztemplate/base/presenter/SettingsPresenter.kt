/*
 * Presenter for the settings screen, whose view contract adds nothing to MvpView.
 */
package com.welnevel.quiztemplate.base.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class SettingsPresenter<V : SettingsPresenter.View> : MvpBasePresenter<V>() {
    interface View : MvpView
}
