/*
 * Shows the same terms and conditions text as TermsAndConditionsFragment, but as a full activity
 * with a Back control that leads to the signup screen. onCreate sets the activity_terms layout and
 * builds the text from string resources with the same order and spacing as the fragment. It then
 * puts that text into termsAndConditionsTextView. Tapping tvBack starts the signup activity with a
 * slide animation and then finishes this activity, so it is removed from the back stack and
 * pressing back afterwards does not return here.
 */
package ke.go.kra.lsoma.Modules.home

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import ke.go.kra.lsoma.Modules.SignUpDetails.signup
import ke.go.kra.lsoma.R

class terms : AppCompatActivity(){
    /**
     * All setup happens in this method and nothing is kept in fields, so a re-created activity
     * builds the text from resources again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView has to run before either findViewById call, otherwise neither
        // termsAndConditionsTextView nor tvBack can be found.
        setContentView(R.layout.activity_terms)

        // The sequence of resource ids and separators is a copy of the one in
        // TermsAndConditionsFragment.onViewCreated. A section added, removed or respaced in one
        // must be changed in the other, or the two screens will show different text.
        val termsText = buildString {
            // getString resolves each entry for the current locale, so translated string resources
            // change the displayed text without code changes.
            append(getString(R.string.terms_and_conditions_title)).append("\n\n")
            append(getString(R.string.terms_and_conditions_intro)).append("\n\n")
            append(getString(R.string.terms_and_conditions_description)).append("\n\n")
            append(getString(R.string.terms_and_conditions_duration_title)).append("\n")
            // Three newlines at the end of a section leave two empty lines before the next title,
            // while two newlines inside a section leave one empty line between items.
            append(getString(R.string.terms_and_conditions_duration)).append("\n\n\n")
            append(getString(R.string.terms_and_conditions_eligibility_title)).append("\n")
            append(getString(R.string.terms_and_conditions_eligibility_1)).append("\n")
            append(getString(R.string.terms_and_conditions_eligibility_2)).append("\n\n\n")
            append(getString(R.string.terms_and_conditions_participation_title)).append("\n")
            append(getString(R.string.terms_and_conditions_participation_1)).append("\n\n")
            // The participation_2 paragraph is followed by its sub-items i through vi, each kept
            // as its own paragraph in that order.
            append(getString(R.string.terms_and_conditions_participation_2)).append("\n\n")
            append(getString(R.string.terms_and_conditions_participation_2_i)).append("\n\n")
            append(getString(R.string.terms_and_conditions_participation_2_ii)).append("\n\n")
            append(getString(R.string.terms_and_conditions_participation_2_iii)).append("\n\n")
            append(getString(R.string.terms_and_conditions_participation_2_iv)).append("\n\n")
            append(getString(R.string.terms_and_conditions_participation_2_v)).append("\n\n")
            append(getString(R.string.terms_and_conditions_participation_2_vi)).append("\n\n\n")
            append(getString(R.string.terms_and_conditions_prizes_title)).append("\n")
            append(getString(R.string.terms_and_conditions_prizes_1)).append("\n\n")
            append(getString(R.string.terms_and_conditions_prizes_2)).append("\n\n")
            append(getString(R.string.terms_and_conditions_prizes_3)).append("\n\n")
            append(getString(R.string.terms_and_conditions_prizes_4)).append("\n\n")
            append(getString(R.string.terms_and_conditions_prizes_5)).append("\n\n\n")
            append(getString(R.string.terms_and_conditions_determination_winners_title)).append("\n")
            append(getString(R.string.terms_and_conditions_determination_winners_1)).append("\n\n")
            append(getString(R.string.terms_and_conditions_determination_winners_2)).append("\n\n")
            append(getString(R.string.terms_and_conditions_determination_winners_3)).append("\n\n\n")
            append(getString(R.string.terms_and_conditions_notification_winners_title)).append("\n")
            // A single newline between the two notification items keeps them on consecutive lines
            // with no gap.
            append(getString(R.string.terms_and_conditions_notification_winners_1)).append("\n")
            append(getString(R.string.terms_and_conditions_notification_winners_2)).append("\n\n\n")
            append(getString(R.string.terms_and_conditions_data_protection_privacy_title)).append("\n")
            append(getString(R.string.terms_and_conditions_data_protection_privacy_1)).append("\n")
            append(getString(R.string.terms_and_conditions_data_protection_privacy_2)).append("\n\n\n")
            append(getString(R.string.terms_and_conditions_customer_support_title)).append("\n")
            append(getString(R.string.terms_and_conditions_customer_support)).append("\n\n\n")
            append(getString(R.string.terms_and_conditions_general_campaign_rules_title)).append("\n")
            append(getString(R.string.terms_and_conditions_general_campaign_rules_1)).append("\n\n")
            append(getString(R.string.terms_and_conditions_general_campaign_rules_2)).append("\n\n")
            append(getString(R.string.terms_and_conditions_general_campaign_rules_3)).append("\n\n")
            append(getString(R.string.terms_and_conditions_general_campaign_rules_4)).append("\n\n")
            append(getString(R.string.terms_and_conditions_general_campaign_rules_5)).append("\n\n")
            append(getString(R.string.terms_and_conditions_general_campaign_rules_6)).append("\n\n")
            append(getString(R.string.terms_and_conditions_general_campaign_rules_7)).append("\n\n")
            append(getString(R.string.terms_and_conditions_general_campaign_rules_8)).append("\n\n\n")
        }

        // Assigning text replaces whatever text the layout declared for this TextView.
        val termsTextView = findViewById<TextView>(R.id.termsAndConditionsTextView)
        termsTextView.text = termsText

        // Get the reference to the "Back" TextView

        val tvBack = findViewById<TextView>(R.id.tvBack)

        // Set up the click listener for the "Back" text
        tvBack.setOnClickListener {

            // Create an Intent to start the signup activity
            val intentSignUp = Intent(this, signup::class.java)

            // Start the signup activity
            startActivity(intentSignUp)

            // Add slide-in animation for the transition
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

            // Finish current activity
            finish()
        }

    }


}
