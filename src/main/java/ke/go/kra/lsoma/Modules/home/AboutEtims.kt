/*
 * Displays a static about screen as a fragment. onCreate copies two optional string arguments into
 * fields, onCreateView inflates the layout, and onViewCreated, which runs once that view exists,
 * fills its txtAbout view from a string resource.
 */
package ke.go.kra.lsoma.Modules.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import ke.go.kra.lsoma.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Shows the short about text (nav_aboutEtims).
 */
class AboutEtims : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment was created without a Bundle, and both fields then
        // stay null.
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
        return inflater.inflate(R.layout.fragment_about_etims, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This has to wait until onViewCreated, because findViewById needs the view returned by
        // onCreateView.
        view.findViewById<TextView>(R.id.txtAbout).text = getString(R.string.about_etims_text)
    }
}
