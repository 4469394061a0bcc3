/*
 * Runs the signed-in home screen: it reads user details from the launching intent and then from
 * private preferences, fills a greeting and a drawer header, and wires a toolbar, a side drawer
 * and a bottom bar to one NavController. onCreate must keep its order, because the layout, the
 * view lookups and setUpNavigation have to be done before any navigation and before onStart
 * refreshes the points label. Values such as name, username and trackIDaction are read and written
 * here but are not members of this class. Update prompts, session expiry and logout all lead to
 * dialogs, toasts or another activity started from here.
 */
package ke.go.kra.lsoma

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

import ke.go.kra.lsoma.Modules.LandingDetails.WelcomeActivity

/**
 * Also serves as the drawer's item listener, which setUpNavigation registers.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    lateinit var mToolbar: Toolbar
    lateinit var mNavController: NavController
    private lateinit var mNavigationView: NavigationView
    private lateinit var mDrawerLayout: DrawerLayout
    private lateinit var bottomNavView: BottomNavigationView
    /**
     * Greeting label in the main layout, such as " Hi Alpha! ".
     */
    private lateinit var KRAdashboard_name: TextView
    private lateinit var dashboard_department: TextView
    /**
     * The three fields below point into the drawer header (header 0 of nav_view), not into the
     * main content.
     */
    private lateinit var dashboard_username: TextView
    private lateinit var txtRegion: TextView
    private lateinit var appUpdateManager: AppUpdateManager

    companion object {
        private val TAG = "LocationProvider"
        private val REQUEST_PERMISSIONS_REQUEST_CODE = 34
        /**
         * Links the update flow started in startAppUpdate to the result checked in
         * onActivityResult.
         */
        private const val REQUEST_CODE_UPDATE = 1001
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        appUpdateManager = AppUpdateManagerFactory.create(this)
        // Runs asynchronously and only prompts when an immediate update is both available and
        // allowed; on failure or in any other state nothing is shown.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                showUpdateDialog()
            }
        }


        // If an extra is absent, dataFromLogin stores the text "null", not an empty string,
        // because toString() is called on a nullable value.
        dataFromLogin()
        if (name.isEmpty()) {
            dataFromLogin()
        }


        val typeNotoBold = Typeface.createFromAsset(assets,"fonts/NotoSansDisplay-Bold.ttf")
        val typeNotoBoldItalic = Typeface.createFromAsset(assets,"fonts/NotoSansDisplay-BoldItalic.ttf")
        val typeNotoSemiBold = Typeface.createFromAsset(assets, "fonts/NotoSansDisplay-SemiBold.ttf")
        val typeWorkSansB = Typeface.createFromAsset(assets, "fonts/WorkSans-Bold.ttf")
        val typeWorkSansR = Typeface.createFromAsset(assets, "fonts/WorkSans-Regular.ttf")

        // Several locals below (staffID, department, region, trackID) share names with outer
        // values and shadow them for the rest of onCreate.
        val prefs = getSharedPreferences("my_app_prefs", Context.MODE_PRIVATE)
        val idPhone = prefs.getString("id", "")
        val staffID = prefs.getString("staffID", "")
        val department = prefs.getString("department", "")
        val region = prefs.getString("region", "")

        val prefUsername = prefs.getString("username", "")
        // Overwrites the name taken from the intent, so the stored preference wins; a missing key
        // gives "".
        name = prefs.getString("name", "") ?: ""
        placeOfBirth = prefs.getString("placeOfBirth", "") ?: ""

        val trackID = prefs.getString("trackID", "") ?: ""
        // The preference value replaces the trackID from the intent, so the points label later
        // shows the stored value, or "" if none is stored.
        trackIDaction = trackID
        KRAdashboard_name = findViewById(R.id.txtnames)
        KRAdashboard_name.setTypeface(typeNotoSemiBold)
        val bottomNavBar: BottomNavigationView = findViewById(R.id.bottom_nav_bar)

        // Set up the navigation view header
        val headerView = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        dashboard_username = headerView.findViewById(R.id.txtnameStaff)
        dashboard_department = headerView.findViewById(R.id.txtDepartmentdetails)
        txtRegion = headerView.findViewById(R.id.txtmservice)
        // The header view with id txtRegion is the points label, while the field txtRegion holds
        // the view with id txtmservice.
        points_total = headerView.findViewById(R.id.txtRegion)

        // Must run before anything calls navigateToFragment, since it initializes mNavController.
        setUpNavigation()

        // Retrieve the device ID
        val androidID = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // Matches when the login intent carried no username extra, because dataFromLogin turned
        // the missing value into the text "null".
        if( username =="null"){
            val idPhoneT = idPhone.toString().trim()
            idPhoneDetails = idPhoneT
            println(idPhoneDetails)
            // Example: name "ALPHA BETA" becomes "alpha beta", getFirstWord returns "Alpha", and
            // the greeting reads " Hi Alpha! ".
            val words = name.lowercase()
            val firstWord = getFirstWord(words)
            val words1 =  firstWord.lowercase()
            println(words1)
            dashboard_username.text= name
            txtRegion.text=""
            KRAdashboard_name.text =" Hi $firstWord! "
        }else{
            // Here staffID is the local preference value, so the greeting uses the stored staff ID
            // and is left unchanged when that is null.
            staffID?.let { staffApiID ->
                idPhoneDetails = staffApiID
                KRAdashboard_name.text =" Hi $staffApiID!"
            }
            dashboard_username.text=prefUsername
            dashboard_department.text=department
            txtRegion.text=region
        }

        // A missing or expired session timestamp sends the user straight back to WelcomeActivity.
        if (!isSessionValid()) logout()
    }
    /**
     * Copies every login extra into the outer values; "status" and "trackID" are each read twice,
     * and any absent extra becomes the text "null".
     */
    private fun dataFromLogin() {
        status = intent?.getStringExtra("status").toString()
        username = intent?.getStringExtra("username").toString()
        staffID = intent?.getStringExtra("staffID").toString()
        department = intent?.getStringExtra("department").toString()
        region = intent?.getStringExtra("region").toString()
        userGroup= intent?.getStringExtra("userGroup").toString()
        token= intent?.getStringExtra("token").toString()
        status= intent?.getStringExtra("status").toString()
        name= intent?.getStringExtra("name").toString()
        pin= intent?.getStringExtra("pin").toString()
        trackIDaction= intent?.getStringExtra("trackID").toString()
        trackID= intent?.getStringExtra("trackID").toString()
        placeOfBirth= intent?.getStringExtra("placeOfBirth").toString()
        doB= intent?.getStringExtra("doB").toString()

    }


    private lateinit var points_total: TextView
    /**
     * onStart and onResume refresh the label each time the screen becomes visible; points_total is
     * bound by then because onCreate runs first.
     */
    override fun onStart() {
        super.onStart()
        activePointsAction()
    }

    override fun onResume() {
        super.onResume()
        activePointsAction()
    }

    override fun onDestroy() {
        super.onDestroy()
        activePointsAction()
    }

    @SuppressLint("SetTextI18n")
    private fun activePointsAction() {
        updatePointsTotal("Total points : "+ trackIDaction)
    }

    private fun updatePointsTotal(newPoints: String) {
        points_total.text = newPoints
    }

    /**
     * Hides the soft keyboard on every touch while some view has focus, then passes the event on
     * unchanged so the touch still reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }
    /**
     * Leading whitespace yields an empty first element, so " alpha" returns "" and the greeting
     * becomes " Hi ! ".
     */
    private fun getFirstWord(input: String): String {
        // Split the input string into words using whitespace as the delimiter
        val words = input.split("\\s+".toRegex())

        // Capitalize the first word, or return an empty string if there is none
        return words.firstOrNull()?.capitalize() ?: ""
    }
    private fun setUpNavigation() {
        // The listener returns true for every item, so the tapped item is marked selected even for
        // nav_call, which only opens a dialog.
        findViewById<BottomNavigationView>(R.id.bottom_nav_bar).setOnItemSelectedListener {
            when (it.itemId) {
                R.id.navHome -> {
                    navigateToFragment(R.id.nav_home)
                }
                R.id.nav_accountKRAStaff -> {
                    navigateToFragment(R.id.nav_scanner)
                }

                R.id.nav_call -> {
                    messageKRAs("Call Customer care")
                }
            }
            true
        }

        // The toolbar must become the support action bar before setupActionBarWithNavController,
        // which drives the title and the up or drawer icon through it.
        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        bottomNavView = findViewById(R.id.bottom_nav_bar)
        mDrawerLayout = findViewById(R.id.drawer_layout)

        mNavigationView = findViewById(R.id.nav_view)

        mNavController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main)

        NavigationUI.setupActionBarWithNavController(
            this,
            mNavController,
            mDrawerLayout
        )
        // setupWithNavController installs its own item listener; the next line replaces it, so
        // drawer taps are handled by onNavigationItemSelected instead.
        NavigationUI.setupWithNavController(mNavigationView, mNavController)
        mNavigationView.setNavigationItemSelectedListener(this)
    }

    /**
     * Being non-cancelable, the dialog only closes through its buttons, not by back or an outside
     * tap.
     */
    private  fun messageKRAs(messagestrings: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(messagestrings)
        builder.setIcon(R.drawable.kra)
        builder.setPositiveButton("CALL") { dialog, _ ->
            dialog.dismiss()
            reportKRAICT()
        }

        builder.setNeutralButton("Cancel") { dialog, _ ->
            dialog.dismiss()
        }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
    private fun reportKRAICT() {
        val phoneNumber = "0700000000"
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNumber")
        intent.data = data
        startActivity(intent)
    }




    /**
     * Valid only inside 24 hours from the stored start; example: start 1,000,000 ms stays valid
     * while the clock is below 87,400,000 ms. A missing timestamp reads as 0 and counts as
     * invalid.
     */
    private fun isSessionValid(): Boolean {
        val prefs = getSharedPreferences("my_prefs_login", MODE_PRIVATE)
        val sessionStartTime = prefs.getLong("sessionTimestamp", 0)
        val sessionDuration = 24 * 60 * 60 * 1000 // 24 hours in milliseconds

        return sessionStartTime != 0L && System.currentTimeMillis() < sessionStartTime + sessionDuration
    }
    private fun showUpdateDialog() {
        AlertDialog.Builder(this)
            .setTitle("Update Available")
            .setMessage("An update is available for this app. Please update to the latest version.")
            .setIcon(R.drawable.kra)
            .setPositiveButton("Update") { dialog, which ->
                startAppUpdate()
            }
            .setNegativeButton("Cancel") { dialog, which ->
            }
            .create()
            .show()
    }
    private fun startAppUpdate() {
        // Fetches the update info again, so the flow starts only if the immediate update is still
        // available when the user taps Update.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                appUpdateManager.startUpdateFlowForResult(
                    info,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQUEST_CODE_UPDATE
                )
            }
        }
    }
    private  fun messageKRA(messagestring: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(messagestring)
        builder.setIcon(R.drawable.kra)

        builder.setPositiveButton("Ok") { dialog, _ ->
            dialog.dismiss()
        }

        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Lets the up button open the drawer at top-level destinations and go back in the nav graph
     * elsewhere.
     */
    override fun onSupportNavigateUp(): Boolean {
        return NavigationUI.navigateUp(mNavController,mDrawerLayout)
    }

    @SuppressLint("NonConstantResourceId")
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // Every item is checked and the drawer closed before the action, and returning true keeps
        // the item shown as selected.
        menuItem.isChecked = true
        mDrawerLayout.closeDrawers()
        when (menuItem.itemId) {
            R.id.nav_home -> {
                navigateToFragment(R.id.nav_home);
            }
            R.id.nav_counselling -> {
                navigateToFragment(R.id.nav_termsAndConditionsFragment)
            }
            // Yes ends the session through logout; Cancel and No both only dismiss, and the dialog
            // cannot be dismissed any other way.
            R.id.nav_logout -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("About to Exit")
                builder.setIcon(R.drawable.kra)
                builder.setPositiveButton("Yes") { dialog, _ ->
                    logout()
                }
                builder.setNeutralButton("Cancel") { dialog, _ ->
                    dialog.dismiss()
                }
                builder.setNegativeButton("No") { dialog, _ ->
                    dialog.dismiss()
                }
                val alertDialog = builder.create()
                alertDialog.setCancelable(false)
                alertDialog.show()
            }
            R.id.nav_faqs -> {
                navigateToFragment(R.id.nav_aboutEtims);
            }
            R.id.nav_faqDetails -> {
                navigateToFragment(R.id.nav_FAQ_Pages)
            }
            // Shares a store link as plain text through the system chooser, which has no title.
            R.id.nav_tellAFriend -> {
                val packageName = "com.example.app"
                val url = "https://play.google.com/store/apps/details?id=$packageName"
                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.putExtra(Intent.EXTRA_TEXT, url)
                sharingIntent.type = "text/plain"
                startActivity(Intent.createChooser(sharingIntent, null))
            }
            R.id.nav_contactus -> {
                messageKRAs("Call Customer care")
            }
        }
        return true
    }

    /**
     * endSession runs first so the login flag is cleared before WelcomeActivity starts; finish
     * then removes this activity from the back stack.
     */
    fun logout() {
        endSession()
        startActivity(Intent(this, WelcomeActivity::class.java))
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        finish()
    }

    /**
     * Only isLoggedIn is cleared; sessionTimestamp stays in place, and isSessionValid reads only
     * that timestamp.
     */
    private fun endSession() {
        // Clear the session data
        val prefs = getSharedPreferences("my_prefs_login", MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("isLoggedIn", false)
        editor.apply()
    }
    /**
     * The back key is swallowed, so it neither pops the navigation stack nor closes this activity.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Takes a destination or action id from the nav graph and always reports true.
     */
    private fun navigateToFragment(fragmentName: Int): Boolean {
        mNavController.navigate(fragmentName)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the update flow are handled; any code other than RESULT_OK, a cancel
        // included, shows the failure toast.
        if (requestCode == REQUEST_CODE_UPDATE) {
            if (resultCode != RESULT_OK) {
                // The update was not successful, show an error message or try again later.
                Toast.makeText(this, "Update failed. Please try again later.", Toast.LENGTH_SHORT).show()
            } else {
                // The update was successful, show a success message.
                Toast.makeText(this, "App updated successfully.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
