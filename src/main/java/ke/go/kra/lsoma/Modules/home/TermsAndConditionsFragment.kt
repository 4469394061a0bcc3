/*
 * Shows the campaign terms and conditions as one block of text inside a fragment. newInstance
 * stores two strings in the argument Bundle, and onCreate copies them back into param1 and param2.
 * onCreateView inflates fragment_terms_and_conditions. Only after that, in onViewCreated, is the
 * text built from string resources and put into termsAndConditionsTextView within that inflated
 * view. The text depends only on resources, so it is rebuilt in full each time the view is
 * created.
 */
package ke.go.kra.lsoma.Modules.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import ke.go.kra.lsoma.R

/**
 * Keys shared by newInstance, which writes them, and onCreate, which reads them; renaming one side
 * alone makes onCreate read null.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [TermsAndConditionsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TermsAndConditionsFragment : Fragment() {
    /**
     * Both stay null when the fragment was built with the plain constructor, so arguments is null
     * and the let block is skipped, or when a key is absent, since getString returns null for a
     * missing key.
     */
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_terms_and_conditions, container, false)
    }

    /**
     * Runs after onCreateView has returned the inflated view, which is why the TextView lookup
     * goes through the view parameter instead of the activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Load terms and conditions text from resources
        val termsText = buildString {
            // Spacing encodes the structure: a section title ends with one newline so its first
            // item sits right under it, and items end with two newlines to leave one blank line. A
            // section's last item ends with three newlines to leave two blank lines before the
            // next title. For example, duration_title + "\n" + duration + "\n\n\n" puts the
            // duration text directly under its heading and two empty lines above the eligibility
            // title.
            append(getString(R.string.terms_and_conditions_title)).append("\n\n")
            append(getString(R.string.terms_and_conditions_intro)).append("\n\n")
            append(getString(R.string.terms_and_conditions_description)).append("\n\n")
            append(getString(R.string.terms_and_conditions_duration_title)).append("\n")
            append(getString(R.string.terms_and_conditions_duration)).append("\n\n\n")
            append(getString(R.string.terms_and_conditions_eligibility_title)).append("\n")
            // Eligibility items, like the notification and data-protection items, are separated by
            // a single newline, so they appear on consecutive lines with no blank line between
            // them.
            append(getString(R.string.terms_and_conditions_eligibility_1)).append("\n")
            append(getString(R.string.terms_and_conditions_eligibility_2)).append("\n\n\n")
            append(getString(R.string.terms_and_conditions_participation_title)).append("\n")
            append(getString(R.string.terms_and_conditions_participation_1)).append("\n\n")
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

        // The id must exist in fragment_terms_and_conditions; the terms activity looks up the same
        // id in its own layout.
        val termsTextView = view.findViewById<TextView>(R.id.termsAndConditionsTextView)
        termsTextView.text = termsText
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            TermsAndConditionsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
