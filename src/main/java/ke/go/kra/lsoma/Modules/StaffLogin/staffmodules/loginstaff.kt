/*
 * Signs a staff member in by sending a username and an encoded password to the login service
 * reached through RetrofitBuilder.apiService. The username is remembered in its own preferences
 * file and put back into the field when the screen opens. When the reply has status "1", the
 * profile fields and token are stored in "my_app_prefs", a logged-in flag and timestamp go to
 * "my_prefs_login", and MainActivity starts half a second later with the same values as extras. A
 * network failure, any other status, or a non-2xx reply opens a modal dialog whose only button
 * goes to WelcomeActivity.
 */
package ke.go.kra.lsoma.Modules.StaffLogin.staffmodules

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputEditText

import java.util.Base64

import ke.go.kra.lsoma.MainActivity
import ke.go.kra.lsoma.Modules.LandingDetails.WelcomeActivity
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.Setting.api.RetrofitBuilder
import ke.go.kra.lsoma.Setting.model.login.LoginRequest
import ke.go.kra.lsoma.Setting.model.login.LoginResponse

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The lateinit profile fields are assigned only inside the status "1" branch, and status on every
 * 2xx reply. Reading any of them before that throws UninitializedPropertyAccessException.
 */
@Suppress("DEPRECATION")
class loginstaff : AppCompatActivity() {

    private lateinit var staffLoginEditText: EditText
    private lateinit var saveButton: Button
    lateinit var username: String
    lateinit var department: String
    lateinit var staffID: String
    lateinit var region: String
    lateinit var userGroup: String
    lateinit var status: String
    lateinit var token: String
    lateinit var btnloginAccount: Button
    /**
     * PREFS_NAME and LOGIN_KEY hold only the last typed username between launches. This file is
     * separate from "my_app_prefs", which holds the profile.
     */
    private val PREFS_NAME = "MyPrefsFile"
    private val LOGIN_KEY = "loginStaff"


    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loginstaff)
        // Five typefaces are loaded, but only notoSansDisplaySemiBold is applied to a view here.
        val notoSansDisplayBold = Typeface.createFromAsset(assets, "fonts/NotoSansDisplay-Bold.ttf")
        val notoSansDisplayBoldItalic = Typeface.createFromAsset(assets, "fonts/NotoSansDisplay-BoldItalic.ttf")
        val notoSansDisplaySemiBold = Typeface.createFromAsset(assets, "fonts/NotoSansDisplay-SemiBold.ttf")
        val workSansBold = Typeface.createFromAsset(assets, "fonts/WorkSans-Bold.ttf")
        val workSansRegular = Typeface.createFromAsset(assets, "fonts/WorkSans-Regular.ttf")

        val tvBack = findViewById<TextView>(R.id.tvBack)
        tvBack.typeface = notoSansDisplaySemiBold

        tvBack.setOnClickListener {
            val intent = Intent(this, WelcomeActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            finish()
        }
        staffLoginEditText = findViewById(R.id.edUsername)
        // Returns "" when no username was saved, so the field then starts empty.
        val savedLogin = getSavedLogin()
        staffLoginEditText.setText(savedLogin)
        // This preferences handle is captured by the response callback and used only on a
        // successful login.
        val sharedPreferences = getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)
        val edPassword = findViewById<TextInputEditText>(R.id.edPassword)
        btnloginAccount = findViewById<Button>(R.id.btnLogin)
        val txtmessage = findViewById<TextView>(R.id.txtmessage)

        btnloginAccount.setOnClickListener {
            // A new full-screen progress dialog is built on each click. Because it cannot be
            // cancelled, the user is blocked until the callback dismisses it.
            var loginDialog = AlertDialog.Builder(this).create()
            val inflater: LayoutInflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.progress_dialog, null)
            val progress: ProgressBar = dialogView.findViewById(R.id.progressBar)

            loginDialog.setView(dialogView)


            loginDialog.setCancelable(false)
            val params = WindowManager.LayoutParams()
            // The window attributes are copied before the dialog is shown. The safe calls turn a
            // missing window into a no-op rather than a crash.
            params.copyFrom(loginDialog.getWindow()?.attributes)

            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT

            loginDialog.getWindow()?.attributes = params

            // The button is disabled before validation so that repeated taps cannot queue two
            // requests. Each validation branch turns it back on. After a request, only a status
            // "1" reply or the messageKRA button re-enables it.
            btnloginAccount.isEnabled = false
            btnloginAccount.isClickable = false
            txtmessage.setText("")
            // The untrimmed text is checked here, so "  " passes this check. It is then sent as an
            // empty username after trim().
            if (staffLoginEditText.text.toString() == "") {
                staffLoginEditText.error = "Username Details error"
                staffLoginEditText.requestFocus()
                btnloginAccount.isEnabled = true
                btnloginAccount.isClickable = true
                Toast.makeText(this@loginstaff, "Username Required", Toast.LENGTH_LONG).show()
            } else if (edPassword.text.toString() == "") {
                edPassword.error = "Password Details error"
                edPassword.requestFocus()
                btnloginAccount.isEnabled = true
                btnloginAccount.isClickable = true
                Toast.makeText(this@loginstaff, "Password Required", Toast.LENGTH_LONG).show()
            } else {

                // The username is saved before the request, so it is prefilled next time even if
                // the login fails.
                saveLogin(staffLoginEditText.text.toString())

                loginDialog.show()
                txtmessage.setText("")
                // This sends IME_ACTION_DONE to each field, as if the user had pressed the
                // keyboard's done key.
                staffLoginEditText.onEditorAction(EditorInfo.IME_ACTION_DONE)
                edPassword.onEditorAction(EditorInfo.IME_ACTION_DONE)

                val request = LoginRequest(
                    staffLoginEditText.text.toString().trim(),
                    encodePassword(edPassword.text.toString().trim())
                )

                val api = RetrofitBuilder.apiService.login(request)

                // The call runs asynchronously. On Android, Retrofit delivers both callbacks on
                // the main thread, so they may touch views directly.
                api.enqueue(object : Callback<LoginResponse> {
                    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {

                        txtmessage.setText("Please check Connection")
                        loginDialog.dismiss()
                        messageKRA("Please check Connection")
                        Toast.makeText(
                            this@loginstaff,
                            "Throwable " + t.localizedMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    override fun onResponse(
                        call: Call<LoginResponse>,
                        response: Response<LoginResponse>
                    ) {
                        var responseText = "Shida waaaah" + response
                        println(responseText)
                        loginDialog.dismiss()
                        // isSuccessful covers only HTTP 2xx. A 2xx reply with a null body gives
                        // loginResponse?.status as null, and null.toString() is "null". That is
                        // not "1", so it ends in "Wrong Details".
                        if (response.isSuccessful) {
                            val loginResponse = response.body()

                            // The field is compared through its toString(), so whatever its type,
                            // the text must be exactly "1".
                            status = loginResponse?.status.toString()
                            if (status == "1") {
                                status = loginResponse?.status.toString()
                                // A field missing from the body is stored and forwarded as the
                                // four-letter text "null".
                                username = loginResponse?.username.toString()
                                staffID = loginResponse?.staffID.toString()
                                department = loginResponse?.department.toString()
                                region = loginResponse?.region.toString()
                                userGroup = loginResponse?.userGroup.toString()
                                token = loginResponse?.token.toString()
                                btnloginAccount.isEnabled = true
                                btnloginAccount.isClickable = true
                                // Both preference files are written with apply(), so the values
                                // are in memory at once and reach the disk later.
                                saveSessionData()
                                val editor = sharedPreferences.edit()
                                editor.putString("status", status)
                                editor.putString("username", username)
                                editor.putString("staffID", staffID)
                                editor.putString("department", department)
                                editor.putString("region", region)
                                editor.putString("userGroup", userGroup)
                                editor.putString("token", token)
                                editor.apply()

                                // Handler() binds to the current thread's looper, which is the
                                // main thread in this callback. After 500 ms it starts
                                // MainActivity with the same seven values just stored.
                                val handler = Handler()
                                handler.postDelayed({
                                    val intent = Intent(this@loginstaff, MainActivity::class.java)
                                    intent.putExtra("status", status)
                                    intent.putExtra("username", username)
                                    intent.putExtra("staffID", staffID)
                                    intent.putExtra("department", department)
                                    intent.putExtra("region", region)
                                    intent.putExtra("userGroup", userGroup)
                                    intent.putExtra("token", token)
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                                    finish()
                                }, 500)

                            } else {
                                    // Like every messageKRA call, this leaves the login screen
                                    // once the user presses Ok.
                                    messageKRA("Wrong Details")

                            }


                        } else {

                            // A body that is not a JSON object, or has no "error" key, shows no text.
                            val errorObject = try { JSONObject(response.errorBody()!!.string()) } catch (e: JSONException) { JSONObject() }
                            // optString returns "" when the key is absent, so the message line is
                            // then simply cleared.
                            txtmessage.setText(errorObject.optString("error"))
                            messageKRA("Oops! We've encountered a problem. ")
                        }
                    }

                })
            }
        }
    }
    /**
     * Stores the flag and the time in epoch milliseconds in a third preferences file. Nothing in
     * this class reads them back.
     */
    private fun saveSessionData() {
        val preferences = getSharedPreferences("my_prefs_login", MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putBoolean("isLoggedIn", true)
        editor.putLong("sessionTimestamp", System.currentTimeMillis())
        editor.apply()
    }
    /**
     * Shows a non-cancellable alert with a fixed title. Its Ok button re-enables the login button,
     * then opens WelcomeActivity and finishes this one.
     */
    private fun messageKRA(mess: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Risiti Legit")
        builder.setMessage(mess)
        builder.setIcon(R.drawable.kra)

        builder.setPositiveButton("Ok") { dialogInterface, which ->
            val intent = Intent(this, WelcomeActivity::class.java)
            btnloginAccount.isEnabled = true
            btnloginAccount.isClickable = true
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            finish()
        }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    private fun markButtonDisable(btnloginAccount: Button?) {
        btnloginAccount?.isEnabled = false
    }

    // Reverses the password, appends a fixed suffix and Base64-encodes the result
    private fun encodePassword(password: String): String {
        // For example, "abc" becomes "cba" before the suffix is added. toByteArray() uses UTF-8 by
        // default, and java.util.Base64 needs API level 26 or higher.
        val reversed = password.reversed()
        val saltedPassword = reversed + "PASSWORD_SALT_PLACEHOLDER"

        var encoded = Base64.getEncoder().encode(saltedPassword.toByteArray())
        // Base64 output is pure ASCII, so building the String with the default charset gives the
        // same text.
        return String(encoded)

    }

    /**
     * Every finish() here, including the ones already preceded by overridePendingTransition, ends
     * with the slide animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * Back always opens WelcomeActivity rather than returning to whatever screen was below this
     * one.
     */
    override fun onBackPressed() {
        val intent = Intent(this, WelcomeActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        finish()
    }

    /**
     * Any touch, including one on a text field, hides the soft keyboard before the event is
     * dispatched as usual.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (currentFocus != null) {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * apply() writes asynchronously, and each call replaces the previously saved username.
     */
    private fun saveLogin(login: String) {
        val sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(LOGIN_KEY, login)
        editor.apply()
    }

    /**
     * The elvis fallback also covers getString returning null.
     */
    private fun getSavedLogin(): String {
        val sharedPreferences: SharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        return sharedPreferences.getString(LOGIN_KEY, "") ?: ""
    }
}
