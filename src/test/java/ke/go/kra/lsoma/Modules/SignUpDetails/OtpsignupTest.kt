/*
 * Checks the otpsignup screen. The OTP TestApi.server sent at sign-up opens MainActivity and
 * stores the login flag and the profile. An empty code is refused on the screen, and a wrong code,
 * like a non-JSON error page, gets an alert that leads to WelcomeActivity. Participant.register
 * and Participant.signUp run the earlier screens, so each test starts from the intent the app
 * would pass in.
 */
package ke.go.kra.lsoma.Modules.SignUpDetails

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import ke.go.kra.lsoma.MainActivity
import ke.go.kra.lsoma.Modules.LandingDetails.WelcomeActivity
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.TestApi

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class OtpsignupTest {
    @Before
    fun api() {
        // Read only for its side effect, so TestApi.server exists before any screen sends a
        // request.
        TestApi.server
    }

    /** Job 3: the OTP the stand-in sent opens MainActivity, with the session and the profile stored. */
    @Test
    fun otpFromStandInOpensMainActivity() {
        val main = Participant.register("23456789", "0744004003")
        // register returns the intent that otpsignup starts after a good OTP, which must target
        // MainActivity.
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app.getSharedPreferences("my_prefs_login", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false))
        val profile = app.getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)
        // The profile fields read under these six keys, in this order, come from the registry data
        // for this ID, with a fresh trackID of "0".
        assertEquals(listOf("1", "AMANI JUMA WEKESA", "A012345678K", "NAKURU", "1990-04-12", "0"),
            listOf("status", "name", "pin", "placeOfBirth", "doB", "trackID").map { profile.getString(it, null) })
    }

    /** An empty OTP is refused without a request; a wrong one shows the server's message, whose Ok leads home. */
    @Test
    fun emptyAndWrongOtpAreRefused() {
        val intent = Participant.signUp("30000001", "0744004004")
        val screen = Robolectric.buildActivity(otpsignup::class.java, intent).setup().get()
        // The greeting shows only the first name, with a space on each side.
        assertEquals(" Hi WANJIKU ! ", screen.findViewById<TextView>(R.id.txtName).text.toString())
        val field = screen.findViewById<EditText>(R.id.edUsername)
        // A field holding only spaces counts as empty.
        field.setText("  ")
        // The latest dialog is recorded before the click, so a new one, such as a progress dialog,
        // would show up as a different object.
        val shown = ShadowAlertDialog.getLatestAlertDialog()
        screen.findViewById<Button>(R.id.btnSign).performClick()
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog()) // no progress dialog: no request
        // The empty-field message reads "Enter your ID Number", the text the screen itself shows.
        assertEquals("Enter your ID Number", screen.findViewById<TextView>(R.id.txtmessage).text.toString())
        assertEquals("Enter your ID Number", field.error.toString())

        // Each digit d becomes 9 − d, so 135790 turns into 864209; no digit equals its own
        // complement, so the typed code always differs from the real one in every place.
        field.setText(Participant.otp("0744004004").map { '0' + ('9' - it) }.joinToString(""))
        assertEquals("Wrong or expired OTP. Please try again.", Participant.dialog(screen, R.id.btnSign))
        Participant.ok()
        TestApi.server.failNext(502, "Bad Gateway") // an error page that is not JSON: the alert, not a crash
        // A 502 page that is not JSON must bring the generic alert, with nothing after "problem.
        // ".
        assertEquals("Oops! We've encountered a problem. ", Participant.dialog(screen, R.id.btnSign))
        // The screen started from these alerts is WelcomeActivity.
        assertEquals(WelcomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
