/*
 * Robolectric tests of the launcher. With no stored login, it shows Sign in and Sign up, and each
 * button opens its screen and finishes the launcher. After a staff login through loginstaff
 * against the test server, it goes straight to MainActivity, which then greets by staff ID and
 * shows the department and region in the drawer header.
 */
package ke.go.kra.lsoma.Modules.LandingDetails

import android.widget.Button
import android.widget.TextView

import com.google.android.material.navigation.NavigationView

import ke.go.kra.lsoma.MainActivity
import ke.go.kra.lsoma.Modules.SignUpDetails.signup
import ke.go.kra.lsoma.Modules.StaffLogin.staffloginpage
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.TestApi
import ke.go.kra.lsoma.staffLogin

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    /** The README's start: the launcher against the API stand-in, printing what the screen shows. */
    @Test
    fun start() {
        // Prints the server address and the shown texts so that a run displays what the screen
        // offers.
        println("API stand-in: " + TestApi.server.baseUrl())
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val shown = TestApi.texts(activity.window.decorView)
        println("WelcomeActivity shows: $shown")
        assertTrue(shown.containsAll(listOf("Sign in", "Sign up")))
    }

    @Test
    fun buttonsOpenSignInAndSignUp() {
        // A fresh launcher is built for each button, because a click finishes the one it was made
        // on.
        for ((button, screen) in listOf(R.id.btnSignIn to staffloginpage::class.java, R.id.btnSignUp to signup::class.java)) {
            val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
            activity.findViewById<Button>(button).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
        }
    }

    /** A stored staff login (loginstaff against the stand-in) reopens as staff: " Hi <staffID>!", department and region. */
    @Test
    fun loggedInUserGoesStraightToMainActivity() {
        TestApi.server
        // Only what the login stores matters here; the intent it returns is not used, since the
        // launcher builds its own from the stored values.
        staffLogin()
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(activity.isFinishing)
        val dashboard = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        assertEquals(" Hi ST1042!", dashboard.findViewById<TextView>(R.id.txtnames).text.toString())
        val header = dashboard.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // The header's department and region fields are read by id, not by position.
        assertEquals(listOf("Domestic Taxes", "Nairobi Central"),
            listOf(R.id.txtDepartmentdetails, R.id.txtmservice).map { header.findViewById<TextView>(it).text.toString() })
    }
}
