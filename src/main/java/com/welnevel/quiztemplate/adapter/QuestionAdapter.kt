/*
 * Renders each question as a tile numbered by its position. A locked question shows only a lock
 * icon and ignores taps. An answered one shows a corner badge whose background and icon mark the
 * answer as right or wrong, and any unlocked tile reports its position to the click callback.
 */
package com.welnevel.quiztemplate.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.domain.question.Question

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource

class QuestionAdapter(private val level: Int, var questionList: List<Question>,
                      private val clickListener: (index: Int) -> Unit) :
    RecyclerView.Adapter<QuestionAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.text)
        val corner: FrameLayout = view.findViewById(R.id.corner)
        val cornerIcon: ImageView = view.findViewById(R.id.cornerIcon)
        val lockIcon: ImageView = view.findViewById(R.id.lockIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.question_item, parent, false)
        )
    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val question = questionList[position]

        // Rows are recycled, so every branch below sets the lock, the corner and the click
        // listener again, and a reused holder keeps no state from an earlier question.
        holder.lockIcon.visibility = View.GONE
        if (question.locked) {
            holder.lockIcon.visibility = View.VISIBLE
            holder.corner.visibility = View.GONE
            // Clearing the listener stops a recycled row from still reporting taps for a question
            // that is now locked.
            holder.itemView.setOnClickListener(null)
        } else {
            if (question.givenAnswer != null) {
                // The comparison ignores case, so "paris" matches "Paris".
                val right = question.answer.correctAnswer.toUpperCase() == question.givenAnswer!!.toUpperCase()
                holder.corner.visibility = View.VISIBLE
                if (right) {
                    holder.corner.backgroundResource = R.drawable.corner_correct
                    holder.cornerIcon.imageResource = R.drawable.ic_done
                } else {
                    holder.corner.backgroundResource = R.drawable.corner_incorrect
                    holder.cornerIcon.imageResource = R.drawable.ic_clear
                }
            } else holder.corner.visibility = View.GONE

            holder.itemView.setOnClickListener { clickListener.invoke(position) }
        }

        // The label is the 1-based position, e.g. position 0 shows "1", not any id of the
        // question.
        holder.text.text = "${position + 1}"
    }

    override fun getItemCount() = questionList.size
}
