/*
 * A single Robolectric test of signup's legal links. Clicking the terms view must start the terms
 * activity, which is then built from that same intent and checked to show every
 * terms_and_conditions string. The terms screen's Back view must start signup and finish itself.
 * The privacy statement's only ClickableSpan must start a VIEW intent for the privacy page.
 */
package ke.go.kra.lsoma.Modules.home

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView

import ke.go.kra.lsoma.Modules.SignUpDetails.signup
import ke.go.kra.lsoma.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TermsTest {

    /** Job 8: signup's terms link shows the whole terms text, Back returns to signup; the privacy link opens its address. */
    @Test
    fun termsAndPrivacyLinksFromSignUp() {
        val signUp = Robolectric.buildActivity(signup::class.java).setup().get()
        signUp.findViewById<TextView>(R.id.termsTextView).performClick()
        val opened = shadowOf(signUp).nextStartedActivity
        assertEquals(terms::class.java.name, opened.component!!.className)

        val screen = Robolectric.buildActivity(terms::class.java, opened).setup().get()
        val text = screen.findViewById<TextView>(R.id.termsAndConditionsTextView).text.toString()
        // Reflection over the generated R.string class collects every string named with the
        // terms_and_conditions prefix. Adding or removing one changes the count of 44, and each of
        // them must appear in the shown text.
        val parts = R.string::class.java.fields.filter { it.name.startsWith("terms_and_conditions") }
        assertEquals(44, parts.size)
        // part.getInt(null) reads the static resource id; the field name serves as the failure
        // message.
        for (part in parts) assertTrue(part.name, text.contains(screen.getString(part.getInt(null))))
        assertTrue(text.startsWith(screen.getString(R.string.terms_and_conditions_title) + "\n\n"))
        screen.findViewById<TextView>(R.id.tvBack).performClick()
        assertEquals(signup::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)

        val privacy = signUp.findViewById<TextView>(R.id.privacyStatementTextView)
        (privacy.text as Spanned).getSpans(0, privacy.text.length, ClickableSpan::class.java).single().onClick(privacy)
        val browser = shadowOf(signUp).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://www.tax-portal.example/data-privacy-policy"), browser.data)
    }
}
