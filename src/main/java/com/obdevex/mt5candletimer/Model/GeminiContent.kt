/*
 * Pairs a role with its ordered parts, as used in requests and candidates.
 */
package com.obdevex.mt5candletimer.Model

data class GeminiContent(
    val role: String, val parts: List<GeminiPart>
)
