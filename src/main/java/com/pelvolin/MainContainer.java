/*
 * Runs the signed-in screen as one activity: a toolbar, a navigation drawer and a single frame,
 * R.id.frame, that shows one fragment at a time. The drawer's header view holds a hand-built menu
 * of text rows, and findIDs wires those rows either to the shared onClick switch or to small
 * section toggles. Picking a row closes the drawer and calls ReplaceFragement, which swaps the
 * fragment and sets the toolbar title from the same string it stores as the fragment tag.
 * onBackPressed closes the drawer first, then pops any back stack entry, and otherwise needs two
 * presses within two seconds to leave. The toolbar menu offers logout, which wipes the stored
 * preferences except the mobile number and restarts at Login.
 */
package com.pelvolin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.pelvolin.BusinessTopup.Member_TopUp;
import com.pelvolin.ChangePassword.Change_Password;
import com.pelvolin.EWallet.Activate_User_By_Wallet;
import com.pelvolin.EWallet.EWallet;
import com.pelvolin.EWallet.Fund_Withdrawal;
import com.pelvolin.EWallet.Pin_Wallet_Transfer;
import com.pelvolin.EWallet.Upgrade_User;
import com.pelvolin.Gallery.Galery;
import com.pelvolin.Home.Home;
import com.pelvolin.MyAccount.Direct_Income;
import com.pelvolin.MyAccount.Paid_Income_Report;
import com.pelvolin.MyAccount.Reward;
import com.pelvolin.MyAccount.Team_Income;
import com.pelvolin.MyBusiness.Business_Statistics;
import com.pelvolin.MyInvestment.MyInvestmentList;
import com.pelvolin.Registration.AddNewMember;
import com.pelvolin.Registration.Kyc;
import com.pelvolin.Registration.MyProfile;
import com.pelvolin.Registration.NewRegistration;
import com.pelvolin.Report.CompleteWalletReport;
import com.pelvolin.Report.DirectMember;
import com.pelvolin.Report.DownlineMember;
import com.pelvolin.Report.EPinGenerateHistory;
import com.pelvolin.Report.PinWalletCredits;
import com.pelvolin.Report.ROIIncomeReport;
import com.pelvolin.Report.TopUpReport;
import com.pelvolin.Report.TreeView;
import com.pelvolin.Report.UpgradeMemberList;
import com.pelvolin.Report.WalletTransferReport;
import com.pelvolin.Report.WeeklyClub;
import com.pelvolin.Report.WithDrawalHistory;
import com.pelvolin.SupportCenter.ComplainBox;
import com.pelvolin.WelcomeLetter.Welcome_Letter;
import com.pelvolin.constants.BaseActivity;

/**
 * Acts as both the drawer's NavigationView listener and the click listener for every header menu
 * row that has no listener of its own, so one switch in onClick routes most of the menu.
 */
public class MainContainer extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Menu rows found in the navigation header by findIDs. Some are section headers with their own
     * expand or collapse listener; the rest are leaf rows whose clicks go to onClick.
     */
    TextView dashboard, change_pass,
            registration,
            my_acc,
            e_wallet,
            report, wallet_transfer_report, complete_wallet_report,
            support,
            ewallet,
            fund_with,
            pin_wallet, upgrade_user,
            active_user, epin_generate,
            my_profile, bank_details, kyc,
            direct_memb, downline_memb, upgrade_memb,
            busin_stat, business_top,
            my_tree, direct_inc,
            team_inc,
            pin_wallet_credits, topup_report, tree_view, my_business, my_invest,
            withdrawal_hist, complain_box, free_regis, roi_report, roi_income_report,
            welcome_ltr, reward, memb_top, new_memb,
            paid_inc;
    /**
     * Collapsible containers under the section headers; each header's listener flips one of these
     * between GONE and VISIBLE.
     */
    LinearLayout busin_lo, regis_lo, my_acc_lo, ewallet_lo, report_lo, support_lo, business_top_lo;
    /**
     * Set by the first Back press on the root screen and cleared by a delayed task two seconds
     * later; a second Back while it is still true lets the activity close.
     */
    boolean doubleBackToExitPressedOnce = false;
    Context context = this;
    Bundle bundle = new Bundle();
    /**
     * Kept from onCreate so that onClick can close the drawer after a row is chosen.
     */
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A transparent scrim leaves the content behind an open drawer undimmed.
        drawer.setScrimColor(getResources().getColor(android.R.color.transparent));

        // Passing the toolbar lets the toggle draw the drawer icon on it and open or close the
        // drawer when that icon is tapped. Both string ids are the accessibility descriptions for
        // the open and close actions.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_name, R.string.app_name) {
            // Any field that still has focus would keep the soft keyboard up over the content once
            // the drawer closes, so the keyboard is hidden here.
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (focused != null) {
                    inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }

            // The same keyboard hiding on open keeps a keyboard raised by the fragment from
            // covering the drawer menu.
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (focused != null) {
                    inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        };

        drawer.setDrawerListener(toggle);
        // Brings the toolbar icon into line with the drawer's current open or closed state, which
        // matters most after a recreation with the drawer open.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The menu rows live in the first header view of the NavigationView, not in the activity
        // layout, so they have to be looked up from this view.
        View hView = navigationView.getHeaderView(0);
        findIDs(hView);

        // Home is shown at startup with no back stack entry, so Back from Home goes straight to
        // the double-press exit check. On a recreation, such as rotation, the restored fragment
        // stays, and its tag, the title it was shown with, goes back on the action bar.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (savedInstanceState == null || shown == null) {
            ReplaceFragement(new Home(), "Home");
        } else if (shown.getTag() != null) {
            // Uses the same small bold markup as ReplaceFragement, so a restored title looks like
            // the first one; for example, rotating while Team Income is shown brings back the
            // title Team Income from the fragment tag.
            getSupportActionBar().setTitle(Html.fromHtml("<small><b>" + shown.getTag() + "</b></small>"));
        }
    }

    /**
     * Binds every menu row in the given header view and attaches listeners. It must run after the
     * header is inflated, and the header has to contain every id looked up here, because a missing
     * id yields null and the following setOnClickListener call would throw a NullPointerException.
     */
    public void findIDs(View view) {
        dashboard = (TextView) view.findViewById(R.id.dashboard);
        welcome_ltr = (TextView) view.findViewById(R.id.welcome_ltr);
        change_pass = (TextView) view.findViewById(R.id.change_pass);
        registration = (TextView) view.findViewById(R.id.registration);

        free_regis = (TextView) view.findViewById(R.id.free_regis);
        new_memb = (TextView) view.findViewById(R.id.new_memb);

        my_profile = (TextView) view.findViewById(R.id.my_profile);
        bank_details = (TextView) view.findViewById(R.id.bank_details);
        kyc = (TextView) view.findViewById(R.id.kyc);

        my_tree = (TextView) view.findViewById(R.id.my_tree);
        roi_report = (TextView) view.findViewById(R.id.roi_report);
        roi_income_report = (TextView) view.findViewById(R.id.roi_income_report);

        my_acc = (TextView) view.findViewById(R.id.my_acc);
        direct_inc = (TextView) view.findViewById(R.id.direct_inc);
        team_inc = (TextView) view.findViewById(R.id.team_inc);
        paid_inc = (TextView) view.findViewById(R.id.paid_inc);
        reward = (TextView) view.findViewById(R.id.reward);

        business_top = (TextView) view.findViewById(R.id.business_top);
        memb_top = (TextView) view.findViewById(R.id.memb_top);
        my_invest = (TextView) view.findViewById(R.id.my_invest);
        my_business = (TextView) view.findViewById(R.id.my_business);
        busin_stat = (TextView) view.findViewById(R.id.busin_stat);

        e_wallet = (TextView) view.findViewById(R.id.e_wallet);

        ewallet = (TextView) view.findViewById(R.id.ewallet);
        fund_with = (TextView) view.findViewById(R.id.fund_with);
        pin_wallet = (TextView) view.findViewById(R.id.pin_wallet);
        upgrade_user = (TextView) view.findViewById(R.id.upgrade_user);
        active_user = (TextView) view.findViewById(R.id.active_user);

        report = (TextView) view.findViewById(R.id.report);
        withdrawal_hist = (TextView) view.findViewById(R.id.withdrawal_hist);
        epin_generate = (TextView) view.findViewById(R.id.epin_generate);
        tree_view = (TextView) view.findViewById(R.id.tree_view);
        topup_report = (TextView) view.findViewById(R.id.topup_report);

        direct_memb = (TextView) view.findViewById(R.id.direct_memb);
        downline_memb = (TextView) view.findViewById(R.id.downline_memb);
        upgrade_memb = (TextView) view.findViewById(R.id.upgrade_memb);

        pin_wallet_credits = (TextView) view.findViewById(R.id.pin_wallet_credits);
        wallet_transfer_report = (TextView) view.findViewById(R.id.wallet_transfer_report);
        complete_wallet_report = (TextView) view.findViewById(R.id.complete_wallet_report);

        welcome_ltr = (TextView) view.findViewById(R.id.welcome_ltr);
        support = (TextView) view.findViewById(R.id.support);
        complain_box = (TextView) view.findViewById(R.id.complain_box);
        change_pass = (TextView) view.findViewById(R.id.change_pass);

        regis_lo = (LinearLayout) view.findViewById(R.id.regis_lo);
        my_acc_lo = (LinearLayout) view.findViewById(R.id.my_acc_lo);
        business_top_lo = (LinearLayout) view.findViewById(R.id.business_top_lo);
        busin_lo = (LinearLayout) view.findViewById(R.id.busin_lo);

        ewallet_lo = (LinearLayout) view.findViewById(R.id.ewallet_lo);

        report_lo = (LinearLayout) view.findViewById(R.id.report_lo);
        support_lo = (LinearLayout) view.findViewById(R.id.support_lo);

        // Leaf rows share this activity as their listener, and onClick's switch picks the fragment
        // by view id; a leaf row added to the layout has to be registered here and also given a
        // case there, or its taps do nothing.
        dashboard.setOnClickListener(this);
        welcome_ltr.setOnClickListener(this);
        change_pass.setOnClickListener(this);
        free_regis.setOnClickListener(this);

        new_memb.setOnClickListener(this);
        my_profile.setOnClickListener(this);

        team_inc.setOnClickListener(this);
        paid_inc.setOnClickListener(this);
        roi_report.setOnClickListener(this);
        roi_income_report.setOnClickListener(this);

        my_tree.setOnClickListener(this);
        direct_inc.setOnClickListener(this);
        reward.setOnClickListener(this);

        memb_top.setOnClickListener(this);

        ewallet.setOnClickListener(this);
        fund_with.setOnClickListener(this);
        pin_wallet.setOnClickListener(this);
        upgrade_user.setOnClickListener(this);
        active_user.setOnClickListener(this);

        direct_memb.setOnClickListener(this);
        upgrade_memb.setOnClickListener(this);

        busin_stat.setOnClickListener(this);
        my_invest.setOnClickListener(this);
        withdrawal_hist.setOnClickListener(this);
        epin_generate.setOnClickListener(this);
        topup_report.setOnClickListener(this);

        downline_memb.setOnClickListener(this);

        pin_wallet_credits.setOnClickListener(this);
        wallet_transfer_report.setOnClickListener(this);
        complete_wallet_report.setOnClickListener(this);

        complain_box.setOnClickListener(this);
        kyc.setOnClickListener(this);
        tree_view.setOnClickListener(this);

        // Each section header works the same way: it flips its container's visibility, writes "1"
        // when opened or "0" when closed under its own preference key, and swaps the right-hand
        // arrow while the left-hand icon stays the same.
        registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE counts as closed, so a container in any other state, INVISIBLE
                // included, is taken as open and the click hides it.
                if (regis_lo.getVisibility() == View.GONE) {
                    BaseActivity.setPrefrence(getApplicationContext(), "registration_open", "1");
                    regis_lo.setVisibility(View.VISIBLE);
                    // The four drawable slots are left, top, right, bottom; a 0 means no drawable
                    // in that slot, so only the icon and the up or down arrow show.
                    registration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.original, 0, R.drawable.up_w, 0);
                } else {
                    BaseActivity.setPrefrence(getApplicationContext(), "registration_open", "0");
                    regis_lo.setVisibility(View.GONE);
                    registration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.original, 0, R.drawable.down_w, 0);
                }
            }
        });

        // Expands or collapses the account section and stores its state under myaccount_open.
        my_acc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (my_acc_lo.getVisibility() == View.GONE) {
                    BaseActivity.setPrefrence(getApplicationContext(), "myaccount_open", "1");
                    my_acc_lo.setVisibility(View.VISIBLE);
                    my_acc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.india_rupee_currency_symbol, 0, R.drawable.up_w, 0);
                } else {
                    BaseActivity.setPrefrence(getApplicationContext(), "myaccount_open", "0");
                    my_acc_lo.setVisibility(View.GONE);
                    my_acc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.india_rupee_currency_symbol, 0, R.drawable.down_w, 0);
                }
            }
        });

        // Expands or collapses the top-up section and stores its state under businessTop_open.
        business_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (business_top_lo.getVisibility() == View.GONE) {
                    BaseActivity.setPrefrence(getApplicationContext(), "businessTop_open", "1");
                    business_top_lo.setVisibility(View.VISIBLE);
                    business_top.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hard_cover_book, 0, R.drawable.up_w, 0);
                } else {
                    BaseActivity.setPrefrence(getApplicationContext(), "businessTop_open", "0");
                    business_top_lo.setVisibility(View.GONE);
                    business_top.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hard_cover_book, 0, R.drawable.down_w, 0);
                }
            }
        });

        // Expands or collapses the business section and stores its state under business_open.
        my_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (busin_lo.getVisibility() == View.GONE) {
                    BaseActivity.setPrefrence(getApplicationContext(), "business_open", "1");
                    busin_lo.setVisibility(View.VISIBLE);
                    my_business.setCompoundDrawablesWithIntrinsicBounds(R.drawable.business, 0, R.drawable.up_w, 0);
                } else {
                    BaseActivity.setPrefrence(getApplicationContext(), "business_open", "0");
                    busin_lo.setVisibility(View.GONE);
                    my_business.setCompoundDrawablesWithIntrinsicBounds(R.drawable.business, 0, R.drawable.down_w, 0);
                }
            }
        });

        // Expands or collapses the wallet section and stores its state under ewallet_open.
        e_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ewallet_lo.getVisibility() == View.GONE) {
                    BaseActivity.setPrefrence(getApplicationContext(), "ewallet_open", "1");
                    ewallet_lo.setVisibility(View.VISIBLE);
                    e_wallet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wallet, 0, R.drawable.up_w, 0);
                } else {
                    BaseActivity.setPrefrence(getApplicationContext(), "ewallet_open", "0");
                    ewallet_lo.setVisibility(View.GONE);
                    e_wallet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wallet, 0, R.drawable.down_w, 0);
                }
            }
        });

        // Expands or collapses the reports section and stores its state under report_open.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (report_lo.getVisibility() == View.GONE) {
                    BaseActivity.setPrefrence(getApplicationContext(), "report_open", "1");
                    report_lo.setVisibility(View.VISIBLE);
                    report.setCompoundDrawablesWithIntrinsicBounds(R.drawable.file, 0, R.drawable.up_w, 0);
                } else {
                    BaseActivity.setPrefrence(getApplicationContext(), "report_open", "0");
                    report_lo.setVisibility(View.GONE);
                    report.setCompoundDrawablesWithIntrinsicBounds(R.drawable.file, 0, R.drawable.down_w, 0);
                }
            }
        });

        // Expands or collapses the support section and stores its state under support_open.
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (support_lo.getVisibility() == View.GONE) {
                    BaseActivity.setPrefrence(getApplicationContext(), "support_open", "1");
                    support_lo.setVisibility(View.VISIBLE);
                    support.setCompoundDrawablesWithIntrinsicBounds(R.drawable.eye, 0, R.drawable.up_w, 0);
                } else {
                    BaseActivity.setPrefrence(getApplicationContext(), "support_open", "0");
                    support_lo.setVisibility(View.GONE);
                    support.setCompoundDrawablesWithIntrinsicBounds(R.drawable.eye, 0, R.drawable.down_w, 0);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true after inflating makes the toolbar show the menu, which holds the logout
        // item.
        getMenuInflater().inflate(R.menu.main_container, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Logout asks for confirmation first, and it returns true at once because the real work
        // runs later in the Yes handler.
        if (id == R.id.logout) {

            AlertDialog.Builder builder = new AlertDialog.Builder(MainContainer.this);
            builder.setMessage("Do you want to Logout?")
                    .setTitle("LOGOUT")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Keep the mobile number across the preference wipe
                            String mobileNo = BaseActivity.getPrefrence(getApplicationContext(), "MobileNo");
                            dialog.cancel();
                            // Wipes every stored preference for the app context, including the
                            // section open flags and whatever session values are kept there.
                            BaseActivity.clearSharedPreferences(getApplicationContext());
                            Intent ii = new Intent(MainContainer.this, Login.class);
                            // CLEAR_TASK together with NEW_TASK starts Login in a fresh task and
                            // removes this activity and anything under it, so Back from Login
                            // cannot return to the signed-in screens.
                            ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Written after the clear and before Login starts, so the Login screen
                            // can already read the saved mobile number.
                            BaseActivity.setPrefrence(getApplicationContext(), "MobileNo", mobileNo);
                            startActivity(ii);
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return true;
        }

        // Any other item, including ones the framework adds, falls through to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Only closes the start drawer and reports the item as handled; the menu rows in the
        // header are served by onClick instead.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back works in layers: an open drawer is closed first, then a back stack entry is popped,
        // and only on the root screen does the exit check run.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // ReplaceFragement never calls addToBackStack, so this branch runs only when an entry
            // was added outside it; in that case Back undoes that transaction instead of counting
            // toward exit.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

                getSupportFragmentManager().popBackStack();
            } else {
                // For example, a first press at 0 s sets the flag and shows the toast, and a
                // second press at 1.5 s reaches super.onBackPressed and closes the activity. A
                // second press at 2.5 s finds the flag already cleared and shows the toast again.
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }

                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();

                // A Handler built with no arguments posts to the current thread's looper, here the
                // main thread, so the flag is reset two seconds later on the same thread that
                // reads it.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Puts the given fragment into R.id.frame, replacing whatever fragment was there, with no back
     * stack entry, so Back from any screen goes straight to the exit check. Title is both the
     * toolbar text and the fragment tag that onCreate reads back after a recreation.
     */
    public void ReplaceFragement(Fragment fragment, String Title) {

        FragmentManager fm;
        FragmentTransaction ft;
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // The tag is what onCreate restores as the title, so it should stay a readable title
        // string and not an internal key.
        ft.replace(R.id.frame, fragment, Title);
        // Title is placed inside HTML markup as is, so any markup characters in it would be
        // interpreted and not shown literally; every caller passes plain text.
        getSupportActionBar().setTitle(Html.fromHtml("<small><b>" + Title + "</b></small>"));
        // commit() runs the swap on a later pass of the main loop, not at once, and it throws
        // IllegalStateException if called after the activity has saved its state, so callers must
        // call this while the activity is active.
        ft.commit();
    }

    public void setActionBarTitle(String title) {

        // Uses small text without bold, unlike ReplaceFragement. The title is not stored as a
        // fragment tag, so after a recreation onCreate puts back the tag title and not this one.
        getSupportActionBar().setTitle(Html.fromHtml("<small>" + title + "</small>"));
    }

    @Override
    public void onClick(View v) {
        // Every case closes the drawer before swapping, so the new screen is not hidden behind the
        // open menu. Ids with no case, such as the section headers that have their own listeners,
        // fall through and do nothing.
        switch (v.getId()) {
            case R.id.active_user:
                drawer.closeDrawers();
                ReplaceFragement(new Activate_User_By_Wallet(), "Activate User");
                break;
            case R.id.busin_stat:
                drawer.closeDrawers();
                ReplaceFragement(new Business_Statistics(), "Business Statistics");
                break;
            case R.id.change_pass:
                drawer.closeDrawers();
                ReplaceFragement(new Change_Password(), "Change Password");
                break;
            case R.id.complain_box:
                drawer.closeDrawers();
                ReplaceFragement(new ComplainBox(), "Complain Box");
                break;
            case R.id.complete_wallet_report:
                drawer.closeDrawers();
                ReplaceFragement(new CompleteWalletReport(), "Complete Wallet Report");
                break;
            case R.id.dashboard:
                drawer.closeDrawers();
                ReplaceFragement(new Home(), "Home");
                break;
            case R.id.direct_inc:
                drawer.closeDrawers();
                ReplaceFragement(new Direct_Income(), "Direct Income");
                break;
            case R.id.direct_memb:
                drawer.closeDrawers();
                ReplaceFragement(new DirectMember(), "Direct Member");
                break;
            case R.id.downline_memb:
                drawer.closeDrawers();
                ReplaceFragement(new DownlineMember(), "Downline Member");
                break;
            case R.id.epin_generate:
                drawer.closeDrawers();
                ReplaceFragement(new EPinGenerateHistory(), "E PIN History");
                break;
            case R.id.ewallet:
                drawer.closeDrawers();
                ReplaceFragement(new EWallet(), "EWallet");
                break;
            case R.id.free_regis:
                drawer.closeDrawers();
                ReplaceFragement(new NewRegistration(), "New Registration");
                break;
            case R.id.fund_with:
                drawer.closeDrawers();
                ReplaceFragement(new Fund_Withdrawal(), "Fund Withdrawal");
                break;
            case R.id.kyc:
                drawer.closeDrawers();
                ReplaceFragement(new Kyc(), "KYC");
                break;
            case R.id.memb_top:
                drawer.closeDrawers();
                ReplaceFragement(new Member_TopUp(), "Member Top-up");
                break;
            case R.id.my_invest:
                drawer.closeDrawers();
                ReplaceFragement(new MyInvestmentList(), "My Investments");
                break;
            case R.id.my_profile:
                drawer.closeDrawers();
                ReplaceFragement(new MyProfile(), "My Profile");
                break;
            // The my_tree and tree_view rows both open TreeView under the title My Tree, so either
            // row leads to the same screen.
            case R.id.my_tree:
                drawer.closeDrawers();
                ReplaceFragement(new TreeView(), "My Tree");
                break;
            case R.id.new_memb:
                drawer.closeDrawers();
                ReplaceFragement(new AddNewMember(), "Add New Member");
                break;
            case R.id.paid_inc:
                drawer.closeDrawers();
                ReplaceFragement(new Paid_Income_Report(), "Paid Income Report");
                break;
            case R.id.pin_wallet:
                drawer.closeDrawers();
                ReplaceFragement(new Pin_Wallet_Transfer(), "Pin wallet Transfer");
                break;
            case R.id.pin_wallet_credits:
                drawer.closeDrawers();
                ReplaceFragement(new PinWalletCredits(), "Pin Wallet Credits");
                break;
            case R.id.reward:
                drawer.closeDrawers();
                ReplaceFragement(new Reward(), "Rewards");
                break;
            // The roi_report row opens WeeklyClub under the title Weekly Club, not an ROI screen;
            // the ROI income screen hangs off roi_income_report.
            case R.id.roi_report:
                drawer.closeDrawers();
                ReplaceFragement(new WeeklyClub(), "Weekly Club");
                break;
            case R.id.roi_income_report:
                drawer.closeDrawers();
                ReplaceFragement(new ROIIncomeReport(), "ROI Income Report");
                break;
            case R.id.team_inc:
                drawer.closeDrawers();
                ReplaceFragement(new Team_Income(), "Team Income");
                break;
            case R.id.topup_report:
                drawer.closeDrawers();
                ReplaceFragement(new TopUpReport(), "Top-Up Report");
                break;
            case R.id.tree_view:
                drawer.closeDrawers();
                ReplaceFragement(new TreeView(), "My Tree");
                break;
            case R.id.upgrade_memb:
                drawer.closeDrawers();
                ReplaceFragement(new UpgradeMemberList(), "Upgrade Member List");
                break;
            case R.id.upgrade_user:
                drawer.closeDrawers();
                ReplaceFragement(new Upgrade_User(), "Upgrade User");
                break;
            case R.id.wallet_transfer_report:
                drawer.closeDrawers();
                ReplaceFragement(new WalletTransferReport(), "Wallet Transfer Report");
                break;
            case R.id.welcome_ltr:
                drawer.closeDrawers();
                ReplaceFragement(new Welcome_Letter(), "Welcome Letter");
                break;
            case R.id.withdrawal_hist:
                drawer.closeDrawers();
                ReplaceFragement(new WithDrawalHistory(), "Withdrawal History");
                break;
        }
    }

    /**
     * These public methods, each taking a single View, have the form that layout android:onClick
     * attributes call. The view argument is ignored, and each one swaps in a fixed fragment
     * without closing the drawer.
     */
    public void homeClick(View view) {
        ReplaceFragement(new Galery(),"Gallery");
    }

    public void registrationClick(View view) {
        ReplaceFragement(new NewRegistration(),"New Registration");
    }

    public void businessClick(View view) {
        ReplaceFragement(new Business_Statistics(),"Business Statistics");
    }

    public void investmentClick(View view) {
        ReplaceFragement(new MyInvestmentList(),"My Investments");
    }

    public void my_e_walletClick(View view) {
        ReplaceFragement(new EWallet(),"EWallet");
    }

    /**
     * This shortcut leads to the TreeView screen titled My Tree, the same screen as the my_tree
     * and tree_view rows.
     */
    public void reportsClick(View view) {
        ReplaceFragement(new TreeView(),"My Tree");
    }
}
