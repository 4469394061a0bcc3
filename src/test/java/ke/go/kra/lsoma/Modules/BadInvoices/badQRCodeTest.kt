/*
 * Robolectric tests of the badQRCode report form. Each test opens it through MainActivity's nav
 * controller with a trackID argument, fills its fields, picks a date in its DatePickerDialog and
 * takes a photo through a resolvable camera app. Each then checks what the test server received.
 * Receipts supplies the participant dashboard, the camera app, dialog access and looper idling.
 */
package ke.go.kra.lsoma.Modules.BadInvoices

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import java.io.File
import java.util.Calendar

import ke.go.kra.lsoma.Modules.Scanner.Receipts
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.TestApi

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class badQRCodeTest {
    /**
     * lazy builds the dashboard on first use inside each test, after Robolectric has set up that
     * test's application.
     */
    private val main by lazy { Receipts.dashboard("30016666") }

    /** badQRCode as the graph opens it, with a trackID. */
    private fun open(trackID: String): View {
        // This trackID comes back in the report the form sends, as reportBadInvoice checks.
        main.mNavController.navigate(R.id.nav_badQRCode, Bundle().apply { putString("trackID", trackID) })
        Receipts.idle()
        // requireView throws if the fragment has no view; the idle before it lets the navigation
        // finish first.
        return Receipts.shown<badQRCode>(main).requireView()
    }

    private fun type(view: View, id: Int, text: String) = view.findViewById<EditText>(id).setText(text)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Taps the date field (it ignores taps within a second of the last) and sets that date in its picker. */
    private fun pickDate(view: View, year: Int, month: Int, day: Int) {
        // Moving the clock a second ahead keeps the date field's tap guard from ignoring this tap.
        Receipts.aSecondLater()
        view.findViewById<View>(R.id.tvInvoiceDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months are zero-based Calendar constants. For example, MARCH with day 7 is reported as
        // "07/03/2024".
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Receipts.idle()
    }

    /** Job 15: fields, a date picked, a photo taken and uploaded; Submit sends etims/report and shows the message. */
    @Test
    fun reportBadInvoice() {
        val view = open("TRK-REPORT-1")
        Receipts.cameraApp()
        type(view, R.id.tvInvoiceNo, "0051234567000000999")
        pickDate(view, 2024, Calendar.MARCH, 7)
        type(view, R.id.tvpin, "P051234567Z")
        type(view, R.id.tvInvoiceAmount, "690")
        type(view, R.id.tvInvoiceOthers, "Maize flour")
        view.findViewById<View>(R.id.btnPhoto).performClick()
        // The form shows the path it expects the picture at in txtFileDetails. Writing bytes there
        // before delivering RESULT_OK plays the camera app's part.
        val camera = shadowOf(main).nextStartedActivityForResult.intent
        File(text(view, R.id.txtFileDetails)).writeText("picture")
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null)
        assertEquals("Photo taken successfully!", ShadowToast.getTextOfLatestToast())
        // The test expects Submit to be hidden once a photo has been taken.
        assertEquals(View.GONE, view.findViewById<View>(R.id.btnVerify).visibility)
        view.findViewById<View>(R.id.btnUploads).performClick()
        TestApi.await { Receipts.message().startsWith("Photo received. ") }
        // The upload's url is the dialog text after the prefix, and it must come back as the
        // report's attachment.
        val url = Receipts.message().removePrefix("Photo received. ")
        Receipts.press(DialogInterface.BUTTON_POSITIVE)

        view.findViewById<View>(R.id.btnVerify).performClick()
        TestApi.await { text(view, R.id.etBarcode).startsWith("Thank you") }
        val report = TestApi.server.reports().last()
        // Every field of the last report is compared as a string. The date is day/month/year with
        // two digits each, and trackID and attachment come from the navigation argument and the
        // upload.
        assertEquals(mapOf("invoiceNo" to "0051234567000000999", "invoiceDate" to "07/03/2024", "pin" to "P051234567Z",
            "amount" to "690", "trackID" to "TRK-REPORT-1", "others" to "Maize flour", "attachment" to url),
            report.keySet().associateWith { report[it].asString })
        assertEquals("Thank you, your receipt report has been received for review.", Receipts.message())
        Receipts.press(DialogInterface.BUTTON_POSITIVE)
        // Dismissing the thank-you dialog returns to the home destination.
        assertEquals(R.id.nav_home, main.mNavController.currentDestination!!.id)
    }

    /** A cancelled camera and a failed upload (a proxy's error page, not JSON) leave their buttons for another try;
     *  a failed report shows the problem and goes home. */
    @Test
    fun failuresLeaveTheButtonsUsable() {
        val view = open("TRK-REPORT-3")
        Receipts.cameraApp()
        val photo = view.findViewById<View>(R.id.btnPhoto)
        photo.performClick()
        // A cancelled camera result must leave the photo button enabled for another try.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(photo.isEnabled)
        photo.performClick()
        File(text(view, R.id.txtFileDetails)).writeText("picture")
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // failNext makes the next request answer 502 with a non-JSON body, which the app shows as
        // its generic problem message, trailing space included.
        TestApi.server.failNext(502, "Bad Gateway")
        view.findViewById<View>(R.id.btnUploads).performClick()
        TestApi.await { Receipts.message() == "Oops! We've encountered a problem. " }
        assertTrue(view.findViewById<View>(R.id.btnUploads).isEnabled)
        Receipts.press(DialogInterface.BUTTON_POSITIVE)

        // tvInvoiceOthers is left empty; fieldChecksDateAndLoad shows it is not among the checked
        // fields.
        for ((id, value) in listOf(R.id.tvInvoiceNo to "0051234567000000998", R.id.tvpin to "P051234567Z", R.id.tvInvoiceAmount to "100"))
            type(view, id, value)
        pickDate(view, 2024, Calendar.MARCH, 7)
        TestApi.server.failNext(502, "Bad Gateway")
        view.findViewById<View>(R.id.btnVerify).performClick()
        TestApi.await { Receipts.dialog().isShowing }
        assertEquals("Oops! We've encountered a problem. ", Receipts.message())
        Receipts.press(DialogInterface.BUTTON_POSITIVE)
        // A failed report also returns home once the alert is dismissed.
        assertEquals(R.id.nav_home, main.mNavController.currentDestination!!.id)
    }

    /** Submit checks the fields in order, each empty one giving its error, and sends nothing; two-digit days and
     *  months stay as they are; Load says "Coming Soon". */
    @Test
    fun fieldChecksDateAndLoad() {
        val view = open("TRK-REPORT-2")
        // Counted before the clicks so that an unchanged count afterwards proves nothing was sent.
        val reports = TestApi.server.reports().size
        for ((id, error) in listOf(R.id.tvInvoiceNo to "Enter valid Invoice Number", R.id.tvInvoiceDate to "Enter valid Invoice Date",
                R.id.tvpin to "Enter valid KRA PIN Number", R.id.tvInvoiceAmount to "Enter valid Invoice Amount")) {
            view.findViewById<View>(R.id.btnVerify).performClick()
            assertEquals(error, view.findViewById<EditText>(id).error?.toString())
            // Each field is filled after its error appears so that the next click reaches the next
            // check. The date comes from the picker, and the amount stays empty because its check
            // is the last one.
            if (id == R.id.tvInvoiceDate) pickDate(view, 2024, Calendar.NOVEMBER, 15) else if (id != R.id.tvInvoiceAmount) type(view, id, "1")
        }
        // November 15 gives "15/11/2024": a two-digit day and month pass through unchanged.
        assertEquals("15/11/2024", text(view, R.id.tvInvoiceDate))
        assertEquals(reports, TestApi.server.reports().size)
        view.findViewById<View>(R.id.btnLoad).performClick()
        // Load opens a dialog whose title is read here.
        assertEquals("Coming Soon", Receipts.title())
    }
}
