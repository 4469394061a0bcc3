/*
 * Holds a signup result: five required strings, plus userID, trackID and massage, which accept any
 * type and default to null.
 */
package ke.go.kra.lsoma.Setting.model.signup

data class signupResponses(
    val userID: Any? = null,
    val name: String,
    val pin: String,
    val status: String,
    val trackID: Any? = null,
    val massage: Any? = null,
    val placeOfBirth: String,
    val doB: String
)
