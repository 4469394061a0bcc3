/*
 * Runs the home screen's check flow. Tapping the photo card calls callDetails, which asks for
 * location permissions and reads a last known position into qRcodeKRALocation and the
 * package-level latitudeDetails. It then posts a scannerRequest through RetrofitBuilder while a
 * full-screen progress dialog is shown. The asynchronous callback writes status and trackID into
 * package-level variables, and any status other than "1" opens a dialog that starts the camera
 * with a FileProvider file and navigates to the photo screen. The scan card only navigates to the
 * scanner screen.
 */
package ke.go.kra.lsoma.Modules.home

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.Setting.api.RetrofitBuilder
import ke.go.kra.lsoma.Setting.model.scanner.scannerRequest
import ke.go.kra.lsoma.Setting.model.scanner.scannerResponse
import ke.go.kra.lsoma.idPhoneDetails
import ke.go.kra.lsoma.latitudeDetails
import ke.go.kra.lsoma.status
import ke.go.kra.lsoma.trackID

import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [HomeFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class HomeFragment : Fragment() {
    /**
     * Created in onCreate because requireActivity needs an attached fragment. Reading it before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private var i = 0
    private var param1: String? = null
    private var param2: String? = null

    /**
     * detailKRA, urlDetails and detailKRAOld go into the scan request as they are. No code in this
     * class assigns them, so from here the request carries "00", "No QR code" and an empty string.
     */
    var detailKRA = "00"
    var urlDetails = "No QR code"

    var detailKRAOld = ""
    /**
     * Empty until storeLocation runs, then holds "lat:long".
     */
    var qRcodeKRALocation = ""

    /**
     * Passed to ActivityCompat.requestPermissions together with the activity, so the answer goes
     * to the activity's permission callback and not to this fragment.
     */
    val PERMISSION_ID = 43
    /**
     * Request code given to startActivityForResult for the camera intent.
     */
    private val TAKE_PHOTO_REQUEST_CODE = 1
    private val SELECT_FILE_REQUEST_CODE = 2
    /**
     * createImageFile sets this to the temp file's absolute path and also copies it into
     * txtFileDetails.
     */
    private var currentPhotoPath = ""
    /**
     * Each successful response writes its raw response, headers, status code and JSON body here,
     * replacing the previous values under the same keys.
     */
    val bundle = Bundle()

    /**
     * Empty until createImageFile runs. takePhoto passes it to the photo screen.
     */
    var txtFileDetails=""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val v=inflater.inflate(R.layout.fragment_home, container, false)
        var scanCardView = v.findViewById<CardView>(R.id.scancardId)


        var photoCardView = v.findViewById<CardView>(R.id.photocardId)
        // The photo card starts the whole location-then-request sequence, in the order fixed by
        // callDetails.
        photoCardView.setOnClickListener(View.OnClickListener {

            callDetails()
        })

        // findNavController is taken from the clicked view, so the fragment must be hosted in a
        // navigation graph that defines action_nav_home_to_nav_scanner.
        scanCardView.setOnClickListener(View.OnClickListener { view ->
            view.findNavController().navigate(R.id.action_nav_home_to_nav_scanner)
        })


        return v
    }

    /**
     * requestPermissions returns at once and the user answers later, so lastLocation is read
     * before any grant. locationDetails must run before sendScanRequest so
     * qRcodeKRALocation is set when the request is built.
     */
    private fun callDetails() {
        requestPermissions()
        fusedLocationProviderClient.lastLocation
        locationDetails()
        sendScanRequest()
    }


    private fun requestPermissions() {
        // Coarse and fine location are requested together under a single request code.
        ActivityCompat.requestPermissions(requireActivity(),
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            PERMISSION_ID)
    }

    /**
     * True when either the GPS or the network provider is switched on, regardless of whether
     * permissions are granted.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * When no enabled provider has a cached fix, both coordinates stay at the DoubleArray default
     * of 0.0. Without fine or coarse permission and with at least one enabled provider, it returns
     * early and leaves latitudeDetails and qRcodeKRALocation as they were. So qRcodeKRALocation
     * can still be empty for the request that follows.
     */
    private fun locationDetails() {
        val gps = DoubleArray(2)
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getProviders(true) lists only providers that are currently enabled.
        val providers = locationManager.getProviders(true)
        var loc: Location? = null
        // Take the last known location of the most recently listed enabled provider that has one
        for (i in providers.indices.reversed()) {
            // Either permission on its own is enough to continue, and getLastKnownLocation needs
            // one of them.
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            loc = locationManager.getLastKnownLocation(providers[i])
            // The first non-null fix wins. Fixes are never compared by time.
            if (loc != null) break
        }
        if (loc != null) {
            gps[0] = loc.latitude
            gps[1] = loc.longitude

            println("Latitude ${gps[0]}")
            Log.e("gpsLat", gps[0].toString())
            Log.e("gpsLong", gps[1].toString())
        }
        // For latitude 1.5 and longitude 2.25 this gives "1.5 .2.25". With no fix it gives "0.0
        // .0.0".
        latitudeDetails = gps[0].toString() + " ." + gps[1].toString()

        println("Latitude $latitudeDetails")

        // The same numbers are stored as "1.5:2.25", the form placed into the scan request.
        storeLocation(gps[0].toString(), gps[1].toString())
    }


    /// Check if the location permissions are granted
    private fun checkPermissions(): Boolean {
        return ActivityCompat.checkSelfPermission(
            requireActivity(),
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }


    private fun storeLocation(currentLat: String, currentLong: String) {

        qRcodeKRALocation = "$currentLat:$currentLong"
    }



    /**
     * Navigation follows the camera launch right away, without waiting for the camera result.
     * txtFileDetails holds the new path only if createImageFile succeeded.
     */
    private fun takePhoto() {
        dispatchTakePictureIntent()
        val trackIDRequest = trackID
        // This local Bundle is separate from the bundle field, so only trackID and txtFileDetails
        // reach the photo screen.
        val bundle=Bundle()
            bundle.putString("trackID",trackIDRequest);
            bundle.putString("txtFileDetails",txtFileDetails);
        requireView().findNavController().navigate(R.id.action_nav_home_to_nav_phototaking,bundle)

    }



    /**
     * Returns without doing anything when no app handles ACTION_IMAGE_CAPTURE or when no file
     * could be created. Any exception from createImageFile is caught and leaves photoFile null.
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

                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws IllegalArgumentException.
                val photoURI = FileProvider.getUriForFile(
                    requireContext(),
                    "ke.go.kra.lsoma.fileprovider",
                    photoFile
                )

                // EXTRA_OUTPUT makes the camera app write the full-size image into that file.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST_CODE)
            }
        }
    }

    /**
     * BACK only closes the dialog, while Photo closes it and calls takePhoto.
     */
    internal fun askForPhoto() {
        val alertDialog = AlertDialog.Builder(getActivity())
        alertDialog.setTitle("Photo")
        alertDialog.setMessage("Please take photo of the invoice.")

        alertDialog.setIcon(R.drawable.kra)
        alertDialog.setPositiveButton("BACK") { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            System.out.print("not working")
        }

        alertDialog.setNeutralButton("Photo") { dialog: DialogInterface, which: Int ->
            dialog.dismiss()

            takePhoto()
        }

        val alert = alertDialog.create()
        // setCancelable(false) stops back presses and outside taps from closing it, so the user
        // must press a button.
        alert.setCancelable(false)
        alert.show()
    }

    /**
     * Shows a message in a dialog with one button. Both the HTTP error branch and onFailure use
     * it.
     */
    internal fun messageKRA(messageK: String) {
        val alertDialog = AlertDialog.Builder(getActivity())
        alertDialog.setTitle("Risiti Legit")
        alertDialog.setMessage(messageK)

        alertDialog.setIcon(R.drawable.kra)
        alertDialog.setPositiveButton("Ok") { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
        }

        val alert = alertDialog.create()
        alert.setCancelable(false)
        alert.show()
    }

    /**
     * The progress dialog is shown before the call is queued and is dismissed in both callbacks.
     * Retrofit runs enqueue callbacks on the Android main thread, so they can show dialogs
     * directly.
     */
    private fun sendScanRequest() {
        val dialog = AlertDialog.Builder(getContext()).create()
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.progress_dialog, null)
        val progressBar = dialogLayout.findViewById<ProgressBar>(R.id.progressBar)
        dialog.setView(dialogLayout)
        dialog.setCancelable(false)
        dialog.show()
        // Sizing happens after show() and starts from a copy of the window's current attributes,
        // so only width and height change to MATCH_PARENT.
        val layoutParams = WindowManager.LayoutParams()
        val window = dialog.window
        layoutParams.copyFrom(window?.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        if (window != null) {
            window.attributes = layoutParams
        }

        var idphoneTest = idPhoneDetails
        println(idphoneTest)

        // The arguments are positional, so their order must match the scannerRequest constructor.
        // qRcodeKRALocation is whatever locationDetails stored, which may be empty or "0.0:0.0".
        val scanRequest = scannerRequest(
            detailKRA,
            qRcodeKRALocation,
            idPhoneDetails,
            detailKRAOld,
            urlDetails)

        println(scanRequest)

        // Get the reference to the API endpoint and make the API call
        RetrofitBuilder.apiService.scanner(scanRequest)
            .enqueue(object : Callback<scannerResponse> {
                override fun onResponse(
                    call: Call<scannerResponse>,
                    response: Response<scannerResponse>
                ) {
                    // Dismissed first, so any dialog that follows appears on its own.
                    dialog.dismiss()
                    // isSuccessful covers HTTP codes 200 to 299. Any other code goes to the error
                    // branch.
                    if (response.isSuccessful) {
                        val apiResponse = response.raw()
                        val headers = apiResponse.headers

                        // Get the status code
                        val statusCode = apiResponse.code

                        // Get the response body as a string
                        val responseBody: String = Gson().toJson(response.body())
                        bundle.putString("rawResponse",apiResponse.toString());
                        bundle.putString("responseHeaders",headers.toString());
                        bundle.putString("statusCode",statusCode.toString());
                        bundle.putString("responseBody",responseBody.toString());

                        val result = response.body()
                        print(result)

                        // With a null body, result?.status is null and toString() yields the text
                        // "null". That is not "1", so the photo prompt opens.
                        status = result?.status.toString()

                        // Status "1" ends the flow with only trackID saved. Any other value,
                        // including a missing body, also asks for a photo.
                        if (status == "1") {
                            trackID = result?.trackID.toString()
                        } else {

                            trackID = result?.trackID.toString()

                            askForPhoto()
                        }

                    } else {

                        val errorBody = response.errorBody()

                        // Parse the error response
                        val errorString = errorBody!!.string()
                        // The server's text is shown only when the body is a JSON object with an
                        // "error" string. Non-JSON or a missing key throws JSONException, which
                        // leads to the generic message.
                        val error = try { JSONObject(errorString).getString("error") } catch (e: JSONException) { "Oops! We've encountered a problem. " }
                        messageKRA(error)
                        print(errorString)

                    }
                }

                override fun onFailure(call: Call<scannerResponse>, t: Throwable) {
                    // If localizedMessage is null, string concatenation inserts the text "null".
                    val message= "eTiMS " + t.localizedMessage+".. Please check Connection"

                    print(message)
                    messageKRA(message)

                    dialog.dismiss()
                }
            })
    }



    /**
     * Names follow JPEG_yyyyMMdd_HHmmss, and createTempFile adds random digits before ".jpg", so
     * two calls in the same second still get different files. getExternalFilesDir is specific to
     * the app.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp
        val storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir      /* directory */
        )

        // Both path fields are set only after the file has been created.
        currentPhotoPath = image.absolutePath
        txtFileDetails=currentPhotoPath
        return image
       }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment HomeFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            HomeFragment().apply {
                arguments = Bundle().apply {
                    // These use the same constants that onCreate reads, so the keys always match.
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
