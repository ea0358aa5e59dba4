package alerts

import java.util.UUID

/**
 * One price alert, a row of AlertTable. status is 0 when created, then FIRED or EXPIRED.
 */
class PriceAlert(
    var id: String,
    var symbol: String,
    var targetPrice: Double?,
    var condition: String,
    var status: Int,
    var createdAt: Long,
    var triggeredAt: Long
) {
    constructor(symbol: String, targetPrice: Double?, condition: String) :
            this(UUID.randomUUID().toString(), symbol, targetPrice, condition, 0, System.currentTimeMillis(), 0L)

    companion object {
        const val FIRED = 2
        const val EXPIRED = 3
    }
}
