/*
 * Top-level request body, wrapping the list of content entries to send.
 */
package com.obdevex.mt5candletimer.Model

data class GeminiRequest(
    val contents: List<GeminiContent>
)
