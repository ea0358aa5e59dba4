/*
 * Token count attributed to one modality, used in the UsageMetadata breakdown lists.
 */
package com.obdevex.mt5candletimer.Model

data class TokenDetail(
    val modality: String, val tokenCount: Int
)
