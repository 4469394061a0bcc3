/*
 * Checks staffloginpage. A registered participant's phone opens loginotp, with the phone and name
 * and an OTP SMS from TestApi.server. The three links each finish the page and open their own
 * screen. Bad phones are refused on the page without any request. An unknown phone, or a non-JSON
 * error page, gets an alert that leads to WelcomeActivity. Participant.register runs the whole
 * sign-up first, so the server knows the participant and the app has stored its id and idType.
 */
package ke.go.kra.lsoma.Modules.StaffLogin

import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import ke.go.kra.lsoma.Modules.LandingDetails.WelcomeActivity
import ke.go.kra.lsoma.Modules.SignUpDetails.Participant
import ke.go.kra.lsoma.Modules.SignUpDetails.signup
import ke.go.kra.lsoma.Modules.StaffLogin.staffmodules.loginotp
import ke.go.kra.lsoma.Modules.StaffLogin.staffmodules.loginstaff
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StaffloginpageTest {
    @Before
    fun api() {
        TestApi.server
    }

    /** Job 4: a registered participant's phone, with the id/idType stored at sign-up, opens loginotp. */
    @Test
    fun signInByPhoneOpensLoginOtp() {
        // Sign-in needs a participant the server knows, together with the id and idType stored on
        // the device at sign-up.
        Participant.register("34567890", "0744004006")
        val intent = Participant.signIn("0744004006")
        assertEquals(loginotp::class.java.name, intent.component!!.className)
        // loginotp receives the phone under "value" and the registered name under "name".
        assertEquals("0744004006" to "ZAWADI AKINYI ODHIAMBO", intent.getStringExtra("value") to intent.getStringExtra("name"))
        assertTrue(TestApi.server.lastSms("0744004006").contains("as your OTP to sign in"))
    }

    @Test
    fun linksOpenTheirScreens() {
        // Each link is clicked on a fresh page, because every click finishes the page it is on.
        val opened = listOf(R.id.btnKRA, R.id.btnnewuser, R.id.tvBack).map { link ->
            Robolectric.buildActivity(staffloginpage::class.java).setup().get().let {
                it.findViewById<TextView>(link).performClick()
                assertTrue(it.isFinishing)
                shadowOf(it).nextStartedActivity.component!!.className
            }
        }
        assertEquals(listOf(loginstaff::class.java, signup::class.java, WelcomeActivity::class.java).map { it.name }, opened)
    }

    /** Empty, too long and too short phones are refused without a request; an unknown one gets the server's message. */
    @Test
    fun badPhonesAreRefused() {
        val screen = Robolectric.buildActivity(staffloginpage::class.java).setup().get()
        val phone = screen.findViewById<EditText>(R.id.edUsername)
        val sign = screen.findViewById<Button>(R.id.btnLogin)
        // With an empty phone, the page shows a toast and puts a different text in the field's
        // error.
        sign.performClick()
        assertEquals("Phone Number Required", ShadowToast.getTextOfLatestToast())
        assertEquals("Phone Details error", phone.error.toString())
        // 12, 7 and 9 digits are all refused, and each phone is the failure message so a failure
        // shows which one went wrong.
        for (bad in listOf("074400400701", "0744004", "074400400")) {
            phone.setText(bad)
            sign.performClick()
            assertEquals(bad, "Enter your Correct Mobile", phone.error.toString())
            assertEquals("Enter your Correct Mobile", screen.findViewById<TextView>(R.id.txtmessage).text.toString())
        }
        // No dialog at all has appeared, so none of these phones sent a request.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // A well-formed 10-digit phone that no participant has gets the server's refusal.
        phone.setText("0744004007")
        assertEquals("No registered participant has that ID and phone number. Please sign up.",
            Participant.dialog(screen, R.id.btnLogin))
        Participant.ok()
        TestApi.server.failNext(502, "Bad Gateway") // an error page that is not JSON: the alert, not a crash
        // A 502 page that is not JSON brings the generic alert instead of a crash.
        assertEquals("Oops! We've encountered a problem. ", Participant.dialog(screen, R.id.btnLogin))
        // The screen started from these alerts is WelcomeActivity.
        assertEquals(WelcomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
