/*
 * Holds one account record from the accountDetails response, read by Gson: each JSON key fills the
 * property annotated with the same name, so any key the JSON omits keeps its default.
 */
package ke.go.kra.lsoma.Setting.model.accountDetails

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson starts
 * from these defaults.
 */
data class Body(
    @SerializedName("userid")

    var userid: Int? = null,
    @SerializedName("name")

    var name: String? = null,
    @SerializedName("nationalid")

    var nationalid: String? = null,
    @SerializedName("email")

    var email: String? = null,
    @SerializedName("phonenumber")

    var phonenumber: String? = null,
    @SerializedName("employeenumber")

    var employeenumber: String? = null,
    @SerializedName("regionid")

    var regionid: Int? = null,
    @SerializedName("region")

    var region: String? = null,
    @SerializedName("departmentid")

    var departmentid: Int? = null,
    @SerializedName("department")

    var department: String? = null,
    @SerializedName("active")

    var active: Boolean? = null,
    @SerializedName("createdon")

    var createdon: String? = null,
    @SerializedName("createdby")

    var createdby: String? = null,
    @SerializedName("updatedby")

    var updatedby: String? = null,
    @SerializedName("roles")

    var roles: ArrayList<String> = arrayListOf()
)
