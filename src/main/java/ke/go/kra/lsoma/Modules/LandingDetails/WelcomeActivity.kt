package ke.go.kra.lsoma.Modules.LandingDetails

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import ke.go.kra.lsoma.MainActivity
import ke.go.kra.lsoma.Modules.SignUpDetails.signup
import ke.go.kra.lsoma.Modules.StaffLogin.staffloginpage
import ke.go.kra.lsoma.R

/**
 * The launcher. A user whose "my_prefs_login" isLoggedIn is true goes straight to MainActivity;
 * anyone else chooses sign in or sign up.
 */
class WelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = getSharedPreferences("my_prefs_login", Context.MODE_PRIVATE)
        if (prefs.getBoolean("isLoggedIn", false)) {
            // A stored staff login is shown as staff: MainActivity chooses by its "username" extra.
            val username = getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE).getString("username", null)
            openScreen(Intent(this, MainActivity::class.java).putExtra("username", username))
            return
        }
        setContentView(R.layout.activity_welcome)
        val semiBold = Typeface.createFromAsset(assets, "fonts/NotoSansDisplay-SemiBold.ttf")
        val btnSignIn = findViewById<Button>(R.id.btnSignIn)
        val btnSignUp = findViewById<Button>(R.id.btnSignUp)
        btnSignIn.typeface = semiBold
        btnSignUp.typeface = semiBold

        btnSignIn.setOnClickListener {
            openScreen(Intent(this, staffloginpage::class.java))
        }

        btnSignUp.setOnClickListener {
            openScreen(Intent(this, signup::class.java))
        }
    }

    private fun openScreen(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        finish()
    }
}
