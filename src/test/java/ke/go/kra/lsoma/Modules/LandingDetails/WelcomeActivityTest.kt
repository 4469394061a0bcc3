package ke.go.kra.lsoma.Modules.LandingDetails

import android.content.Context
import android.widget.Button


import ke.go.kra.lsoma.MainActivity
import ke.go.kra.lsoma.Modules.SignUpDetails.signup
import ke.go.kra.lsoma.Modules.StaffLogin.staffloginpage
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.TestApi

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    /** The README's start: the launcher against the API stand-in, printing what the screen shows. */
    @Test
    fun start() {
        println("API stand-in: " + TestApi.server.baseUrl())
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val shown = TestApi.texts(activity.window.decorView)
        println("WelcomeActivity shows: $shown")
        assertTrue(shown.containsAll(listOf("Sign in", "Sign up")))
    }

    @Test
    fun buttonsOpenSignInAndSignUp() {
        for ((button, screen) in listOf(R.id.btnSignIn to staffloginpage::class.java, R.id.btnSignUp to signup::class.java)) {
            val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
            activity.findViewById<Button>(button).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun loggedInUserGoesStraightToMainActivity() {
        RuntimeEnvironment.getApplication().getSharedPreferences("my_prefs_login", Context.MODE_PRIVATE)
            .edit().putBoolean("isLoggedIn", true).commit()
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
