/*
 * Immutable data class of seven string fields: invoice details, PIN, amount, track ID, others and
 * attachment.
 */
package ke.go.kra.lsoma.Setting.model.badQRCode

data class badQRCodeRequest(
    val invoiceNo: String,
    val invoiceDate: String,
    val pin: String,
    val amount: String,
    val trackID: String,
    val others: String,
    val attachment: String
)
