/*
 * Collects the details of an invoice whose QR code is bad, can photograph and upload a picture of
 * it, and submits the report. Tapping the photo button hides the proceed button and shows the
 * upload area. createImageFile stores the photo's path in currentPhotoPath, which btnUploadsETiMS
 * then sends as a multipart upload. The url the upload returns is kept in urlMessage, and closing
 * the dialog shown afterwards brings the proceed button back. Proceed checks the four required
 * fields and calls submitBadQRCodeDetails, which sends them with trackID and urlMessage and goes
 * back to home once its result dialog is closed.
 */
package ke.go.kra.lsoma.Modules.BadInvoices

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.trackIDaction
import ke.go.kra.lsoma.Setting.api.RetrofitBuilder
import ke.go.kra.lsoma.Setting.model.badQRCode.badQRCodeRequest
import ke.go.kra.lsoma.Setting.model.badQRCode.badQRCodeResponse
import ke.go.kra.lsoma.Setting.model.scanImage.scannedImageResponse

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class badQRCode : Fragment() {


    lateinit var tvInvoiceNo : EditText
    lateinit var proceedButton : Button
    lateinit var tvInvoiceDate : EditText
    lateinit var tvInvoiceAmount: EditText
    lateinit var tvpin: EditText
    lateinit var tvmoreDetails: EditText
    lateinit var tvPhoto : Button
    lateinit var btnLoad : Button
    lateinit var btnUploads : Button
    lateinit var btnUploadDevices : LinearLayout
    lateinit var txtFileDetails : TextView
    /**
     * Filled from the "param1" and "param2" arguments in onCreate, which newInstance supplies.
     */
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var progressBar: ProgressBar
    private var i:Int = 0
    private  val TAKE_PHOTO_REQUEST_CODE = 1
    private val SELECT_FILE_REQUEST_CODE = 2
    /**
     * Absolute path of the latest camera target file. It is set by createImageFile and read by
     * btnUploadsETiMS, and stays empty until a capture file has been created.
     */
    private var currentPhotoPath: String = ""
    /**
     * Sent as part of every report. It comes from the "trackID" argument in onCreateView.
     */
    var trackID = ""
    /**
     * Shared between both network calls: upload success writes message and urlMessage, and
     * submitBadQRCodeDetails sends urlMessage, which is an empty string if no upload has
     * succeeded.
     */
    var message : String = ""
    var urlMessage : String = ""

    /**
     * Captured once, when the fragment is constructed. year, month and day preset the date picker,
     * and c.timeInMillis caps it, so nothing after that moment can be chosen.
     */
    val c = Calendar.getInstance()
    val year = c.get(Calendar.YEAR)
    val month = c.get(Calendar.MONTH)
    val day = c.get(Calendar.DAY_OF_MONTH)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_bad_q_r_code, container, false)
        val context = requireContext()
        // arguments!! throws when the fragment has no arguments. A missing "trackID" key becomes
        // the text "null" through the string template.
        trackID = "${this.arguments!!.getString("trackID")}"
        tvInvoiceNo = view.findViewById(R.id.tvInvoiceNo)
        proceedButton = view.findViewById(R.id.btnVerify)
        tvInvoiceDate = view.findViewById(R.id.tvInvoiceDate)
        tvpin = view.findViewById(R.id.tvpin)
        tvInvoiceAmount = view.findViewById(R.id.tvInvoiceAmount)
        tvmoreDetails = view.findViewById(R.id.tvInvoiceOthers)
        tvPhoto = view.findViewById(R.id.btnPhoto)
        btnLoad = view.findViewById(R.id.btnLoad)
        btnUploads = view.findViewById(R.id.btnUploads)
        txtFileDetails = view.findViewById(R.id.txtFileDetails)
        btnUploadDevices = view.findViewById(R.id.btnUploadDevices)
        // Empty on first display. createImageFile fills it in later.
        txtFileDetails.setText(currentPhotoPath)
        progressBar = view.findViewById(R.id.progress_Bar)

        // Disabled before sending so one tap makes one upload. Only a failed upload enables it
        // again.
        btnUploads.setOnClickListener {
            btnUploads.setEnabled(false)
            btnUploads.setClickable(false)
            btnUploadsETiMS()
        }

        // The photo button stays disabled until onActivityResult handles the camera result or
        // createImageFile fails.
        tvPhoto.setOnClickListener {
            tvPhoto.setEnabled(false)
            tvPhoto.setClickable(false)
            btnUploadDevices.visibility = View.VISIBLE
            proceedButton.visibility = View.GONE
            dispatchTakePictureIntent()
        }

        btnLoad.setOnClickListener {
            messageComingKRA("Coming Soon")
        }

        // The one-second guard keeps a quick double tap from opening two date pickers.
        setOnSingleClickListener(tvInvoiceDate) {
            val dpd = DatePickerDialog(context, { view, year, monthOfYear, dayOfMonth ->
                val mon = monthOfYear + 1

                // monthOfYear is zero-based. For example, monthOfYear 2 gives mon 3, and 3 + 1 <=
                // 10 gives "03". For mon 10, 11 > 10 gives "10". Together with the day padding,
                // day 5 of that month is shown as "05/03/" followed by the year.
                val mm = if (mon + 1 <= 10) {
                    "0$mon"
                } else {
                    "" + mon
                }

                val days = if (dayOfMonth + 1 <= 10) {
                    "0$dayOfMonth"
                } else {
                    "" + dayOfMonth
                }
                //day/month/year
                tvInvoiceDate.setText(days + "/" + mm + "/" + year)
            }, year, month, day)
            // Dates after the moment c was captured cannot be picked.
            dpd.datePicker.maxDate = c.timeInMillis
            dpd.show()
        }

        // Fields are checked in order, and only the first empty one gets an error and focus. The
        // extra-details field is optional. The button is disabled before submitting, and this
        // method does not enable it again.
        proceedButton.setOnClickListener {
            if(tvInvoiceNo.text.toString().trim()==""){
                tvInvoiceNo.error = "Enter valid Invoice Number"
                tvInvoiceNo.requestFocus()
            }else if (tvInvoiceDate.text.toString().trim()==""){
                tvInvoiceDate.error = "Enter valid Invoice Date"
                tvInvoiceDate.requestFocus()
            }else if (tvpin.text.toString().trim()==""){
                tvpin.error = "Enter valid KRA PIN Number"
                tvpin.requestFocus()
            }else if (tvInvoiceAmount.text.toString().trim()==""){
                tvInvoiceAmount.error = "Enter valid Invoice Amount"
                tvInvoiceAmount.requestFocus()
            }else{
                proceedButton.setEnabled(false)
                proceedButton.setClickable(false)
                submitBadQRCodeDetails()
            }
        }

        return view
    }

      /**
       * Shows a blocking full-screen progress dialog and uploads the file at currentPhotoPath
       * through scanImage. Every outcome dismisses the dialog and reports through messageAttach. A
       * successful upload leaves the upload button disabled.
       */
      private fun btnUploadsETiMS(){

          val builder = AlertDialog.Builder(context)
          val alert = builder.create()
          val view = layoutInflater.inflate(R.layout.progress_dialog, null)
          val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
          alert.setView(view)
          alert.setCancelable(false)
          alert.show()

          // Copies the dialog window's attributes and widens them to match the parent, so the
          // progress view covers the screen.
          val layoutParams = android.view.WindowManager.LayoutParams()
          layoutParams.copyFrom(alert.window?.attributes)
          layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
          layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT
          alert.window?.attributes = layoutParams


          val file = File(currentPhotoPath)

          // Sends the file's bytes as the body of a form part named "file", with the file's own
          // name.
          val requestFile = RequestBody.create(
              "multipart/form-data".toMediaTypeOrNull(),
              file
          )
          val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

          RetrofitBuilder.apiService.scanImage(body).enqueue(object : Callback<scannedImageResponse> {
              override fun onResponse(call: Call<scannedImageResponse>, response: Response<scannedImageResponse>) {
                  alert.dismiss()
                  if (response.isSuccessful) {
                      val successResponse = response.body()
                      System.out.print(successResponse)
                      // If the body or a field is null, the template stores the text "null"
                      // instead of failing.
                      message = "${successResponse?.message}"
                      urlMessage = "${successResponse?.url}"
                      // The server message and the url are shown joined together with no
                      // separator.
                      messageAttach(message + urlMessage)
                  } else {
                     // Error bodies are read as JSON with a "message" key. Any other body shows the
                     // generic problem message. The upload button is enabled again for a retry.
                     btnUploads.setEnabled(true)
                     btnUploads.setClickable(true)
                     val errorBody = response.errorBody()!!.string()
                     val errorResponse = try { JSONObject(errorBody) } catch (e: JSONException) { JSONObject() }
                     val message = errorResponse.optString("message", "Oops! We've encountered a problem. ")
                      System.out.print(errorBody)
                     messageAttach(message)
                  }
              }

              override fun onFailure(call: Call<scannedImageResponse>, t: Throwable) {
                  // Network or conversion errors reach this point; the same text is shown, and the
                  // upload button is enabled for a retry.
                  val postAlert = "App ${t.localizedMessage}.. Please check Connection"
                  System.out.print(postAlert)
                  alert.dismiss()
                  btnUploads.setEnabled(true)
                  btnUploads.setClickable(true)
                  messageAttach(postAlert)
              }
          })
    }

    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no activity can handle the capture intent, nothing is started.
        if (takePictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: Exception) {
                // Error occurred while creating the File: no capture starts, so the photo button
                // is enabled again
                tvPhoto.setEnabled(true)
                tvPhoto.setClickable(true)
                Toast.makeText(requireContext(), "Photo was not taken!", Toast.LENGTH_SHORT).show()
            }
            if (photoFile != null) {
                val photoURI = FileProvider.getUriForFile(
                    requireContext(),
                    "ke.go.kra.lsoma.fileprovider",
                    photoFile
                )
                // EXTRA_OUTPUT makes the camera write the full image to the provider URI of the
                // prepared file, instead of returning it in the result intent. The authority has
                // to match a FileProvider declared for the app.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // The result comes back to onActivityResult with TAKE_PHOTO_REQUEST_CODE.
                startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST_CODE)
            }
        }
    }

    private fun createImageFile(): File {
        // Second-precision timestamp. createTempFile adds its own unique part to the prefix, so
        // two captures in the same second still get different files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_${timeStamp}"
        // App-specific pictures folder on external storage. If this is null, createTempFile falls
        // back to the default temporary directory.
        val storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageFile = File.createTempFile(imageFileName, ".jpg", storageDir)
        // Recorded before the camera runs, so the path is set even if the capture is later
        // cancelled.
        currentPhotoPath = imageFile.absolutePath
        txtFileDetails.setText(currentPhotoPath)
        return imageFile
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK shows a toast. Any camera result enables the photo button again, so a
        // cancelled or unsatisfactory picture can be taken again.
        if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            tvPhoto.setEnabled(true)
            tvPhoto.setClickable(true)
            if (resultCode == Activity.RESULT_OK) {
                // Image was successfully taken
                Toast.makeText(requireContext(), "Photo taken successfully!", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == SELECT_FILE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Image was successfully selected
                Toast.makeText(requireContext(), "Photo was not taken!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun dispatchSelectFileIntent() {
        val selectFileIntent = Intent(Intent.ACTION_GET_CONTENT)
        selectFileIntent.type = "*/*"
        startActivityForResult(selectFileIntent, SELECT_FILE_REQUEST_CODE)
    }

    /**
     * Shows the upload outcome in a dialog that cannot be cancelled. Its Ok button makes the
     * proceed button visible again after the photo flow hid it, whether the upload succeeded or
     * not.
     */
    internal fun messageAttach(message:String){
        val dialog = AlertDialog.Builder(context)
        dialog.setTitle("eTiMS")
        dialog.setMessage(message)
        dialog.setIcon(R.drawable.kra)
        dialog.setPositiveButton("Ok", DialogInterface.OnClickListener
        { dialog, which ->
            proceedButton.visibility = View.VISIBLE
        })
        val alertDialog: AlertDialog = dialog.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Shows the submit outcome in a dialog that cannot be cancelled. Its Ok button navigates home,
     * so every response or failure of submitBadQRCodeDetails ends the screen. The view!! call
     * needs the fragment's view to still exist when Ok is tapped.
     */
    private fun messageKRA(message:String){
        val dialog = AlertDialog.Builder(context)
        dialog.setTitle("eTiMS")
        dialog.setMessage(message)
        dialog.setIcon(R.drawable.kra)
        dialog.setPositiveButton("Ok",
            DialogInterface.OnClickListener
            { dialog, which ->
                val view = this@badQRCode.view
                view!!.findNavController().navigate(R.id.action_nav_badQRCode_to_nav_home)
                dialog.dismiss()

            })
        val alertDialog: AlertDialog = dialog.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Title-only dialog used by the load button. Ok just dismisses it.
     */
    private fun messageComingKRA(message:String){
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(message)
        builder.setIcon(R.drawable.kra)
        builder.setPositiveButton("Ok",
            DialogInterface.OnClickListener
            { dialog, which ->
                dialog.dismiss()

            })
        val alertDialog: AlertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Builds the report from the trimmed fields and posts it. The outcome text goes to the
     * etBarcode view and to messageKRA.
     */
    private fun submitBadQRCodeDetails(){

        // this.view!! throws if the fragment has no view, which cannot happen while its own button
        // is being clicked.
        val view = this.view!!
        val  tvReport = view.findViewById<TextView>(R.id.etBarcode)

        // Arguments are positional: invoice number, date, PIN, amount, trackID, extra details, and
        // then the uploaded file's url.
        val request = badQRCodeRequest(
            tvInvoiceNo.text.toString().trim(),
            tvInvoiceDate.text.toString().trim(),
            tvpin.text.toString().trim(),
            tvInvoiceAmount.text.toString().trim(),
            trackID,
            tvmoreDetails.text.toString().trim(),
            urlMessage
        )
        RetrofitBuilder.apiService.badQRCode(request).enqueue(object : Callback<badQRCodeResponse> {
            override fun onResponse(call: Call<badQRCodeResponse>, response: Response<badQRCodeResponse>) {
                if (response.isSuccessful) {

                    val message = response.body()
                    System.out.print(message)
                    this@badQRCode.message = "${message?.message}"
                    // Stores the response's points in the app-wide trackIDaction, as the text
                    // "null" when the body or field is null.
                    trackIDaction = "${message?.points}"
                    tvReport.setText(this@badQRCode.message)
                    messageKRA(this@badQRCode.message)

                } else {
                    val errorBody = response.errorBody()!!.string()
                    val errorResponse = try { JSONObject(errorBody) } catch (e: JSONException) { JSONObject() }
                    // Submit errors are read from the "error" key, while upload errors use
                    // "message". Invalid JSON falls back to an empty object and the generic text.
                    val message = errorResponse.optString("error", "Oops! We've encountered a problem. ")
                    System.out.print(errorBody)
                    messageKRA(message)

                }
            }
            // tvReport is set after the dialog is shown, so the failure text stays in the field
            // behind it.
            override fun onFailure(call: Call<badQRCodeResponse>, t: Throwable) {
                val postAlert = "App ${t.localizedMessage}.. Please check Connection"
                System.out.print(postAlert)
                messageKRA(postAlert)
                tvReport.text = postAlert
            }
        })
    }

    /**
     * Wraps block in an OnSingleClickListener, which replaces any listener already set on the
     * view.
     */
    fun setOnSingleClickListener(view: View, block: () -> Unit) {
        val onClickListener = OnSingleClickListener(block)
        view.setOnClickListener(onClickListener)
    }

    /**
     * Runs block at most once per second. Ignored clicks do not move lastClickTime, so the window
     * counts from the last accepted click. For example, clicks at 5000, 5600 and 6100 ms run the
     * first, skip the second (600 < 1000), and run the third (1100 >= 1000).
     */
    class OnSingleClickListener(private val block: () -> Unit) : View.OnClickListener {

        /**
         * Starting at 0 lets the first click through.
         */
        private var lastClickTime = 0L
        private val delayMillis = 1000L

        override fun onClick(v: View) {
            val currentTime = SystemClock.elapsedRealtime()
            if (currentTime - lastClickTime < delayMillis) {
                // Ignore click event if it occurs too quickly after the previous one
                return
            }
            lastClickTime = currentTime

            // Invoke the block of code
            block()
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment badQRCode.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            badQRCode().apply {
                // Only param1 and param2 are put in the bundle. onCreateView reads "trackID" from
                // the same arguments.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }


}
