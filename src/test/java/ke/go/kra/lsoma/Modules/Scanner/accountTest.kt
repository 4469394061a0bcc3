/*
 * Drives the scanner tab through MainActivity: a scanned receipt link opens scanReport, and other
 * scans are checked against the camera permission, the "not a valid" dialog and the daily scan
 * limit. Scans are fed in through the Receipts helpers rather than the camera.
 * Receipts.aSecondLater lets the dialogs, which appear after a delay, show. The limit case is set
 * up by writing scanCount and lastScanDate into the "my_app_prefs" file, which the app shares.
 */
package ke.go.kra.lsoma.Modules.Scanner

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.View
import android.widget.TextView

import com.google.android.material.bottomnavigation.BottomNavigationView

import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.TestApi

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
class accountTest {
    /** Job 12: a receipt link read by the camera opens scanReport, which verifies it (here by its invoiceNo alone). */
    @Test
    fun receiptLinkOpensScanReport() {
        val main = Receipts.dashboard("30010000")
        // This link carries only invoiceNo and no Data parameter.
        val link = "https://etims.kra.go.ke/receipt?invoiceNo=0050011223000000303"
        Receipts.scan(main, link)
        assertEquals(R.id.nav_scanReport, main.mNavController.currentDestination!!.id)
        val report = Receipts.shown<scanReport>(main).requireView()
        // The raw scanned text is put into etBarcode unchanged.
        assertEquals(link, report.findViewById<TextView>(R.id.etBarcode).text.toString())
        // Verification is an asynchronous request, and the details card turns visible only when
        // its answer arrives.
        TestApi.await { report.findViewById<View>(R.id.itemDetailsCardView).visibility == View.VISIBLE }
        assertEquals("0050011223000000303", report.findViewById<TextView>(R.id.tvinvoiceNo).text.toString())
    }

    /** No permission: the camera is asked for; other text: the "not a valid" dialog, OK goes home; 10 scans
     *  counted today: the limit dialog instead, 10 counted on another day: no limit. */
    @Test
    fun permissionOtherTextAndDailyLimit() {
        val main = Receipts.dashboard("30016666")
        // Selecting the account tab is what makes the screen ask for the camera permission.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav_bar).selectedItemId = R.id.nav_accountKRAStaff
        Receipts.idle()
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        // The grant builds the scanner and opens the camera
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        val asked = shadowOf(main).lastRequestedPermission
        // Robolectric does not answer permission requests, so the grant is passed back by hand
        // with the request code that was asked.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Reflection checks that the account fragment's codeScanner got a non-null device, so the
        // camera really was opened after the grant.
        assertNotNull(Receipts.field(Receipts.field(Receipts.shown<account>(main), "codeScanner")!!, "device"))
        // Leaving within the second after other text: no dialog follows
        Receipts.scan(main, "Shop receipt 41")
        main.findViewById<BottomNavigationView>(R.id.bottom_nav_bar).selectedItemId = R.id.navHome
        Receipts.aSecondLater()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        val prefs = main.getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)
        // A count of 10 stamped 2 × 86,400,000 ms (48 hours) earlier belongs to another day, so
        // the limit is not applied and the scan gets the invalid-code dialog.
        prefs.edit().putInt("scanCount", 10).putLong("lastScanDate", System.currentTimeMillis() - 2 * 86_400_000L).commit()
        Receipts.scan(main, "Shop receipt 42")
        Receipts.aSecondLater()
        // The message starts with the fixed refusal and ends with the scanned text itself.
        assertTrue(Receipts.message().run { startsWith("Sorry, this is not a valid TIMS/eTIMS QR Code.") && endsWith("Shop receipt 42") })
        Receipts.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(R.id.nav_home, main.mNavController.currentDestination!!.id)

        // The same count stamped now reaches the limit, so even a receipt-shaped link gets the
        // limit dialog and the app stays on nav_scanner.
        prefs.edit().putInt("scanCount", 10).putLong("lastScanDate", System.currentTimeMillis()).commit()
        Receipts.scan(main, "https://etims.kra.go.ke/receipt?Data=P051234567Z00A1B2C3D4E5F6")
        Receipts.aSecondLater()
        assertEquals("Oops you have reached the maximum limit of 10 (ten) receipt scans for the day!!", Receipts.message())
        assertEquals(R.id.nav_scanner, main.mNavController.currentDestination!!.id)
    }
}
