/*
 * Shows the result of checking a scanned receipt link held in the shared `messageQRKRA`. It reads
 * the link's "Data" and "invoiceNo" query parameters and posts them to the scanner endpoint
 * through Retrofit, along with a location string, `idPhoneDetails` and the raw link. performAction
 * does this automatically once the view exists, and the proceed button repeats the same choice.
 * The response status picks the path: "1" fills the details card and shows a delayed
 * congratulations dialog, "5" shows a blocking message dialog, and any other status asks for an
 * invoice photo. Shared preferences keep a per-day scan count and the latest points value. The
 * qRcodeKRA, qRcodeKRAOld and qRcodeKRALocation fields must be set before sendScanRequest builds
 * its request.
 */
package ke.go.kra.lsoma.Modules.Scanner

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.Setting.api.RetrofitBuilder
import ke.go.kra.lsoma.Setting.model.scanner.scannerRequest
import ke.go.kra.lsoma.Setting.model.scanner.scannerResponse
import ke.go.kra.lsoma.idPhoneDetails
import ke.go.kra.lsoma.latitudeDetails
import ke.go.kra.lsoma.messageQRKRA
import ke.go.kra.lsoma.trackIDaction
import ke.go.kra.lsoma.usedMessageDetailsPhoto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A simple [Fragment] subclass.
 * Use the [scanReport.newInstance] factory method to
 * create an instance of this fragment.
 */
class scanReport : Fragment() {
    /**
     * Filled in onCreate from the "param1" and "param2" argument keys that newInstance writes.
     */
    private var param1: String? = null
    private var param2: String? = null
    lateinit var barCodeEditText: EditText
    lateinit var itemDetailsCardView: CardView
    lateinit var tvbranch: TextView
    /**
     * Holds the link's "Data" parameter as text; a missing parameter is stored as the four-letter
     * string "null", because toString on a null String? yields that.
     */
    var detailKRA: String = ""
    /**
     * The "invoiceNo" parameter, stored the same way. The error branch of sendScanRequest reads
     * this field, which only performAction sets, not the same-named locals in onCreateView.
     */
    var detailKRAOld: String = ""
    lateinit var tvqrcode: TextView
    lateinit var tvpin: TextView
    lateinit var tvinvoiceNo: TextView
    lateinit var tvcustomerPindetails: TextView
    lateinit var tvsaleDate: TextView
    lateinit var tvLaptopCheckoutTitle:TextView
    lateinit var tvtprName: TextView
    lateinit var proceedButton: Button
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private var i = 0
    private val TAKE_PHOTO_REQUEST_CODE = 1
    private val SELECT_FILE_REQUEST_CODE = 2
    /**
     * Absolute path of the last file made by createImageFile.
     */
    private var currentPhotoPath: String = ""
    lateinit var viewCheckedOutItemsTextView: TextView
    /**
     * Shared bundle that collects response data in sendScanRequest and is passed when the dialogs
     * navigate home.
     */
    val bundle = Bundle()
    /**
     * Track id from the last response, handed to the photo screen by takePhoto.
     */
    var trackID = ""
    val PERMISSION_ID = 42
    var status: String = ""
    /**
     * First field of scannerRequest: the "Data" value, "00" when the link has none, a typed
     * number, or the invoiceNo value on a retry.
     */
    var qRcodeKRA = ""
    /**
     * Fourth field of scannerRequest: the invoiceNo value or "". It is cleared on every error
     * response.
     */
    var qRcodeKRAOld = ""
    /**
     * Location sent with the request, in the form "lat:long", written by storeLocation.
     */
    var qRcodeKRALocation = ""
    var dataReportDetails = ""
    /**
     * Server message. A prefix of "You have been awarded" is what increments the daily scan count.
     */
    var usedMessage = ""
    /**
     * Photo path passed to the photo screen. It is set as a side effect of createImageFile.
     */
    var txtFileDetails = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both params stay null.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
        // Initialize fusedLocationProviderClient in the onCreate method
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    fun showError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Parses messageQRKRA and sets the request fields. For example, "...?Data=ABC&invoiceNo=123"
     * gives qRcodeKRA "ABC" and qRcodeKRAOld "123". A link with neither parameter gives "00" and
     * "". Android's Uri.getQueryParameter throws UnsupportedOperationException for a
     * non-hierarchical URI.
     */
    private fun performAction(context: Context) {

        Toast.makeText(context, "Action performed!", Toast.LENGTH_SHORT).show()

        var link = messageQRKRA
        var kraAppLink = Uri.parse(link)

        detailKRA = kraAppLink?.getQueryParameter("Data").toString()
        detailKRAOld = kraAppLink?.getQueryParameter("invoiceNo").toString()

        // Both branches set qRcodeKRAOld the same way; only the qRcodeKRA value differs before
        // callDetails sends the request.
        if (detailKRA == "null") {
            if (detailKRAOld == "null") {
                // Handle when detailKRAOld is null
                qRcodeKRAOld = ""
            } else {
                // Handle when detailKRAOld is not null
                qRcodeKRAOld = detailKRAOld
            }
            qRcodeKRA = "00"
            callDetails()
        } else {
            if (detailKRAOld == "null") {
                // Handle when detailKRAOld is null
                qRcodeKRAOld = ""
            } else {
                // Handle when detailKRAOld is not null
                qRcodeKRAOld = detailKRAOld
            }
            qRcodeKRA = detailKRA
            callDetails()
        }

    }
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Acts only on the PERMISSION_ID request with at least one result, and only reads the
        // first grant.
        if (requestCode == PERMISSION_ID && grantResults.isNotEmpty()) {
            val result = grantResults[0]
        }
    }
    /**
     * Non-cancelable dialog used for status "5". Ok restores the proceed button and navigates
     * home, carrying the shared bundle, which by then holds the response data.
     */
    fun messageKRATime(message: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)

        builder.setTitle("Risiti Legit")
        builder.setMessage(message)
        builder.setIcon(R.drawable.kra)
        builder.setPositiveButton(
            "Ok"
        ) { dialog, which ->
            proceedButton.visibility = Button.VISIBLE
            proceedButton.isEnabled = true
            proceedButton.isClickable = true
            // If the fragment has no view any more, the ?. chain skips navigation.
            view?.findNavController()?.navigate(R.id.action_nav_scanReport_to_nav_home,bundle)

            print("not working")
            dialog.dismiss()
        }
        val alertDialog: AlertDialog = builder.create()
        // Don't forget to set cancelable for false to prevent closing of dialog, on clicking outside the dialog
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
    /**
     * Same dialog as messageKRATime but stays on this screen. onFailure uses it so the user can
     * press proceed again.
     */
    fun messageKRA(message: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)

        builder.setTitle("Risiti Legit")
        builder.setMessage(message)
        builder.setIcon(R.drawable.kra)
        builder.setPositiveButton(
            "Ok"
        ) { dialog, which ->
            proceedButton.isEnabled = true
            proceedButton.isClickable = true
            proceedButton.visibility = Button.VISIBLE

            dialog.dismiss()
        }
        val alertDialog: AlertDialog = builder.create()
        // Don't forget to set cancelable for false to prevent closing of dialog, on clicking outside the dialog
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
    /**
     * Sends a typed CU invoice number as qRcodeKRA with qRcodeKRAOld cleared. It calls
     * sendScanRequest directly, so qRcodeKRALocation keeps its earlier value, which is "" if
     * locationDetails has not run. Empty input sends "".
     */
    private fun showInputDialog() {
        // Inflate the layout for the dialog
        val dialogView = layoutInflater.inflate(R.layout.input_number_details, null)
        // Initialize the EditText in the dialog layout
        val input = dialogView.findViewById<EditText>(R.id.editTextIdNumber)

        // Create the AlertDialog
        AlertDialog.Builder(requireContext())
            .setTitle("Enter CU Invoice Number on the Receipt")
            .setView(dialogView)
            .setIcon(R.drawable.kra)
            .setPositiveButton("OK") { dialog, _ ->
                val inputValue = input.text.toString()
                qRcodeKRAOld = ""
                qRcodeKRA = inputValue
                sendScanRequest()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun callDetails() {
        // Must run before sendScanRequest so qRcodeKRALocation is set when the request is
        // built.
        locationDetails()
        sendScanRequest()
    }
    /**
     * Writes the shared latitudeDetails as the two coordinates joined by " .". The request itself
     * uses the colon form built by storeLocation.
     */
    private fun locationDetails() {
        // Fixed coordinates are used in place of the device location
        latitudeDetails = "-1.2903781"+" ."+"36.8237916"
        System.out.println("Latitude $latitudeDetails")
        storeLocation("-1.2903781", "36.8237916")
    }
    /**
     * For example, ("-1.2903781", "36.8237916") gives "-1.2903781:36.8237916".
     */
    private fun storeLocation(shortLat: String, shortLong : String){
        qRcodeKRALocation = "$shortLat:$shortLong"
    }
    /**
     * Runs after onCreateView, so proceedButton, the text views and requireView are ready when
     * performAction reaches sendScanRequest.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Automatically call the function when the fragment is created
        performAction(requireContext())
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_scan_report, container, false)
        // Shows the raw scanned link.
        val etBarcode: TextView = view.findViewById(R.id.etBarcode)
        itemDetailsCardView = view.findViewById(R.id.itemDetailsCardView)
        tvbranch = view.findViewById(R.id.tvbranch)
        tvqrcode = view.findViewById(R.id.tvqrcode)
        tvpin = view.findViewById(R.id.tvpin)
        tvinvoiceNo = view.findViewById(R.id.tvinvoiceNo)
        tvcustomerPindetails = view.findViewById(R.id.tvcustomerPindetails)
        tvtprName = view.findViewById(R.id.tvtprName)
        tvsaleDate = view.findViewById(R.id.tvsaleDate)
        var link = messageQRKRA
        var kraAppLink = Uri.parse(link)
        // These locals shadow the fields of the same name and are captured by the button listener.
        // They are computed once per view, so a later change to messageQRKRA only takes effect
        // after the view is recreated.
        var detailKRA = kraAppLink?.getQueryParameter("Data").toString()
        var detailKRAOld = kraAppLink?.getQueryParameter("invoiceNo").toString()
        etBarcode.text = messageQRKRA
        proceedButton = view.findViewById(R.id.btnProceed)
        proceedButton.setOnClickListener {
            // Hides the button while a request is in flight. The dialogs and the plain error
            // branch bring it back.
            proceedButton.visibility = Button.GONE
            proceedButton.isEnabled = false
            proceedButton.isClickable = false

            if (detailKRA == "null") {
                if (detailKRAOld == "null") {
                    // Handle when detailKRAOld is null
                    qRcodeKRAOld = ""
                } else {
                    // Handle when detailKRAOld is not null
                    qRcodeKRAOld = detailKRAOld
                }
                qRcodeKRA = "00"
                callDetails()
            } else {
                if (detailKRAOld == "null") {
                    // Handle when detailKRAOld is null
                    qRcodeKRAOld = ""
                } else {
                    // Handle when detailKRAOld is not null
                    qRcodeKRAOld = detailKRAOld
                }
                qRcodeKRA = detailKRA
                callDetails()
            }
        }
        return view
    }
    /**
     * Starts the camera first, because createImageFile sets txtFileDetails during
     * dispatchTakePictureIntent. Navigating first would pass the previous path. It uses a fresh
     * bundle, not the shared one.
     */
    private fun takePhoto() {
        dispatchTakePictureIntent()
        val bundle = Bundle()
        bundle.putString("trackID", trackID)
        bundle.putString("txtFileDetails", txtFileDetails)
        requireView().findNavController().navigate(R.id.action_nav_scanReport_to_nav_phototaking,bundle)
    }

    /**
     * Opens a full-screen progress dialog, then sends scannerRequest asynchronously and routes the
     * response by status. It also resets the daily scan count when the stored last scan date falls
     * on another day or year.
     */
    fun sendScanRequest() {
        val currentDate = Calendar.getInstance()
        val sharedPrefs = requireContext().getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)

        // The default 0L is the epoch, so on first use the dates differ and the count is reset to
        // 0.
        val lastScanDateMillis = sharedPrefs.getLong("lastScanDate", 0L)
        val lastScanDate = Calendar.getInstance().apply {
            timeInMillis = lastScanDateMillis
        }

        // Check if the last scan date is on a different day
        if (currentDate.get(Calendar.DAY_OF_YEAR) != lastScanDate.get(Calendar.DAY_OF_YEAR) || currentDate.get(Calendar.YEAR) != lastScanDate.get(Calendar.YEAR)) {
            // Reset scanCount if the date has changed
            sharedPrefs.edit().putInt("scanCount", 0).apply()
        }

        // Read after any reset. It is written back only when the server message starts with "You
        // have been awarded".
        var scanCount = sharedPrefs.getInt("scanCount", 0)

        // Non-cancelable, so it only goes away through the dismiss calls in onResponse and
        // onFailure.
        val progressDialog = AlertDialog.Builder(context).create()
        val inflate = layoutInflater.inflate(R.layout.progress_dialog,null)
        val bar = inflate.findViewById<ProgressBar>(R.id.progressBar)
        progressDialog.setView(inflate)
        progressDialog.setCancelable(false)
        progressDialog.show()
        // Copies the current window attributes and then widens the dialog to fill the screen.
        val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(progressDialog.window?.attributes)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        progressDialog.window?.attributes = layoutParams


        System.out.println(idPhoneDetails)
        // requireView throws IllegalStateException if the fragment has no view at this point.
        val tvLaptopCheckoutTitle: TextView = requireView().findViewById(R.id.tvLaptopCheckoutTitle)
        val apiService = RetrofitBuilder.apiService
        // Argument order: qRcodeKRA, location, idPhoneDetails, qRcodeKRAOld, raw link.
        val call =
            apiService.scanner(
                scannerRequest(
                    qRcodeKRA,
                    qRcodeKRALocation,
                    idPhoneDetails,
                    qRcodeKRAOld,
                    messageQRKRA
                )
            )

        // On Android, Retrofit delivers these callbacks on the main thread, so the UI is changed
        // directly.
        call.enqueue(object : Callback<scannerResponse> {
            override fun onResponse(
                call: Call<scannerResponse>,
                response: Response<scannerResponse>
            ) {
                // Dismissed first, so every branch below leaves the dialog closed.
                progressDialog.dismiss()
                if (response.isSuccessful) {
                    val rawResponse = response.raw()
                    val headers = rawResponse.headers
                    val statusCode = rawResponse.code
                    // Gson serialises the parsed body back into JSON for the bundle.
                    val responseBody = Gson().toJson(response.body())

                    // Add these data to your bundle
                    bundle.putString("rawResponse", rawResponse.toString())
                    bundle.putString("responseHeaders", headers.toString())
                    bundle.putString("statusCode", statusCode.toString())
                    bundle.putString("responseBody", responseBody)


                    val result = response.body()
                    dataReportDetails = response.body().toString()
                    System.out.print(result)
                    // A null body turns status into "null", which falls to the photo branch.
                    status = result?.status.toString()
                    usedMessage = result?.message.toString()
                    // For example, scanCount 2 with an awarding message stores 3 and the current
                    // time as lastScanDate. Other messages leave both values unchanged.
                    if(usedMessage.startsWith("You have been awarded")){
                        sharedPrefs.edit().putInt("scanCount", scanCount + 1).apply()
                        sharedPrefs.edit().putLong("lastScanDate", currentDate.timeInMillis).apply()
                    }

                    if (status == "1") {
                        itemDetailsCardView.visibility = CardView.VISIBLE
                        // Update TextViews or other UI elements with response data
                        tvbranch.text = result?.branch.toString()
                        tvqrcode.text = result?.intData.toString()
                        tvpin.text = result?.pin.toString()
                        tvinvoiceNo.text = result?.invoiceNo.toString()
                        tvsaleDate.text = result?.saleDate.toString()


                        // The sales items go into the shared bundle as one string.
                        val itemsBundle = result?.salesData.toString()
                        bundle.putString("salesData",itemsBundle)
                        // Populate other TextViews with relevant data

                        tvcustomerPindetails.text = result?.customerPin.toString()
                        tvtprName.text = result?.tprName.toString()
                        trackID = result?.trackID.toString()
                        // trackIDaction holds the points value. It is saved under the preference
                        // key "trackID" and shown as total entries by congratulationsMessage.
                        trackIDaction = result?.points.toString()
                        usedMessage = result?.message.toString()
                        val prefs =
                            requireContext().getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)
                        prefs.edit().putString("trackID", trackIDaction).apply()

                        congratulationsMessage()
                    } else if(status == "5"){
                        tvLaptopCheckoutTitle.setText("Points Report.")
                        itemDetailsCardView.visibility = CardView.INVISIBLE
                        val message = result?.message.toString()
                        messageKRATime(
                            message
                        )
                    } else{
                        // Covers every status other than "1" and "5", including a missing body.
                        tvLaptopCheckoutTitle.setText("Please take photo of the invoice.")
                        itemDetailsCardView.visibility = CardView.INVISIBLE
                        trackID = result?.trackID.toString()
                        usedMessageDetailsPhoto = result?.message.toString()
                        trackIDaction = result?.points.toString()
                        askForPhoto()
                    }

                } else {
                    val responseBody = response.errorBody()!!.string()
                    // Parse the response body into a JSONObject; a body that is not one reads as
                    // an empty object
                    val jsonObject = try { JSONObject(responseBody) } catch (e: JSONException) { JSONObject() }
                    // Get the value associated with the "error" key, or "" without one
                    val errorValue = jsonObject.optString("error")
                    System.out.print(responseBody)
                    qRcodeKRAOld = ""
                    // Allows a single retry. With the field detailKRAOld "123" and qRcodeKRA
                    // "ABC", the request is resent with "123". If that also fails, qRcodeKRA
                    // equals detailKRAOld, so the error is shown instead of retrying again.
                    if (detailKRAOld.isEmpty() || detailKRAOld == "null" || qRcodeKRA == detailKRAOld) {
                        // The proceed button comes back so the user can try again
                        proceedButton.visibility = Button.VISIBLE
                        proceedButton.isEnabled = true
                        proceedButton.isClickable = true
                        showError("Oops! We\'ve encountered a problem, Invoice details Error : "+"$errorValue"+" ")
                    } else {
                        // Retry once with the invoice number from the link
                        qRcodeKRA = detailKRAOld
                        sendScanRequest()
                    }
                }
            }

            // Called when no usable response arrives, such as on a network error. The technical
            // message is only printed; the user sees a generic connection message.
            override fun onFailure(call: Call<scannerResponse>, t: Throwable) {
                val theMessage = "eTiMS "+t.localizedMessage+".. Please check Connection"
                System.out.print(theMessage)
                messageKRA("Oops! We\'ve encountered a problem :.. Please check Connection")
                progressDialog.dismiss()
                tvLaptopCheckoutTitle.setText("Oops! We\'ve encountered a problem :.. Please check Connection")
            }
        })
    }
    /**
     * Takes the activity up front and returns if the fragment is detached. It waits 1000 ms on the
     * main dispatcher before building the dialog. For example, message "You have been awarded 1
     * entry" with points "5" reads "You have been awarded 1 entry. Total entries earned 5."
     * followed by the encouragement line.
     */
    fun congratulationsMessage(){
        val context = activity ?: return

        // GlobalScope is not tied to the fragment's lifecycle, so the dialog uses the captured
        // activity rather than the fragment view.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000) // Delay for 1 second

            val builder = AlertDialog.Builder(context)
            builder.setTitle("Risiti Legit!")

            builder.setMessage(
                "$usedMessage. "+
                        "Total entries earned $trackIDaction. " + "\n "+
                        "The more you scan, the more you increase your chances of winning!"
            )
            builder.setIcon(R.drawable.kra)
            builder.setPositiveButton("Ok") { dialog, _ ->
                dialog.dismiss()
            }
            val alertDialog = builder.create()
            alertDialog.setCancelable(false)
            alertDialog.show()
        }
    }
    /**
     * Proceeds only when some app resolves the capture intent. Any exception from createImageFile
     * leaves photoFile null, and then no camera is started.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: Exception) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the manifest; getUriForFile
                // throws IllegalArgumentException otherwise.
                val photoURI: Uri = FileProvider.getUriForFile(
                    requireContext(),
                    "ke.go.kra.somaInvoices.fileprovider",
                    photoFile
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST_CODE)
            }
        }
    }
    /**
     * Names the file "JPEG_" plus a yyyyMMdd_HHmmss timestamp. createTempFile adds random
     * characters and ".jpg". A null storageDir makes createTempFile use the default temporary
     * directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp
        val storageDir: File? =
            requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        )
        // Both fields get the path; takePhoto passes txtFileDetails on.
        currentPhotoPath = image.absolutePath
        txtFileDetails = currentPhotoPath
        return image
    }
    /**
     * Non-cancelable choice for any status other than "1" and "5". BACK restores the button and
     * goes home with the shared bundle, and Photo runs takePhoto.
     */
    fun askForPhoto(){
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)

        builder.setTitle("Photo")
        builder.setMessage("Please take photo of the invoice.")
        builder.setIcon(R.drawable.kra)
        builder.setPositiveButton("BACK") { dialog, which ->
            dialog.dismiss()
            proceedButton.visibility = Button.VISIBLE
            proceedButton.isEnabled = true
            proceedButton.isClickable = true
            view?.findNavController()?.navigate(R.id.action_nav_scanReport_to_nav_home,bundle)
            print("not working")
        }
        builder.setNeutralButton("Photo"){dialog,which ->
            dialog.dismiss()
            takePhoto()

        }
        val alertDialog: AlertDialog = builder.create()
        // Don't forget to set cancelable for false to prevent closing of dialog, on clicking outside the dialog
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
    /**
     * newInstance writes the same argument keys that onCreate reads.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment scanReport.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            scanReport().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
