package ke.go.kra.lsoma.Setting.api

import com.google.gson.JsonObject

import java.util.Base64

import ke.go.kra.lsoma.Setting.model.login.LoginRequest
import ke.go.kra.lsoma.TestApi

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiHelperTest {

    @Before
    fun standIn() {
        TestApi.server
    }

    /** ApiHelper over the app's Retrofit service: a staff login, then getUserInfo gives that member's details. */
    @Test
    fun getUserInfoAfterLoginReturnsThatStaffMember() {
        val api: ApiHelper = ApiHelperImpl(RetrofitBuilder.apiService)
        // The password as loginstaff's encodePassword() sends it: reversed, suffixed, Base64-encoded.
        val password = Base64.getEncoder().encodeToString("99!atufaTPASSWORD_SALT_PLACEHOLDER".toByteArray())
        assertEquals("ST2077", api.login(LoginRequest("pmutua", password)).execute().body()!!.staffID)

        val info = api.getUserInfo(JsonObject()).execute().body()!!
        assertEquals("1", info.status)
        assertEquals(listOf("PETER KIOKO MUTUA", "Customs", "Mombasa", "ST2077"),
            info.body!!.run { listOf(name, department, region, employeenumber) })
    }
}
