package com.welnevel.quiztemplate.config

import org.json.JSONObject

/**
 * Returns "" for a null value, but a missing key still throws from getString.
 */
fun JSONObject.getNotNullString(key: String): String = if (this.getString(key) == null) "" else this.getString(key)
