/*
 * Checks that both OTP screens, otpsignup and loginotp, answer an SMS_RETRIEVED broadcast by
 * starting the consent intent it carries for a result, and then put the code from the consented
 * SMS into the edUsername field. Each screen is opened with the intent it gets in the app:
 * otpsignup with the one Participant.signUp returns, and loginotp with a bare intent holding the
 * phone under "value". Two messages go through each screen in turn: TestApi.server's last SMS to
 * the phone, then a plain text with a different number. After both, the field must hold the code
 * from the server's SMS.
 */
package ke.go.kra.lsoma.Modules.Scanner

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import ke.go.kra.lsoma.Modules.SignUpDetails.Participant
import ke.go.kra.lsoma.Modules.SignUpDetails.otpsignup
import ke.go.kra.lsoma.Modules.StaffLogin.staffmodules.loginotp
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.TestApi

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmsBroadcastReceiverTest {

    @Before
    fun api() {
        // Read only for its side effect, so TestApi.server exists before any screen sends a
        // request.
        TestApi.server
    }

    /** Job 6: on both OTP screens the consent prompt of SMS_RETRIEVED is started, and the consented SMS fills the field. */
    @Test
    fun consentedSmsFillsTheOtpField() {
        // Sign-up makes TestApi.server send an OTP SMS to this phone, so the code can be read back
        // on the next line.
        val signUp = Participant.signUp("30001112", "0744004005")
        val code = Participant.otp("0744004005")
        // The broadcast comes from Play services, which holds the permission the receivers ask of senders.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION)
        // Each screen class is paired with the intent that opens it, so one loop body covers both
        // screens.
        for ((screen, opened) in listOf(otpsignup::class.java to signUp, loginotp::class.java to Intent().putExtra("value", "0744004005"))) {
            val activity: Activity = Robolectric.buildActivity(screen, opened).setup().get()
            val field = activity.findViewById<EditText>(R.id.edUsername)
            for (sms in listOf(TestApi.server.lastSms("0744004005"), "Your OTP is 135790.")) {
                // An intent with only an action, so the started prompt can be recognised by that
                // action alone.
                val consent = Intent("consent.prompt")
                // Clears the started list, so the check below sees only the prompt this broadcast
                // starts and not one left from the previous SMS.
                shadowOf(activity).clearNextStartedActivities()
                activity.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                    .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                    .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent))
                // The broadcast is delivered through the main looper, so the receiver runs only
                // when the looper is idled.
                shadowOf(Looper.getMainLooper()).idle()
                val prompt = shadowOf(activity).nextStartedActivityForResult
                assertEquals("consent.prompt", prompt.intent.action)
                // Returns the SMS as the prompt's result with RESULT_OK, the way the platform
                // answers when the user consents.
                shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK,
                    Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms))
                // The screen's class name is the failure message, so a failure shows which of the
                // two screens went wrong.
                assertEquals(screen.name, code, field.text.toString())
            }
        }
    }
}
