/*
 * Holds the seven string fields of a login reply, all mutable and non-null.
 */
package ke.go.kra.lsoma.Setting.model.login

data class LoginResponse(
    var status: String,
    var username: String,
    var staffID: String,
    var department: String,
    var region: String,
    var userGroup: String,
    var token: String
)
