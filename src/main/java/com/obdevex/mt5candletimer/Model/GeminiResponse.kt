/*
 * Reply holding candidate answers plus optional usage counts, model version and response id.
 */
package com.obdevex.mt5candletimer.Model

data class GeminiResponse(
    val candidates: List<Candidate>, val usageMetadata: UsageMetadata?, val modelVersion: String?, val responseId: String?
)
