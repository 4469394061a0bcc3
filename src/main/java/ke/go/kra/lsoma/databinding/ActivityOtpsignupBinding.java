/*
 * Gives typed access to the views of the activity_otpsignup layout, which has the same view IDs
 * and types as the login OTP binding. inflate creates the tree and passes the root to bind; bind
 * requires every listed child, binds the included header through HeaderBarBinding, and only then
 * builds the object, throwing for the first view it cannot find.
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

public final class ActivityOtpsignupBinding implements ViewBinding {
    public final Button btnSign;
    public final TextInputEditText edUsername;
    public final HeaderBarBinding include;
    private final ConstraintLayout rootView;
    public final TextView tvBack;
    public final TextView txtName;
    public final TextView txtPhone;
    public final TextView txtmessage;
    public final TextView txtwelcomeMessage;

    /**
     * Only bind calls this, so each field is set once to a view already known to exist.
     */
    private ActivityOtpsignupBinding(ConstraintLayout rootView, Button btnSign, TextInputEditText edUsername, HeaderBarBinding include, TextView tvBack, TextView txtName, TextView txtPhone, TextView txtmessage, TextView txtwelcomeMessage) {
        this.rootView = rootView;
        this.btnSign = btnSign;
        this.edUsername = edUsername;
        this.include = include;
        this.tvBack = tvBack;
        this.txtName = txtName;
        this.txtPhone = txtPhone;
        this.txtmessage = txtmessage;
        this.txtwelcomeMessage = txtwelcomeMessage;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityOtpsignupBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent, which is why attachToParent must stay false here.
        return inflate(inflater, null, false);
    }

    public static ActivityOtpsignupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent while not attaching lets the inflater give the root layout params
        // from it; addView then attaches only on request.
        View root = inflater.inflate(R.layout.activity_otpsignup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityOtpsignupBinding bind(View rootView) {
        View findChildViewById;
        // id holds the view currently being looked up, reported if it is missing
        int id = R.id.btnSign;
        // The chain checks views in declaration order; the first null ends it, and the id set just
        // before that check is the one reported.
        Button btnSign = (Button) ViewBindings.findChildViewById(rootView, R.id.btnSign);
        if (btnSign != null) {
            id = R.id.edUsername;
            TextInputEditText edUsername = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.edUsername);
            // id is assigned inside the condition after the edUsername test, so it names the
            // include only when the include itself is the missing view.
            if (edUsername != null && (findChildViewById = ViewBindings.findChildViewById(rootView, (id = R.id.include))) != null) {
                // The include's view is handed to HeaderBarBinding.bind, and the result is stored
                // in the include field.
                HeaderBarBinding bind = HeaderBarBinding.bind(findChildViewById);
                id = R.id.tvBack;
                TextView tvBack = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvBack);
                if (tvBack != null) {
                    id = R.id.txtName;
                    TextView txtName = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtName);
                    if (txtName != null) {
                        id = R.id.txtPhone;
                        TextView txtPhone = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtPhone);
                        if (txtPhone != null) {
                            id = R.id.txtmessage;
                            TextView txtmessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtmessage);
                            if (txtmessage != null) {
                                id = R.id.txtwelcomeMessage;
                                TextView txtwelcomeMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtwelcomeMessage);
                                if (txtwelcomeMessage != null) {
                                    // rootView is cast to ConstraintLayout; a root of another type
                                    // fails here with ClassCastException.
                                    return new ActivityOtpsignupBinding((ConstraintLayout) rootView, btnSign, edUsername, bind, tvBack, txtName, txtPhone, txtmessage, txtwelcomeMessage);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the readable resource name of the missing id for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
