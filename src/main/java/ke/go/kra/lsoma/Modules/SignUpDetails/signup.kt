/*
 * Runs the sign-up screen: it collects an ID type, a county, an ID number and a mobile number,
 * then sends them to the server and moves on to OTP entry. The spinner and radio-group listeners
 * write Radio_value and county_value, and the submit handler reads them when the user taps the
 * button. The submit button is enabled only while both consent checkboxes are ticked. On submit,
 * the fields are checked in a fixed order and only the first failure is reported. If all pass, a
 * full-screen progress dialog is shown, id and idType are saved to preferences and a signupRequest
 * is enqueued. A status of "1" fills the lateinit fields and forwards them to otpsignup; any other
 * outcome leads back to WelcomeActivity through messageKRA.
 */
package ke.go.kra.lsoma.Modules.SignUpDetails

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ke.go.kra.lsoma.Modules.LandingDetails.WelcomeActivity
import ke.go.kra.lsoma.Modules.home.terms
import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.Setting.api.RetrofitBuilder
import ke.go.kra.lsoma.Setting.model.signup.signupRequest
import ke.go.kra.lsoma.Setting.model.signup.signupResponses
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class signup : AppCompatActivity() {

    /**
     * Holds "KE" or "NKE" from the radio listener. It stays empty until the user changes the radio
     * selection.
     */
    var Radio_value: String = ""
    /**
     * Holds the spinner's current entry. The submit handler rejects the placeholder "Select
     * County" but does not check for the initial empty value.
     */
    var county_value: String = ""
    var trackID: String = ""
    /**
     * The lateinit fields from here on are assigned only inside the sign-up response callback.
     * Reading one before that throws UninitializedPropertyAccessException.
     */
    lateinit var status: String
    lateinit var name: String
    lateinit var pin: String
    lateinit var placeOfBirth: String
    lateinit var doB: String
    lateinit var idTypes: String
    lateinit var id: String
    lateinit var message:String
    @SuppressLint("MissingInflatedId", "SuspiciousIndentation", "WrongViewCast")


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        val btnSign = findViewById<Button>(R.id.btnSign)
        val tvBack = findViewById<TextView>(R.id.tvBack)
        val txtMessage = findViewById<TextView>(R.id.txtmessage)
        val edUserId = findViewById<EditText>(R.id.edUserID)
        val edMobile = findViewById<EditText>(R.id.edMobile)
        val countySpinner = findViewById<Spinner>(R.id.taxes_spinner)


        val titleFontNotoSansDisplayBold = Typeface.createFromAsset(assets, "fonts/NotoSansDisplay-Bold.ttf")
        val titleFontNotoSansDisplayBoldItalic = Typeface.createFromAsset(assets, "fonts/NotoSansDisplay-BoldItalic.ttf")
        val titleFontNotoSansDisplaySemiBold = Typeface.createFromAsset(assets, "fonts/NotoSansDisplay-SemiBold.ttf")
        val titleFontWorkSansBold = Typeface.createFromAsset(assets, "fonts/WorkSans-Bold.ttf")
        val titleFontWorkSansRegular = Typeface.createFromAsset(assets, "fonts/WorkSans-Regular.ttf")
        tvBack.typeface = titleFontNotoSansDisplaySemiBold
        btnSign.typeface = titleFontNotoSansDisplaySemiBold
        edUserId.typeface = titleFontNotoSansDisplaySemiBold
        edMobile.typeface = titleFontNotoSansDisplaySemiBold
        txtMessage.typeface = titleFontNotoSansDisplaySemiBold
        // The same array feeds the adapter and the selection listener, so spinner position i
        // always maps to countyNames[i]. Index 0 is a placeholder followed by 47 counties, which
        // makes 48 entries.
        val countyNames = arrayOf("Select County", "Baringo",
            "Bomet",
            "Bungoma",
            "Busia",
            "Elgeyo-Marakwet",
            "Embu",
            "Garissa",
            "Homa Bay",
            "Isiolo",
            "Kajiado",
            "Kakamega",
            "Kericho",
            "Kiambu",
            "Kilifi",
            "Kirinyaga",
            "Kisii",
            "Kisumu",
            "Kitui",
            "Kwale",
            "Laikipia",
            "Lamu",
            "Machakos",
            "Makueni",
            "Mandera",
            "Marsabit",
            "Meru",
            "Migori",
            "Mombasa",
            "Murang'a",
            "Nairobi",
            "Nakuru",
            "Nandi",
            "Narok",
            "Nyamira",
            "Nyandarua",
            "Nyeri",
            "Samburu",
            "Siaya",
            "Taita–Taveta",
            "Tana River",
            "Tharaka-Nithi",
            "Trans-Nzoia",
            "Turkana",
            "Uasin Gishu",
            "Vihiga",
            "Wajir",
            "West Pokot")
        val adp =
            ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countyNames)
        // Apply the adapter to the spinner
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countySpinner.adapter = adp
        countySpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    adapterView: AdapterView<*>?, view: View?, i: Int, l: Long,
                ) {

                    // For example, picking position 2 gives "Bomet", which is stored for the
                    // submit handler and echoed in a short toast.
                    val item: String = countyNames[i]

                    county_value = item

                    Toast.makeText(
                        applicationContext, "Selected name: $item",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {

                }
            }

        val idTypeRadioGroup = findViewById<RadioGroup>(R.id.Group_Radio)

            // Only the radioBtnYes button maps to "KE"; any other checked id maps to "NKE". This
            // listener fires only on a change, so Radio_value stays empty until the user picks a
            // button.
            idTypeRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
                Radio_value = if (checkedId == R.id.radioBtnYes) {
                    "KE"

                } else {
                    "NKE"
                }
            }
        var privacyStatementTextView = findViewById<TextView>(R.id.privacyStatementTextView)
        var termsTextView = findViewById<TextView>(R.id.termsTextView)


        // Set up click listener to navigate to terms screen
        termsTextView.setOnClickListener {
            val intent = Intent(this, terms::class.java)
            startActivity(intent)
        }
        val privacyPolicyLink =
            SpannableString("Data Privacy Statement")

        // The span covers the whole text, from 0 to length, so a tap anywhere on the statement
        // opens the policy page in a browser through ACTION_VIEW.
        privacyPolicyLink.setSpan(object
            : ClickableSpan() {
            override fun
                    onClick(widget: View) {
                val url =
                    "https://www.tax-portal.example/data-privacy-policy"
                val openBrowser = Intent(Intent.ACTION_VIEW)
                openBrowser.data = Uri.parse(url)
                startActivity(openBrowser)
            }
        }, 0, privacyPolicyLink.length, 0)

        privacyStatementTextView.text = privacyPolicyLink
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod, so the
        // link depends on this line.
        privacyStatementTextView.movementMethod = LinkMovementMethod.getInstance()
        privacyStatementTextView.setLinkTextColor(resources.getColor(R.color.red))

        val privacyCheckBox = findViewById<CheckBox>(R.id.privacyCheckBox)
        val termsCheckBox = findViewById<CheckBox>(R.id.termsCheckBox)
        // Both checkbox listeners compute the same AND, so the button is enabled only while both
        // boxes are ticked, whichever one changed.
        privacyCheckBox.setOnCheckedChangeListener { _, _ ->
            btnSign.isEnabled = privacyCheckBox.isChecked && termsCheckBox.isChecked
        }

        termsCheckBox.setOnCheckedChangeListener { _, _ ->
            btnSign.isEnabled = privacyCheckBox.isChecked && termsCheckBox.isChecked
        }
        btnSign.setOnClickListener {
            // A new progress dialog is built on every tap. It is shown only after validation
            // passes and is dismissed in both network callbacks. Because it cannot be cancelled,
            // the user cannot act again until a reply or failure arrives.
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            // Inflate a custom layout
            val view: View =
                layoutInflater.inflate(R.layout.progress_dialog, null)
            val progressBar: ProgressBar =
                view.findViewById<ProgressBar>(R.id.progressBar)
            builder.setView(view)

            val alertDialog: AlertDialog = builder.create()
            alertDialog.setCancelable(false)
            val lp = WindowManager.LayoutParams()
            val window = alertDialog.window
            lp.copyFrom(window?.attributes)
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            alertDialog.window?.attributes = lp


            // The force unwrap assumes the radio group exists in the layout, even though the
            // listener above uses a safe call.
            var checkedId: Int = idTypeRadioGroup!!.checkedRadioButtonId

            // RadioGroup reports -1 when no button is checked, and this is checked before the
            // county and text fields.
            if (checkedId == -1) {
                txtMessage.text = "Please Select your Type of ID"
                idTypeRadioGroup.requestFocus()
                messageReport("Please Select your Type of ID")
            } else if (county_value.trim() == "Select County") {

                txtMessage.text = "Please Select your County"
                txtMessage.requestFocus()
                messageReport("Please Select your County")
            } else if (edUserId.text.toString().trim() == "") {
                txtMessage.text = "Enter your ID Number"
                edUserId.error = "Enter your ID Number"
                edUserId.requestFocus()
                messageReport("Enter your ID Number")
            } else if (edMobile.text.toString().trim() == "") {
                txtMessage.text = "Enter your Correct Mobile number as 0***"
                edMobile.error = "Enter your Correct Mobile number as 0***"
                edMobile.requestFocus()
                messageReport("Enter your Correct Mobile number as 0***")
            } else if (!isMobileNumberValid(edMobile.text.toString().trim())) {
                txtMessage.text = "Enter your Correct Mobile number as 0***"
                edMobile.error = "Enter your Correct Mobile number as 0***"
                messageReport("Enter your Correct Mobile number as 0***")
            } else if (isMobileNumberValid(edUserId.text.length.toString().trim())) {
                txtMessage.text = "Enter your ID Number"
                edMobile.error = "Enter your ID Number"
                messageReport("Enter your ID Number")
            } else if (edMobile.text.length > 10) {
                txtMessage.text = "Enter your Correct Mobile number as 0***"
                edMobile.error = "Enter your Correct Mobile number as 0***"
                edMobile.requestFocus()
                messageReport("Enter your Correct Mobile number as 0***")
            } else if (edMobile.text.length < 8) {
                txtMessage.text = "Enter your Correct Mobile number as 0***"
                edMobile.error = "Enter your Correct Mobile number as 0***"
                edMobile.requestFocus()
                messageReport("Enter your Correct Mobile number as 0***")
            } else {
                // Validation has passed, so the progress dialog is shown and the message line is
                // cleared before the request is built.
                alertDialog.show()
                txtMessage.text = ""
                // The id field is read later in the delayed block and sent as the "id" extra to
                // the OTP screen.
                this.id = edUserId.text.toString().trim()
                this.idTypes = this.Radio_value.trim()
                // Fires the Done editor action on both fields.
                edUserId.onEditorAction(EditorInfo.IME_ACTION_DONE)
                edMobile.onEditorAction(EditorInfo.IME_ACTION_DONE)

                // Arguments are passed in this order: ID number, ID type, mobile number, county.
                // Each value is trimmed.
                val dataRequest = signupRequest(
                    edUserId.text.toString().trim(),

                    this.Radio_value.trim(),

                    edMobile.text.toString().trim(),
                    county_value.trim()

                )

                println(dataRequest)
                //save data to preference

                val idTypes = this.Radio_value.trim()
                println(idTypes)
                // The id and idType are saved before the request is sent, so they are stored even
                // if sign-up later fails. apply() writes them asynchronously.
                val sharedPref = getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putString("id", id)
                editor.putString("idType", idTypes)
                editor.apply()

                // The call is asynchronous, and Retrofit delivers these callbacks on the Android
                // main thread. That is why they can update views and show dialogs directly.
                RetrofitBuilder.apiService.signup(dataRequest).enqueue(object : Callback<signupResponses> {
                    override fun onResponse(
                        call: Call<signupResponses>,
                        response: Response<signupResponses>,
                    ) {
                        var result: signupResponses?
                        val responseText =
                            "Shida waaaah" + response // Returns the result in a String format

                        println(responseText)
                        alertDialog.dismiss()
                        if (response.isSuccessful) {

                            result = response.body()
                            // A null body turns into the string "null" here, so it matches neither
                            // "1" nor "0" and ends in "Wrong Details".
                            status = result?.status.toString()

                            if (status == "1") {
                                status = result?.status.toString()

                                name = result?.name.toString()
                                pin = result?.pin.toString()
                                trackID = result?.trackID.toString()
                                placeOfBirth = result?.placeOfBirth.toString()
                                doB = result?.doB.toString()

                                // After a 500 ms delay, the block reads the fields just assigned
                                // and the mobile field's text as it is at that moment, then opens
                                // otpsignup.
                                Handler().postDelayed({

                                    // Open the OTP screen with the sign-up details

                                    val intent = Intent(this@signup, otpsignup::class.java).apply {
                                        putExtra("status", status)
                                        putExtra("name", name)
                                        putExtra("pin", pin)
                                        putExtra("trackID", trackID)
                                        putExtra("placeOfBirth", placeOfBirth)
                                        putExtra("doB", doB)
                                        putExtra("id", id)
                                        putExtra("idType", Radio_value.trim())
                                        putExtra("phoneNo", edMobile.text.toString().trim())

                                    }
                                    startActivity(intent)

                                    overridePendingTransition(
                                        R.anim.slide_in,
                                        R.anim.slide_out
                                    )
                                    // Finishing removes the sign-up screen from the back stack, so
                                    // Back on the OTP screen does not return here.
                                    finish()
                                }, 500)
                            }else if(status == "0"){
                                // A status of "0" shows the server's own text from the massage
                                // field. Like every messageKRA call, tapping Ok returns to
                                // WelcomeActivity.
                                messageKRA(result?.massage.toString())

                            } else {
                                messageKRA("Wrong Details")
                            }

                        } else {
                            // Shows the error body's "error" string. A body that is not a JSON
                            // object, or has no "error" key, shows none.
                            val jObjError = try { JSONObject(response.errorBody()!!.string()) } catch (e: JSONException) { JSONObject() }
                            txtMessage.text = jObjError.optString("error")
                            // The parsed error text stays on txtMessage behind this dialog, and
                            // tapping Ok leaves the screen.
                            messageKRA("Oops! We've encountered a problem. Wrong Details ")
                        }

                    }

                    // Called when no HTTP response arrives at all. It shows the connection message
                    // in the text view, in a dialog that leads back to WelcomeActivity, and in a
                    // long toast with the throwable's message.
                    override fun onFailure(call: Call<signupResponses>, t: Throwable) {

                        txtMessage.text = "Please check Connection"
                        alertDialog.dismiss()
                        messageKRA("Please check Connection")
                        Toast.makeText(
                            this@signup,
                            "Throwable " + t.localizedMessage,
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }

                })

            }

        }

        tvBack.setOnClickListener {
            val intent = Intent(this, WelcomeActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            finish()

        }
    }
    /**
     * The value must be exactly ten digits: a leading 0, then a digit from 6 to 8, then eight more
     * digits. For example, "0712345678" matches, while "712345678" and "+254712345678" do not.
     */
    fun isMobileNumberValid(phoneNumber: String): Boolean {
        // Define the regex pattern
        val pattern = "^(0[6-8][0-9]{8})\$".toRegex()

        // Use Regex to check if the phone number matches the pattern
        return pattern.matches(phoneNumber)
    }
    /**
     * Shows a non-cancellable notice whose Ok button only closes the dialog. It is used for
     * validation errors so the user stays on the form.
     */
    private fun messageReport(s: String) {
        val alertDialog = AlertDialog.Builder(this@signup)
        alertDialog.setTitle("Risiti Legit")
        alertDialog.setMessage(s)
        alertDialog.setIcon(R.drawable.kra)  // use whatever icon you want
        alertDialog.setPositiveButton("Ok") { dialog, _ ->
            dialog.dismiss()
        }

        val alert = alertDialog.create()
        alert.setCancelable(false)
        alert.show()

    }

    /**
     * Unlike messageReport, tapping Ok here opens WelcomeActivity and finishes this screen. Every
     * server or connection outcome other than status "1" therefore ends the sign-up attempt.
     */
    internal fun messageKRA(s: String) {
        val alertDialog = AlertDialog.Builder(this@signup)
        alertDialog.setTitle("Risiti Legit")
        alertDialog.setMessage(s)
        alertDialog.setIcon(R.drawable.kra)  // use whatever icon you want
        alertDialog.setPositiveButton("Ok") { _, _ ->

            val mainIntent = Intent(this, WelcomeActivity::class.java)

            startActivity(mainIntent)

            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
            finish()
        }
        val alert = alertDialog.create()
        alert.setCancelable(false)
        alert.show()

    }

    /**
     * Every finish(), including those in messageKRA and the delayed OTP block, applies the slide
     * transition here as well.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        val intent = Intent(this, WelcomeActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        finish()
    }

    /**
     * Any touch while a view has focus hides the soft keyboard first. The event is then passed to
     * super unchanged, so taps still reach their views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            val inputMethodManager: InputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                0
            )
        }
        return super.dispatchTouchEvent(ev)
    }
}
