/*
 * Runs the sign-up OTP step: it reads the applicant's details from the launching intent, asks the
 * SMS User Consent API to watch for one message from a fixed sender, and fills a six-digit code
 * from that message into the input field once the user approves. The sign button sends ID, ID
 * type, phone and code to the confirm endpoint through Retrofit. A status of "1" stores the
 * returned profile in two SharedPreferences files and opens MainActivity after half a second;
 * every other outcome shows a blocking alert whose Ok returns to WelcomeActivity. The SMS
 * broadcast is only handled between onStart and onStop, which register and unregister the
 * receiver. The profile fields are shared by onCreate, the network callback and the intent passed
 * on.
 */
package ke.go.kra.lsoma.Modules.SignUpDetails

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Build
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

class otpsignup : AppCompatActivity() {
    /**
     * Filled from intent extras in onCreate and overwritten from the server reply on success; they
     * must not be read before onCreate runs.
     */
    lateinit var status : String
    lateinit var name : String
    lateinit var pin : String
    var trackID : String = ""
    lateinit var placeOfBirth : String
    lateinit var doB : String
    lateinit var id : String
    lateinit var idType : String
    lateinit var phoneNo : String
    lateinit var message : String

    /**
     * Request code for the consent screen, matched again in onActivityResult to recognise its
     * result.
     */
    private val REQ_USER_CONSENT = 200
    /**
     * Created anew on each onStart by registerBroadcastReceiver and unregistered in onStop.
     */
    var  smsBroadcastReceiver: SmsBroadcastReceiver? = null


    private lateinit var otpEditText: EditText
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otpsignup)
          // getStringExtra returns null for a missing extra and toString turns that into the text
          // "null", so a field is never null but may hold "null".
          status = intent.getStringExtra("status").toString()
          name = intent.getStringExtra("name").toString()
          pin = intent.getStringExtra("pin").toString()
          trackID = intent.getStringExtra("trackID").toString()
          placeOfBirth = intent.getStringExtra("placeOfBirth").toString()
          doB = intent.getStringExtra("doB").toString()
          id = intent.getStringExtra("id").toString()
          idType = intent.getStringExtra("idType").toString()
          phoneNo = intent.getStringExtra("phoneNo").toString()


         Typeface.createFromAsset(assets, "fonts/NotoSansDisplay-Bold.ttf")
         Typeface.createFromAsset(assets, "fonts/NotoSansDisplay-BoldItalic.ttf")
        // Only the SemiBold face is kept and applied to the labels below.
        val semiBoldTypeface = Typeface.createFromAsset(assets, "fonts/NotoSansDisplay-SemiBold.ttf")
         Typeface.createFromAsset(assets, "fonts/WorkSans-Bold.ttf")
         Typeface.createFromAsset(assets, "fonts/WorkSans-Regular.ttf")
        val tvBack: TextView = findViewById(R.id.tvBack)
        val txtName: TextView = findViewById(R.id.txtName)
        val txtMessage: TextView = findViewById(R.id.txtmessage)
        txtMessage.typeface = semiBoldTypeface
        txtName.typeface = semiBoldTypeface

        val btnSign: Button = findViewById(R.id.btnSign)
        btnSign.typeface = semiBoldTypeface

        val firstName =  getFirstWord(name)
        otpEditText = findViewById(R.id.edUsername)
        // Starts listening for one SMS from this sender; the matching broadcast is handled by the
        // receiver registered in onStart, which runs after onCreate.
        startSmartUserConsent("KRACare");
        // User preferences
        val sharedPreferences =
                getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)
        // For a name "ALPHA BETA", getFirstWord gives "ALPHA" and the label reads " Hi ALPHA ! ".
        txtName.text = " Hi "+firstName+" ! "
        val txtPhone: TextView = findViewById(R.id.txtPhone)
        txtPhone.typeface = semiBoldTypeface
        txtPhone.text = "OTP : Sent"+" to your Mobile Number"

        txtMessage.text = "OTP : Sent" +" to your Mobile Number"

        // Each press builds a new full-screen progress dialog that cannot be cancelled, so it
        // stays up until the callback dismisses it.
        btnSign.setOnClickListener(View.OnClickListener {
            val progressDialog = AlertDialog.Builder(this).create()
            val layoutInflater = layoutInflater
            val dialogView = layoutInflater.inflate(R.layout.progress_dialog, null)
            val progressBar = dialogView.findViewById<ProgressBar>(R.id.progressBar)
            progressDialog.setView(dialogView)
            progressDialog.setCancelable(false)
            val dialogWindowAttributes = WindowManager.LayoutParams()
            dialogWindowAttributes.copyFrom(progressDialog.getWindow()?.getAttributes())
            dialogWindowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindowAttributes.height = WindowManager.LayoutParams.MATCH_PARENT
            progressDialog.getWindow()?.setAttributes(dialogWindowAttributes)
            // Trimming makes input of only spaces count as empty, so no request is sent for it.
            if (otpEditText.text.toString().trim() == "") {
                txtMessage.text = ("Enter your ID Number")
                otpEditText.setError("Enter your ID Number")
                otpEditText.requestFocus()
            } else {
                progressDialog.show()
                txtMessage.text = ("")
                // Sends the Done action to the field so its done handling runs, which normally
                // closes the keyboard before the request starts.
                otpEditText.onEditorAction(EditorInfo.IME_ACTION_DONE)
                // The request carries the ID, the fixed purpose "signUp", the ID type, the phone
                // number and the typed code, each trimmed.
                val call = RetrofitBuilder.apiService.confirm(
                    confirmRequest(id.trim(), "signUp", idType.trim(), phoneNo.trim(), otpEditText.text.toString().trim())
                )

                // enqueue runs the call off the main thread, and Retrofit on Android delivers
                // onResponse and onFailure back on the main thread, so the views can be changed
                // directly.
                call.enqueue(object : Callback<confirmResponses?> {
                    override fun onResponse(
                        call: Call<confirmResponses?>,
                        response: Response<confirmResponses?>
                    ) {
                        println("Shida waaaah$response")
                        progressDialog.dismiss()
                        // isSuccessful only covers HTTP 2xx codes; any other code goes to the
                        // error-body branch below.
                        if (response.isSuccessful) {
                            val jsonResponse: confirmResponses? = response.body()

                            // With a null body, status becomes the text "null", matches neither
                            // "1" nor "0", and falls to the "Wrong Details" alert.
                            status = jsonResponse?.status.toString()
                            if (status == "1") {
                                status = jsonResponse?.status.toString()
                                name = jsonResponse?.name.toString()
                                pin = jsonResponse?.pin.toString()
                                trackID = jsonResponse?.trackId.toString()
                                placeOfBirth = jsonResponse?.placeOfBirth.toString()
                                doB = jsonResponse?.doB.toString()
                                // Marks the login in a separate preferences file before the
                                // profile is written to "my_app_prefs".
                                saveSessionData()
                                val editor = sharedPreferences.edit()
                                editor.putString("status", status)
                                editor.putString("name", name)
                                editor.putString("pin", pin)
                                // The track ID is stored under two keys, "trackIDaction" and
                                // "trackID", with the same value.
                                editor.putString("trackIDaction", trackID)
                                editor.putString("trackID", trackID)
                                editor.putString("placeOfBirth", placeOfBirth)
                                editor.putString("doB", doB)
                                editor.apply()
                                // A Handler made without arguments posts to the current thread's
                                // looper, here the main thread, so the next screen starts 500 ms
                                // after the reply.
                                val mHandler = Handler()
                                mHandler.postDelayed({
                                    val intent = Intent(this@otpsignup, MainActivity::class.java)

                                    // Pass data to the next activity
                                    intent.putExtra("status", status)
                                    intent.putExtra("name", name)
                                    intent.putExtra("pin", pin)
                                    intent.putExtra("trackID", trackID)
                                    intent.putExtra("placeOfBirth", placeOfBirth)
                                    intent.putExtra("doB", doB)

                                    // Start the next activity
                                    startActivity(intent)
                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

                                    finish()
                                }, 500)
                            } else if (status == "0") {
                                // Status "0" shows the server's own text from the field named
                                // massage; a missing value shows "null".
                                messageKRA(jsonResponse?.massage.toString())
                            } else {
                                messageKRA("Wrong Details")
                            }
                        } else {
                            // The error body's "error" text is shown above the alert. A body that is
                            // not a JSON object, or has no "error" key, shows none.
                            val jsonObject = try { JSONObject(response.errorBody()!!.string()) } catch (e: JSONException) { JSONObject() }
                            txtMessage.text = jsonObject.optString("error")
                            messageKRA("Oops! We've encountered a problem. ")
                        }
                    }

                    // Every alert from this callback cannot be cancelled, so Ok is the only way
                    // out, and Ok always leaves for WelcomeActivity and finishes this screen.
                    private fun messageKRA(message: String) {
                        // Show the alert dialog
                        val builder = AlertDialog.Builder(this@otpsignup)
                        builder.setTitle("eTiMS")
                        builder.setMessage(message)
                        builder.setIcon(R.drawable.kra)
                        builder.setPositiveButton("Ok") { dialog, which ->
                            startActivity(Intent(this@otpsignup, WelcomeActivity::class.java))
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                            finish()
                        }
                        val alertDialog = builder.create()
                        alertDialog.setCancelable(false)
                        alertDialog.show()
                    }

                    // Called when the request could not be made or the reply could not be read.
                    // The user gets the inline text, the alert and a toast with the throwable's
                    // message.
                    override fun onFailure(call: Call<confirmResponses?>, t: Throwable) {
                        txtMessage.text = ("Please check Connection")
                        progressDialog.dismiss()
                        messageKRA("Please check Connection")
                        Toast.makeText(
                            this@otpsignup,
                            "Throwable " + t.localizedMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                })
            }
        })

        // Leaves the same way as onBackPressed: opens WelcomeActivity and finishes this screen.
        tvBack.setOnClickListener {
            val intent = Intent(this, WelcomeActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            finish()
        }
    }
    /**
     * Writes to "my_prefs_login", separate from the profile file. The timestamp is milliseconds
     * since the epoch, and apply saves to disk in the background.
     */
    internal fun saveSessionData() {
        val sharedPreferences = getSharedPreferences("my_prefs_login", MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("isLoggedIn", true)
        editor.putLong("sessionTimestamp", System.currentTimeMillis())
        editor.apply()
    }

    /**
     * The consent request only covers the next matching message; when one arrives, a broadcast
     * carries the intent for the consent screen.
     */
    private fun startSmartUserConsent(senderId: String) {
        val client = SmsRetriever.getClient(this)
        client.startSmsUserConsent(senderId)
    }

    private fun registerBroadcastReceiver() {
        // onSuccess opens the consent screen for result with REQ_USER_CONSENT so the approved SMS
        // comes back to onActivityResult; a null intent is only logged.
        smsBroadcastReceiver = SmsBroadcastReceiver().apply {
            setSmsBroadcastReceiverListener(object : SmsBroadcastReceiver.SmsBroadcastReceiverListener {
                override fun onSuccess(intent: Intent?) {
                    intent?.let { startActivityForResult(it, REQ_USER_CONSENT) } ?: run {
                        println("Received null Intent")
                    }
                }

                override fun onFailure() {
                    println("SMS Broadcast Receiver failed.")
                }
            })
        }

        // SEND_PERMISSION limits delivery to senders holding that permission. From Android 13 the
        // receiver is marked exported, since the broadcast comes from Play services in another
        // process.
        val intentFilter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
        }
    }


    /**
     * After the user approves, EXTRA_SMS_MESSAGE holds the full SMS text. A denial, a cancel or a
     * missing message leaves the field unchanged and is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
        REQ_USER_CONSENT -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                message?.let { getOTPFromMessage(it) } ?: run {
                    // Handle case where message is null
                    println("Handle case where message is null")
                }
            } else {
                // Handle case where resultCode is not RESULT_OK
                println("Handle case where resultCode is not RESULT_OK")
            }
        }
    }
}

    // Extracts the 6-digit OTP from the consented SMS and fills it into the input field
    private fun getOTPFromMessage(message: String?) {
        // A message containing "use 482913 as your OTP" yields "482913". "use 4829137 as your OTP"
        // does not match, because exactly six digits must sit between "use " and " as". Only the
        // first match is used.
        val pattern = Pattern.compile("\\buse (\\d{6}) as your OTP\\b")
        if (message != null) {
            val matcher = pattern.matcher(message)
            if (matcher.find()) {
                val otpValue = matcher.group(1)
                // Now, 'otpValue' contains the 6-digit OTP value
                otpEditText.setText(otpValue)
            }
        }


    }

    /**
     * Uses the same pattern as getOTPFromMessage but returns the code instead of filling the
     * field, with an empty string when nothing matches.
     */
    private fun extractOTP(messageBody: String): String {
        val patternRegex = "\\buse (\\d{6}) as your OTP\\b".toRegex()
        val patternMatcher = patternRegex.find(messageBody)
        if (patternMatcher != null) {
            val groups = patternMatcher.groupValues
            val otp = groups[1]
            return otp
        }
        // OTP not found
        return ""
    }

    /**
     * split always returns at least one element, so an empty name gives an empty string, and a
     * name with no space is returned whole.
     */
    private fun getFirstWord(input: String): String {
        val words = input.split(" ")
        if (words.isNotEmpty()) {
            val firstWord = words[0]
            return firstWord
        }
        return ""
    }

    /**
     * Every path that calls finish gets the slide animation, including the delayed start of
     * MainActivity and each alert's Ok.
     */
    override fun finish() {
        super.finish()
        // Apply the custom animation when finishing
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * Back does not return to the previous screen in the stack; it always opens WelcomeActivity
     * and finishes this one.
     */
    override fun onBackPressed() {
        // Start the desired activity when back button is pressed
        val intent = Intent(this, WelcomeActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        finish()
    }
    /**
     * Any touch while a view has focus hides the soft keyboard first, and the event is then
     * dispatched as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }
    /**
     * Paired with onStop, so each start registers a fresh receiver and each stop removes it before
     * the next registration.
     */
    override fun onStart() {
        super.onStart()
        registerBroadcastReceiver()
    }

    override fun onStop() {
        super.onStop()
        // Unregisters the receiver created in the matching onStart.
        unregisterReceiver(smsBroadcastReceiver)
    }

}
