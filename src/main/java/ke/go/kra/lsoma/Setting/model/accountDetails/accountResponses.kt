/*
 * Response envelope of status, message and an account Body, which starts as an empty Body rather
 * than null.
 */
package ke.go.kra.lsoma.Setting.model.accountDetails

import com.google.gson.annotations.SerializedName

data class accountResponses(
    @SerializedName("status")

    var status: String? = null,

    @SerializedName("message")

    var message: String? = null,

    @SerializedName("body")

    var body: Body? = Body()
)
