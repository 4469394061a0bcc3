/*
 * Binds the twelve child views of the fragment_scan_report layout to final typed fields under a
 * FrameLayout root: nine TextViews plus a button, a CardView and a TableLayout. An inflate
 * overload inflates the layout and passes the root to bind, and bind can also wrap a root inflated
 * elsewhere. bind fetches the children by ID in declaration order and calls the private
 * constructor only when all twelve are present, so every field of a binding can be used without
 * null checks. A missing child aborts with a NullPointerException whose message carries that
 * child's resource name.
 */
package ke.go.kra.lsoma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ke.go.kra.lsoma.R;

public final class FragmentScanReportBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatButton btnProceed;

    @NonNull
    public final TextView etBarcode;

    @NonNull
    public final CardView itemDetailsCardView;

    @NonNull
    public final TableLayout tabPINChecker;

    @NonNull
    public final TextView tvLaptopCheckoutTitle;

    @NonNull
    public final TextView tvbranch;

    @NonNull
    public final TextView tvcustomerPindetails;

    @NonNull
    public final TextView tvinvoiceNo;

    /**
     * A plain TextView here, unlike the TextInputEditText field of the same name in the bad QR
     * code binding, so only TextView methods are reachable through it without a cast.
     */
    @NonNull
    public final TextView tvpin;

    @NonNull
    public final TextView tvqrcode;

    @NonNull
    public final TextView tvsaleDate;

    @NonNull
    public final TextView tvtprName;

    /**
     * Only bind calls this private constructor, after every lookup has returned non-null, so it
     * simply stores each reference.
     */
    private FragmentScanReportBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnProceed,
            @NonNull TextView etBarcode, @NonNull CardView itemDetailsCardView, @NonNull TableLayout tabPINChecker,
            @NonNull TextView tvLaptopCheckoutTitle, @NonNull TextView tvbranch,
            @NonNull TextView tvcustomerPindetails, @NonNull TextView tvinvoiceNo, @NonNull TextView tvpin,
            @NonNull TextView tvqrcode, @NonNull TextView tvsaleDate, @NonNull TextView tvtprName) {
        this.rootView = rootView;
        this.btnProceed = btnProceed;
        this.etBarcode = etBarcode;
        this.itemDetailsCardView = itemDetailsCardView;
        this.tabPINChecker = tabPINChecker;
        this.tvLaptopCheckoutTitle = tvLaptopCheckoutTitle;
        this.tvbranch = tvbranch;
        this.tvcustomerPindetails = tvcustomerPindetails;
        this.tvinvoiceNo = tvinvoiceNo;
        this.tvpin = tvpin;
        this.tvqrcode = tvqrcode;
        this.tvsaleDate = tvsaleDate;
        this.tvtprName = tvtprName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScanReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, leaving the root detached and without container
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScanReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself, which bind needs. If
        // the inflater attached the root, it would return the parent, and the FrameLayout cast in
        // bind would apply to the wrong view.
        View root = inflater.inflate(R.layout.fragment_scan_report, parent, false);
        // Attaching happens before bind runs, so a missing child still throws after the root has
        // been added. A true flag with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScanReportBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives all twelve checks one exit: a null from any lookup breaks to the
        // error path, while success returns from inside the block.
        missingId: {
            // id is reassigned before each lookup. If btnProceed is found but etBarcode is not, id
            // equals R.id.etBarcode when the block is left.
            id = R.id.btnProceed;
            AppCompatButton btnProceed = ViewBindings.findChildViewById(rootView, id);
            if (btnProceed == null) {
                break missingId;
            }

            id = R.id.etBarcode;
            TextView etBarcode = ViewBindings.findChildViewById(rootView, id);
            if (etBarcode == null) {
                break missingId;
            }

            id = R.id.itemDetailsCardView;
            CardView itemDetailsCardView = ViewBindings.findChildViewById(rootView, id);
            if (itemDetailsCardView == null) {
                break missingId;
            }

            id = R.id.tabPINChecker;
            TableLayout tabPINChecker = ViewBindings.findChildViewById(rootView, id);
            if (tabPINChecker == null) {
                break missingId;
            }

            id = R.id.tvLaptopCheckoutTitle;
            TextView tvLaptopCheckoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvLaptopCheckoutTitle == null) {
                break missingId;
            }

            id = R.id.tvbranch;
            TextView tvbranch = ViewBindings.findChildViewById(rootView, id);
            if (tvbranch == null) {
                break missingId;
            }

            id = R.id.tvcustomerPindetails;
            TextView tvcustomerPindetails = ViewBindings.findChildViewById(rootView, id);
            if (tvcustomerPindetails == null) {
                break missingId;
            }

            id = R.id.tvinvoiceNo;
            TextView tvinvoiceNo = ViewBindings.findChildViewById(rootView, id);
            if (tvinvoiceNo == null) {
                break missingId;
            }

            id = R.id.tvpin;
            TextView tvpin = ViewBindings.findChildViewById(rootView, id);
            if (tvpin == null) {
                break missingId;
            }

            id = R.id.tvqrcode;
            TextView tvqrcode = ViewBindings.findChildViewById(rootView, id);
            if (tvqrcode == null) {
                break missingId;
            }

            id = R.id.tvsaleDate;
            TextView tvsaleDate = ViewBindings.findChildViewById(rootView, id);
            if (tvsaleDate == null) {
                break missingId;
            }

            id = R.id.tvtprName;
            TextView tvtprName = ViewBindings.findChildViewById(rootView, id);
            if (tvtprName == null) {
                break missingId;
            }

            return new FragmentScanReportBinding((FrameLayout) rootView, btnProceed, etBarcode, itemDetailsCardView,
                    tabPINChecker, tvLaptopCheckoutTitle, tvbranch, tvcustomerPindetails, tvinvoiceNo, tvpin, tvqrcode,
                    tvsaleDate, tvtprName);
        }
        // getResourceName gives the package:type/entry form, for example <package>:id/tvqrcode. It
        // throws Resources.NotFoundException if the ID is not in these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
