package com.welnevel.quiztemplate

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.welnevel.quiztemplate.base.view.QuestionListFragment
import com.welnevel.quiztemplate.base.view.SubCategoryListFragment
import com.welnevel.quiztemplate.config.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationTest : QuizTest() {
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun playListsCategoriesAndBackReturnsToMenu() {
        launch()
        click(R.id.playButton)
        assertEquals(listOf("Capitals", "Colours", "Shapes"), (0..2).map { row(it).text(R.id.name) })
        assertEquals(listOf("Level 1", "Level 2", "Level 3"), (0..2).map { row(it).text(R.id.level) })
        assertNotNull(row(0).findViewById<ImageView>(R.id.image).drawable)
        // Shapes counts the questions of its two subcategories.
        assertEquals(4, row(2).findViewById<ProgressBar>(R.id.progressBar).max)
        assertEquals(0, row(2).findViewById<ProgressBar>(R.id.progressBar).progress)
        click(R.id.backButton)
        assertEquals("Quiz Template", text(R.id.title))
    }

    @Test
    fun emptyCategoryListShowsEmptyView() {
        Config.categoryList = emptyList()
        launch()
        click(R.id.playButton)
        assertEquals(View.VISIBLE, view<View>(R.id.emptyView).visibility)
        assertEquals(View.GONE, view<View>(R.id.categoryRecyclerView).visibility)
    }

    @Test
    fun categoryWithSubcategoriesOpensThemAndASubcategoryOpensItsQuestions() {
        launch()
        click(R.id.playButton)
        click(row(2))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is SubCategoryListFragment)
        assertEquals("Shapes", text(R.id.title))
        assertEquals(listOf("Common shape", "Hidden shape"), (0..1).map { row(it).text(R.id.name) })
        click(row(1))
        assertEquals("Hidden shape", text(R.id.title))
        assertEquals(listOf("1", "2"), (0..1).map { row(it).text(R.id.text) })
    }

    @Test
    fun questionGridLocksAllButTheFirstUnansweredAndMarksAnswers() {
        preferences.edit()
            .putString("answer_capital1", "Rome").commit()
        launch()
        click(R.id.playButton)
        click(row(0))
        assertEquals("Capitals", text(R.id.title))
        val lock = (0..2).map { row(it).findViewById<View>(R.id.lockIcon).visibility }
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), lock)
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.corner).visibility)
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.corner).visibility)
        click(row(2))
        assertEquals("Capitals", text(R.id.title))
        click(row(1))
        assertEquals("2 / 3", page().text(R.id.questionNumber))
    }

    /** Binds the row at position from to the item at position to, as a list does when it recycles a row. */
    @Suppress("UNCHECKED_CAST")
    private fun rebind(from: Int, to: Int): View {
        val holder = view<RecyclerView>(R.id.categoryRecyclerView).getChildViewHolder(row(from))
        (view<RecyclerView>(R.id.categoryRecyclerView).adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
            .onBindViewHolder(holder, to)
        return holder.itemView
    }

    @Test
    fun recycledRowsTakeTheStateOfTheirNewItem() {
        preferences.edit().putString("answer_colour1", "Red").putString("answer_colour2", "Blue")
            .putString("answer_capital1", "Rome").commit()
        launch()
        click(R.id.playButton)
        // The completed Colours row shown again for Capitals, which is not completed.
        assertEquals(View.GONE, rebind(1, 0).findViewById<View>(R.id.corner).visibility)
        click(row(0))
        // The answered first cell shown again for the locked third question.
        val locked = rebind(0, 2)
        assertEquals(View.GONE, locked.findViewById<View>(R.id.corner).visibility)
        click(locked)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is QuestionListFragment)
    }

    @Test
    fun quizPagerMovesOnlyToUnlockedPages() {
        preferences.edit()
            .putString("answer_capital1", "Paris").putInt("scores", 50).commit()
        open(0, 0)
        val pager = view<ViewPager>(R.id.pager)
        assertEquals("1 / 3", page().text(R.id.questionNumber))
        assertEquals("000050", page().text(R.id.scores))
        assertEquals("3", page().text(R.id.hints))
        click(page().findViewById(R.id.forwardButton))
        assertEquals("2 / 3", page().text(R.id.questionNumber))
        click(page().findViewById(R.id.forwardButton))
        assertEquals(1, pager.currentItem)
        pager.currentItem = 2
        idle()
        assertEquals(1, pager.currentItem)
        val locked = pager.getChildAt((0 until pager.childCount).first {
            pager.getChildAt(it).text(R.id.questionNumber) == "3 / 3"
        })
        assertEquals(View.VISIBLE, locked.findViewById<View>(R.id.lock).visibility)
        click(page().findViewById(R.id.backButton))
        assertEquals("1 / 3", page().text(R.id.questionNumber))
    }
}
