/*
 * Robolectric tests of the dashboard. The top-level helpers write the SharedPreferences a login
 * leaves behind, then open MainActivity either through the launcher or through a real staff login
 * against TestApi's server, and they drive the navigation drawer. The helpers are also used by
 * other test files. The test class checks where each button and drawer item leads, the greeting
 * and header for participants and staff, the one-day session limit, the logout confirmation and
 * the toasts for the update result.
 */
package ke.go.kra.lsoma

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import java.util.concurrent.TimeUnit

import com.google.android.material.navigation.NavigationView

import ke.go.kra.lsoma.Modules.LandingDetails.WelcomeActivity
import ke.go.kra.lsoma.Modules.StaffLogin.staffmodules.loginstaff

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * These are the application's own stores, so values written here are what the activities under
 * test read.
 */
fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

/** A participant's dashboard as the launcher opens it, with the session and profile a sign-up OTP confirm stores. */
fun openDashboard(sessionStart: Long = System.currentTimeMillis(), points: String = "3"): MainActivity {
    // commit writes synchronously, so WelcomeActivity sees these values when it is built on the
    // next line.
    prefs("my_prefs_login").edit().putBoolean("isLoggedIn", true).putLong("sessionTimestamp", sessionStart).commit()
    // trackID holds the points value; the greeting test expects it in the header as "Total points
    // : 3".
    prefs("my_app_prefs").edit().putString("name", "NJERI WAFULA WANJALA").putString("trackID", points).commit()
    // With isLoggedIn set, WelcomeActivity starts MainActivity and finishes. Its intent carries
    // the username from my_app_prefs, which is unset here, so MainActivity gets a null extra and
    // opens the participant view.
    val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
}

/** A real staff login against the stand-in; returns the intent it opens MainActivity with. */
fun staffLogin(): Intent {
    val login = Robolectric.buildActivity(loginstaff::class.java).setup().get()
    login.findViewById<EditText>(R.id.edUsername).setText("jdoe")
    login.findViewById<EditText>(R.id.edPassword).setText("Sample#2024")
    login.findViewById<Button>(R.id.btnLogin).performClick()
    // The login request completes off the main thread, so the main looper is idled in 100 ms steps
    // until the login screen has started something.
    TestApi.await {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        shadowOf(login).peekNextStartedActivity() != null
    }
    // Takes the intent that peekNextStartedActivity only looked at.
    return shadowOf(login).nextStartedActivity
}

/** Taps a drawer item. */
fun MainActivity.drawer(item: Int) {
    // performIdentifierAction runs the drawer's selection handling as a tap would; idling
    // afterwards lets navigation and dialogs settle.
    findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
    ShadowLooper.idleMainLooper()
}

/**
 * The !! fails the test if the nav graph has no current destination.
 */
fun MainActivity.destination() = mNavController.currentDestination!!.id

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun server() {
        // Referencing the server starts it before each test.
        TestApi.server
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Presses the button of the latest dialog that has [label]. */
    private fun press(which: Int, label: String) {
        // The label check makes sure the button pressed belongs to the expected dialog, not to an
        // earlier one.
        val button = ShadowAlertDialog.getLatestAlertDialog().getButton(which)
        assertEquals(label, button.text.toString())
        button.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun assertCallDialogDials(activity: MainActivity) {
        assertEquals("Call Customer care", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        press(AlertDialog.BUTTON_POSITIVE, "CALL")
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0700000000", dial.dataString)
    }

    @Test
    fun dashboard() {
        val activity = openDashboard()
        assertEquals(R.id.nav_home, activity.destination())

        click(activity, R.id.nav_accountKRAStaff)
        assertEquals(R.id.nav_scanner, activity.destination())
        // Clearing this makes the next started activity read in assertCallDialogDials the dial
        // intent.
        shadowOf(activity).clearNextStartedActivities() // the scanner's camera permission request
        click(activity, R.id.navHome)
        assertEquals(R.id.nav_home, activity.destination())
        click(activity, R.id.nav_call)
        assertCallDialogDials(activity)

        // Each pair is a drawer item and the destination it should open. For example, nav_faqs
        // lands on nav_aboutEtims, so item ids and destination ids need not match.
        for ((item, page) in listOf(R.id.nav_home to R.id.nav_home, R.id.nav_counselling to R.id.nav_termsAndConditionsFragment,
                R.id.nav_faqs to R.id.nav_aboutEtims, R.id.nav_faqDetails to R.id.nav_FAQ_Pages)) {
            activity.drawer(item)
            assertEquals(page, activity.destination())
        }
        activity.drawer(R.id.nav_tellAFriend)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        @Suppress("DEPRECATION") val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", share.action to share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://play.google.com/store/apps/details?id="))
        activity.drawer(R.id.nav_contactus)
        assertCallDialogDials(activity)

        // The back key does nothing: the FAQ page stays and the dashboard stays open.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.nav_FAQ_Pages, activity.destination())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun greetsParticipantByFirstNameAndStaffByStaffId() {
        // Collects the texts of the first header view in the order TestApi.texts returns them.
        val header = { a: MainActivity -> TestApi.texts(a.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)) }
        val participant = openDashboard()
        // The participant greeting is the first word of the stored upper-case name in title case,
        // with a space on both sides. The staff greeting below has no trailing space.
        assertEquals(" Hi Njeri! ", participant.findViewById<TextView>(R.id.txtnames).text.toString())
        // For a participant the department and region entries are empty, and the last entry shows
        // the stored points.
        assertEquals(listOf("NJERI WAFULA WANJALA", "", "", "Total points : 3"), header(participant))

        val staff = Robolectric.buildActivity(MainActivity::class.java, staffLogin()).setup().get()
        assertEquals(" Hi ST1042!", staff.findViewById<TextView>(R.id.txtnames).text.toString())
        assertEquals(listOf("jdoe", "Domestic Taxes", "Nairobi Central"), header(staff).take(3))
    }

    @Test
    fun sessionOlderThanADayEndsAsLogoutDoes() {
        val login = staffLogin()
        val fresh = Robolectric.buildActivity(MainActivity::class.java, login).setup().get()
        assertFalse(fresh.isFinishing)
        assertNull(shadowOf(fresh).nextStartedActivity)

        val session = prefs("my_prefs_login")
        val stamp = session.getLong("sessionTimestamp", 0)
        // Moving the stored timestamp back 25 hours puts it more than a day old. Reusing the same
        // login intent means only the age of the session differs between the two starts.
        session.edit().putLong("sessionTimestamp", stamp - TimeUnit.HOURS.toMillis(25)).commit()
        val old = Robolectric.buildActivity(MainActivity::class.java, login).setup().get()
        assertTrue(old.isFinishing)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(old).nextStartedActivity.component!!.className)
        // The default of true makes a missing key fail as well.
        assertFalse(session.getBoolean("isLoggedIn", true))
    }

    @Test
    fun logoutAsksFirstAndOnlyYesLogsOut() {
        val activity = openDashboard()
        // No and Cancel are each checked to dismiss the dialog without finishing or starting
        // anything.
        for ((which, label) in listOf(AlertDialog.BUTTON_NEGATIVE to "No", AlertDialog.BUTTON_NEUTRAL to "Cancel")) {
            activity.drawer(R.id.nav_logout)
            assertEquals("About to Exit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
            press(which, label)
            assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
            assertFalse(activity.isFinishing)
            assertNull(shadowOf(activity).nextStartedActivity)
        }
        activity.drawer(R.id.nav_logout)
        // Only Yes finishes the dashboard, opens the launcher and clears isLoggedIn.
        press(AlertDialog.BUTTON_POSITIVE, "Yes")
        assertTrue(activity.isFinishing)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(prefs("my_prefs_login").getBoolean("isLoggedIn", true))
    }

    /** Job 10: the Play Store has no stand-in here, so only the update flow's result toasts are checked. */
    @Test
    @Suppress("DEPRECATION")
    fun updateResultToasts() {
        val activity = openDashboard()
        // 1001 is the request code this test expects the update flow to use. RESULT_OK gives the
        // success toast and RESULT_CANCELED gives the failure toast.
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, null)
        assertEquals("App updated successfully.", ShadowToast.getTextOfLatestToast())
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, null)
        assertEquals("Update failed. Please try again later.", ShadowToast.getTextOfLatestToast())
    }
}
