/*
 * Shows the questions of one category as a four-column grid with a title and an empty-state text.
 * The category id comes from the fragment arguments and is handed to a presenter built on the
 * activity-scoped QuizViewModel. The presenter answers through showCategory and showQuestions, and
 * grid taps flow back to it as adapter positions.
 */
package com.welnevel.quiztemplate.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.adapter.QuestionAdapter
import com.welnevel.quiztemplate.base.presenter.QuestionListPresenter
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.question.Question
import com.welnevel.quiztemplate.model.QuizViewModel

class QuestionListFragment : BaseFragment<QuestionListFragment, QuestionListPresenter<QuestionListFragment>>(),
    QuestionListPresenter.View {
    /**
     * The view model is looked up on the host activity, so it is shared with other fragments of
     * that activity; with no attached activity the model is null and the !! throws.
     */
    override fun createPresenter(): QuestionListPresenter<QuestionListFragment> {
        val model = activity?.let { ViewModelProviders.of(it).get(QuizViewModel::class.java) }
        return QuestionListPresenter(model!!)
    }

    private lateinit var adapter: QuestionAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =  inflater.inflate(R.layout.question_list_fragment, container, false)

        val back = view.findViewById<ImageView>(R.id.backButton)
        back.setOnClickListener {
            activity?.onBackPressed()
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.categoryRecyclerView)
        recyclerView.layoutManager = GridLayoutManager(activity, 4)
        // The adapter starts with an empty list and is filled later by showQuestions; a tapped
        // cell passes only its position to the presenter.
        adapter = QuestionAdapter(
            1,
            arrayListOf()
        ) { position -> presenter.questionClicked(position) }
        recyclerView.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The categoryId argument is required: a null arguments bundle or a missing key throws at
        // the !!.
        val categoryId = arguments?.getString("categoryId")!!
        presenter.load(categoryId)
    }

    override fun showCategory(category: Category) {
        view?.let {
            val textView = it.findViewById<TextView>(R.id.title)
            textView.text = category.name
        }
    }

    /**
     * A non-empty list replaces the adapter data and shows the grid, while an empty one hides the
     * grid and shows emptyView instead; the visibility lookups go through view, so a call after
     * the view is destroyed changes no visibility.
     */
    override fun showQuestions(questionList: List<Question>) {
        if (questionList.isNotEmpty()) {
            adapter.questionList = questionList
            adapter.notifyDataSetChanged()
            view?.findViewById<TextView>(R.id.emptyView)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.categoryRecyclerView)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.emptyView)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.categoryRecyclerView)?.visibility = View.GONE
        }
    }

    /**
     * The toolbar home item acts like the back button, and the result is still taken from the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> activity?.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
