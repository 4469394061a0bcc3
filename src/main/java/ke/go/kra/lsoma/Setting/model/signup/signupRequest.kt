/*
 * Bundles an id, its type, a phone number and a county as required strings.
 */
package ke.go.kra.lsoma.Setting.model.signup

data class signupRequest(
    val id: String, val idType: String, val phoneNo: String, val county: String
)
