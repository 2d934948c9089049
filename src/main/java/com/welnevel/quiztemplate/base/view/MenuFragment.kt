/*
 * Main menu screen. Its play and settings buttons forward to the presenter, and its title shows
 * the quiz name from Config.
 */
package com.welnevel.quiztemplate.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.base.presenter.MenuPresenter
import com.welnevel.quiztemplate.config.Config

class MenuFragment : BaseFragment<MenuFragment, MenuPresenter<MenuFragment>>(), MenuPresenter.View {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.menu_fragment, container, false)

        view.findViewById<Button>(R.id.playButton).setOnClickListener {
            presenter.playClicked()
        }

        view.findViewById<Button>(R.id.settingsButton).setOnClickListener {
            presenter.settingsClicked()
        }

        val title = view.findViewById<TextView>(R.id.title)
        title.text = Config.name

        return view
    }

    /**
     * Unlike the category presenters, this one is built without a QuizViewModel.
     */
    override fun createPresenter() = MenuPresenter<MenuFragment>()
}
