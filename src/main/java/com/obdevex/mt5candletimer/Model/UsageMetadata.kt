/*
 * Token counts for the prompt, the candidates and the total, with optional per-modality
 * breakdowns.
 */
package com.obdevex.mt5candletimer.Model

data class UsageMetadata(
    val promptTokenCount: Int,
    val candidatesTokenCount: Int,
    val totalTokenCount: Int,
    val promptTokensDetails: List<TokenDetail>?,
    val candidatesTokensDetails: List<TokenDetail>?
)
