/*
 * Pages through the questions of one category, one QuestionFragment per question, starting at a
 * given index. The categoryId and position arguments go to a presenter backed by the
 * activity-scoped QuizViewModel. The presenter calls showCategory to build the pager, and
 * nextQuestion, previousQuestion and finishQuiz to move through it or leave. Each page receives
 * the category id, question id and index as its own arguments, and a page-change listener keeps
 * the user off locked questions.
 */
package com.welnevel.quiztemplate.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.welnevel.quiztemplate.MainActivity
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.base.presenter.QuizPresenter
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.model.QuizViewModel
import com.welnevel.quiztemplate.widget.MovableFragmentPagerAdapter

class QuizFragment : BaseFragment<QuizFragment, QuizPresenter<QuizFragment>>(),
    QuizPresenter.View {

    /**
     * Same activity-scoped model lookup as the question list: it throws at the !! if the fragment
     * has no activity.
     */
    override fun createPresenter(): QuizPresenter<QuizFragment> {
        val model = activity?.let { ViewModelProviders.of(it).get(QuizViewModel::class.java) }
        return QuizPresenter(model!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.quiz_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val categoryId = arguments?.getString("categoryId")!!
        // position falls back to 0 when the key is absent, but a null arguments bundle still
        // throws at the !!.
        val position = arguments?.getInt("position", 0)!!
        presenter.load(categoryId, position)
    }

    /**
     * Order matters here: the adapter is set before currentItem so the start index falls within
     * its count. The listener is added after that jump, so the opening page is not checked for a
     * lock.
     */
    override fun showCategory(category: Category, position: Int) {
        val pagerAdapter = ScreenSlidePagerAdapter(
            category,
            category.questionList.size,
            childFragmentManager
        )
        view?.findViewById<ViewPager>(R.id.pager)?.let {
            it.adapter = pagerAdapter
        }
        view?.findViewById<ViewPager>(R.id.pager)?.let {
            it.currentItem = position
        }
        view?.findViewById<ViewPager>(R.id.pager)?.let {
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Landing on a locked question pushes the pager back one page; for example,
                    // swiping to index 3 when question 3 is locked returns it to index 2.
                    if (pagerAdapter.category.questionList[position].locked) {
                        view?.findViewById<ViewPager>(R.id.pager)?.let {
                            it.currentItem = position - 1
                        }
                    }
                }
            })
        }
        view?.findViewById<ViewPager>(R.id.pager)?.let {
            // Pages are drawn in reverse order while CubeTransformer animates each swipe.
            it.setPageTransformer(true, CubeTransformer())
        }

    }

    /**
     * arrowScroll moves one page as a right arrow key would, so the move still passes through the
     * lock check in onPageSelected.
     */
    override fun nextQuestion() {
        view?.findViewById<ViewPager>(R.id.pager)?.arrowScroll(View.FOCUS_RIGHT)
    }

    override fun previousQuestion() {
        // Moves back one page; on the first page the pager stays where it is.
        view?.findViewById<ViewPager>(R.id.pager)?.arrowScroll(View.FOCUS_LEFT)
    }

    /**
     * Leaving the quiz is handed to the activity's back handling.
     */
    override fun finishQuiz() {
        activity?.onBackPressed()
    }

    /**
     * Hides the activity's background image; the cast throws if the host activity is not
     * MainActivity.
     */
    override fun mainBackgroundVisibility() {
        (activity as MainActivity).findViewById<ImageView>(R.id.backgroundView).visibility = View.INVISIBLE
    }

    /**
     * The page count is fixed when the adapter is built, since size is passed in as the question
     * count rather than read from category on each call.
     */
    private inner class ScreenSlidePagerAdapter(
        val category: Category,
        val size: Int,
        fm: FragmentManager
    ) : MovableFragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Each page gets its own bundle so the QuestionFragment can find its question; position
         * must be a valid index into category.questionList.
         */
        override fun getItem(position: Int): Fragment {
            val bundle = Bundle()
            bundle.putString("categoryId", category.id)
            bundle.putString("questionId", category.questionList[position].id)
            bundle.putInt("position", position)
            val questionFragment = QuestionFragment()
            questionFragment.arguments = bundle
            return questionFragment
        }

        /**
         * Using the index as the id ties each page's identity to its position in questionList.
         */
        override fun getId(position: Int): Int {
            return position
        }

        override fun getCount(): Int = size
    }

}
