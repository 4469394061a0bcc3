/*
 * Covers scanReport's answers to a scan. A verified receipt fills the card, stores trackID and
 * scanCount, adds a point on TestApi.server and congratulates. A repeat gets the server's "already
 * scanned" message, and an unknown receipt asks for a photo. A bad Data value is retried with
 * invoiceNo, and server or connection failures are reported. The verified helper scans, waits for
 * the card and dismisses the delayed congratulation dialog, so a test can carry on from a verified
 * receipt. The unreachable helper points the app's shared OkHttpClient at a closed port only while
 * its block runs.
 */
package ke.go.kra.lsoma.Modules.Scanner

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import java.lang.reflect.Proxy
import java.net.ServerSocket

import ke.go.kra.lsoma.MainActivity
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.Setting.api.RetrofitBuilder
import ke.go.kra.lsoma.TestApi

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class scanReportTest {
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Scans [link], waits for its details card and closes the congratulation dialog. */
    private fun verified(main: MainActivity, link: String): View {
        Receipts.scan(main, link)
        val view = Receipts.shown<scanReport>(main).requireView()
        TestApi.await { view.findViewById<View>(R.id.itemDetailsCardView).visibility == View.VISIBLE }
        // The congratulation dialog appears after a delay, so time is moved on before pressing its
        // positive button.
        Receipts.aSecondLater()
        Receipts.press(DialogInterface.BUTTON_POSITIVE)
        return view
    }

    /** Job 13: status "1" fills the details card, stores the points, counts the scan and congratulates with the total. */
    @Test
    fun verifiedReceipt() {
        val main = Receipts.dashboard("30011111")
        Receipts.scan(main, "https://etims.kra.go.ke/receipt?Data=P051234567Z00ED7F3A9C41B2")
        val card = Receipts.shown<scanReport>(main).requireView().findViewById<View>(R.id.itemDetailsCardView)
        TestApi.await { card.visibility == View.VISIBLE }
        // TestApi.texts returns the card's texts in view order, with each label followed by its
        // value.
        assertEquals(listOf("Seller: ", "MFANO TRADERS LIMITED", "Seller PIN: ", "P051234567Z", "Branch: ", "00",
            "Invoice no: ", "0051234567000000101", "Date: ", "2024-03-14 10:22:05", "Buyer PIN: ", "A012345678K",
            "Receipt data: ", "ED7F-3A9C-41B2-77K1"), TestApi.texts(card))
        val prefs = main.getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)
        // A verified scan stores trackID "1" and raises scanCount from 0 to 1.
        assertEquals(listOf("1", 1), listOf(prefs.getString("trackID", ""), prefs.getInt("scanCount", 0)))
        assertEquals(1, TestApi.server.points("30011111"))
        // The congratulation dialog is delayed, so it is read only after a second has passed.
        Receipts.aSecondLater()
        assertEquals("You have been awarded 1 point for receipt 0051234567000000101. Total entries earned 1. \n " +
            "The more you scan, the more you increase your chances of winning!", Receipts.message())
    }

    /** Proceed sends again: "5" (already scanned) shows the server's message, counts no scan, OK goes home;
     *  an unknown receipt asks for a photo, BACK goes home. */
    @Test
    fun duplicateAndUnknownReceipts() {
        val main = Receipts.dashboard("30012222")
        // A receipt on the itax host is accepted too, and its first scan is verified and dismissed
        // by the helper.
        var view = verified(main, "https://itax.kra.go.ke/receipt?Data=P051234567Z00AA11BB22CC33")
        // Proceed sends the same receipt again, which the server now answers as already scanned.
        view.findViewById<View>(R.id.btnProceed).performClick()
        TestApi.await { text(view, R.id.tvLaptopCheckoutTitle) == "Points Report." }
        // On a repeat the details card is hidden and the title becomes "Points Report.".
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.itemDetailsCardView).visibility)
        assertEquals("Receipt 0051234567000000104 has already been scanned. Total entries earned 1.", Receipts.message())
        // scanCount stays at 1: a repeated receipt is not counted.
        assertEquals(1, main.getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE).getInt("scanCount", 0))
        Receipts.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(R.id.nav_home, main.mNavController.currentDestination!!.id)

        Receipts.scan(main, Receipts.UNKNOWN)
        view = Receipts.shown<scanReport>(main).requireView()
        // For a receipt the server does not know, the title asks for a photo and a dialog titled
        // "Photo" repeats the request.
        TestApi.await { text(view, R.id.tvLaptopCheckoutTitle) == "Please take photo of the invoice." }
        assertEquals(listOf("Photo", "Please take photo of the invoice."), listOf(Receipts.title(), Receipts.message()))
        Receipts.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(R.id.nav_home, main.mNavController.currentDestination!!.id)
    }

    /** An error answer is retried once with the link's invoiceNo, a second error is shown; no connection: its message. */
    @Test
    fun errorAnswersAndNoConnection() {
        val main = Receipts.dashboard("30013333")
        // "bad data!" is refused first, and the retry with the link's invoiceNo is verified, so
        // the card shows that invoice number.
        var view = verified(main, "https://etims-api.kra.go.ke/receipt?Data=bad data!&invoiceNo=0051234567000000105")
        assertEquals("0051234567000000105", text(view, R.id.tvinvoiceNo))

        // When invoiceNo is bad as well, the second error goes into a toast, with the server's
        // error text quoted.
        Receipts.scan(main, "https://etims.kra.go.ke/receipt?Data=bad data!&invoiceNo=bad!")
        TestApi.await { ShadowToast.getTextOfLatestToast().startsWith("Oops") }
        assertEquals("Oops! We've encountered a problem, Invoice details Error : Malformed receipt data: \"bad!\" ",
            ShadowToast.getTextOfLatestToast())
        TestApi.server.failNext(502, "Bad Gateway") // an error page that is not JSON: no error text, not a crash
        Receipts.scan(main, Receipts.UNKNOWN)
        // A non-JSON 502 page gives no error text, so the toast ends with the empty text after
        // "Error : ".
        TestApi.await { ShadowToast.getTextOfLatestToast() == "Oops! We've encountered a problem, Invoice details Error :  " }

        // With no connection, the title ends with "Please check Connection" and the dialog message
        // carries the same text.
        unreachable {
            Receipts.scan(main, Receipts.UNKNOWN)
            view = Receipts.shown<scanReport>(main).requireView()
            TestApi.await { text(view, R.id.tvLaptopCheckoutTitle).endsWith("Please check Connection") }
        }
        assertEquals("Oops! We've encountered a problem :.. Please check Connection", Receipts.message())
    }

    /** Runs [block] with the app's HTTP client sent to a closed port (the stand-in itself is shared by all tests). */
    private fun unreachable(block: () -> Unit) {
        // RetrofitBuilder.apiService is a dynamic proxy, and the Retrofit it was made from is
        // found among its handler's fields by type.
        val handler = Proxy.getInvocationHandler(RetrofitBuilder.apiService)
        val retrofit = handler.javaClass.declaredFields.first { it.type == Retrofit::class.java }.apply { isAccessible = true }
        val client = (retrofit.get(handler) as Retrofit).callFactory() as OkHttpClient
        // OkHttpClient exposes its interceptors only as a read-only list, so the field is replaced
        // through reflection.
        val interceptors = OkHttpClient::class.java.getDeclaredField("interceptors").apply { isAccessible = true }
        // A free port is bound and released at once, so afterwards nothing is listening on it.
        val closed = ServerSocket(0).use { it.localPort }
        // The added interceptor rewrites only the port of every request, so each call fails to
        // connect.
        interceptors.set(client, client.interceptors + Interceptor { it.proceed(it.request().newBuilder().url(it.request().url.newBuilder().port(closed).build()).build()) })
        // The added interceptor is removed even if the block throws, because every test shares the
        // same client.
        try { block() } finally { interceptors.set(client, client.interceptors.dropLast(1)) }
    }
}
