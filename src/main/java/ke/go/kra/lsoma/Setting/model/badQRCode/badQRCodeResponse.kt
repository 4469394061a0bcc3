/*
 * Immutable pair of string values, a message and points, with generated equality and copy.
 */
package ke.go.kra.lsoma.Setting.model.badQRCode

data class badQRCodeResponse(
    val message: String,
    val points: String
)
