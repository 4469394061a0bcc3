/*
 * Verifies a one-time sign-in code for a phone number passed in the launching intent, then either
 * opens the main screen or sends the user back to the welcome screen. Google's SMS user-consent
 * flow is started in onCreate, and the receiver is registered in onStart and removed in onStop.
 * When the user approves the incoming message, onActivityResult pulls a six-digit code out of it
 * into the input field. The sign-in button sends the stored id, id type, phone and code to the
 * confirm endpoint. A status of "1" saves the session and profile to shared preferences before
 * navigating; every other outcome shows a blocking alert.
 */
package ke.go.kra.lsoma.Modules.StaffLogin.staffmodules

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.auth.api.phone.SmsRetriever

import java.util.regex.Pattern

import ke.go.kra.lsoma.MainActivity
import ke.go.kra.lsoma.Modules.LandingDetails.WelcomeActivity
import ke.go.kra.lsoma.Modules.Scanner.SmsBroadcastReceiver
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.Setting.api.RetrofitBuilder
import ke.go.kra.lsoma.Setting.model.confirm.confirmRequest
import ke.go.kra.lsoma.Setting.model.confirm.confirmResponses

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the confirmed profile in fields so the delayed navigation callback can copy it into the
 * next intent.
 */
class loginotp : AppCompatActivity(){
    /**
     * The lateinit profile fields below are only assigned when the server returns status "1";
     * reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var message:String
    lateinit var status:String
    lateinit var name:String
    lateinit var pin:String
    lateinit var placeOfBirth:String
    lateinit var doB:String
    var trackID:String=""
    private lateinit var otpEditText:EditText
    /**
     * Rebuilt on each registration, so onStop always unregisters the instance created by the most
     * recent onStart.
     */
    var smsBroadcastReceiver : SmsBroadcastReceiver? = null
    /**
     * Request code that onActivityResult matches to recognise the consent screen's result.
     */
    private val REQ_USER_CONSENT = 200

    /**
     * Marks the login in a preferences file separate from "my_app_prefs", stamping the current
     * epoch millis; apply() writes in the background.
     */
    fun saveSessionData() {

        val pref = getSharedPreferences("my_prefs_login", Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putBoolean("isLoggedIn", true)
        editor.putLong("sessionTimestamp", System.currentTimeMillis())
        editor.apply()

        }
    @SuppressLint("NewApi", "MissingInflatedId", "WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loginotp)
        // String?.toString() turns a missing "value" extra into the text "null", which is then
        // displayed and sent as the phone.
        val phoneNo=intent.getStringExtra("value").toString()
        val typebold = Typeface.createFromAsset(this.getAssets(), "fonts/NotoSansDisplay-Bold.ttf")
        val typeitalics = Typeface.createFromAsset(this.getAssets(), "fonts/NotoSansDisplay-BoldItalic.ttf")
        val typesemi = Typeface.createFromAsset(this.getAssets(), "fonts/NotoSansDisplay-SemiBold.ttf")
        val boldtype = Typeface.createFromAsset(this.getAssets(), "fonts/WorkSans-Bold.ttf")
        val regular = Typeface.createFromAsset(this.getAssets(), "fonts/WorkSans-Regular.ttf")
        val txtName:TextView=findViewById(R.id.txtName)
        val txtMessage:TextView=findViewById(R.id.txtmessage)
        txtMessage.setTypeface(typesemi)
        txtName.setTypeface(typesemi)
        otpEditText = findViewById(R.id.edUsername)
        // Listens for one SMS from this sender; the matching broadcast reaches the receiver
        // registered in onStart.
        startSmartUserConsent("KRACare")


        // Read once at creation, so an id saved after this point is not used; a missing key yields
        // "".
        val sh = getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)
        val storedId = sh.getString("id", "")
        val storedIdType = sh.getString("idType", "")


        txtName.text= " Phone : "+phoneNo+" ! "
        val txtPhone:TextView=findViewById(R.id.txtPhone)
        txtPhone.setTypeface(typesemi)
        txtPhone.text= "OTP : Sent to your Mobile Number"
        txtMessage.text= "OTP : Sent to your Mobile Number"
        val btnSign:Button=findViewById(R.id.btnSign)
        btnSign.setTypeface(typesemi)
        // Validates the code, then shows a full-screen blocking spinner for the duration of the
        // confirm call.
        btnSign.setOnClickListener{
            val dialog: AlertDialog = AlertDialog.Builder(this).create()
            val dialogView: View = layoutInflater.inflate(R.layout.progress_dialog, null)
            val dialogProgressBar: ProgressBar = dialogView.findViewById(R.id.progressBar)
            dialog.setView(dialogView)
            dialog.setCancelable(false)

// Increase dialog size
            val layoutParams = WindowManager.LayoutParams()
            val window: Window? = dialog.window
            layoutParams.copyFrom(window?.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = layoutParams
            // Trimming first means a code of only spaces counts as empty and no request is sent.
            if(otpEditText.text.toString().trim().equals(""))
            {
                txtMessage.text="Enter your ID Number"
                otpEditText.setError("Enter your ID Number")
                otpEditText.requestFocus()

            } else {
                dialog.show()
                txtMessage.text=""
                // Fires the field's done action, which normally closes the keyboard before the
                // request goes out.
                otpEditText.onEditorAction(EditorInfo.IME_ACTION_DONE)
                // Argument order is id, action "signIn", id type, phone, code, each trimmed.
                val requestModel = confirmRequest(
                    storedId.toString().trim(),
                    "signIn",
                    storedIdType.toString().trim(),
                    phoneNo.trim(),
                    otpEditText.text.toString().trim())
                val clientconfirm: Call<confirmResponses> =
                    RetrofitBuilder.apiService.confirm(requestModel)
                // enqueue is asynchronous; Retrofit on Android delivers onResponse and onFailure
                // on the main thread, so the views can be touched here.
                clientconfirm.enqueue(object : Callback<confirmResponses> {
                    override fun onResponse(
                        call: Call<confirmResponses>,
                        response: Response<confirmResponses>
                    ) {

                        println("Shida waaaah$response")
                        // Dismissed before branching so the spinner closes on success, wrong
                        // details and server errors alike.
                        dialog.dismiss()
                        if (response.isSuccessful) {
                            val result = response.body()

                            // A null body produces the text "null", which fails the "1" check and
                            // lands in the "Wrong Details" alert.
                            status= result?.status.toString()
                            if (status.equals("1")) {
                                status= result?.status.toString()
                                name= result?.name.toString()
                                pin = result?.pin.toString()
                                trackID = result?.trackId.toString()
                                placeOfBirth = result?.placeOfBirth.toString()
                                doB = result?.doB.toString()

                                // Session flag and timestamp are written before the profile, in a
                                // different preferences file.
                                saveSessionData()

                                // The same track id is stored under both "trackIDaction" and
                                // "trackID".
                                val editor = sh.edit()
                                editor.putString("status", status)
                                editor.putString("name", name)
                                editor.putString("pin", pin)
                                editor.putString("trackIDaction", trackID)
                                editor.putString("trackID", trackID)
                                editor.putString("placeOfBirth", placeOfBirth)
                                editor.putString("doB", doB)

                                editor.apply()


                                // The no-argument Handler binds to the current thread's looper;
                                // the 500 ms delay runs after the prefs edit is applied.
                                Handler().postDelayed({
                                    val intent = Intent(
                                        this@loginotp,
                                        MainActivity::class.java
                                    )
                                    intent.putExtra("status", status)
                                    intent.putExtra("name", name)
                                    intent.putExtra("pin", pin)
                                    intent.putExtra("trackID", trackID)
                                    intent.putExtra("placeOfBirth", placeOfBirth)
                                    intent.putExtra("doB", doB)

                                    startActivity(intent)
                                    overridePendingTransition(
                                        R.anim.slide_in,
                                        R.anim.slide_out
                                    )
                                    // Removes this screen so back from MainActivity does not
                                    // return to the code entry.
                                    finish()
                                }, 500)

                            } else {
                                messageKRA("Wrong Details")

                            }
                        } else {

                            // The error body's "error" string is shown above the alert. A body that
                            // is not a JSON object, or has no "error" key, shows none.
                            val errorBody = response.errorBody()!!.string()

                            val jObjError = try { JSONObject(errorBody) } catch (e: JSONException) { JSONObject() }
                            txtMessage.setText(jObjError.optString("error"))
                            messageKRA("Oops! We've encountered a problem. ")

                        }


                    }

                    // Every failure path ends here: the alert cannot be cancelled, and its only
                    // button returns to WelcomeActivity and closes this screen.
                    private fun messageKRA(message: String) {
                        val builder = AlertDialog.Builder(this@loginotp)
                        builder.setTitle("eTiMS")
                        builder.setMessage(message)
                        builder.setIcon(R.drawable.kra)
                        builder.setPositiveButton("Ok") { _, _ ->
                            startActivity(Intent(this@loginotp, WelcomeActivity::class.java))
                            finish()
                        }
                        val alertDialog: AlertDialog = builder.create()
                        alertDialog.setCancelable(false)
                        alertDialog.show()
                    }

                    // Called for transport or conversion failures where no HTTP response was
                    // parsed; the user sees the status text, the alert and a toast with the
                    // throwable's message.
                    override fun onFailure(call: Call<confirmResponses>, t: Throwable) {

                        txtMessage.setText("Please check Connection")
                        dialog.dismiss()
                        messageKRA("Please check Connection")
                        Toast.makeText(this@loginotp, "Throwable "+t.localizedMessage, Toast.LENGTH_LONG)
                            .show()
                    }

                })
            }

        }

        val txtBack:TextView=findViewById(R.id.tvBack)
        txtBack.setOnClickListener{
            startActivity(Intent(this@loginotp, WelcomeActivity::class.java))
            finish()

        }
    }
    /**
     * Starts Play services listening for a single SMS from the given sender; the message reaches
     * the app only after the user approves the consent screen.
     */
    private fun startSmartUserConsent(senderId: String) {
        val client = SmsRetriever.getClient(this)
        client.startSmsUserConsent(senderId)
    }

    /**
     * Same listener as registerBroadcastReceiver, but on Android 13+ it registers as not exported
     * and without a sender permission.
     */
    private fun registerBroadcastReceiver1() {
        smsBroadcastReceiver = SmsBroadcastReceiver()
        smsBroadcastReceiver?.setSmsBroadcastReceiverListener(object : SmsBroadcastReceiver.SmsBroadcastReceiverListener {
            override fun onSuccess(intent: Intent?) {
                // Check if intent is not null
                if (intent != null) {
                    // The intent carried by the broadcast opens the system consent screen; its
                    // result arrives in onActivityResult.
                    startActivityForResult(intent, REQ_USER_CONSENT)
                } else {
                    // Handle the null intent case
                    println("Received null Intent")
                }
            }

            override fun onFailure() {
                println("SMS Broadcast Receiver failed.")
            }
        })

        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)

        // Register the receiver based on API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
        }
    }

    /**
     * On Android 13+ the receiver is exported but requires SmsRetriever.SEND_PERMISSION, so only a
     * sender holding that permission can deliver SMS_RETRIEVED_ACTION.
     */
    private fun registerBroadcastReceiver() {
        smsBroadcastReceiver = SmsBroadcastReceiver()
        smsBroadcastReceiver?.setSmsBroadcastReceiverListener(object : SmsBroadcastReceiver.SmsBroadcastReceiverListener {
            override fun onSuccess(intent: Intent?) {
                // Check if intent is not null
                if (intent != null) {
                    startActivityForResult(intent, REQ_USER_CONSENT)
                } else {
                    // Handle the null intent case
                    println("Received null Intent")
                }
            }

            override fun onFailure() {
                println("SMS Broadcast Receiver failed.")
            }
        })

        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)

        // Register the receiver based on API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
        }
    }
    /**
     * Handles the consent screen: only RESULT_OK with data carries the message text, while a
     * denial leaves the field for manual entry.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_USER_CONSENT) {
            if (resultCode == RESULT_OK && data != null) {
                // The extra holds the full SMS body, not just the code.
                val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                // Check if message is not null
                if (message != null) {
                    getOTPFromMessage(message)
                } else {
                    // Handle the null message case
                    println("Handle case where message is null")
                }
            } else {
                // Handle cases where resultCode is not RESULT_OK or data is null
                println("Handle case where resultCode is not RESULT_OK")
            }
        }
    }

    private fun getOTPFromMessage(message: String?) {
        // Check if message is not null before using it
        if (message != null) {
            // Example: "Please use 482913 as your OTP." gives group 1 "482913". Matching is
            // case-sensitive, and seven digits fail because " as" must follow exactly six.
            val otpPattern = Pattern.compile("\\buse (\\d{6}) as your OTP\\b")
            val matcher = otpPattern.matcher(message)
            // find() takes the first match only; with no match the field is left unchanged.
            if (matcher.find()) {
                val otp = matcher.group(1) // Extract the OTP from the matched group
                otpEditText.setText(otp)
                println(otp)
            } else {
                println("OTP not found in message")
            }
        }
    }

    /**
     * Example: "ab cd" gives "ab"; because split always returns at least one element, an empty
     * input or a leading space yields "".
     */
    private fun getFirstWord(input: String): String {
        val words = input.split(" ") // Split the string by spaces
        if (words.isNotEmpty()) {
            return words[0] // Return the first word
        }
        return "" // Return an empty string if no words were found
    }

    /**
     * Applies the slide transition after every finish() call in this activity, including those
     * made from the network callbacks.
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * Back always opens WelcomeActivity as a new screen instead of returning to whatever started
     * this one.
     */
    override fun onBackPressed() {
        val intent = Intent(this@loginotp, WelcomeActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        finish()
    }
    /**
     * Runs on every touch event, including moves, before the views receive it; the event is still
     * passed on, so taps keep working.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Hide the keyboard on any touch while a view has focus
        if (currentFocus != null) {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(event)
    }
    /**
     * Paired with onStop; the receiver exists only while the activity is visible.
     */
    override fun onStart() {
        super.onStart()
        registerBroadcastReceiver()
    }

    /**
     * Relies on onStart having registered the current receiver; unregistering an instance that was
     * never registered throws IllegalArgumentException.
     */
    override fun onStop() {
        super.onStop()
        unregisterReceiver(smsBroadcastReceiver)
    }
}
