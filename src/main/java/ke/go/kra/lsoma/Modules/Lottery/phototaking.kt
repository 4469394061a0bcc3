/*
 * Uploads a photo whose file path arrives in the fragment arguments, then reports that upload
 * together with a track ID, in two chained network calls. Tapping the photo card reveals the
 * upload card, and tapping that runs btnUploadsETiMS, which posts the file through scanImage and
 * keeps the returned message and url in fields. The OK button of the resulting dialog runs
 * submitphotoDetails, which sends trackID and the stored url through badQRCode. On success, the
 * returned points go into the top-level trackIDaction and into shared preferences, and two further
 * dialogs lead to navigation back home. The fields trackID, message and urlMessage, plus the
 * top-level trackIDaction, carry state between these asynchronous callbacks and button handlers.
 */
package ke.go.kra.lsoma.Modules.Lottery

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar

import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.Setting.api.RetrofitBuilder
import ke.go.kra.lsoma.Setting.model.badQRCode.badQRCodeRequest
import ke.go.kra.lsoma.Setting.model.badQRCode.badQRCodeResponse
import ke.go.kra.lsoma.Setting.model.scanImage.scannedImageResponse
import ke.go.kra.lsoma.trackIDaction
import ke.go.kra.lsoma.usedMessageDetailsPhoto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Callback

class phototaking : Fragment() {
    /**
     * Filled in onCreate from the "param1" and "param2" keys that newInstance writes.
     */
    private var param1: String? = null
    private var param2: String? = null
    lateinit var btnUploads: CardView
    lateinit var tvPhoto: CardView
    lateinit var tvInvoiceNo: EditText
    lateinit var tvInvoiceDate: EditText
    lateinit var tvpin: EditText
    lateinit var tvmoreDetails: EditText
    lateinit var tvInvoiceAmount: EditText
    /**
     * The request codes tell onActivityResult which started activity a result belongs to.
     */
    private val TAKE_PHOTO_REQUEST_CODE = 1
    private val SELECT_FILE_REQUEST_CODE = 2
    /**
     * Set only from the "txtFileDetails" argument in onCreateView, and btnUploadsETiMS builds the
     * uploaded File from it.
     */
    private var currentPhotoPath: String = ""
    /**
     * Sent as the track ID field of every badQRCodeRequest built here.
     */
    var trackID:String=""
    var message:String=""
    /**
     * Written by the scanImage callback and read later by submitPhotoToKRA and
     * submitBadQRCodeDetails. If the body or its url is null, toString stores the text "null".
     */
    var urlMessage:String=""
    lateinit var btnUploadDevices: LinearLayout

    lateinit var btnLoad: Button
    lateinit var txtFileDetails: TextView
    /**
     * These are taken once, when the fragment object is constructed, and do not follow the clock
     * afterwards. Calendar.MONTH counts from zero, so January gives 0.
     */
    val c = Calendar.getInstance()
    val year = c.get(Calendar.YEAR)
    val month = c.get(Calendar.MONTH)
    val day = c.get(Calendar.DAY_OF_MONTH)
    private var i = 0
    /**
     * Reads the values that newInstance placed in the arguments.
     */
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
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val root=inflater.inflate(R.layout.fragment_phototaking, container, false)
        // Get the arguments from the bundle
        val arguments = getArguments()
        if (arguments != null ) {
            val trackIDArg = arguments.getString("trackID")
            val photoPathArg = arguments.getString("txtFileDetails")
            // The track ID is only taken over together with a photo path
            if (photoPathArg != null) {
                currentPhotoPath = photoPathArg
                if (trackIDArg != null) {
                    trackID = trackIDArg
                }
            }
        }

        txtFileDetails=root.findViewById<TextView>(R.id.txtFileDetails)

        // Shows the path that will be uploaded, or an empty text when no path argument was given.
        txtFileDetails.setText(currentPhotoPath)
        btnUploads = root.findViewById(R.id.uploadcardId)
        btnUploads.setOnClickListener {
            btnUploadsETiMS()
        }

        tvPhoto = root.findViewById(R.id.photocardId)
        // The photo card disables itself and reveals the upload card, so within this view it acts
        // only once.
        tvPhoto.setOnClickListener {
            tvPhoto.isEnabled = false
            tvPhoto.isClickable = false
            btnUploads.visibility=View.VISIBLE
            System.out.print("checking problems")
        }
        return root
    }
    /**
     * Decodes the whole file into a bitmap and re-encodes it as JPEG at quality 85 into the cache
     * directory, keeping the original file name. The result is a new file and the source is left
     * as it was.
     */
    private fun compressImageFile(imageFile: File): File {
        val compressedImageFile = File(context?.cacheDir, imageFile.name)
        val originalBitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
        val outputStream = FileOutputStream(compressedImageFile)

        originalBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream)
        outputStream.flush()
        outputStream.close()

        return compressedImageFile
    }
    /**
     * Shows a full-screen progress dialog, checks that the file exists, and posts it as multipart
     * data. Every exit, whether the early return, success, error or failure, dismisses that
     * dialog.
     */
    private fun btnUploadsETiMS() {
        val progressDialog = AlertDialog.Builder(context).create()
        val progressView = layoutInflater.inflate(R.layout.progress_dialog, null)
        val progressBar = progressView.findViewById<ProgressBar>(R.id.progressBar)
        progressDialog.setView(progressView)

        // The dialog cannot be cancelled, so the user waits until one of the callbacks dismisses
        // it.
        progressDialog.setCancelable(false)
        progressDialog.show()
        val layoutParams = WindowManager.LayoutParams()
        val window: Window? = progressDialog.getWindow()
        // Copying the current window attributes first keeps the other window settings while only
        // width and height change to fill the screen.
        layoutParams.copyFrom(window?.getAttributes())
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        if (window != null) {
            window.setAttributes(layoutParams)
        }
        val file = File(currentPhotoPath)

        // Stops before any request is made, and shows the missing path in the message.
        if (!file.exists()) {
            progressDialog.dismiss()
            messageAttach("File does not exist at path: $currentPhotoPath")
            return
        }

        val requestFile=RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        // "file" is the form field name of the part, and the file's own name is sent as its
        // filename.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)


        // The upload runs in two steps. scanImage stores the returned url in urlMessage, and only
        // the OK button of the dialog from messageAttachUp starts submitPhotoToKRA, which sends
        // that stored url. Calling the second step first would send whatever urlMessage held
        // before.
        RetrofitBuilder.apiService.scanImage(body).enqueue(object :
            Callback<scannedImageResponse> {
            // Retrofit on Android delivers this callback on the main thread, so the dialogs can be
            // shown directly.
            override fun onResponse(call: retrofit2.Call<scannedImageResponse>, response: retrofit2.Response<scannedImageResponse>) {
                progressDialog.dismiss()
                if (response.isSuccessful) {
                    val result = response.body()
                    print(result)
                    message = result?.message.toString()
                    urlMessage = result?.url.toString()

                    // Message and url are joined with no separator, so a message "Saved" and url
                    // "a.jpg" show as "Saveda.jpg".
                    messageAttachUp(message+ urlMessage)
                } else {
                    val error = response.errorBody()!!.string()
                    // The error body is read as a JSON object with a "message" key. Any other
                    // body shows the generic problem message instead.
                    val jsonError = try { JSONObject(error) } catch (e: JSONException) { JSONObject() }
                    val messageError = jsonError.optString("message", "Oops! We've encountered a problem. ")
                    print(error)
                    messageAttach(messageError)
                }
            }

            // Runs when no HTTP response arrives, for example when the connection fails.
            override fun onFailure(call: retrofit2.Call<scannedImageResponse>, t: Throwable) {
                val message="eTiMS ${t.localizedMessage}.. Please check Connection"
                print(message)
                progressDialog.dismiss()
                messageAttach(message)
            }
        })
    }


    /**
     * Called only from the OK button of messageAttachUp, after scanImage has filled urlMessage.
     */
    private fun submitphotoDetails(){

        submitPhotoToKRA()


    }
    /**
     * Formats today in the default locale as two-digit day, two-digit month and four-digit year,
     * separated by slashes.
     */
    fun getFormattedDate(): String {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        val currentDate = Calendar.getInstance().time
        return dateFormat.format(currentDate)
    }

    /**
     * Sends the second request under the same full-screen, non-cancellable progress dialog as the
     * upload step.
     */
    private fun submitPhotoToKRA() {

        val progressDialog = AlertDialog.Builder(context).create()
        val progressView = layoutInflater.inflate(R.layout.progress_dialog, null)
        val progressBar = progressView.findViewById<ProgressBar>(R.id.progressBar)
        progressDialog.setView(progressView)

        progressDialog.setCancelable(false)
        progressDialog.show()
        val layoutParams = WindowManager.LayoutParams()
        val window: Window? = progressDialog.getWindow()
        layoutParams.copyFrom(window?.getAttributes())
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        if (window != null) {
            window.setAttributes(layoutParams)
        }
// Get the current date
        val dateString: String = getFormattedDate()
        println(dateString)
        // The arguments are positional, in the same order as in submitBadQRCodeDetails: invoice
        // number, invoice date, PIN, amount, track ID, more details, url. Only the track ID and
        // the uploaded url are filled here.
        val request = badQRCodeRequest(
            "",
            "",
            "",
            "",
            trackID,
            "",
            urlMessage)

        System.out.print("$dateString.trim()")
        RetrofitBuilder.apiService.badQRCode(request).enqueue(object :
            Callback<badQRCodeResponse> {
            override fun onResponse(call: retrofit2.Call<badQRCodeResponse>, response: retrofit2.Response<badQRCodeResponse>) {
                progressDialog.dismiss()
                if (response.isSuccessful) {
                    val result = response.body()
                    print(result)
                    message = result?.message.toString()
                    // trackIDaction is a top-level variable, and congratulationsMessage later
                    // shows it as the total entries. A null body or null points value stores the
                    // text "null".
                    trackIDaction = result?.points.toString()

                    // Save the trackIDaction to SharedPreferences
                    val sharedPref = requireContext().getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)
                    with (sharedPref.edit()) {
                        // Stored under the key "trackID" in the "my_app_prefs" file. apply writes
                        // to disk in the background.
                        putString("trackID", trackIDaction)
                        apply()
                    }

                    // The OK button of this dialog leads on to congratulationsMessage.
                    messageKRASuccessful(message)
                } else {
                    // A null error body, a body that is not JSON, or a body without an "error" key
                    // all throw here. Each of them ends in the generic dialog with the exception
                    // text, unlike scanImage, which falls back to a default message.
                    try {
                        val error = response.errorBody()!!.string()
                        val jsonError = JSONObject(error)
                        val messageError = jsonError.getString("error")
                        print(error)
                        messageKRA( messageError)
                    } catch (e: Exception) {
                        messageAttach("Oops! We've encountered a problem : " + e.localizedMessage)
                    }
                }
            }

            // The error dialog is shown before the progress dialog is dismissed.
            override fun onFailure(call: retrofit2.Call<badQRCodeResponse>, t: Throwable) {
                val message="eTiMS ${t.localizedMessage}.. Please check Connection"
                print(message)
                messageKRA(message)
                progressDialog.dismiss()
            }
        })
    }

    /**
     * Only shows a Toast for each request code. The returned data is not read or stored.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Photo was successfully taken
                Toast.makeText(requireContext(), "Photo taken successfully!", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == SELECT_FILE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // File was successfully selected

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
     * Among these dialogs, this is the one whose OK button continues the upload flow, and it
     * cannot be cancelled, so the second request starts only when the user presses OK.
     */
    fun messageAttachUp(message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Risiti Legit")
        builder.setMessage(message)
        builder.setIcon(R.drawable.kra)
        builder.setPositiveButton("Ok") { dialogInterface, i ->
            submitphotoDetails()
        }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
    /**
     * The empty button handler is enough, since AlertDialog closes itself when a button is
     * clicked. Nothing happens after that.
     */
    fun messageAttach(message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Risiti Legit")
        builder.setMessage(message)
        builder.setIcon(R.drawable.kra)
        builder.setPositiveButton("Ok") { dialogInterface, which ->
        }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Waits 1000 ms on the main thread after the success dialog's OK, then shows
     * usedMessageDetailsPhoto and trackIDaction. Its OK button navigates home through the nav
     * action.
     */
    private fun congratulationsMessage() {
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("Risiti Legit!")
            builder.setMessage("$usedMessageDetailsPhoto. Total entries earned $trackIDaction. \n The more you scan, the more you increase your chances of winning!")
            builder.setIcon(R.drawable.kra)
            builder.setPositiveButton("Ok") { dialogInterface, i ->
                val navController = requireView().findNavController()
                navController.navigate(R.id.action_nav_phototaking_to_nav_home)

                dialogInterface.dismiss()
            }
            val dialog = builder.create()
            dialog.setCancelable(false)
            dialog.show()
        }
    }
    /**
     * Shows the badQRCode success message. OK starts congratulationsMessage and then closes this
     * dialog.
     */
    fun messageKRASuccessful(message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Risiti Legit")
        builder.setMessage(message)
        builder.setIcon(R.drawable.kra)
        builder.setPositiveButton("Ok") { dialogInterface, i ->
            congratulationsMessage()
            dialogInterface.dismiss()

        }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()

    }
    /**
     * Used for badQRCode errors, under the "eTiMS" title, and the only action is to close the
     * dialog.
     */
    fun messageKRA(message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("eTiMS")
        builder.setMessage(message)
        builder.setIcon(R.drawable.kra)
        builder.setPositiveButton("Ok") { dialogInterface, i ->
            dialogInterface.dismiss()
        }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
    /**
     * Puts the message in the title and sets no body text.
     */
    private fun messageComingKRA(message: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(message)
        builder.setIcon(R.drawable.kra)
        builder.setPositiveButton("Ok") { dialogInterface, i ->
            dialogInterface.dismiss()
        }
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
    }
    /**
     * Builds the request from the trimmed form fields, plus trackID and urlMessage, and shows the
     * outcome both in the etBarcode view and in a dialog. No progress dialog is shown for this
     * call.
     */
    private fun submitBadQRCodeDetails() {
        val tvReport:TextView=requireView().findViewById(R.id.etBarcode)
        val request = badQRCodeRequest(
            tvInvoiceNo.text.toString().trim(),
            tvInvoiceDate.text.toString().trim(),
            tvpin.text.toString().trim(),
            tvInvoiceAmount.text.toString().trim(),
            trackID,
            tvmoreDetails.text.toString().trim(),
            urlMessage)

        RetrofitBuilder.apiService.badQRCode(request).enqueue(object :
            Callback<badQRCodeResponse> {
            override fun onResponse(call: retrofit2.Call<badQRCodeResponse>, response: retrofit2.Response<badQRCodeResponse>) {
                if (response.isSuccessful) {
                    val result = response.body()
                    print(result)
                    message = result?.message.toString()
                    tvReport.text=message
                   messageKRA(message)
                } else {
                    val error = response.errorBody()!!.string()
                    // A body that is not JSON becomes an empty object, so optString returns the
                    // default text.
                    val jsonError = try { JSONObject(error) } catch (e: JSONException) { JSONObject() }
                    val messageError = jsonError.optString("error", "Oops! We've encountered a problem. ")
                    print(error)
                    messageKRA(messageError)
                }
            }

            // The dialog gets a fixed text, while the view gets the text that includes the failure
            // detail.
            override fun onFailure(call: retrofit2.Call<badQRCodeResponse>, t: Throwable) {
                val message="App ${t.localizedMessage}.. Please check Connection"
                messageKRA("Oops! We've encountered a problem :.. Please check Connection")
                tvReport.text=message
            }
        })
    }

    /**
     * Puts the two strings into the arguments under the keys that onCreate reads back.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            phototaking().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
    /**
     * Wraps block so that taps on this view arriving within one second of the last accepted tap
     * are ignored.
     */
    fun View.setOnSingleClickListener(block: () -> Unit) {
        setOnClickListener(OnSingleClickListener(block))
    }

    /**
     * Each listener instance keeps its own timer. Because lastClickTime starts at 0, the first tap
     * passes once more than a second has passed since boot.
     */
    class OnSingleClickListener(private val block: () -> Unit) : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(view: View) {
            // Example: with a tap accepted at 5000 ms, a tap at 5600 ms is dropped (600 < 1000),
            // and a tap at 6000 ms is accepted (1000 is not below 1000).
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
            // Only accepted taps reset the timer, so a burst of taps is measured from the last tap
            // that went through.
            lastClickTime = SystemClock.elapsedRealtime()

            block()
        }
    }
}
