/*
 * Builds a letter-picking answer. addAnswer fills a grid with tiles for the answer's letters plus
 * random filler letters, shuffles them, and draws an empty row of guess slots. Tapping a tile
 * hides it and puts it in the first free slot of guessArray, and tapping a slot gives its tile
 * back. drawGuessArray rebuilds the slot row from guessArray after each change, so guessArray
 * alone decides what the slots show. Once no slot is empty, the joined guess goes to
 * answerSelected, and applyHint fills the next slot with the correct tile, which lowers scores.
 */
package com.welnevel.quiztemplate.widget

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.pxFromDp
import kotlin.random.Random
import org.jetbrains.anko.px2sp

class LettersAnswerView : FrameLayout, IAnswerView {
    internal var answerSelected: ((String, Boolean) -> Unit)? = null
    var applyHintListener: (() -> Unit)? = null

    /**
     * Any tile in the guess still flagged as a hint lowers the score to 0.8. With no guessArray
     * the count is 0, so the score is 1.0.
     */
    override val scores: Double
        get() = if ((guessArray?.filter { it?.hint == true }?.size ?: 0) > 0) 0.8 else 1.0

    /**
     * There is one entry per answer letter. Null marks an empty slot, and a filled entry is the
     * same tile object taken from the letter grid.
     */
    internal var guessArray: Array<LetterView?>? = null

    /**
     * Holds every grid tile, both filler and answer, in shuffled order.
     */
    private var letterArray: MutableList<LetterView>? = null
    /**
     * Holds the answer tiles in answer order, so hintArray[i] is the correct tile for slot i.
     */
    private var hintArray: MutableList<LetterView>? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.letters_answer_view, this, true)
        findViewById<Button>(R.id.applyHint).setOnClickListener {
            applyHintListener?.invoke()
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.letters_answer_view, this, true)
        findViewById<Button>(R.id.applyHint).setOnClickListener {
            applyHintListener?.invoke()
        }
    }

    /**
     * This must run before applyHint or any tile tap, because it sets all three arrays. The
     * alphabet must be non-empty whenever filler is needed, since random() on an empty string
     * throws.
     */
    fun addAnswer(alphabet: String, answer: String) {
        guessArray = Array(answer.length) {
            null
        }

        val answerChars = answer.toUpperCase().toCharArray()
        val randomChars = mutableListOf<Char>()

        // For example, a 5-letter answer gets 8 tiles, 9 letters get 12, and 13 letters get 13,
        // which is rounded up to 14. The count is always even, so half of it as columns gives two
        // full rows.
        val lettersCount = when {
            answerChars.size <= 6 -> 8
            answerChars.size <= 10 -> 12
            else -> answerChars.size
        }.let {
            if (it % 2 != 0) it + 1 else it
        }

        findViewById<GridLayout>(R.id.lettersContainer).columnCount = lettersCount / 2

        repeat(lettersCount - answerChars.size) {
            randomChars.add(alphabet.toUpperCase().random(Random))
        }

        // Both lists use the same column count, so every grid tile has the same width.
        hintArray = createLetterViews(answerChars.toList(), findViewById<GridLayout>(R.id.lettersContainer).columnCount)

        letterArray = createLetterViews(randomChars.toList(), findViewById<GridLayout>(R.id.lettersContainer).columnCount)
        letterArray!!.addAll(hintArray!!)
        letterArray!!.shuffle()

        drawGuessArray()
        drawLettersArray()
    }

    private fun createLetterViews(chars: Iterable<Char>, columnCount: Int): MutableList<LetterView> {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The host context must be an Activity. For example, on a 1080 px screen where
        // pxFromDp(32f) gives 84 px, 6 columns make (1080 - 84) / 6 = 166 px, capped at
        // maxLetterWidth. The height is 1.2 times the width.
        var size = (displayMetrics.widthPixels.toFloat() - context.pxFromDp(32f)) / columnCount
        val maxSize = resources.getDimension(R.dimen.maxLetterWidth)
        if (size > maxSize) {
            size = maxSize
        }
        val height = (size * 1.2).toInt()

        return chars.map {
            val letterView = LetterView(context)

            val cardView = letterView.findViewById<CardView>(R.id.frame)

            cardView.setCardBackgroundColor(ColorStateList.valueOf(letterView.context.resources.getColor(R.color.cardBackgroundColor)))

            letterView.setChar(it)

            letterView.layoutParams = LinearLayout.LayoutParams(size.toInt(), height)

            val textView = letterView.findViewById<TextView>(R.id.textView)
            // The text is half the tile width, converted from px to sp.
            textView.setTextSize(letterView.context.px2sp((size / 2).toInt()))
            // The tile is hidden with INVISIBLE rather than GONE, so the other grid tiles keep
            // their positions. If every slot is already full, nothing moves, but the full guess is
            // reported again.
            letterView.setOnClickListener {
                if (guessArray != null) {
                    val index = guessArray!!.indexOf(null)
                    if (index >= 0) {
                        letterView.visibility = View.INVISIBLE
                        guessArray!![index] = letterView
                    }
                    drawGuessArray()
                }
                // The Boolean passed to the listener is true on every call in this view.
                if (guessArray == null || !guessArray!!.contains(null)) {
                    answerSelected?.invoke(guessArray!!.map {
                        it!!.char!!
                    }.joinToString(""), true)
                }
            }

            return@map letterView
        }.toMutableList()
    }

    /**
     * The slots are new LetterViews that copy each char, not the grid tiles themselves, so every
     * call rebuilds the whole row.
     */
    internal fun drawGuessArray() {
        findViewById<GridLayout>(R.id.guessContainer).removeAllViews()

        guessArray?.let { notNullGuessArray ->
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            // The slot width comes from the answer length, so long answers get narrower slots.
            var size = (displayMetrics.widthPixels.toFloat() - context.pxFromDp(32f)) / notNullGuessArray.size
            val maxSize = resources.getDimension(R.dimen.maxLetterWidth)
            if (size > maxSize) {
                size = maxSize
            }
            val height = (size * 1.2).toInt()

            for (index in 0 until notNullGuessArray.size) {
                val letterView = LetterView(context)

                val cardView = letterView.findViewById<CardView>(R.id.frame)

                cardView.setCardBackgroundColor(ColorStateList.valueOf(context.resources.getColor(R.color.cardGuessBackgroundColor)))

                letterView.layoutParams = LinearLayout.LayoutParams(size.toInt(), height)


                val textView = letterView.findViewById<TextView>(R.id.textView)
                textView.setTextSize(context.px2sp((size / 2).toInt()))
                letterView.findViewById<TextView>(R.id.textView).setTextColor(ContextCompat.getColor(context, android.R.color.white))

                // The index is captured per slot, so the listener shows and frees the right grid
                // tile. Freeing a slot never reports an answer.
                letterView.setOnClickListener {
                    notNullGuessArray[index]?.visibility = View.VISIBLE
                    notNullGuessArray[index] = null
                    drawGuessArray()
                }

                // Empty slots are left blank.
                if (notNullGuessArray[index] != null) {
                    letterView.setChar(notNullGuessArray[index]!!.char!!)
                }
                findViewById<GridLayout>(R.id.guessContainer).addView(letterView)
            }
        }
    }

    /**
     * Tiles are added in shuffled order.
     */
    private fun drawLettersArray() {
        letterArray?.forEach {
            findViewById<GridLayout>(R.id.lettersContainer).addView(it)
        }
    }

    override fun setAnswerSelectedListener(listener: (String, Boolean) -> Unit) {
        answerSelected = listener
    }

    /**
     * First this clears every slot that does not hold its own hinted tile and returns those tiles
     * to the grid, so only earlier hints stay. Because the check compares object identity, a
     * same-letter filler tile is also swapped out. Then the first empty slot gets its answer tile.
     * For example, answer CAT with [A, null, null] and no hints clears slot 0 and leaves [C, null,
     * null].
     */
    override fun applyHint() {
        guessArray?.let { localGuessArray ->
            hintArray!!.forEachIndexed { index, letterView ->
                if (!letterView.hint || localGuessArray[index] !== letterView) {
                    localGuessArray[index]?.visibility = View.VISIBLE
                    localGuessArray[index] = null
                }
            }
            drawGuessArray()
        }

        guessArray?.let {
            val index = it.indexOf(null)
            if (index >= 0) {
                it[index] = hintArray!![index]
                hintArray!![index].hint = true
                hintArray!![index].visibility = View.INVISIBLE
            }
            drawGuessArray()
        }

        // If the hint filled the last slot, the word is reported in the same way as a tap.
        if (guessArray == null || !guessArray!!.contains(null)) {
            answerSelected?.invoke(guessArray!!.map {
                it!!.char!!
            }.joinToString(""), true)
        }
    }
}
