/*
 * Robolectric tests of the home module pages reached from MainActivity's dashboard and drawer. The
 * first test drives the photo card through a failed request, then a denied and a granted location
 * permission, then the camera hand-off to phototaking, and finally the scan card to the scanner
 * destination. The second test opens the FAQ, terms and about pages from the drawer and checks
 * their texts. Receipts and the package-level destination, drawer and openDashboard do the
 * navigation, while TestApi.await idles the main looper until each expected dialog appears.
 */
package ke.go.kra.lsoma.Modules.home

import android.Manifest
import android.content.DialogInterface
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView

import java.io.File

import ke.go.kra.lsoma.Modules.Lottery.phototaking
import ke.go.kra.lsoma.Modules.Scanner.Receipts
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.TestApi
import ke.go.kra.lsoma.destination
import ke.go.kra.lsoma.drawer
import ke.go.kra.lsoma.openDashboard

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The pages of Modules/home as MainActivity's navigation opens them: HomeFragment, afaqs, terms, about. */
@RunWith(RobolectricTestRunner::class)
class HomePagesTest {
    /**
     * The two location permissions, in the order the photo card is expected to request them; they
     * are compared as a list below, so order matters.
     */
    private val location = listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    @Before
    fun server() {
        TestApi.server
    }

    /** Job 11: the photo card asks for location, then (granted or denied) prompts for a photo of the receipt that does
     *  not scan; Photo starts the camera and opens phototaking with the new trackID and the picture's path. */
    @Test
    fun photoCardLeadsToPhototakingAndScanCardOpensScanner() {
        val activity = Receipts.dashboard("30016666")
        Receipts.cameraApp()
        assertEquals(R.id.nav_home, activity.destination())
        TestApi.server.failNext(502, "Bad Gateway") // an error page that is not JSON: the alert, not a crash
        activity.findViewById<View>(R.id.photocardId).performClick()
        // Waits up to 15 seconds for the dialog text, then presses its positive button before the
        // permission rounds begin.
        TestApi.await { Receipts.message() == "Oops! We've encountered a problem. " }
        Receipts.press(DialogInterface.BUTTON_POSITIVE)
        // A denied round runs first, then a granted one. Each round asserts that the latest
        // recorded permission request has code 43 and both location permissions, then waits for
        // the invoice prompt. The neutral button in the granted round is the one followed into
        // phototaking.
        for (granted in listOf(false, true)) {
            // The permissions are granted on the application shadow before the second click, so
            // that round sees them already granted.
            if (granted) shadowOf(activity.application).grantPermissions(*location.toTypedArray())
            activity.findViewById<View>(R.id.photocardId).performClick()
            val asked = shadowOf(activity).lastRequestedPermission
            assertEquals(43, asked.requestCode)
            assertEquals(location, asked.requestedPermissions.toList())
            TestApi.await { Receipts.message() == "Please take photo of the invoice." }
            Receipts.press(if (granted) DialogInterface.BUTTON_NEUTRAL else DialogInterface.BUTTON_POSITIVE)
        }
        val photo = Receipts.shown<phototaking>(activity)
        // TRK plus six digits is the form ApiStandIn.verify gives a receipt it has no record of,
        // for example TRK000001 for its first one.
        assertTrue(photo.trackID.matches(Regex("TRK\\d{6}")))
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        val path = photo.requireView().findViewById<TextView>(R.id.txtFileDetails).text.toString()
        // The camera intent's EXTRA_OUTPUT Uri and the path shown in phototaking must end in the
        // same file name, which ties the picture the camera writes to the one the fragment
        // reports.
        assertEquals(File(path).name, camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment)

        // Returns to home through the drawer, since the camera flow left phototaking showing.
        activity.drawer(R.id.nav_home)
        activity.findViewById<View>(R.id.scancardId).performClick()
        // Runs pending main-thread work so that the navigation started by the click completes
        // before the destination is read.
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.nav_scanner, activity.destination())
    }

    @Test
    fun faqTermsAndAboutShowTheirTexts() {
        val activity = openDashboard()

        activity.drawer(R.id.nav_faqDetails)
        assertEquals(R.id.nav_FAQ_Pages, activity.destination())
        val faq = TestApi.texts(activity.findViewById(R.id.termsAndConditionsTextView))
        // The FAQ view's visible texts alternate question, answer: even indexes hold questions,
        // numbered 1. through 19. and followed by one starting with For, and odd indexes hold
        // answers longer than ten characters.
        val questions = faq.filterIndexed { i, _ -> i % 2 == 0 }
        assertEquals((1..19).map { "$it." } + "For", questions.map { it.substringBefore(' ') })
        assertTrue(faq.filterIndexed { i, _ -> i % 2 == 1 }.all { it.length > 10 })
        // Answers are found by position: the text right after a question is its answer.
        assertEquals("No. A receipt can only be scanned once.", faq[faq.indexOf("8. Can the same receipt be scanned more than once?") + 1])

        activity.drawer(R.id.nav_counselling)
        val terms = activity.findViewById<TextView>(R.id.termsAndConditionsTextView).text.toString()
        // The terms text must start with the title followed by one blank line and end with the
        // last general campaign rule followed by three newlines; the separators are part of the
        // check.
        assertTrue(terms.startsWith(activity.getString(R.string.terms_and_conditions_title) + "\n\n"))
        assertTrue(terms.contains(activity.getString(R.string.terms_and_conditions_customer_support)))
        assertTrue(terms.endsWith(activity.getString(R.string.terms_and_conditions_general_campaign_rules_8) + "\n\n\n"))

        // The nav_faqs item opens the about text; the FAQ itself is reached through nav_faqDetails
        // above.
        activity.drawer(R.id.nav_faqs)
        assertEquals(activity.getString(R.string.about_etims_text), activity.findViewById<TextView>(R.id.txtAbout).text.toString())
    }
}
