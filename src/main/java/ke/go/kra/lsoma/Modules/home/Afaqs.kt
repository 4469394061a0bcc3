/*
 * Builds a frequently-asked-questions screen at run time. onCreateView inflates a layout and finds
 * a LinearLayout inside it. For each entry of a fixed in-code list of FAQItem pairs, it appends
 * three views in order: a bold question, its answer and a blank spacer. The companion factory
 * writes two strings into the arguments Bundle under the same literal keys that onCreate reads
 * back, so the two sets of keys must stay in step. Nothing is fetched or cached, and the list is
 * built again each time the view is created.
 */
package ke.go.kra.lsoma.Modules.home

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import ke.go.kra.lsoma.R

/**
 * These are private to this file, so they do not clash with the same names declared in other files
 * of this package.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [afaqs.newInstance] factory method to
 * create an instance of this fragment.
 */
class afaqs : Fragment() {
    /**
     * Filled in onCreate. A field stays null when no arguments were passed or when its key is
     * absent.
     */
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The literal keys equal the values of ARG_PARAM1 and ARG_PARAM2. arguments is null when
        // the fragment was built with the no-argument constructor instead of newInstance.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }


    /**
     * Each call fills a freshly inflated layout, so when the view is created again the FAQ rows do
     * not pile up on old ones.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_afaqs, container, false)

        // The view with id termsAndConditionsTextView must be a LinearLayout in fragment_afaqs,
        // because every generated row is appended to it in list order.
        val faqLayout = view.findViewById<LinearLayout>(R.id.termsAndConditionsTextView)

        // List order is the on-screen order. The numbers are part of the question text, so
        // inserting an entry means renumbering the ones after it by hand. The last, unnumbered
        // entry holds the contact block, and its \n characters become line breaks in the TextView.
        val faqs = listOf(
            FAQItem(
                "1. What is the Jinice na Risiti Legit public campaign?",
                "The Jinice na Risiti Legit public campaign is designed to encourage end consumers to ask for an eTIMS or TIMS ETR receipt with every purchase. The receipt serves as a ticket to participate through the Risiti Legit mobile app. The more receipts one scans, the more they stand a chance to win a prize."
            ),
            FAQItem(
                "2. How long is the campaign running for?",
                "The Jinice na Risiti Legit public campaign will run from 29th October 2024 to 15th December 2024."
            ),
            FAQItem(
                "3. Who is eligible to participate in the campaign?",
                "Participants taking part in the campaign should be 18 years and above and have a National ID/ Alien ID."
            ),
            FAQItem(
                "4. How do I participate in the campaign?",
                "Users can download the Risiti Legit application on Apple Store (iOS) or Google Play Store (Android). Sign up with your National ID/Alien ID, County of residence, and phone number, and proceed to scan the QR code of their receipts. Each scanned receipt will count as an entry into the campaign."
            ),
            FAQItem(
                "5. What happens in case I uninstall the Risiti Legit app or change my phone?",
                "You will need to download the Risiti Legit app from the Play Store or Apple Store, reinstall, sign up, and proceed to log in."
            ),
            FAQItem(
                "6. How many receipts can one scan in a day?",
                "A participant can scan a maximum of 10 receipts a day. This translates to 10 points/scans/photo uploads per day (for receipts that do not validate upon scanning the QR code)."
            ),
            FAQItem(
                "7. What if I encounter a receipt that does not validate upon scanning the QR code?",
                "Simply upload a clear photo of the section of the receipt where Control Unit/Fiscal Information is displayed to earn a point."
            ),
            FAQItem(
                "8. Can the same receipt be scanned more than once?",
                "No. A receipt can only be scanned once."
            ),
            FAQItem(
                "9. What happens when one scans the same receipt more than once?",
                "Participants will get a notification informing them that the receipt has already been scanned and will not earn a point for a repeat scan."
            ),
            FAQItem(
                "10. What is a valid receipt for purposes of participating in the campaign?",
                "\u2022 A valid receipt contains the seller\u2019s information such as: name & PIN of the seller, control unit receipt number, control unit serial number, date, total amount, QR Code, and other essential information.\n\u2022 Participants should scan TIMS ETR receipts and eTIMS receipts dated from the start of the campaign going forward."
            ),
            FAQItem(
                "11. When will the winners be selected?",
                "Weekly draws will be conducted for the duration of the campaign to determine the winners, and a grand draw will be conducted to conclude the campaign."
            ),
            FAQItem(
                "12. How will the winners be notified?",
                "Winners will be contacted through a dedicated number 0700 000 001. XTA will publish the winners on the XTA website and other available media channels."
            ),
            FAQItem(
                "13. What are the prizes for the campaign?",
                "The prizes to be won include: cash prizes, TVs, smartphones, and laptops. Cash prizes will be awarded via mobile money, while non-cash prizes will be collected from the nearest XTA office."
            ),
            FAQItem(
                "14. Where can I find the Terms & Conditions governing the public campaign?",
                "The Terms and Conditions are available on the Risiti Legit app and on the XTA website."
            ),
            FAQItem(
                "15. In case I win a prize, can someone collect it on my behalf?",
                "No. Winners will be required to collect their prizes in person and present their original National/Alien ID."
            ),
            FAQItem(
                "16. In the event I win a non-cash prize but have misplaced my National/Alien ID, can I use a police abstract/waiting card to collect my prize?",
                "No. Only the original National/Alien ID of the winner is acceptable for purposes of collecting the prize."
            ),
            FAQItem(
                "17. Are there any fees for participating in the campaign?",
                "No. There are no charges for participating in the campaign, downloading the app, or scanning receipts."
            ),
            FAQItem(
                "18. Can I participate in the campaign if I live outside Kenya?",
                "No. The Jinice na Risiti Legit public campaign is only open to residents within the republic of Kenya."
            ),
            FAQItem(
                "19. Can businesses participate in the campaign?",
                "No. The campaign is limited to individual participants, as one is required to sign up using a National/Alien ID number and mobile number."
            ),
            FAQItem(
                "For enquiries, please contact us on:",
                "• XTA Call centre 0700 000 000\n• XTA email helpdesk@tax-office.example\n\n" +
                        "• Social Media accounts\n" +
                        "  o X: @ExampleHelpDesk (Verified Account)\n" +
                        "  o Facebook: Example Tax Office (verified)\n" +
                        "  o Instagram: @example_helpdesk (Verified)\n\n" +
                        "• Please note that we shall be reachable as follows:\n" +
                        "Weekdays\n" +
                        "  • Monday to Friday from 7 am to 7 pm\n" +
                        "Weekends\n" +
                        "  • Saturday from 9am to 4pm\n" +
                        "  • Sunday from 9am to 1pm\n\n"
            )
        )

        // Each entry adds exactly three children, so n entries give 3n views; the 20 entries here
        // give 60.
        faqs.forEach { faq ->
            val question = TextView(requireContext()).apply {
                text = faq.question
                // setTextSize with a plain float uses scaled pixels, so 18 and 16 follow the
                // user's font-size setting.
                textSize = 18f
                // setPadding takes raw pixels, not dp, so this 8-pixel gap under the question
                // looks smaller on denser screens.
                setPadding(0, 0, 0, 8) // Spacing
                // A null typeface with BOLD keeps the default font family and applies only the
                // bold style.
                setTypeface(null, Typeface.BOLD)
            }
            faqLayout.addView(question)

            // The answer keeps default padding. The gap before the next question comes from the
            // spacer added below it.
            val answer = TextView(requireContext()).apply {
                text = faq.answer
                textSize = 16f
            }
            faqLayout.addView(answer)

            val space = View(requireContext()).apply {
                // getDimensionPixelSize converts the dimension resource to whole pixels, so the
                // gap can change per screen density without touching this code.
                val spaceHeight = resources.getDimensionPixelSize(R.dimen.space_between_question_and_answer)
                // LinearLayout.LayoutParams matches the parent's type, so the parent applies the
                // full width and the resource height as given.
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    spaceHeight
                )
            }
            faqLayout.addView(space)
        }

        // The root was inflated with attachToRoot false, so it is returned unattached and the
        // fragment framework adds it to the container.
        return view
    }
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            afaqs().apply {
                // These literal keys must equal the ones read in onCreate. A mismatch would leave
                // param1 and param2 null, with no error.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
