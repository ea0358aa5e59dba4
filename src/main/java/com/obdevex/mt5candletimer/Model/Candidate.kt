/*
 * Holds one generated reply: its content plus optional finish reason and average log-probability.
 */
package com.obdevex.mt5candletimer.Model

data class Candidate(
    val content: GeminiContent,
    val finishReason: String?,
    val avgLogprobs: Double?
)
