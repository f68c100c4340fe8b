/*
 * Hosts the signed-in screens of the app in a single frame and switches fragments from a
 * navigation drawer, the toolbar menu and the Back key. onCreate pins the font scale, wires the
 * drawer to the toolbar, copies the name and email from the login response into UserInfo for the
 * drawer header, and then shows home. Each screen method replaces the frame's content with a new
 * fragment and records the step on the back stack, unless a fragment of that type is already
 * showing. Logging out goes through a confirmation dialog whose buttons come back to onClick,
 * which clears the session.
 */
package com.valvivio.shri_ap_chit.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.about.AboutFragment;
import com.valvivio.shri_ap_chit.aboutapp.AboutApp;
import com.valvivio.shri_ap_chit.complaint.ComplaintFragment;
import com.valvivio.shri_ap_chit.contact.ContactsFragment;
import com.valvivio.shri_ap_chit.login.ChangeNewPassword;
import com.valvivio.shri_ap_chit.login.LoginActivity;
import com.valvivio.shri_ap_chit.paymenthist.PaymentHistFragment;
import com.valvivio.shri_ap_chit.profile.ProfileFragment;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.utilities.Utils;
import com.valvivio.shri_ap_chit.webservice.response.LoginResponse;

import java.util.Objects;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, DialogInterface.OnClickListener,
        ContactsFragment.OnComplaintClickListener {

    /**
     * Created in onCreate and used for the login check and for logging out, so it is null until
     * onCreate has run.
     */
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Runs before setContentView so that the layout is inflated with the pinned font scale.
        adjustFontScale(getResources().getConfiguration());
        setContentView(R.layout.activity_main);
        session = new UserSessionManager(getApplicationContext());
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button, and syncState makes the
        // indicator match whether the drawer starts open or closed.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, myToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set after syncState, so this custom drawable replaces the toggle's own icon.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_ap);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list leaves the menu icons in their own colours instead of a single theme
        // tint.
        navigationView.setItemIconTintList(null);
        // The login response arrives only when the launching intent carries it; otherwise the
        // header shows whatever UserInfo already holds.
        if (getIntent().getExtras() != null) {
            LoginResponse loginResponse = getIntent().getExtras().getParcelable(LoginActivity.KEY_LOGIN_RESPONSE);
            if (loginResponse != null) {
                UserInfo.setName(loginResponse.getName());
                UserInfo.setEmailid(loginResponse.getEmail());
            }
        }
        View headerView = navigationView.getHeaderView(0);
        TextView navName = headerView.findViewById(R.id.name);
        TextView navMailId = headerView.findViewById(R.id.mailId);
        navName.setText(UserInfo.getName());
        navMailId.setText(UserInfo.getEmailid());
        // When checkLogin returns true the activity finishes, but homepage below still runs,
        // because finish only schedules the close.
        if (session.checkLogin()) {
            this.finish();
        }
        // On first start the frame is empty, so homepage takes the tagged path through
        // callFragmentHandler.
        homepage();

    }

    @Override
    public void onBackPressed() {

         // With two or more back-stack entries, the listed screens return to home rather than
         // popping, so Back never walks through older history; Back on home asks to log out. An
         // open drawer is closed first.
         if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else if (getCurrentFragment(R.id.frame_layout) instanceof ComplaintFragment) {
                homepage();
            } else if (getCurrentFragment(R.id.frame_layout) instanceof ProfileFragment) {
                homepage();
            } else if (getCurrentFragment(R.id.frame_layout) instanceof ContactsFragment) {
                homepage();
            } else if (getCurrentFragment(R.id.frame_layout) instanceof AboutFragment) {
                homepage();
            } else if (getCurrentFragment(R.id.frame_layout) instanceof ChangeNewPassword) {
                homepage();
            } else if (getCurrentFragment(R.id.frame_layout) instanceof AboutApp) {
                homepage();
            } else if (getCurrentFragment(R.id.frame_layout) instanceof HomeFragment) {
                logout();
            } else {
                super.onBackPressed();
            }
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                logout();
            }
        } else if (getCurrentFragment(R.id.frame_layout) instanceof HomeFragment) {
            logout();
        }else {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                // With no entries to pop, the default handling closes the activity; the tag lookup
                // below then reopens a screen by the current fragment's tag.
                super.onBackPressed();
                NavigationView navigationView = findViewById(R.id.nav_view);
                if (navigationView != null) {
                    try {
                        String fragtag;
                        // An empty frame yields an empty tag, which falls to the default case and
                        // opens home.
                        if (getCurrentFragment() != null) {
                            fragtag = getCurrentFragment().getTag();
                        } else {
                            fragtag = "";
                        }
                        // Only fragments added with a tag can match a case; home is added under
                        // the tag "HomeFragment", which also goes to the default case.
                        switch (fragtag) {
                            case "PendingDuePaymentFragment":
                                pendingDuePayment();
                                break;
                            case "AddNewTicketsFragment":
                                addNewTickets();
                                break;
                            case "PaymentHistFragment()":
                                addPaymentHist();
                                break;
                            case "ProfileFragment":
                                addProfile();
                                break;
                            case "ContactsFragment":
                                addContact();
                                break;
                            case "AboutFragment":
                                addAboutus();
                                break;
                            default:
                                homepage();
                        }
                        DrawerLayout drawerLayout2 = findViewById(R.id.drawer_layout);
                        drawerLayout2.closeDrawer(GravityCompat.START);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the fragment occupying the frame, or null when nothing has been added yet; it is the
     * same lookup as getCurrentFragment(R.id.frame_layout).
     */
    private Fragment getCurrentFragment() {

        return getSupportFragmentManager().findFragmentById(R.id.frame_layout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Every options item, whatever its id, leads to home and closes the drawer before the default
     * handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        homepage();
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return super.onOptionsItemSelected(item);
    }


    /**
     * Unknown ids change nothing, the drawer closes after any choice, and returning true marks the
     * item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_profile:
                addProfile();
                break;
            case R.id.nav_aboutus:
                addAboutus();
                break;
            case R.id.nav_change_password:
                changepwd();
                break;
            case R.id.nav_aboutus_app:
                addAboutusapp();
                break;
            case R.id.nav_logout:
                logout();
                break;
            case R.id.nav_contact:
                addContact();
                break;
            case R.id.nav_feedback:
                complaintbutton();
                break;
            default:
        }
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    private void addAboutusapp() {
        if (!(getCurrentFragment(R.id.frame_layout) instanceof AboutApp)) {
            // This needs a fragment already in the frame, because the activity is reached through
            // that fragment's context; the screen methods below follow the same pattern.
            AppCompatActivity activity = (AppCompatActivity) getCurrentFragment().getContext();
            AboutApp myFragment = new AboutApp();
            // Replace plus addToBackStack lets Back undo this step, and the back-stack count this
            // adds is what onBackPressed branches on.
            Objects.requireNonNull(activity).getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, myFragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive button of the logout dialog: closes this screen, then clears the session, which
        // opens login. Any other button only dismisses the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            finish();
            session.logoutUser();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Implements the contacts screen's complaint callback and also serves the feedback item in the
     * drawer.
     */
    @Override
    public void complaintbutton() {
        if (!(getCurrentFragment(R.id.frame_layout) instanceof ComplaintFragment)) {
            AppCompatActivity activity = (AppCompatActivity) getCurrentFragment().getContext();
            ComplaintFragment myFragment = new ComplaintFragment();
            Objects.requireNonNull(activity).getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, myFragment).addToBackStack(null).commit();
        }
    }

    private void addProfile() {
            if (!(getCurrentFragment(R.id.frame_layout) instanceof ProfileFragment)) {
                AppCompatActivity activity = (AppCompatActivity) getCurrentFragment().getContext();
                ProfileFragment myFragment = new ProfileFragment();
                Objects.requireNonNull(activity).getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, myFragment).addToBackStack(null).commit();
            }
    }

    /**
     * Reached only from the tag switch in onBackPressed.
     */
    private void addPaymentHist() {
        if (!(getCurrentFragment(R.id.frame_layout) instanceof ProfileFragment)) {
            AppCompatActivity activity = (AppCompatActivity) getCurrentFragment().getContext();
            PaymentHistFragment myFragment = new PaymentHistFragment();
            Objects.requireNonNull(activity).getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, myFragment).addToBackStack(null).commit();
        }
    }

    private void addAboutus() {
        if (!(getCurrentFragment(R.id.frame_layout) instanceof AboutFragment)) {
            AppCompatActivity activity = (AppCompatActivity) getCurrentFragment().getContext();
            AboutFragment myFragment = new AboutFragment();
            Objects.requireNonNull(activity).getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, myFragment).addToBackStack(null).commit();
        }
    }

    private void addContact() {
        if (!(getCurrentFragment(R.id.frame_layout) instanceof ContactsFragment)) {
            AppCompatActivity activity = (AppCompatActivity) getCurrentFragment().getContext();
            ContactsFragment myFragment = new ContactsFragment();
            Objects.requireNonNull(activity).getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, myFragment).addToBackStack(null).commit();
        }
    }

    /**
     * Reached only from the tag switch in onBackPressed.
     */
    private void addNewTickets() {
        if (!(getCurrentFragment(R.id.frame_layout) instanceof AddNewTicketsFragment)) {
            AppCompatActivity activity = (AppCompatActivity) getCurrentFragment().getContext();
            AddNewTicketsFragment myFragment = new AddNewTicketsFragment();
            Objects.requireNonNull(activity).getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, myFragment).addToBackStack(null).commit();
        }

    }

    /**
     * Reached only from the tag switch in onBackPressed.
     */
    private void pendingDuePayment() {
        if (!(getCurrentFragment(R.id.frame_layout) instanceof PendingDuePaymentFragment)) {
            AppCompatActivity activity = (AppCompatActivity) getCurrentFragment().getContext();
            PendingDuePaymentFragment myFragment = new PendingDuePaymentFragment();
            Objects.requireNonNull(activity).getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, myFragment).addToBackStack(null).commit();
        }
    }

   /**
    * With an empty frame, home is added through callFragmentHandler so that it carries a tag and a
    * back-stack name. Otherwise an untagged home is pushed like any other screen.
    */
   private void homepage() {
        if (!(getCurrentFragment(R.id.frame_layout) instanceof HomeFragment)) {
            if ((getCurrentFragment() == null)) {
                callFragmentHandler(new HomeFragment());
            } else {
                AppCompatActivity activity = (AppCompatActivity) getCurrentFragment().getContext();
                HomeFragment myFragment = new HomeFragment();
                Objects.requireNonNull(activity).getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, myFragment).addToBackStack(null).commit();
            }
        }
    }

    /**
     * Looks up the fragment by container id.
     */
    private Fragment getCurrentFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }


    /**
     * Adds home only once under the name "HomeFragment", used both as the fragment tag and as the
     * back-stack name. popBackStackImmediate(name, 0) pops back to that entry, keeping it, and
     * returns true if the entry exists; in that case fragmentInstance is not used. For example, on
     * the first call the stack is empty, the pop returns false, no fragment has the tag, and home
     * is added, so the entry count becomes 1.
     */
    private void callFragmentHandler(final Fragment fragmentInstance) {
        String fragmentName = "HomeFragment";
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.popBackStackImmediate(fragmentName, 0)) {
        } else {
            if (fragmentManager.findFragmentByTag(fragmentName) == null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Fade in and fade out play only for this first home transaction.
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.frame_layout, fragmentInstance, fragmentName);
                transaction.addToBackStack(fragmentName);
                transaction.commit();
            }
        }
    }

    private void logout() {
        // The answer reaches onClick because this activity is passed as the dialog's click
        // listener; the session is cleared only on the positive button.
        Utils.callAlertDialog(MainActivity.this, null, getString(R.string.want_to_logout),
                false, "Yes", "No", null, this, "LogOut");
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    session.logoutUser();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        };
    }


    private void changepwd() {
        // Skips when the change password screen is already showing, so repeats push no duplicates.
        if (!(getCurrentFragment(R.id.frame_layout) instanceof ChangeNewPassword)) {
            AppCompatActivity activity = (AppCompatActivity) getCurrentFragment().getContext();
            ChangeNewPassword myFragment = new ChangeNewPassword();
            // Unlike the other screen methods, a null context here skips the change instead of
            // throwing.
            if (activity != null) {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, myFragment).addToBackStack(null).commit();
            }
        }
    }

    // Pins the font scale to 1 so the layout ignores the system font size setting.
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = 1f;
        // The metrics object belongs to the resources and is refreshed from the default display
        // before scaledDensity is derived from it.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Objects.requireNonNull(wm).getDefaultDisplay().getMetrics(metrics);
        // With the font scale at 1, scaledDensity equals density; for example, at density 2.0,
        // 14sp and 14dp both become 28 px.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Applies the pinned configuration to the base context's resources, which the views
        // inflated later read.
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

}
