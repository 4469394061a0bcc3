/*
 * Immutable value holder of six string fields plus a Long trackId, compared by value.
 */
package ke.go.kra.lsoma.Setting.model.confirm

data class confirmResponses(
    val name: String,
    val pin: String,
    val status: String,
    val trackId: Long,
    val massage: String,
    val placeOfBirth: String,
    val doB: String
)
