package ke.go.kra.lsoma.Modules.Scanner

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.hardware.Camera
import android.os.Looper
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

import java.time.Duration

import ke.go.kra.lsoma.MainActivity
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.TestApi
import ke.go.kra.lsoma.openDashboard
import ke.go.kra.lsoma.prefs

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCamera

/** Shared by the tests of jobs 12-16: a participant's dashboard, the camera, the fragment shown, dialogs. */
object Receipts {
    const val UNKNOWN = "https://etims.kra.go.ke/receipt?Data=P050000000X00DEADBEEF"

    /** Starts the stand-in first, then the participant [id]'s dashboard as the launcher opens it, with no points yet. */
    fun dashboard(id: String): MainActivity {
        TestApi.server
        prefs("my_app_prefs").edit().putString("id", id).commit()
        return openDashboard(points = "0")
    }

    /** A camera app that answers ACTION_IMAGE_CAPTURE. FileProvider keeps the folders of the first test that used it
     *  in a static cache, while each Robolectric test has folders of its own: that cache is emptied first. */
    fun cameraApp() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "camera.app.Capture" } })
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> shown(main: MainActivity): T =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!.childFragmentManager.fragments.last() as T

    /** Opens the scanner from the bottom bar and holds a QR code of [text] before the camera. */
    fun scan(main: MainActivity, text: String) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        main.findViewById<BottomNavigationView>(R.id.bottom_nav_bar).selectedItemId = R.id.nav_accountKRAStaff
        idle()
        val (w, h) = 640 to 480
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h)
        val frame = ByteArray(w * h * 3 / 2) { 128.toByte() }
        for (y in 0 until h) for (x in 0 until w) frame[y * w + x] = if (code[x, y]) 0 else -1
        val camera = field(field(shown<account>(main), "codeScanner")!!, "device") as Camera
        shadowOf(camera).invokePreviewCallback(frame)
        idle()
    }

    fun field(owner: Any, name: String): Any? = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the one-second delay before the app's congratulation and scanner dialogs pass. */
    fun aSecondLater() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    fun title() = shadowOf(dialog()).title.toString()

    fun message() = shadowOf(dialog()).message.toString()

    /** Presses a button of the latest dialog. */
    fun press(which: Int) {
        dialog().getButton(which).performClick()
        idle()
    }
}
