/*
 * Gives typed access to the views of the activity_main layout, whose root is a DrawerLayout.
 * inflate builds the tree and hands its root to bind, which binds the included app bar through
 * AppBarMainBinding, finds the bottom navigation, the home container, the navigation view and the
 * toolbar by ID, and constructs the object only when all of them are present.
 */
package ke.go.kra.lsoma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import ke.go.kra.lsoma.R;

public final class ActivityMainBinding implements ViewBinding {
    public final AppBarMainBinding appBarMain;
    public final BottomNavigationView bottomNavBar;
    /**
     * Same object as rootView; bind assigns it from the root instead of looking it up.
     */
    public final DrawerLayout drawerLayout;
    public final FrameLayout fragmentContainerHome;
    public final NavigationView navView;
    private final DrawerLayout rootView;
    public final Toolbar toolbar;

    private ActivityMainBinding(DrawerLayout rootView, AppBarMainBinding appBarMain, BottomNavigationView bottomNavBar, DrawerLayout drawerLayout, FrameLayout fragmentContainerHome, NavigationView navView, Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarMain = appBarMain;
        this.bottomNavBar = bottomNavBar;
        this.drawerLayout = drawerLayout;
        this.fragmentContainerHome = fragmentContainerHome;
        this.navView = navView;
        this.toolbar = toolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public DrawerLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so that attaching is done by the explicit addView below,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // id holds the view currently being looked up, reported if it is missing
        int id = R.id.app_bar_main;
        // The included layout is checked first; if it is missing, id still holds R.id.app_bar_main
        // for the error message.
        View findChildViewById = ViewBindings.findChildViewById(rootView, R.id.app_bar_main);
        if (findChildViewById != null) {
            // Binding the included view is handed to AppBarMainBinding before the other lookups
            // run.
            AppBarMainBinding bind = AppBarMainBinding.bind(findChildViewById);
            id = R.id.bottom_nav_bar;
            BottomNavigationView bottomNavBar = (BottomNavigationView) ViewBindings.findChildViewById(rootView, R.id.bottom_nav_bar);
            if (bottomNavBar != null) {
                // The root is cast rather than searched for, so this field needs no ID check and
                // can never be the missing view reported below.
                DrawerLayout drawerLayout = (DrawerLayout) rootView;
                id = R.id.fragment_container_home;
                FrameLayout fragmentContainerHome = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fragment_container_home);
                if (fragmentContainerHome != null) {
                    id = R.id.nav_view;
                    NavigationView navView = (NavigationView) ViewBindings.findChildViewById(rootView, R.id.nav_view);
                    if (navView != null) {
                        id = R.id.toolbar;
                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                        if (toolbar != null) {
                            // A missing view in any branch skips this return and falls through to
                            // the throw.
                            return new ActivityMainBinding((DrawerLayout) rootView, bind, bottomNavBar, drawerLayout, fragmentContainerHome, navView, toolbar);
                        }
                    }
                }
            }
        }
        // The message names the last id assigned, which is the view whose lookup came back null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
