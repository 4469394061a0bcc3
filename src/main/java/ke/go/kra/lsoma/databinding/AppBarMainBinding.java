/*
 * Builds a typed holder for the app bar layout. inflate creates the view tree and hands its root
 * to bind, which finds the toolbar and wraps it with that root. Both routes therefore end in the
 * same check for the toolbar.
 */
package ke.go.kra.lsoma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ke.go.kra.lsoma.R;

/**
 * Typed view references for the app_bar_main layout, included by activity_main. bind throws
 * rather than return a binding without its Toolbar.
 */
public final class AppBarMainBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;

    private AppBarMainBinding(LinearLayout rootView, Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static AppBarMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AppBarMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The third argument is false so that the layout's own root comes back rather than the
        // parent. Attaching is done afterwards with addView, and bind receives that root.
        View root = inflater.inflate(R.layout.app_bar_main, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws.
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppBarMainBinding bind(View rootView) {
        int id = R.id.toolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar != null) {
            // The cast assumes the layout's root is a LinearLayout; any other root throws
            // ClassCastException.
            return new AppBarMainBinding((LinearLayout) rootView, toolbar);
        }
        // The message ends with the full resource name of the toolbar id, so a layout without it
        // fails loudly here.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
