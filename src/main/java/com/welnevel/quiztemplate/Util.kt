/*
 * Converts dp to pixels by screen density, so 10dp at density 2.0 gives 20px.
 */
package com.welnevel.quiztemplate

import android.content.Context

fun Context.pxFromDp(dp: Float): Float {
    return dp * resources.displayMetrics.density
}
