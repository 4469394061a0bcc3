/*
 * Binds the five child views of the fragment_home layout (a GridLayout, a LinearLayout, two
 * CardViews and a TextView) to final typed fields under a FrameLayout root. The inflate overloads
 * inflate the layout and delegate to bind. bind finds each child by ID in declaration order and
 * passes them all to the private constructor. A missing child stops the lookups and raises a
 * NullPointerException carrying that child's resource name, so a returned binding never holds a
 * null field.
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

public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final GridLayout grid1;

    @NonNull
    public final LinearLayout ll;

    @NonNull
    public final CardView photocardId;

    @NonNull
    public final CardView scancardId;

    @NonNull
    public final TextView txtresponse;

    private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull GridLayout grid1, @NonNull LinearLayout ll,
            @NonNull CardView photocardId, @NonNull CardView scancardId, @NonNull TextView txtresponse) {
        this.rootView = rootView;
        this.grid1 = grid1;
        this.ll = ll;
        this.photocardId = photocardId;
        this.scancardId = scancardId;
        this.txtresponse = txtresponse;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is neither attached nor given layout
        // parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // bind must receive the inflated root, not the parent. That is why attachToRoot stays
        // false and attaching is done separately with addView, which needs a non-null parent when
        // the flag is true.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup writes its ID to id first, and a break leaves id at the first absent view.
        // For example, if photocardId is found but scancardId is not, id holds R.id.scancardId
        // when the error path below runs.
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

            id = R.id.scancardId;
            CardView scancardId = ViewBindings.findChildViewById(rootView, id);
            if (scancardId == null) {
                break missingId;
            }

            id = R.id.txtresponse;
            TextView txtresponse = ViewBindings.findChildViewById(rootView, id);
            if (txtresponse == null) {
                break missingId;
            }

            return new FragmentHomeBinding((FrameLayout) rootView, grid1, ll, photocardId, scancardId, txtresponse);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
