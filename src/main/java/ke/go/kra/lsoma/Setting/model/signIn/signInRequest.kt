/*
 * Sign-in request payload holding an ID, its type and phone number.
 */
package ke.go.kra.lsoma.Setting.model.signIn

data class signInRequest(val id: String,val idType: String,val phoneNo: String)
