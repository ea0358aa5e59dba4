/*
 * An inline payload held as a string and tagged with its MIME type.
 */
package com.obdevex.mt5candletimer.Model

data class InlineData(
    val mime_type: String, val data: String
)
