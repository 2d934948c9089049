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
import com.welnevel.quiztemplate.base.presenter.SubCategoryListPresenter
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.model.QuizViewModel

/**
 * Lists the subcategories of the category given by the "categoryId" argument, under its name.
 */
class SubCategoryListFragment :
    BaseFragment<SubCategoryListFragment, SubCategoryListPresenter<SubCategoryListFragment>>(),
    SubCategoryListPresenter.View {
    private lateinit var adapter: CategoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.category_list_fragment, container, false)

        view.findViewById<RecyclerView>(R.id.categoryRecyclerView).layoutManager = GridLayoutManager(activity, 1)
        adapter = CategoryAdapter(1, ArrayList<Category>()) {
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
        presenter.load(arguments?.getString("categoryId")!!)
    }

    override fun createPresenter() =
        SubCategoryListPresenter<SubCategoryListFragment>(
            ViewModelProviders.of(activity!!).get(QuizViewModel::class.java)
        )

    override fun showCategory(category: Category) {
        view?.findViewById<TextView>(R.id.title)?.text = category.name
    }

    override fun showCategories(categoryList: List<Category>) {
        adapter.categoryList = categoryList
        adapter.notifyDataSetChanged()
        view?.findViewById<TextView>(R.id.emptyView)?.visibility = if (categoryList.isEmpty()) View.VISIBLE else View.GONE
    }
}
