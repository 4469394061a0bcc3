/*
 * Binds a RecyclerView and a TextView from the fragment_more_details layout to final fields under
 * a FrameLayout root. Inflation goes through either inflate overload into bind. bind checks both
 * IDs in order and constructs the binding only when both views exist; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package ke.go.kra.lsoma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ke.go.kra.lsoma.R;

public final class FragmentMoreDetailsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView RecyclerData;

    @NonNull
    public final TextView txtMoreDetails;

    private FragmentMoreDetailsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView RecyclerData,
            @NonNull TextView txtMoreDetails) {
        this.rootView = rootView;
        this.RecyclerData = RecyclerData;
        this.txtMoreDetails = txtMoreDetails;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoreDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoreDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so the returned view is the layout root that bind expects.
        // When attaching is asked for, it uses the parent passed in, which must then be non-null.
        View root = inflater.inflate(R.layout.fragment_more_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoreDetailsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.RecyclerData;
            // Checked first, so if both views are absent the message names RecyclerData rather
            // than txtMoreDetails.
            RecyclerView RecyclerData = ViewBindings.findChildViewById(rootView, id);
            if (RecyclerData == null) {
                break missingId;
            }

            id = R.id.txtMoreDetails;
            TextView txtMoreDetails = ViewBindings.findChildViewById(rootView, id);
            if (txtMoreDetails == null) {
                break missingId;
            }

            return new FragmentMoreDetailsBinding((FrameLayout) rootView, RecyclerData, txtMoreDetails);
        }
        // Converts the failing ID to its full resource name for the message. This runs only after
        // a break from the block above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
