/*
 * Robolectric tests of the phototaking fragment, reached by scanning an unknown receipt.
 * photoPrompt scans a QR code through Receipts, waits for scanReport's request for a photo and
 * answers with its neutral button. One test plays the camera by writing the file the fragment
 * names, retries the upload after a failed first attempt, and follows the report, the points
 * message and the header of a later dashboard. The other test runs with no camera app and checks
 * that the upload sends nothing.
 */
package ke.go.kra.lsoma.Modules.Lottery

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView

import com.google.android.material.navigation.NavigationView

import java.io.File

import ke.go.kra.lsoma.MainActivity
import ke.go.kra.lsoma.Modules.Scanner.Receipts
import ke.go.kra.lsoma.Modules.Scanner.scanReport
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.TestApi

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class phototakingTest {
    /** Scans an unknown receipt and answers its photo prompt with Photo: phototaking shows. */
    private fun photoPrompt(main: MainActivity): phototaking {
        // Receipts.UNKNOWN is a receipt QR code the test server does not recognise, which leads
        // scanReport to ask for a photo.
        Receipts.scan(main, Receipts.UNKNOWN)
        val report = Receipts.shown<scanReport>(main).requireView().findViewById<TextView>(R.id.tvLaptopCheckoutTitle)
        TestApi.await { report.text.toString() == "Please take photo of the invoice." }
        // The neutral button of the prompt is the one that opens the photo screen.
        Receipts.press(DialogInterface.BUTTON_NEUTRAL)
        // The type argument is inferred from the return type, so this casts the shown fragment to
        // phototaking.
        return Receipts.shown(main)
    }

    /** Job 14 and the mended key: the picture is uploaded, its url reported with the trackID, the new total
     *  congratulated, and shown by the dashboard when it next starts. */
    @Test
    fun photoOfUnknownReceipt() {
        val main = Receipts.dashboard("30014444")
        Receipts.cameraApp()
        val photo = photoPrompt(main)
        val camera = shadowOf(main).nextStartedActivityForResult.intent
        val path = photo.requireView().findViewById<TextView>(R.id.txtFileDetails).text.toString()
        // The camera's EXTRA_OUTPUT Uri ends in the same file name the fragment shows, so the
        // bytes written to that path are the picture that gets uploaded.
        assertEquals(File(path).name, camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment)
        val picture = "photo".toByteArray()
        File(path).writeBytes(picture)
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null)

        photo.requireView().findViewById<View>(R.id.photocardId).performClick()
        val upload = photo.requireView().findViewById<View>(R.id.uploadcardId)
        // The test expects the upload card to be visible once the photo card is tapped with a
        // picture in place.
        assertEquals(View.VISIBLE, upload.visibility)
        TestApi.server.failNext(502, "Bad Gateway") // an error page that is not JSON: the alert, then another try
        upload.performClick()
        TestApi.await { Receipts.message() == "Oops! We've encountered a problem. " }
        Receipts.press(DialogInterface.BUTTON_POSITIVE)
        upload.performClick()
        TestApi.await { Receipts.message().startsWith("Photo received. ") }
        val url = Receipts.message().removePrefix("Photo received. ")
        // The last path segment of the url names the stored upload, and the server must hand back
        // exactly the bytes written.
        assertArrayEquals(picture, TestApi.server.upload(url.substringAfterLast('/')))
        Receipts.press(DialogInterface.BUTTON_POSITIVE)
        TestApi.await { Receipts.message().startsWith("Thank you") }
        val report = TestApi.server.reports().last()
        // The report pairs the fragment's trackID with the uploaded picture's url.
        assertEquals(listOf(photo.trackID, url), listOf("trackID", "attachment").map { report[it].asString })
        Receipts.press(DialogInterface.BUTTON_POSITIVE)
        // The congratulation appears only after a one-second delay.
        Receipts.aSecondLater()
        // The dashboard started at zero points, so one photo brings the total to 1.
        assertEquals("Thank you for the photo of your receipt. Total entries " +
            "earned 1. \n The more you scan, the more you increase your chances of winning!", Receipts.message())
        Receipts.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(R.id.nav_home, main.mNavController.currentDestination!!.id)

        // A MainActivity started with no intent reads the points saved by the flow above and shows
        // them in the header's txtRegion.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val header = next.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Total points : 1", header.findViewById<TextView>(R.id.txtRegion).text.toString())
    }

    /** With no camera app no picture file is made: upload reports the missing file and sends nothing. */
    @Test
    fun missingPicture() {
        val main = Receipts.dashboard("30015555")
        val photo = photoPrompt(main)
        // Without a camera app nothing is started, so no picture file ever gets written.
        assertNull(shadowOf(main).nextStartedActivity)
        val uploads = TestApi.server.uploadNames().size
        photo.requireView().findViewById<View>(R.id.photocardId).performClick()
        photo.requireView().findViewById<View>(R.id.uploadcardId).performClick()
        assertEquals("File does not exist at path: ", Receipts.message())
        // An unchanged upload count shows the missing file stopped the request before it was sent.
        assertEquals(uploads, TestApi.server.uploadNames().size)
    }
}
