/*
 * One piece of content: text, inline data, or both, each defaulting to null.
 */
package com.obdevex.mt5candletimer.Model

data class GeminiPart(
    val text: String? = null,
    val inline_data: InlineData? = null
)
