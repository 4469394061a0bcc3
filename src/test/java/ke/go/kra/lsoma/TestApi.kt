package ke.go.kra.lsoma

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.robolectric.Shadows.shadowOf

import stubs.api.ApiStandIn

/** Shared by the tests: the API stand-in, started once per JVM, with the app pointed at it. */
object TestApi {
    val server: ApiStandIn by lazy {
        // On a device Retrofit posts its callbacks to the main thread; it does so when the JVM looks like one.
        System.setProperty("java.vm.name", "Dalvik")
        ApiStandIn.start(0).also { System.setProperty("lsoma.baseUrl", it.baseUrl()) }
    }

    /** Runs the main looper until [done] holds (the app's HTTP calls answer on other threads first). */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The texts of the visible views under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
