// Stand-in for the few org.jetbrains.anko helpers that the app calls (Anko is not served).
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException()
    set(value) = setBackgroundResource(value)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException()
    set(value) = setImageResource(value)

fun Context.px2sp(px: Int): Float = px / resources.displayMetrics.scaledDensity

class AlertBuilder(context: Context) {
    val builder = AlertDialog.Builder(context)

    fun positiveButton(buttonText: Int, onClicked: (DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(buttonText: Int, onClicked: (DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}

/**
 * Unlike Anko, where init may be left out, this stub requires it; like Anko, it returns the
 * builder without showing it.
 */
fun Context.alert(message: Int, title: Int? = null, init: AlertBuilder.() -> Unit) = AlertBuilder(this).apply {
    builder.setMessage(message)
    title?.let { builder.setTitle(it) }
    init()
}
