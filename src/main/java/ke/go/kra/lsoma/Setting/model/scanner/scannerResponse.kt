/*
 * Immutable record of a scan result with invoice, sale, customer and line-item data.
 */
package ke.go.kra.lsoma.Setting.model.scanner

/**
 * Only trackID is optional, defaulting to null.
 */
data class scannerResponse(
    val status: String,
    val transmission: Boolean,
    val pin: String,
    val branch: String,
    val invoiceNo: String,
    val tprName: String,
    val saleDate: String,
    val intData: String,
    val trackID: Any?  = null,
    val message: String,
    val points: String,
    val salesData: List<SalesDatum>,
    val customerPin: String,
)
