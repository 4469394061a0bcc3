package ke.go.kra.lsoma.Setting.model.login

/**
 * Body of /access/login. password is sent as loginstaff's encodePassword() encodes it.
 */
data class LoginRequest(
    val username: String,
    val password: String
)
