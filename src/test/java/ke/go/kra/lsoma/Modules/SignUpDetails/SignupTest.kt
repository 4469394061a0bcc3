/*
 * Checks the signup screen. An NKE registry ID reaches TestApi.server, which sends an OTP SMS, and
 * the intent to otpsignup carries the registry's details. Sign stays disabled until both the
 * privacy and terms boxes are ticked. Each bad field gets its own dialog and txtmessage text, in
 * the order the screen checks them, and no screen opens. Valid input the server refuses, or a
 * non-JSON error page, ends in an alert whose Ok leads to WelcomeActivity.
 */
package ke.go.kra.lsoma.Modules.SignUpDetails

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import ke.go.kra.lsoma.Modules.LandingDetails.WelcomeActivity
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.TestApi

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignupTest {
    @Before
    fun api() {
        TestApi.server
    }

    /** Job 2: a registry ID (NKE) reaches the stand-in and opens otpsignup with the registry's details. */
    @Test
    fun signUpOpensOtpScreenWithRegistryDetails() {
        // Type 1 clicks the second radio button, NKE.
        val intent = Participant.signUp("1002345", "0744004001", type = 1)
        assertEquals(otpsignup::class.java.name, intent.component!!.className)
        // The five extras otpsignup reads come from the registry entry for this ID, with the ID
        // type and phone as typed.
        assertEquals(listOf("LINA ABEBE TESFAYE", "A045678901Q", "1002345", "NKE", "0744004001"),
            listOf("name", "pin", "id", "idType", "phoneNo").map { intent.getStringExtra(it) })
        assertTrue(TestApi.server.lastSms("0744004001").contains("as your OTP to complete your sign-up"))
    }

    /** Sign stays off until both boxes are ticked; each bad field speaks in the code's order; then the server's refusal. */
    @Test
    fun eachRefusalGivesItsOwnMessage() {
        val screen = Robolectric.buildActivity(signup::class.java).setup().get()
        val sign = screen.findViewById<Button>(R.id.btnSign)
        val privacy = screen.findViewById<CheckBox>(R.id.privacyCheckBox)
        val terms = screen.findViewById<CheckBox>(R.id.termsCheckBox)
        // Sign becomes enabled only while both boxes are ticked, and unticking either disables it
        // again.
        assertFalse(sign.isEnabled)
        privacy.isChecked = true
        assertFalse(sign.isEnabled)
        terms.isChecked = true
        assertTrue(sign.isEnabled)
        privacy.isChecked = false
        assertFalse(sign.isEnabled)
        privacy.isChecked = true

        val mobile = "Enter your Correct Mobile number as 0***"
        // Each rule fixes one more field than the rule before, so the next check in the screen's
        // order is the one that fails. The phones have 0, 11, 9 and 7 digits, and only 10 digits
        // passes.
        for ((type, county, id, phone, message) in listOf(
            Rule(-1, 0, "", "", "Please Select your Type of ID"),
            Rule(0, 0, "", "", "Please Select your County"),
            Rule(0, Participant.NAIROBI, "", "", "Enter your ID Number"),
            Rule(0, Participant.NAIROBI, "1002345", "", mobile),
            Rule(0, Participant.NAIROBI, "1002345", "07440040021", mobile),
            Rule(0, Participant.NAIROBI, "1002345", "074400400", mobile),
            Rule(0, Participant.NAIROBI, "1002345", "0744004", mobile))) {
            // Type −1 clicks no radio button, which is valid only because this is the first rule
            // and none is selected yet.
            Participant.fill(screen, type, county, id, phone)
            // The same text must appear both as the dialog's message and in txtmessage.
            assertEquals(message, Participant.dialog(screen, R.id.btnSign))
            assertEquals(message, screen.findViewById<TextView>(R.id.txtmessage).text.toString())
            Participant.ok()
        }
        // The last failing rule leaves its error on the mobile field.
        assertEquals(mobile, screen.findViewById<EditText>(R.id.edMobile).error.toString())
        // None of the refusals started another screen.
        assertEquals(null, shadowOf(screen).nextStartedActivity)

        // Good input, but the ID is not a KE one: the stand-in's status "0" message, then Ok leads home.
        screen.findViewById<EditText>(R.id.edMobile).setText("0744004002")
        // ID 1002345 is in the registry as NKE but is sent as KE (type 0), so the server answers
        // status "0" with this message.
        assertEquals("No KE ID 1002345 was found in the registry", Participant.dialog(screen, R.id.btnSign))
        Participant.ok()
        TestApi.server.failNext(502, "Bad Gateway") // an error page that is not JSON: the alert, not a crash
        // A 502 page that is not JSON gives the generic alert with "Wrong Details".
        assertEquals("Oops! We've encountered a problem. Wrong Details ", Participant.dialog(screen, R.id.btnSign))
        assertEquals(WelcomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    /**
     * The fields are destructured in the loop in this order: type, county, id, phone, message.
     */
    private data class Rule(val type: Int, val county: Int, val id: String, val phone: String, val message: String)
}
