/*
 * Gives typed access to the views of the activity_loginstaff layout, including both text fields
 * and the login button. inflate builds the tree and passes its root to bind; bind checks every
 * required child, binds the included header through HeaderBarBinding, and only then constructs the
 * object, so each public field is non-null.
 */
package ke.go.kra.lsoma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import ke.go.kra.lsoma.R;

public final class ActivityLoginstaffBinding implements ViewBinding {
    public final Button btnLogin;
    public final TextInputEditText edPassword;
    public final TextInputEditText edUsername;
    public final HeaderBarBinding include;
    private final ConstraintLayout rootView;
    public final TextView tvBack;
    public final TextView txtmessage;
    public final TextView txtwelcomeMessage;

    /**
     * Reachable only from bind, after all lookups have passed.
     */
    private ActivityLoginstaffBinding(ConstraintLayout rootView, Button btnLogin, TextInputEditText edPassword, TextInputEditText edUsername, HeaderBarBinding include, TextView tvBack, TextView txtmessage, TextView txtwelcomeMessage) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.edPassword = edPassword;
        this.edUsername = edUsername;
        this.include = include;
        this.tvBack = tvBack;
        this.txtmessage = txtmessage;
        this.txtwelcomeMessage = txtwelcomeMessage;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLoginstaffBinding inflate(LayoutInflater inflater) {
        // Shortcut for a detached root with no parent to take layout params from.
        return inflate(inflater, null, false);
    }

    public static ActivityLoginstaffBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view separately means the returned root
        // is the inflated layout itself; parent is only dereferenced when attachToParent is true,
        // so null is fine otherwise.
        View root = inflater.inflate(R.layout.activity_loginstaff, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginstaffBinding bind(View rootView) {
        View findChildViewById;
        // id holds the view currently being looked up, reported if it is missing
        int id = R.id.btnLogin;
        // Each check guards the next, in the same order as the fields; the first null leaves the
        // nest and reaches the throw with id naming that view.
        Button btnLogin = (Button) ViewBindings.findChildViewById(rootView, R.id.btnLogin);
        if (btnLogin != null) {
            id = R.id.edPassword;
            TextInputEditText edPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.edPassword);
            if (edPassword != null) {
                id = R.id.edUsername;
                TextInputEditText edUsername = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.edUsername);
                // The include lookup sits in the condition, and id changes to R.id.include only if
                // edUsername was found, which keeps the reported ID accurate.
                if (edUsername != null && (findChildViewById = ViewBindings.findChildViewById(rootView, (id = R.id.include))) != null) {
                    HeaderBarBinding bind = HeaderBarBinding.bind(findChildViewById);
                    id = R.id.tvBack;
                    TextView tvBack = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvBack);
                    if (tvBack != null) {
                        id = R.id.txtmessage;
                        TextView txtmessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtmessage);
                        if (txtmessage != null) {
                            id = R.id.txtwelcomeMessage;
                            TextView txtwelcomeMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtwelcomeMessage);
                            if (txtwelcomeMessage != null) {
                                // The cast of rootView to ConstraintLayout fails with
                                // ClassCastException if the layout root is a different type.
                                return new ActivityLoginstaffBinding((ConstraintLayout) rootView, btnLogin, edPassword, edUsername, bind, tvBack, txtmessage, txtwelcomeMessage);
                            }
                        }
                    }
                }
            }
        }
        // Thrown as NullPointerException rather than returning null, so callers never get a partly
        // bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
