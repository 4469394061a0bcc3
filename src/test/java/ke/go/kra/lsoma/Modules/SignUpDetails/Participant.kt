package ke.go.kra.lsoma.Modules.SignUpDetails

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import java.time.Duration

import ke.go.kra.lsoma.Modules.StaffLogin.staffloginpage
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.TestApi

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** A participant going through the account screens as the app joins them. */
object Participant {
    const val NAIROBI = 29 // position of "Nairobi" in signup's county spinner

    /** Chooses the ID type (radio 0 KE, 1 NKE, -1 none), a county, types ID and mobile. */
    fun fill(screen: signup, type: Int, county: Int, id: String, phone: String) {
        if (type >= 0) (screen.findViewById<RadioGroup>(R.id.Group_Radio).getChildAt(type) as RadioButton).performClick()
        screen.findViewById<Spinner>(R.id.taxes_spinner).setSelection(county)
        screen.findViewById<EditText>(R.id.edUserID).setText(id)
        screen.findViewById<EditText>(R.id.edMobile).setText(phone)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the spinner reports its choice after layout
    }

    /** Clicks [button]; returns the intent of the screen opened next (after the screen's delay). */
    fun next(activity: Activity, button: Int): Intent {
        activity.findViewById<Button>(button).performClick()
        var started: Intent? = null
        TestApi.await {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            started = shadowOf(activity).nextStartedActivity
            started != null
        }
        return started!!
    }

    /** The message of the dialog the screen shows after a click on [button]. */
    fun dialog(activity: Activity, button: Int): String {
        val before = ShadowAlertDialog.getLatestAlertDialog()
        activity.findViewById<Button>(button).performClick()
        var shown: AlertDialog? = null
        TestApi.await {
            shown = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== before && it.isShowing && !shadowOf(it).message.isNullOrEmpty() }
            shown != null
        }
        return shadowOf(shown).message.toString()
    }

    /** Presses Ok on the latest dialog (its click runs through the main looper). */
    fun ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The OTP in the last SMS the stand-in sent to [phone]. */
    fun otp(phone: String) = Regex("use (\\d{6}) as your OTP").find(TestApi.server.lastSms(phone))!!.groupValues[1]

    /** Signs up on the signup screen with both boxes ticked; returns the intent that opens otpsignup. */
    fun signUp(id: String, phone: String, type: Int = 0): Intent {
        val screen = Robolectric.buildActivity(signup::class.java).setup().get()
        fill(screen, type, NAIROBI, id, phone)
        screen.findViewById<CheckBox>(R.id.privacyCheckBox).isChecked = true
        screen.findViewById<CheckBox>(R.id.termsCheckBox).isChecked = true
        return next(screen, R.id.btnSign)
    }

    /** Signs up and confirms the OTP the stand-in sent; returns the intent that opens MainActivity. */
    fun register(id: String, phone: String): Intent {
        val screen = Robolectric.buildActivity(otpsignup::class.java, signUp(id, phone)).setup().get()
        screen.findViewById<EditText>(R.id.edUsername).setText(otp(phone))
        return next(screen, R.id.btnSign)
    }

    /** Signs in by phone on staffloginpage; returns the intent that opens loginotp. */
    fun signIn(phone: String): Intent {
        val screen = Robolectric.buildActivity(staffloginpage::class.java).setup().get()
        screen.findViewById<EditText>(R.id.edUsername).setText(phone)
        return next(screen, R.id.btnLogin)
    }
}
