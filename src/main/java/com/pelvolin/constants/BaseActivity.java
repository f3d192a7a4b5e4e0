/*
 * Base activity that the app's screens extend, bundling UI, navigation, preference and permission
 * helpers around one activity instance. onCreate must run first: it points the context and
 * activity fields at this instance and builds the spinner dialog pd, and most instance helpers
 * read context. The tab-highlight methods store a code from 0 to 6 under "selected" in a private
 * preference file that setPrefrence, getPrefrence, clearSharedPreferences, securePref and
 * restorePref all share, and logout wipes that file. Navigation helpers pass an optional Bundle
 * under Intent.EXTRA_INTENT. The permission helpers request four permissions together, and the
 * answer returns through onRequestPermissionsResult.
 */
package com.pelvolin.constants;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.pelvolin.Login;
import com.pelvolin.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for the app's activities.
 * <p/>
 * Set/Clear/Get the Preference values,
 * e-mail validation,
 * Time Zone, Show result, set title,
 * Global context is assigned,
 * Logout, rotating progress spinner,
 * Movement between activities is controlled by this activity,
 * Hide keyboard, Navigation between home, registration, business, wallet activity are controlled here,
 * Runtime permissions
 */
@SuppressLint("NewApi") public class BaseActivity extends FragmentActivity implements OnClickListener {
    /**
     * Set to this activity in onCreate, the same object as context.
     */
    public Activity activity;
    /**
     * These six fields hold the copy taken by securePref and written back by restorePref.
     */
    public String DOB;
    public String LoginID;
    public String Password;
    private Dialog info_dialoge;
    public String MemberId;
    public String DisplayName;
    public String Fk_UserTypeId;
    /**
     * Set to this in onCreate; instance helpers that use it, such as showToastL and the tab
     * methods, need onCreate to have run first.
     */
    public Activity context;
    /**
     * Spinner dialog built in onCreate; callers show and dismiss it themselves.
     */
    public TransparentProgressDialog pd;

    // Permission request codes
    protected static final int REQUEST_CAMERA = 0;
    protected static final int READ_STORAGE = 101;
    protected static final int WRITE_STORAGE = 102;
    /**
     * Code for the single combined request made in requestAllPermission, and the only code that
     * onRequestPermissionsResult handles itself.
     */
    protected static final int ASK_MULTIPLE_PERMISSION_REQUEST_CODE = 11;
    protected static final String TAG = "NukeSSLCerts";
    private X509HostnameVerifier hostnameverifier;

    /**
     * Shows the custom toast for a short duration.
     *
     * @param str message
     */
    public void showToastS(String str) {
        mShowToast(str, Toast.LENGTH_SHORT);
    }

    /**
     * get the gmt
     *
     * @return gmt
     */
    public String getCurrentTimezoneOffset() {

        // The offset comes from the default zone at the current instant, so daylight saving time
        // is included.
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

        // Integer division truncates toward zero and Math.abs drops the sign, which is added back
        // on the next line. For +19800000 ms: 19800000/3600000 = 5 and (19800000/60000) % 60 = 330
        // % 60 = 30, so "GMT+05:30". For -12600000 ms: -3 becomes 3 and -210 % 60 = -30 becomes
        // 30, so "GMT-03:30".
        String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
        offset = "GMT" + (offsetInMillis >= 0 ? "+" : "-") + offset;

        return offset;
    }


    /**
     * Checks whether the text is a valid e-mail address.
     *
     * @param target text to check
     * @return true if it is a valid e-mail address
     */
    public static final boolean isValidEmail(CharSequence target) {
        // Null gives false rather than an exception. Any other text must match the platform email
        // pattern in full.
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Activity Title
     *
     * @param title
     */
    public void setupTitle(String title) {


        // Needs a view with id title in the current content view, so call it after setContentView.
        TextView titleText = (TextView) findViewById(R.id.title);
        // A marquee scrolls only while the TextView is single-line and selected, which is why both
        // are set here.
        titleText.setEllipsize(TruncateAt.MARQUEE);
        titleText.setText(title);
        titleText.setSelected(true);
        titleText.setSingleLine(true);
    }

    /**
     * Shows a cancelable info dialog with an OK button.
     *
     * @param context1
     * @param title    title
     * @param message  message
     */
    public void createInfoDialog(Context context1, String title, String message) {
        // Built on the given context instead of the context field, so it can run before onCreate
        // or for another activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context1);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(true);

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * this function generates random number
     *
     * @return random number
     */
    public String generatepin() {
        SecureRandom secureRandom = new SecureRandom();
        // The first digit is 1 to 9, so the result never starts with zero. 10000 + nextInt(10000)
        // lies from 10000 to 19999, and dropping its leading "1" leaves exactly four digits from
        // 0000 to 9999. With 7 as the first digit and 42 as the draw: 10042 becomes "0042", so the
        // pin is "70042". The result always has five digits.
        return "" + (secureRandom.nextInt(9) + 1) + String.valueOf(10000 + secureRandom.nextInt(10000)).substring(1);
    }

    /**
     * Blocks while it connects and reads, so call it off the main thread. It returns null on an
     * IOException or a thrown Error such as running out of memory, and it also returns null when
     * BitmapFactory cannot decode the data.
     */
    public Bitmap getBitmapFromURL(String imageUrl) {
        try {

            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);

        } catch (Error e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * this function shows the custom toast
     *
     * @param str
     * @param duration
     */
    public void mShowToast(String str, int duration) {

        LayoutInflater inflater = getLayoutInflater();
        // The root is looked up in the current content view and is used only for layout
        // parameters, since the view is not attached to it.
        View layout = inflater.inflate(R.layout.toast_layout,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(str);
        Toast toast = new Toast(getApplicationContext());
        // Places the toast at the bottom centre, raised by a y offset of 170 pixels.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 170);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();


    }


    public void showToastL(String str) {


        // Uses the plain system toast, not the custom layout used by mShowToast. It reads the
        // context field, so it needs onCreate to have run.
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Non-cancelable dialog that shows one image in a vertical layout and spins it on every show.
     */
    public static class TransparentProgressDialog extends Dialog {

        public ImageView iv;

        public TransparentProgressDialog(Context context, int resourceIdOfImage) {
            // The window's look comes from the TransparentProgressDialog style resource.
            super(context, R.style.TransparentProgressDialog);
            WindowManager.LayoutParams wlmp = getWindow().getAttributes();
            wlmp.gravity = Gravity.CENTER_HORIZONTAL;
            getWindow().setAttributes(wlmp);
            setTitle(null);
            // Back presses and taps outside cannot close it, so the code that shows it must
            // dismiss it.
            setCancelable(false);
            setOnCancelListener(null);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            iv = new ImageView(context);
            iv.setImageResource(resourceIdOfImage);
            layout.addView(iv, lParams);
            addContentView(layout, lParams);


        }

        @Override
        public void show() {
            super.show();

            // Rotates a full turn around the image's own centre, since 0.5 in RELATIVE_TO_SELF is
            // half its width and half its height.
            RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                    .5f);
            anim.setInterpolator(new LinearInterpolator());
            // With a linear interpolator, infinite repeats and 1000 ms per turn, the image spins
            // at one steady turn per second until the dialog is dismissed. The animation is
            // rebuilt on each show, so it starts again after every dismiss.
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(1000);
            iv.setAnimation(anim);
            iv.startAnimation(anim);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.activity = this;
        // Every subclass gets a ready spinner built from R.drawable.spinner.
        this.pd = new TransparentProgressDialog(context, R.drawable.spinner);
        WindowManager.LayoutParams lp = pd.getWindow().getAttributes();
        // Moves the dialog 60 pixels down from its gravity position. The gravity set on the next
        // line replaces the horizontal-only gravity set in the constructor.
        lp.y = 60;
        pd.getWindow().setAttributes(lp);
        pd.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Highlights the home tab and stores the selection.
     *
     * @param home
     * @param reg
     * @param bus
     * @param invest
     * @param wallet
     * @param report
     * @param img1
     * @param img2
     * @param img3
     * @param img4
     * @param img5
     * @param img6
     */
    @SuppressLint("NewApi")
    public void home_clicked(TextView home, TextView reg, TextView bus, TextView invest, TextView wallet, TextView report, ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5, ImageView img6) {
        // In each tab method the chosen tab's label turns grey and the other five take textcolor.
        // All six icons get the same drawables in every variant, so only the text colour differs.
        home.setTextColor(getResources().getColor(R.color.grey));
        reg.setTextColor(getResources().getColor(R.color.textcolor));
        bus.setTextColor(getResources().getColor(R.color.textcolor));
        invest.setTextColor(getResources().getColor(R.color.textcolor));
        wallet.setTextColor(getResources().getColor(R.color.textcolor));
        report.setTextColor(getResources().getColor(R.color.textcolor));

        img1.setImageResource(R.drawable.home);
        img2.setImageResource(R.drawable.registration);
        img3.setImageResource(R.drawable.briefcase);
        img4.setImageResource(R.drawable.investment);
        img5.setImageResource(R.drawable.wallet1);
        img6.setImageResource(R.drawable.report);
        // Stores the tab code: home 1, registration 2, business 3, investment 4, wallet 5, report
        // 6, none 0. getPrefrence returns "0" for a missing key, so a cleared file reads the same
        // as none_clicked.
        setPrefrence(context, "selected", "1");
    }

    /**
     * @param home
     * @param reg
     * @param bus
     * @param invest
     * @param wallet
     * @param report
     * @param img1
     * @param img2
     * @param img3
     * @param img4
     * @param img5
     * @param img6
     */
    public void registration_clicked(TextView home, TextView reg, TextView bus, TextView invest, TextView wallet, TextView report, ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5, ImageView img6) {
        home.setTextColor(getResources().getColor(R.color.textcolor));
        reg.setTextColor(getResources().getColor(R.color.grey));
        bus.setTextColor(getResources().getColor(R.color.textcolor));
        invest.setTextColor(getResources().getColor(R.color.textcolor));
        wallet.setTextColor(getResources().getColor(R.color.textcolor));
        report.setTextColor(getResources().getColor(R.color.textcolor));

        img1.setImageResource(R.drawable.home);
        img2.setImageResource(R.drawable.registration);
        img3.setImageResource(R.drawable.briefcase);
        img4.setImageResource(R.drawable.investment);
        img5.setImageResource(R.drawable.wallet1);
        img6.setImageResource(R.drawable.report);
        setPrefrence(context, "selected", "2");
    }

    /**
     * @param home
     * @param reg
     * @param bus
     * @param invest
     * @param wallet
     * @param report
     * @param img1
     * @param img2
     * @param img3
     * @param img4
     * @param img5
     * @param img6
     */
    public void business_clicked(TextView home, TextView reg, TextView bus, TextView invest, TextView wallet, TextView report, ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5, ImageView img6) {
        home.setTextColor(getResources().getColor(R.color.textcolor));
        reg.setTextColor(getResources().getColor(R.color.textcolor));
        bus.setTextColor(getResources().getColor(R.color.grey));
        invest.setTextColor(getResources().getColor(R.color.textcolor));
        wallet.setTextColor(getResources().getColor(R.color.textcolor));
        report.setTextColor(getResources().getColor(R.color.textcolor));

        img1.setImageResource(R.drawable.home);
        img2.setImageResource(R.drawable.registration);
        img3.setImageResource(R.drawable.briefcase);
        img4.setImageResource(R.drawable.investment);
        img5.setImageResource(R.drawable.wallet1);
        img6.setImageResource(R.drawable.report);
        setPrefrence(context, "selected", "3");
    }

    public void investment_clicked(TextView home, TextView reg, TextView bus, TextView invest, TextView wallet, TextView report, ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5, ImageView img6) {
        home.setTextColor(getResources().getColor(R.color.textcolor));
        reg.setTextColor(getResources().getColor(R.color.textcolor));
        bus.setTextColor(getResources().getColor(R.color.textcolor));
        invest.setTextColor(getResources().getColor(R.color.grey));
        wallet.setTextColor(getResources().getColor(R.color.textcolor));
        report.setTextColor(getResources().getColor(R.color.textcolor));

        img1.setImageResource(R.drawable.home);
        img2.setImageResource(R.drawable.registration);
        img3.setImageResource(R.drawable.briefcase);
        img4.setImageResource(R.drawable.investment);
        img5.setImageResource(R.drawable.wallet1);
        img6.setImageResource(R.drawable.report);
        setPrefrence(context, "selected", "4");
    }

    public void wallet_clicked(TextView home, TextView reg, TextView bus, TextView invest, TextView wallet, TextView report, ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5, ImageView img6) {
        home.setTextColor(getResources().getColor(R.color.textcolor));
        reg.setTextColor(getResources().getColor(R.color.textcolor));
        bus.setTextColor(getResources().getColor(R.color.textcolor));
        invest.setTextColor(getResources().getColor(R.color.textcolor));
        wallet.setTextColor(getResources().getColor(R.color.grey));
        report.setTextColor(getResources().getColor(R.color.textcolor));

        img1.setImageResource(R.drawable.home);
        img2.setImageResource(R.drawable.registration);
        img3.setImageResource(R.drawable.briefcase);
        img4.setImageResource(R.drawable.investment);
        img5.setImageResource(R.drawable.wallet1);
        img6.setImageResource(R.drawable.report);
        setPrefrence(context, "selected", "5");
    }

    /**
     * @param home
     * @param reg
     * @param bus
     * @param invest
     * @param wallet
     * @param report
     * @param img1
     * @param img2
     * @param img3
     * @param img4
     * @param img5
     * @param img6
     */
    public void report_clicked(TextView home, TextView reg, TextView bus, TextView invest, TextView wallet, TextView report, ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5, ImageView img6) {
        home.setTextColor(getResources().getColor(R.color.textcolor));
        reg.setTextColor(getResources().getColor(R.color.textcolor));
        bus.setTextColor(getResources().getColor(R.color.textcolor));
        invest.setTextColor(getResources().getColor(R.color.textcolor));
        wallet.setTextColor(getResources().getColor(R.color.textcolor));
        report.setTextColor(getResources().getColor(R.color.grey));

        img1.setImageResource(R.drawable.home);
        img2.setImageResource(R.drawable.registration);
        img3.setImageResource(R.drawable.briefcase);
        img4.setImageResource(R.drawable.investment);
        img5.setImageResource(R.drawable.wallet1);
        img6.setImageResource(R.drawable.report);
        setPrefrence(context, "selected", "6");
    }

    public void none_clicked(TextView home, TextView reg, TextView bus, TextView invest, TextView wallet, TextView report, ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5, ImageView img6) {
        home.setTextColor(getResources().getColor(R.color.textcolor));
        reg.setTextColor(getResources().getColor(R.color.textcolor));
        bus.setTextColor(getResources().getColor(R.color.textcolor));
        invest.setTextColor(getResources().getColor(R.color.textcolor));
        wallet.setTextColor(getResources().getColor(R.color.textcolor));
        report.setTextColor(getResources().getColor(R.color.textcolor));

        img1.setImageResource(R.drawable.home);
        img2.setImageResource(R.drawable.registration);
        img3.setImageResource(R.drawable.briefcase);
        img4.setImageResource(R.drawable.investment);
        img5.setImageResource(R.drawable.wallet1);
        img6.setImageResource(R.drawable.report);
        // Writes "0", the same value getPrefrence returns once clearSharedPreferences has run.
        setPrefrence(context, "selected", "0");
    }

    /**
     * Hides the keyboard when a view other than an EditText is touched
     *
     * @param view
     */

    public void setupUI(View view) {
        // Only the given view gets the listener, and its children do not. EditText views are
        // skipped so that touching them can still bring up the keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(context);
                    // Returning false leaves the touch unconsumed, so the view's own touch
                    // handling still runs after the keyboard is hidden.
                    return false;
                }
            });
        }
    }

    /*
     * prints to standard output
     */
    public static void write(String output) {
        System.out.println(output);
    }

    public void hideSoftKeyboard(Activity activity) {
        try {
            // First sets the window's soft input mode to always hidden, then hides the keyboard
            // now through the focused view's window token. Nothing is hidden if no view has focus.
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (activity != null) {
                InputMethodManager inputManager = (InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (activity.getCurrentFocus() != null) {
                    IBinder binder = activity.getCurrentFocus()
                            .getWindowToken();
                    if (binder != null)
                        inputManager.hideSoftInputFromWindow(binder, 0);
                }
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logoutclick() {
        // The logout control is the view with id cart_img, which this method makes visible before
        // attaching the confirm dialog.
        ImageView logout = (ImageView) findViewById(R.id.cart_img);
        logout.setVisibility(View.VISIBLE);
        logout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Do you want to Logout?")
                        .setTitle("LOGOUT")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();
                                        // Clearing the preferences removes every stored key,
                                        // including "selected" and the member values, before Login
                                        // starts.
                                        clearSharedPreferences(context);
                                        Intent intent = new Intent(context, Login.class);
                                        // CLEAR_TASK together with NEW_TASK makes Login the root
                                        // of a fresh task, so Back cannot return to the screens
                                        // from before logout.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        finish();

                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });

    }

    public boolean checkNetworkConnection() {
        // Returns true only when there is an active network that reports itself connected. No
        // active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

    /**
     * Empty so that subclasses can override it and pass this activity as a click listener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Static so it can run for any activity without an instance. The bundle travels under the
     * Intent.EXTRA_INTENT key, so the target must read it with
     * getBundleExtra(Intent.EXTRA_INTENT), and a null bundle adds no extra.
     */
    public static void gotoActivity(Activity activity, Class<?> activityname, Bundle extra) {
        Utils.hideSoftKeyboard(activity);
        Intent i = new Intent(activity, activityname);
        if (extra != null)
            i.putExtra(Intent.EXTRA_INTENT, extra);
        activity.startActivity(i);
        // overridePendingTransition comes after startActivity so that this transition replaces the
        // default one: the new screen slides in from the right.
        activity.overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);
    }

    public void gotoActivitywithfinish(Activity activity, Class<?> activityname, Bundle extra) {
        Intent i = new Intent(context, activityname);
        if (extra != null)
            i.putExtra(Intent.EXTRA_INTENT, extra);
        Utils.hideSoftKeyboard(activity);
        activity.startActivity(i);
        // The source is finished before the transition is set, so this activity leaves the back
        // stack and Back does not return to it.
        activity.finish();
        activity.overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);
    }

    /**
     * Same as gotoActivitywithfinish but without overridePendingTransition, so the system's
     * default transition plays.
     */
    public void gotoactivityonbackpressed(Activity activity, Class<?> activityname, Bundle extra) {
        Intent i = new Intent(context, activityname);
        if (extra != null)
            i.putExtra(Intent.EXTRA_INTENT, extra);
        Utils.hideSoftKeyboard(activity);
        activity.startActivity(i);
        activity.finish();

    }

    public static void finishActivity(Activity activity) {
        Utils.hideSoftKeyboard(activity);
        activity.finish();
        // Closing uses the same right-to-left slide as forward navigation.
        activity.overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);
    }

    /**
     * commit writes the change to disk before it returns, so a getPrefrence that follows, even
     * from another activity, sees the new value.
     */
    public static void setPrefrence(Context context1, String key, String value) {
        SharedPreferences pref;
        Editor editor;
        pref = context1.getSharedPreferences("genex", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getPrefrence(Context context1, String key) {
        SharedPreferences pref;
        pref = context1.getSharedPreferences("genex", Context.MODE_PRIVATE);
        // A key that was never set reads as "0", never null.
        return pref.getString(key, "0");
    }

    public static void clearSharedPreferences(Context context1) {
        Editor editor;
        SharedPreferences pref = context1.getSharedPreferences("genex", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Removes every key in the file at once, not just the session values.
        editor.clear();
        editor.commit();
    }

    /**
     * Copies six keys into the fields, with "0" for any key that is missing. Calling this before
     * clearSharedPreferences and restorePref after it keeps these values across the clear.
     */
    public void securePref() {
        this.MemberId = getPrefrence(context, "MemberId");
        this.DisplayName = getPrefrence(context, "DisplayName");
        this.Fk_UserTypeId = getPrefrence(context, "Fk_UserTypeId");

        this.LoginID = getPrefrence(context, "LoginID");
        this.Password = getPrefrence(context, "Password");
        this.DOB = getPrefrence(context, "DOB");


    }

    /**
     * Writes the fields back under the same keys. A key that was missing when securePref ran comes
     * back as the stored string "0".
     */
    public void restorePref() {
        setPrefrence(context, "MemberId", MemberId);
        setPrefrence(context, "DisplayName", DisplayName);
        setPrefrence(context, "Fk_UserTypeId", Fk_UserTypeId);
        setPrefrence(context, "LoginID", LoginID);
        setPrefrence(context, "Password", Password);
        setPrefrence(context, "DOB", DOB);

    }

    public void rememberMe(String username, String password) {
        // Stored through Utils.setPrefrence, not this class's own setPrefrence.
        Utils.setPrefrence(context, "login_username", username);
        Utils.setPrefrence(context, "login_password", password);
    }

    public void undo_rememberMe() {
        // Writes empty strings instead of removing the keys, so reads see "" rather than a
        // default.
        Utils.setPrefrence(context, "login_username", "");
        Utils.setPrefrence(context, "login_password", "");
    }

    public void show_result_msg(JSONObject json) {
        try {
            // A missing "message" key throws a JSONException that is printed and swallowed, so
            // nothing is shown. An empty message is skipped, and a non-empty one appears as a
            // short custom toast.
            if (!json.getString("message").equalsIgnoreCase("")) {
                showToastS(json.getString("message"));
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void checkForMarshmellowPermission() {
        int hasReadExternalPermission = ActivityCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        int hasWriteExternalPermission = ActivityCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        int hasCameraPermission = ActivityCompat.checkSelfPermission(context, CAMERA);
        int hasGetAccountsPermission = ActivityCompat.checkSelfPermission(context, GET_ACCOUNTS);
        // If any of the four permissions is missing, all four are requested together, not only the
        // missing ones.
        if (hasReadExternalPermission != PackageManager.PERMISSION_GRANTED ||
                hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED ||
                hasCameraPermission != PackageManager.PERMISSION_GRANTED ||
                hasGetAccountsPermission != PackageManager.PERMISSION_GRANTED) {
            requestAllPermission();
        }
    }

    public void requestAllPermission() {
        Log.i(TAG, "CAMERA permission has NOT been granted. Requesting permission.");

        // Each check is true when the user has denied that permission before without choosing not
        // to be asked again. Any one true value shows the explanation dialog first.
        boolean c_dnt = ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA);
        boolean g_dnt = ActivityCompat.shouldShowRequestPermissionRationale(this, GET_ACCOUNTS);
        boolean r_dnt = ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE);
        boolean w_dnt = ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE);

        if (c_dnt || g_dnt || r_dnt || w_dnt) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            Log.i(TAG, "Displaying camera permission rationale to provide additional context.");
            Utils.createSimpleDialog(context, getString(R.string.alert_text), getString(R.string.permission_camera_rationale11), getString(R.string.reqst_permission), new Utils.Method() {
                @Override
                public void execute() {
                    // The request runs only from the dialog's callback, so no system prompt
                    // appears until the user confirms.
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{CAMERA, GET_ACCOUNTS, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, ASK_MULTIPLE_PERMISSION_REQUEST_CODE);
                }
            });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{CAMERA, GET_ACCOUNTS, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, ASK_MULTIPLE_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == ASK_MULTIPLE_PERMISSION_REQUEST_CODE) {

            Log.i(TAG, "Received response for contact permissions request.");
            // All requested permissions need to be checked.
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                Log.i(TAG, "Contacts permissions were NOT granted.");
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
