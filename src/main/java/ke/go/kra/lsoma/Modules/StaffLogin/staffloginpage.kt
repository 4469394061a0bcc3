/*
 * Runs the staff sign-in screen, which takes a phone number, checks it and posts it to the sign-in
 * service along with an id and id type stored in shared preferences. The last number that passed
 * validation is kept in a second preference file and put back in the field on the next launch. A
 * status "1" reply moves to the OTP screen, carrying the returned identity fields as intent
 * extras. Any other reply, HTTP error or network failure ends in messageKRA, whose only button
 * returns to the welcome screen. The back link, back key, sign-up button and staff button all
 * replace this screen rather than stacking on it.
 */
package ke.go.kra.lsoma.Modules.StaffLogin

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import ke.go.kra.lsoma.Modules.LandingDetails.WelcomeActivity
import ke.go.kra.lsoma.Modules.SignUpDetails.signup
import ke.go.kra.lsoma.Modules.StaffLogin.staffmodules.loginstaff
import ke.go.kra.lsoma.Modules.StaffLogin.staffmodules.loginotp
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.Setting.api.RetrofitBuilder
import ke.go.kra.lsoma.Setting.model.signIn.signInRequest
import ke.go.kra.lsoma.Setting.model.signIn.signInResponses

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("DEPRECATION")
class staffloginpage : AppCompatActivity() {
    lateinit var btnloginAccount: Button
    lateinit var btnnewuser: Button
    /**
     * These lateinit fields are assigned only in the status "1" branch, so reading one before a
     * successful sign-in throws UninitializedPropertyAccessException.
     */
    lateinit var name: String
    lateinit var status: String
    lateinit var pin: String
    lateinit var placeOfBirth: String
    lateinit var doB: String
    var trackID: String = ""
    lateinit var loginEditText: EditText
    private lateinit var saveButton: Button
    /**
     * File and key for the remembered phone number, kept apart from "my_app_prefs", which holds id
     * and idType.
     */
    private val PREFS_NAME = "MyPrefsFile"
    private val LOGIN_KEY = "login"
    lateinit var username: String
    lateinit var region: String
    lateinit var department: String
    lateinit var staffID: String

    lateinit var userGroup: String
    lateinit var token: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_staffloginpage)
        Typeface.createFromAsset(this.assets, "fonts/NotoSansDisplay-Bold.ttf")
        Typeface.createFromAsset(this.assets, "fonts/NotoSansDisplay-BoldItalic.ttf")
        val notoSansSemiBold = Typeface.createFromAsset(this.assets, "fonts/NotoSansDisplay-SemiBold.ttf")
        val workSansBold = Typeface.createFromAsset(this.assets, "fonts/WorkSans-Bold.ttf")
        Typeface.createFromAsset(this.assets, "fonts/WorkSans-Regular.ttf")
        // Prefills the field with the last number that passed validation, or leaves it empty on
        // first run because getSavedLogin falls back to "".
        loginEditText = findViewById(R.id.edUsername)
        val savedLogin = getSavedLogin()
        loginEditText.setText(savedLogin)
        val  txtMessage: TextView = findViewById(R.id.txtmessage)
        val  tvBack: TextView = findViewById(R.id.tvBack)
        btnloginAccount = findViewById(R.id.btnLogin)
        val  btnKRA: TextView = findViewById(R.id.btnKRA)
        btnKRA.typeface = workSansBold
        btnnewuser = findViewById(R.id.btnnewuser)
        tvBack.typeface = notoSansSemiBold
        btnnewuser.typeface = notoSansSemiBold
        val context: Context = this@staffloginpage
        // id and idType are read once here and captured by the click listener, so values changed
        // in preferences after onCreate are not sent until the screen is recreated.
        val sharedPreferences = getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)
         val id = sharedPreferences.getString("id", "")
         val idType = sharedPreferences.getString("idType", "")
        tvBack.setOnClickListener {
            val intent = Intent(this, WelcomeActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            finish()
        }

        btnKRA.setOnClickListener {
            val intent = Intent(this, loginstaff::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            finish()
        }

        btnnewuser.setOnClickListener {
            val intent = Intent(this, signup::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            finish()
        }

        btnloginAccount.setOnClickListener {
            val builder = AlertDialog.Builder(context)
            val inflater = layoutInflater
            val dialogView: View = inflater.inflate(R.layout.progress_dialog, null)

            val progressBar = dialogView.findViewById<ProgressBar>(R.id.progressBar)
            builder.setView(dialogView)
            builder.setCancelable(false)

            val dialog: AlertDialog = builder.create()
            // copyFrom keeps the dialog window's other attributes and only widens it to full
            // screen; if the window is null the ?. calls skip both steps.
            val wmlp: WindowManager.LayoutParams = WindowManager.LayoutParams()
            wmlp.copyFrom(dialog.window?.attributes)
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wmlp.height = WindowManager.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = wmlp
            // Checks run in order and the first failing one wins. Example: "0712345678" passes the
            // pattern and has length 10, so it goes on to sign-in; "0912345678" fails the pattern;
            // an empty field stops at the first check with a toast.
            if (loginEditText.text.toString().trim().isEmpty()) {
                txtMessage.text = "Phone Details error"
                loginEditText.error = "Phone Details error"
                loginEditText.requestFocus()
                Toast.makeText(
                    context,
                    "Phone Number Required",
                    Toast.LENGTH_LONG
                ).show()

                 } else if (loginEditText.text.toString().trim().isEmpty()) {
                txtMessage.text = "Enter your Correct Mobile"
                loginEditText.error = "Enter your Correct Mobile"
                loginEditText.requestFocus()

            } else if (!isMobileNumberValid(loginEditText.text.toString().trim())) {
                txtMessage.text = "Enter your Correct Mobile"
                loginEditText.error = "Enter your Correct Mobile"

            } else if (loginEditText.text.length>11) {
                txtMessage.text = "Enter your Correct Mobile"
                loginEditText.error = "Enter your Correct Mobile"
                loginEditText.requestFocus()

            } else if (loginEditText.text.length<8) {
                txtMessage.text = "Enter your Correct Mobile"
                loginEditText.error = "Enter your Correct Mobile"
                loginEditText.requestFocus()

            }
            else {
                // Stores the raw field text, not the trimmed phoneNo, before the request is sent.
                saveLogin(loginEditText.text.toString())

                // The progress dialog cannot be cancelled by the user, so it closes only through
                // dismiss in onResponse or onFailure.
                dialog.show()
                txtMessage.text = ""
                // Sends the done action to the field as if the keyboard's done key had been
                // pressed.
                loginEditText.onEditorAction(EditorInfo.IME_ACTION_DONE)
                // toString turns a null preference value into the text "null"; a missing key gives
                // "" because of the default above.
                val id = id.toString()
                val idType = idType.toString()
                val phoneNo = loginEditText.text.toString().trim()

                val signInData = signInRequest(id, idType, phoneNo)
                // enqueue runs the request off the main thread, and the callbacks below then
                // update views directly.
                RetrofitBuilder.apiService.signIn(signInData).enqueue(object :
                    Callback<signInResponses> {
                    override fun onResponse(
                        call: Call<signInResponses>,
                        response: Response<signInResponses>
                    ) {
                        println("Shida waaaah$response")
                        dialog.dismiss()
                        // A 2xx reply with a body decides by status: "1" goes to OTP, "0" shows
                        // the server's own message, anything else shows a fixed text. A null body
                        // makes status the text "null", which lands in the last branch.
                        if (response.isSuccessful) {
                            val result = response.body()
                            status = (result?.status).toString()
                            if(status=="1") {
                                status = (result?.status).toString()
                                name = (result?.name).toString()
                                placeOfBirth = (result?.placeOfBirth).toString()
                                doB = (result?.doB).toString()
                                pin = (result?.pin).toString()
                                trackID = (result?.trackId).toString()
                                // Handler() binds to the current thread's looper; Retrofit
                                // delivers Android callbacks on the main thread, so the delayed
                                // block runs there too.
                                val handler = Handler()
                                // Waits 500 ms before opening the OTP screen. The field is read
                                // again at that moment, not reused from phoneNo.
                                handler.postDelayed({
                                    val phone = loginEditText.text.toString().trim()
                                    // The OTP screen reads these keys; "value" carries the phone
                                    // number.
                                    val intent = Intent(this@staffloginpage, loginotp::class.java).apply {
                                        putExtra("value", phone)
                                        putExtra("status", status)
                                        putExtra("name", name)
                                        putExtra("placeOfBirth", placeOfBirth)
                                        putExtra("doB", doB)
                                        putExtra("pin", pin)
                                        putExtra("trackID", trackID)

                                    }
                                    startActivity(intent)
                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                                    finish()
                                }, 500) // The delay in milliseconds
                            }else if(status=="0"){
                                val msg = (result?.massage).toString()
                                messageKRA(msg)
                            }
                            else{
                                messageKRA("Wrong Details")

                            }

                        } else {
                            // Shows the error body's "error" string. A body that is not a JSON
                            // object, or has no "error" key, shows none.
                            val jsonObj =
                                try { JSONObject(response.errorBody()!!.string()) } catch (e: JSONException) { JSONObject() }
                            txtMessage.text = jsonObj.optString("error")
                            messageKRA("Oops! We've encountered a problem. ")

                        }
                    }

                    // Reached when no HTTP reply was obtained. The message is shown three ways: in
                    // txtMessage, in the dialog and as a toast with the throwable's text.
                    override fun onFailure(call: Call<signInResponses>, t: Throwable) {
                        txtMessage.text = "Please check Connection"
                        dialog.dismiss()
                        messageKRA("Please check Connection")


                        Toast.makeText(
                            this@staffloginpage,
                            "Throwable ${t.localizedMessage}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                })
            }




        }
    }

    /**
     * Shows a non-cancellable dialog whose only button re-enables the login button, then opens the
     * welcome screen and finishes this one, so every error path leaves the sign-in screen.
     */
    internal fun messageKRA (message:String){
        val builder = AlertDialog.Builder(this)
        builder.setTitle("eTiMS")
        builder.setMessage(message)
        builder.setIcon(R.drawable.kra)
        builder.setPositiveButton("Ok"){dialogInterface, which ->
            btnloginAccount.isEnabled = true
            btnloginAccount.isClickable = true

            var intent = Intent(this, WelcomeActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            finish()
        }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Accepts exactly ten digits starting with 06, 07 or 08, for example "0712345678"; a leading
     * "+" or country code does not match.
     */
    fun isMobileNumberValid (phoneNumber:String): Boolean {
        return """^(0[6-8][0-9]{8})$""".toRegex().matches(phoneNumber)
    }

    /**
     * Back goes to the welcome screen instead of just closing this activity.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, WelcomeActivity::class.java))
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        finish()
    }

    /**
     * Hides the keyboard on every touch while a view has focus, then still passes the event on, so
     * taps reach their targets as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        if (currentFocus != null) {
            val inputMethodManager: InputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }
    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    private fun saveLogin(login: String) {
        val sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(LOGIN_KEY, login)
        editor.apply()
    }

    private fun getSavedLogin(): String {
        val sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The elvis fallback keeps the return non-null even if the stored value is null.
        return sharedPreferences.getString(LOGIN_KEY, "") ?: ""
    }

}
