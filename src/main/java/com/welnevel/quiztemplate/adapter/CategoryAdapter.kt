/*
 * Binds a list of categories into RecyclerView rows, picking one of two row layouts by the level
 * passed at construction. Each row shows an image loaded through Config.getImage, a progress bar
 * of answered questions, a corner badge once all of them are answered, a numbered label and the
 * name. A tap reports the row position to the click callback. categoryList is a public var, and
 * the adapter sends no change notification when it is replaced.
 */
package com.welnevel.quiztemplate.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category

class CategoryAdapter(private val level: Int,
                      var categoryList: List<Category>,
                      private val clickListener: (index: Int) -> Unit) :
    RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val image: ImageView = view.findViewById(R.id.image)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
        val level: TextView = view.findViewById(R.id.level)
        val corner: FrameLayout = view.findViewById(R.id.corner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Level 0 inflates category_item and any other level inflates subcategory_item; viewType
        // is ignored, so every row of one adapter uses the same layout, and both layouts need all
        // five ids looked up in ViewHolder.
        return if (level == 0) ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false)
        ) else ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.subcategory_item, parent, false)
        )
    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categoryList[position]
        Config.getImage(category.image, holder.image)

        // Progress: answered questions of the category or of all its subcategories
        val questions =
            if (category.subcategoryList.isNotEmpty()) category.subcategoryList.flatMap { it.questionList } else category.questionList
        // Example: subcategories holding 3 and 2 questions give max 5, and 4 answered among them
        // fill the bar to 4 of 5.
        holder.progressBar.max = questions.size
        val progress = questions.filter { it.givenAnswer != null }.size
        holder.progressBar.progress = progress
        // A category with no questions has progress 0 equal to size 0, so it also shows the
        // completed corner.
        holder.corner.visibility = if (progress == questions.size) View.VISIBLE else View.GONE

        // The level view gets the numbered label, e.g. position 0 shows level 1, and the name view
        // gets the category name.
        holder.level.text = holder.level.context.getString(R.string.level, (position + 1))
        holder.name.text = category.name

        // The position captured at bind time is what CategoryListPresenter.categoryClicked uses as
        // an index into the view model's category list.
        holder.itemView.setOnClickListener { clickListener.invoke(position) }
    }

    override fun getItemCount() = categoryList.size
}
