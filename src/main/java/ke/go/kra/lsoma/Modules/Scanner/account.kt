package ke.go.kra.lsoma.Modules.Scanner

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.google.zxing.BarcodeFormat

import java.util.Calendar

import ke.go.kra.lsoma.R
import ke.go.kra.lsoma.messageQRKRA
import ke.go.kra.lsoma.trackIDaction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

    /**
     * Scans a receipt QR code, enforces a daily scan cap, and sends recognised receipt URLs to the
     * scan report screen.
     */
    class account : Fragment() {

        companion object {
            private const val CAMERA_PERMISSION_REQUEST_CODE = 123
        }

        private var codeScanner: CodeScanner? = null

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // The scanner is built here only when camera permission is already held. After a
            // permission request, codeScanner stays null, so the null-safe calls in onResume and
            // onPause do nothing, until onRequestPermissionsResult reports the grant.
            val view = inflater.inflate(R.layout.fragment_account, container, false)

            // Check for camera permission and initialize the scanner
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_DENIED
            ) {
                // Request camera permission; the answer comes to onRequestPermissionsResult
                requestPermissions(
                    arrayOf(android.Manifest.permission.CAMERA),
                    CAMERA_PERMISSION_REQUEST_CODE
                )
            } else {
                // Camera permission already granted, initialize the scanner
                initializeScanner(view)
            }

            return view
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            // Once the camera is granted, the scanner is built and its preview started
            if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                initializeScanner(requireView())
                codeScanner?.startPreview()
            }
        }


        private fun congratulationsMessage(message : String){
            // The dialog is built on the main thread, and it appears only after the one-second
            // delay, unless the fragment's view is destroyed first.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                // Delay the execution for 1000 milliseconds (1 second)
                delay(1000)


                val dialogBuilder = AlertDialog.Builder(requireActivity())

                // set message of alert dialog
                dialogBuilder.setTitle("Risiti Legit!")
                dialogBuilder.setMessage(message)
                dialogBuilder.setIcon(R.drawable.kra)

                // positive button text and action
                dialogBuilder.setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, id ->

                    requireView().findNavController().navigate(R.id.action_nav_account_to_nav_home)
                    dialog.dismiss()
                })

                // create dialog box
                val alert = dialogBuilder.create()
                // The dialog cannot be cancelled, so the only way out is Ok, which navigates home.
                alert.setCancelable(false)

                // show alert dialog
                alert.show()
            }

        }




        private fun initializeScanner(view: View) {

            // Create a ArrayList and add your formats to it.


            val validFormats = ArrayList<BarcodeFormat>()

            // Add your supported formats to the ArrayList.
            validFormats.add(BarcodeFormat.QR_CODE)
            validFormats.add(BarcodeFormat.DATA_MATRIX)





            val scannerView = view.findViewById<CodeScannerView>(R.id.scanner_view)
            codeScanner = CodeScanner(requireActivity(), scannerView).apply {
                camera = CodeScanner.CAMERA_BACK
                formats = CodeScanner.ALL_FORMATS
                autoFocusMode = AutoFocusMode.SAFE
                isAutoFocusEnabled = true
                isFlashEnabled = false
                // SINGLE mode stops decoding after one result. Tapping the scanner view or
                // resuming the fragment starts the preview again.
                scanMode = ScanMode.SINGLE
            }

            // The result is handed to the UI thread because handleScanResult reads the fragment
            // context and navigates.
            codeScanner?.decodeCallback = DecodeCallback { result ->
                requireActivity().runOnUiThread {
                    val scanResult = result.text

                    handleScanResult(scanResult)
                }
            }

            codeScanner?.errorCallback = ErrorCallback { error ->
                requireActivity().runOnUiThread {
                    Toast.makeText(
                        requireContext(),
                        "Scanning error: ${error.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            scannerView.setOnClickListener {
                codeScanner?.startPreview()
            }
        }

        private fun handleScanResult(scanResult: String) {

            val calendar = Calendar.getInstance()

            // Retrieve and check scan count for the current day
            val sharedPrefs = requireContext().getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)
            // With no stored date, the default 0 is read as the epoch. The day of year and the
            // year are compared.
            val lastScanTimestamp = sharedPrefs.getLong("lastScanDate", 0)
            val lastScanCalendar = Calendar.getInstance().apply { timeInMillis = lastScanTimestamp }
            if (calendar.get(Calendar.DAY_OF_YEAR) != lastScanCalendar.get(Calendar.DAY_OF_YEAR) || calendar.get(Calendar.YEAR) != lastScanCalendar.get(Calendar.YEAR)) {
                // Reset count for a new day
                sharedPrefs.edit().putInt("scanCount", 0).apply()
            }

           var currentCount = sharedPrefs.getInt("scanCount", 0)


            // At 10 or more scans the text is not checked at all; only the limit message is shown.
            if (currentCount >= 10) {


                congratulationsMessage("Oops you have reached the maximum limit of 10 (ten) receipt scans for the day!!")
                return


            }else{

                val scanText = scanResult.trim()

                System.out.println(scanText)
                // The match is case-insensitive on the trimmed text. Only these three prefixes
                // lead to the report screen.
                if (scanResult.trim().startsWith("https://etims-api.kra.go.ke/",ignoreCase = true) || scanResult.trim().startsWith("https://itax.kra.go.ke/",ignoreCase = true) || scanResult.trim().startsWith("https://etims.kra.go.ke/",ignoreCase = true)) {

                    // This keeps the untrimmed text, and the same text goes into the bundle under
                    // the key "amount".
                    messageQRKRA = scanResult

                    val bundle = Bundle().apply {
                        putString("amount", scanResult)

                    }

                    findNavController().navigate(R.id.action_nav_account_to_nav_scanReport,bundle)

                } else {

                    // Any other text is shown back to the user along with the current
                    // trackIDaction value.
                    congratulationsMessage("Sorry, this is not a valid TIMS/eTIMS QR Code. Please use a TIMS/eTIMS invoice to participate. Total entries earned $trackIDaction.The more you scan, the more you increase your chances of winning! \n \n $scanText")

                }
            }
        }


        override fun onResume() {
            super.onResume()
            // Start code scanner when the fragment is resumed
            codeScanner?.startPreview()
        }

        override fun onPause() {
            // Stop code scanner when the fragment is paused
            codeScanner?.releaseResources()
            super.onPause()
        }
    }
