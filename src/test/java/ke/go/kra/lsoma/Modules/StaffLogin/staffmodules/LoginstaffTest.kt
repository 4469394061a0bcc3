/*
 * Robolectric tests of the loginstaff screen. A helper builds the screen with the username and
 * password fields filled in. One test follows a valid staff login into MainActivity and reads the
 * greeting and the drawer header. The other walks through the refusals for empty fields, a wrong
 * password and a plain-text 502 reply. Each test first touches TestApi.server so that the app's
 * requests reach the local HTTP API.
 */
package ke.go.kra.lsoma.Modules.StaffLogin.staffmodules

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.navigation.NavigationView

import ke.go.kra.lsoma.MainActivity
import ke.go.kra.lsoma.Modules.LandingDetails.WelcomeActivity
import ke.go.kra.lsoma.Modules.SignUpDetails.Participant
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.TestApi

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginstaffTest {
    @Before
    fun api() {
        TestApi.server
    }

    /**
     * Builds a fresh, resumed loginstaff activity and fills both fields; apply returns the
     * activity itself, so callers can click its buttons.
     */
    private fun screen(username: String, password: String) =
        Robolectric.buildActivity(loginstaff::class.java).setup().get().apply {
            findViewById<EditText>(R.id.edUsername).setText(username)
            findViewById<EditText>(R.id.edPassword).setText(password)
        }

    /** Job 7: a staff account opens MainActivity greeting its staffID, with department and region in the drawer header. */
    @Test
    fun staffLoginOpensDashboard() {
        val main = Participant.next(screen("jdoe", "Sample#2024"), R.id.btnLogin)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The flag is read back from the preferences file that the login is expected to write, so
        // this proves the successful login saved it.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("my_prefs_login", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false))
        val dashboard = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        assertEquals(" Hi ST1042!", dashboard.findViewById<TextView>(R.id.txtnames).text.toString())
        // Only the drawer's first header view is searched, so the three ids below must exist in
        // that header layout.
        val header = dashboard.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals(listOf("jdoe", "Domestic Taxes", "Nairobi Central"),
            listOf(R.id.txtnameStaff, R.id.txtDepartmentdetails, R.id.txtmservice).map {
                header.findViewById<TextView>(it).text.toString() })
    }

    /** Empty username, then empty password, are refused without a request; a wrong password gives "Wrong Details". */
    @Test
    fun badDetailsAreRefused() {
        // Each row destructures into the username to type, the field expected to show the error,
        // the toast text and the error text. The rows are List<Any>, hence the casts below. The
        // first row leaves both fields empty; the second fills the username so that the password
        // check is reached.
        for ((user, field, toast, error) in listOf(
            listOf("", R.id.edUsername, "Username Required", "Username Details error"),
            listOf("jdoe", R.id.edPassword, "Password Required", "Password Details error"))) {
            val screen = screen(user as String, "")
            screen.findViewById<Button>(R.id.btnLogin).performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertEquals(error, screen.findViewById<EditText>(field as Int).error.toString())
        }
        // This is checked once, after both rows: neither click may have opened a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        val screen = screen("jdoe", "Sample#2025")
        assertEquals("Wrong Details", Participant.dialog(screen, R.id.btnLogin))
        Participant.ok()
        TestApi.server.failNext(502, "Bad Gateway") // an error page that is not JSON: the alert, not a crash
        assertEquals("Oops! We've encountered a problem. ", Participant.dialog(screen, R.id.btnLogin))
        // The started-activity queue is read from this screen, so the failed 502 request must lead
        // to a start of WelcomeActivity from loginstaff itself.
        assertEquals(WelcomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
