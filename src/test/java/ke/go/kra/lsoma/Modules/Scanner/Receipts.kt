package ke.go.kra.lsoma.Modules.Scanner

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.hardware.Camera
import android.os.Looper
import android.provider.MediaStore

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

import java.time.Duration

import ke.go.kra.lsoma.MainActivity
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.TestApi

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCamera

/** Shared by the tests of jobs 12-16: a participant's dashboard, the camera, the fragment shown, dialogs. */
object Receipts {
    const val UNKNOWN = "https://etims.kra.go.ke/receipt?Data=P050000000X00DEADBEEF"

    /** Starts the stand-in first, then MainActivity as the sign-up OTP screen leaves it (profile in "my_app_prefs",
     *  session in "my_prefs_login"). */
    fun dashboard(id: String): MainActivity {
        TestApi.server
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE).edit().putString("id", id)
            .putString("name", "TEST USER").putString("trackIDaction", "0").putString("trackID", "0").commit()
        app.getSharedPreferences("my_prefs_login", Context.MODE_PRIVATE).edit().putBoolean("isLoggedIn", true)
            .putLong("sessionTimestamp", System.currentTimeMillis()).commit()
        val intent = Intent(app, MainActivity::class.java).putExtra("name", "TEST USER").putExtra("trackID", "0")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** A camera app that answers ACTION_IMAGE_CAPTURE. */
    fun cameraApp() = shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
        Intent(MediaStore.ACTION_IMAGE_CAPTURE),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "camera.app.Capture" } })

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
