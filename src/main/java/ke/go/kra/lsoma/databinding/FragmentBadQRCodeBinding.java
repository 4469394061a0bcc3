/*
 * Binds the views of the fragment_bad_q_r_code layout to typed final fields, so callers reach each
 * widget without their own findViewById calls. Control enters through either inflate overload,
 * which inflates the layout and hands the root to bind; bind can also be called directly on a root
 * inflated elsewhere. bind looks up twenty child views in a fixed order and passes them with the
 * root to the private constructor, so a built instance holds every view. If any lookup fails, no
 * instance is created and a NullPointerException naming the missing resource is thrown.
 */
package ke.go.kra.lsoma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ke.go.kra.lsoma.R;

public final class FragmentBadQRCodeBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. bind casts the given view to FrameLayout, so the
     * layout's outermost element has to be a FrameLayout or a subclass of it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatButton btnLoad;

    @NonNull
    public final AppCompatButton btnPhoto;

    /**
     * Declared as a LinearLayout rather than a button, because bind asks for a LinearLayout under
     * this ID.
     */
    @NonNull
    public final LinearLayout btnUploadDevices;

    @NonNull
    public final AppCompatButton btnUploads;

    @NonNull
    public final Button btnVerify;

    /**
     * Typed as a plain TextView, so only TextView methods are reachable through it without a cast.
     */
    @NonNull
    public final TextView etBarcode;

    @NonNull
    public final TextInputLayout layer2;

    @NonNull
    public final TextInputLayout layer3;

    @NonNull
    public final TextInputLayout layer4;

    @NonNull
    public final TextInputLayout layer6;

    @NonNull
    public final TextInputLayout layer7;

    @NonNull
    public final LinearLayout layer8;

    /**
     * Filled from the resource ID progress_Bar, whose spelling differs from this field's name.
     * Renaming either one needs the lookup in bind changed to match.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextInputEditText tvInvoiceAmount;

    @NonNull
    public final TextInputEditText tvInvoiceDate;

    @NonNull
    public final TextInputEditText tvInvoiceNo;

    @NonNull
    public final TextInputEditText tvInvoiceOthers;

    @NonNull
    public final TextInputEditText tvPhone;

    @NonNull
    public final TextInputEditText tvpin;

    @NonNull
    public final TextView txtFileDetails;

    /**
     * Private, so instances come only from bind after all twenty lookups have succeeded. It stores
     * the references as given and does no checks of its own.
     */
    private FragmentBadQRCodeBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnLoad,
            @NonNull AppCompatButton btnPhoto, @NonNull LinearLayout btnUploadDevices,
            @NonNull AppCompatButton btnUploads, @NonNull Button btnVerify, @NonNull TextView etBarcode,
            @NonNull TextInputLayout layer2, @NonNull TextInputLayout layer3, @NonNull TextInputLayout layer4,
            @NonNull TextInputLayout layer6, @NonNull TextInputLayout layer7, @NonNull LinearLayout layer8,
            @NonNull ProgressBar progressBar, @NonNull TextInputEditText tvInvoiceAmount,
            @NonNull TextInputEditText tvInvoiceDate, @NonNull TextInputEditText tvInvoiceNo,
            @NonNull TextInputEditText tvInvoiceOthers, @NonNull TextInputEditText tvPhone,
            @NonNull TextInputEditText tvpin, @NonNull TextView txtFileDetails) {
        this.rootView = rootView;
        this.btnLoad = btnLoad;
        this.btnPhoto = btnPhoto;
        this.btnUploadDevices = btnUploadDevices;
        this.btnUploads = btnUploads;
        this.btnVerify = btnVerify;
        this.etBarcode = etBarcode;
        this.layer2 = layer2;
        this.layer3 = layer3;
        this.layer4 = layer4;
        this.layer6 = layer6;
        this.layer7 = layer7;
        this.layer8 = layer8;
        this.progressBar = progressBar;
        this.tvInvoiceAmount = tvInvoiceAmount;
        this.tvInvoiceDate = tvInvoiceDate;
        this.tvInvoiceNo = tvInvoiceNo;
        this.tvInvoiceOthers = tvInvoiceOthers;
        this.tvPhone = tvPhone;
        this.tvpin = tvpin;
        this.txtFileDetails = txtFileDetails;
    }

    /**
     * Narrows the ViewBinding return type from View to FrameLayout and returns the same object
     * bind received, so callers get FrameLayout methods without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is
     * attached nowhere. The caller must add getRoot() to a view tree itself.
     */
    @NonNull
    public static FragmentBadQRCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBadQRCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, even when a parent is given. The parent then
        // only supplies layout parameters, and inflate returns the layout root rather than the
        // parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.fragment_bad_q_r_code, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly. Adding happens before bind, so a missing child view still throws after the
        // root has already joined the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBadQRCodeBinding bind(@NonNull View rootView) {
        // Set before every lookup so that, after a break, it still holds the ID of the first view
        // that was not found.
        int id;
        // In this labeled block, each failed lookup breaks out to the shared error path below.
        // Only the final return leaves the method normally, and it is reached only when all views
        // exist.
        missingId: {
            id = R.id.btnLoad;
            // Lookups run in this order and stop at the first null, so only one missing view is
            // reported even if several are absent.
            AppCompatButton btnLoad = ViewBindings.findChildViewById(rootView, id);
            if (btnLoad == null) {
                break missingId;
            }

            id = R.id.btnPhoto;
            AppCompatButton btnPhoto = ViewBindings.findChildViewById(rootView, id);
            if (btnPhoto == null) {
                break missingId;
            }

            id = R.id.btnUploadDevices;
            LinearLayout btnUploadDevices = ViewBindings.findChildViewById(rootView, id);
            if (btnUploadDevices == null) {
                break missingId;
            }

            id = R.id.btnUploads;
            AppCompatButton btnUploads = ViewBindings.findChildViewById(rootView, id);
            if (btnUploads == null) {
                break missingId;
            }

            id = R.id.btnVerify;
            Button btnVerify = ViewBindings.findChildViewById(rootView, id);
            if (btnVerify == null) {
                break missingId;
            }

            id = R.id.etBarcode;
            TextView etBarcode = ViewBindings.findChildViewById(rootView, id);
            if (etBarcode == null) {
                break missingId;
            }

            id = R.id.layer2;
            TextInputLayout layer2 = ViewBindings.findChildViewById(rootView, id);
            if (layer2 == null) {
                break missingId;
            }

            id = R.id.layer3;
            TextInputLayout layer3 = ViewBindings.findChildViewById(rootView, id);
            if (layer3 == null) {
                break missingId;
            }

            id = R.id.layer4;
            TextInputLayout layer4 = ViewBindings.findChildViewById(rootView, id);
            if (layer4 == null) {
                break missingId;
            }

            id = R.id.layer6;
            TextInputLayout layer6 = ViewBindings.findChildViewById(rootView, id);
            if (layer6 == null) {
                break missingId;
            }

            id = R.id.layer7;
            TextInputLayout layer7 = ViewBindings.findChildViewById(rootView, id);
            if (layer7 == null) {
                break missingId;
            }

            id = R.id.layer8;
            LinearLayout layer8 = ViewBindings.findChildViewById(rootView, id);
            if (layer8 == null) {
                break missingId;
            }

            id = R.id.progress_Bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvInvoiceAmount;
            TextInputEditText tvInvoiceAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvInvoiceAmount == null) {
                break missingId;
            }

            id = R.id.tvInvoiceDate;
            TextInputEditText tvInvoiceDate = ViewBindings.findChildViewById(rootView, id);
            if (tvInvoiceDate == null) {
                break missingId;
            }

            id = R.id.tvInvoiceNo;
            TextInputEditText tvInvoiceNo = ViewBindings.findChildViewById(rootView, id);
            if (tvInvoiceNo == null) {
                break missingId;
            }

            id = R.id.tvInvoiceOthers;
            TextInputEditText tvInvoiceOthers = ViewBindings.findChildViewById(rootView, id);
            if (tvInvoiceOthers == null) {
                break missingId;
            }

            id = R.id.tvPhone;
            TextInputEditText tvPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tvpin;
            TextInputEditText tvpin = ViewBindings.findChildViewById(rootView, id);
            if (tvpin == null) {
                break missingId;
            }

            id = R.id.txtFileDetails;
            TextView txtFileDetails = ViewBindings.findChildViewById(rootView, id);
            if (txtFileDetails == null) {
                break missingId;
            }

            // If the root is not a FrameLayout, this cast throws ClassCastException instead of the
            // NullPointerException below.
            return new FragmentBadQRCodeBinding((FrameLayout) rootView, btnLoad, btnPhoto, btnUploadDevices,
                    btnUploads, btnVerify, etBarcode, layer2, layer3, layer4, layer6, layer7, layer8, progressBar,
                    tvInvoiceAmount, tvInvoiceDate, tvInvoiceNo, tvInvoiceOthers, tvPhone, tvpin, txtFileDetails);
        }
        // getResourceName turns the numeric ID into package:type/entry form. For example, if
        // layer4 is missing, id still holds R.id.layer4 and the message reads "Missing required
        // view with ID: <package>:id/layer4". If the ID is unknown to these resources, it throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
