/*
 * Robolectric checks of the generated view binding classes for twelve layouts. The first test
 * calls each class's static inflate(LayoutInflater) by reflection and follows every public field
 * up its parent chain to the binding's root. The second test removes one view from an inflated
 * layout and checks the exception that bind() throws.
 */
package ke.go.kra.lsoma.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import ke.go.kra.lsoma.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /** A fresh activity's inflater, as an activity or fragment would pass (it inflates <fragment> tags). */
    private fun inflater() = Robolectric.buildActivity(AppCompatActivity::class.java).create().get().layoutInflater

    /** Each binding's inflate gives its layout's root, and every field is a view of that tree. */
    @Test
    fun eachBindingInflatesAndBindsItsLayout() {
        val bindings = listOf(ActivityLoginotpBinding::class, ActivityLoginstaffBinding::class, ActivityMainBinding::class,
            ActivityOtpsignupBinding::class, AppBarMainBinding::class, FragmentBadQRCodeBinding::class,
            FragmentFAQWebviewBinding::class, FragmentHomeBinding::class, FragmentMoreDetailsBinding::class,
            FragmentPhototakingBinding::class, FragmentScanReportBinding::class, HeaderBarBinding::class)
        for (type in bindings.map { it.java }) {
            // Each binding gets a new inflater from a freshly created activity; invoke(null, ...)
            // works because inflate is static.
            val binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater()) as ViewBinding
            val root = binding.root
            for (field in type.fields) {
                val value = field.get(binding)
                // A field is either a View or, for an included layout, a nested ViewBinding whose
                // root is checked in its place; any other field type fails the cast.
                var view: View? = if (value is ViewBinding) value.root else value as View
                // Climbs parents until it reaches the root or the top; a view outside the tree
                // ends at null and fails the assertion.
                while (view != null && view !== root) view = view.parent as? View
                assertTrue("${type.simpleName}.${field.name}", view === root)
            }
        }
    }

    /** bind() on a tree lacking one required view names that view. */
    @Test
    fun bindNamesTheMissingView() {
        // Inflated with no parent, so the layout is a standalone tree that can be edited before
        // bind() runs.
        val root = inflater().inflate(R.layout.activity_otpsignup, null)
        val phone = root.findViewById<View>(R.id.txtPhone)
        (phone.parent as ViewGroup).removeView(phone)
        // With txtPhone removed, bind() cannot find a required view; the message names its id in
        // package:id/name form.
        val e = assertThrows(NullPointerException::class.java) { ActivityOtpsignupBinding.bind(root) }
        assertEquals("Missing required view with ID: ke.go.kra.lsoma:id/txtPhone", e.message)
    }
}
