/*
 * Immutable result of a sign-in, carrying status, message and personal details.
 */
package ke.go.kra.lsoma.Setting.model.signIn

/**
 * Only trackId may be omitted, defaulting to null.
 */
data class signInResponses(   val name: String,
                        val pin: String,
                        val status: String,
                        val trackId: Any? = null,
                        val massage: String,
                        val placeOfBirth: String,
                        val doB: String
)
