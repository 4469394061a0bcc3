/*
 * Groups five required, read-only strings into one value compared field by field.
 */
package ke.go.kra.lsoma.Setting.model.scanner

data class scannerRequest(
    val data: String,
    val location: String,
    val staffID: String,
    val invoiceNo: String,
    val scanUrl: String
)
