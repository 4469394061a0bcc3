/*
 * Robolectric tests of the loginotp screen against the local HTTP API that TestApi.server starts.
 * One test takes a registered participant through OTP entry into MainActivity and checks the saved
 * login flag and the greeting. The other checks the refusals for an empty field, a rejected code
 * and a plain-text 502 reply.
 */
package ke.go.kra.lsoma.Modules.StaffLogin.staffmodules

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import ke.go.kra.lsoma.MainActivity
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
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LoginotpTest {
    @Before
    fun api() {
        // Reading the lazy property starts the server once per JVM and sets the base URL system
        // property; the value itself is unused.
        TestApi.server
    }

    /** Job 5: the sign-in OTP opens MainActivity, which greets the participant by first name. */
    @Test
    fun signInOtpGreetsByFirstName() {
        Participant.register("45678901", "0744004008")
        // The flag is cleared first so that the later assertTrue can only pass if this sign-in set
        // it; commit() writes synchronously, before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_prefs_login", Context.MODE_PRIVATE)
            .edit().putBoolean("isLoggedIn", false).commit()
        // The intent from Participant.signIn starts loginotp, and setup() takes the activity
        // through create, start and resume.
        val screen = Robolectric.buildActivity(loginotp::class.java, Participant.signIn("0744004008")).setup().get()
        screen.findViewById<EditText>(R.id.edUsername).setText(Participant.otp("0744004008"))
        val main = Participant.next(screen, R.id.btnSign)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("my_prefs_login", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false))
        val dashboard = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        // The exact text is compared, spaces included, so any change to the greeting's format
        // breaks this check.
        assertEquals(" Hi Baraka! ", dashboard.findViewById<TextView>(R.id.txtnames).text.toString())
    }

    /** An empty OTP is refused without a request; a refused one gives "Wrong Details". */
    @Test
    fun emptyAndWrongOtpAreRefused() {
        // The screen is built directly with the phone number under the "value" extra, skipping the
        // sign-in request.
        val screen = Robolectric.buildActivity(loginotp::class.java, Intent().putExtra("value", "0744004009")).setup().get()
        val field = screen.findViewById<EditText>(R.id.edUsername)
        screen.findViewById<Button>(R.id.btnSign).performClick()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Enter your ID Number", screen.findViewById<TextView>(R.id.txtmessage).text.toString())
        assertEquals("Enter your ID Number", field.error.toString())

        field.setText("123456")
        assertEquals("Wrong Details", Participant.dialog(screen, R.id.btnSign))
        TestApi.server.failNext(502, "Bad Gateway") // an error page that is not JSON: the alert, not a crash
        // failNext affects only the next request, so this click gets the plain-text 502 and later
        // requests are answered normally.
        assertEquals("Oops! We've encountered a problem. ", Participant.dialog(screen, R.id.btnSign))
    }
}
