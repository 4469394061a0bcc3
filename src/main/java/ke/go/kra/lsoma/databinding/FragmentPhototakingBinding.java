/*
 * Binds the six child views of the fragment_phototaking layout to final typed fields under a
 * FrameLayout root. Calls start at an inflate overload, which inflates the layout and hands its
 * root to bind, or at bind directly with a root inflated elsewhere. bind looks the children up in
 * declaration order, keeps each in its own local, and builds the binding only after all six are
 * found. The first absent child ends the search and becomes a NullPointerException naming its
 * resource.
 */
package ke.go.kra.lsoma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ke.go.kra.lsoma.R;

public final class FragmentPhototakingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final GridLayout grid1;

    @NonNull
    public final LinearLayout ll;

    @NonNull
    public final CardView photocardId;

    @NonNull
    public final TextView txtFileDetails;

    @NonNull
    public final TextView txtresponse;

    @NonNull
    public final CardView uploadcardId;

    /**
     * This constructor does no checks of its own: bind is its only caller and has already
     * null-checked every argument.
     */
    private FragmentPhototakingBinding(@NonNull FrameLayout rootView, @NonNull GridLayout grid1,
            @NonNull LinearLayout ll, @NonNull CardView photocardId, @NonNull TextView txtFileDetails,
            @NonNull TextView txtresponse, @NonNull CardView uploadcardId) {
        this.rootView = rootView;
        this.grid1 = grid1;
        this.ll = ll;
        this.photocardId = photocardId;
        this.txtFileDetails = txtFileDetails;
        this.txtresponse = txtresponse;
        this.uploadcardId = uploadcardId;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPhototakingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPhototakingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout root rather than the parent. The
        // separate addView attaches the root only when asked, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_phototaking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhototakingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.grid1;
            GridLayout grid1 = ViewBindings.findChildViewById(rootView, id);
            if (grid1 == null) {
                break missingId;
            }

            id = R.id.ll;
            LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
            if (ll == null) {
                break missingId;
            }

            id = R.id.photocardId;
            CardView photocardId = ViewBindings.findChildViewById(rootView, id);
            if (photocardId == null) {
                break missingId;
            }

            id = R.id.txtFileDetails;
            TextView txtFileDetails = ViewBindings.findChildViewById(rootView, id);
            if (txtFileDetails == null) {
                break missingId;
            }

            id = R.id.txtresponse;
            TextView txtresponse = ViewBindings.findChildViewById(rootView, id);
            if (txtresponse == null) {
                break missingId;
            }

            // Looked up last, so its absence is reported only when the five earlier views were all
            // found.
            id = R.id.uploadcardId;
            CardView uploadcardId = ViewBindings.findChildViewById(rootView, id);
            if (uploadcardId == null) {
                break missingId;
            }

            // The cast is unchecked, so a layout whose outer element is not a FrameLayout fails
            // here with ClassCastException after all lookups pass.
            return new FragmentPhototakingBinding((FrameLayout) rootView, grid1, ll, photocardId, txtFileDetails,
                    txtresponse, uploadcardId);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
