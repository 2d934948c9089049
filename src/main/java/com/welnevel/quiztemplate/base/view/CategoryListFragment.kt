/*
 * Lists categories in a RecyclerView with an empty-state text. onCreateView builds the list with
 * an empty adapter, and onViewCreated then asks the presenter to load. The presenter fills the
 * list through showCategories, and a tap on an item is passed back to presenter.categoryClicked.
 */
package com.welnevel.quiztemplate.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.adapter.CategoryAdapter
import com.welnevel.quiztemplate.base.presenter.CategoryListPresenter
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.model.QuizViewModel

class CategoryListFragment :
    BaseFragment<CategoryListFragment, CategoryListPresenter<CategoryListFragment>>(),
    CategoryListPresenter.View {
    private lateinit var adapter: CategoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.category_list_fragment, container, false)

        // A grid with one column lays items out as a plain vertical list.
        val numberOfColumns = 1
        view.findViewById<RecyclerView>(R.id.categoryRecyclerView).layoutManager =
            GridLayoutManager(activity, numberOfColumns)

        // Starts empty, because showCategories replaces the list once the presenter has loaded.
        adapter =
            CategoryAdapter(0, ArrayList<Category>()) {
                presenter.categoryClicked(it)
            }
        view.findViewById<RecyclerView>(R.id.categoryRecyclerView).adapter = adapter

        view.findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.onBackPressed()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has returned, so the view is set and showCategories can find its
        // child views.
        presenter.load()
    }

    /**
     * Scoping the ViewModel to the activity lets every fragment in it share one instance, and
     * activity!! throws if the fragment is not attached.
     */
    override fun createPresenter() =
        CategoryListPresenter<CategoryListFragment>(
            ViewModelProviders.of(activity!!).get(QuizViewModel::class.java)
        )

    override fun showCategories(categoryList: List<Category>) {
        // With an empty list the adapter keeps its old items and is only hidden behind the empty
        // text.
        if (categoryList.isNotEmpty()) {
            adapter.categoryList = categoryList
            adapter.notifyDataSetChanged()

            view?.findViewById<TextView>(R.id.emptyView)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.categoryRecyclerView)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.emptyView)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.categoryRecyclerView)?.visibility = View.GONE
        }
    }
}
