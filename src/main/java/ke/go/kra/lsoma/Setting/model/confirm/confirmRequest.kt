/*
 * Immutable holder of five string fields: id, autType, idType, phone number and OTP.
 */
package ke.go.kra.lsoma.Setting.model.confirm

data class confirmRequest(
    val id: String,
    val autType: String,
    val idType: String,
    val phoneNo: String,
    val otp: String
)
