/*
 * Shows a form for registering a new member under the logged-in sponsor, loads its state and city
 * lists from the server, posts the finished form and then sends the new login details by SMS.
 * onCreateView fills the header from saved preferences, starts the state download and wires the
 * views through findids. onClick then handles reset, submit, the birth-date picker and the state
 * and city pickers. State and city lists live in static parallel name and id lists, and the picked
 * ids pass through Cons.state_id and Cons.city_id, which getCity and saveUserDeatils read. Submit
 * runs Validation, which copies the trimmed field text into the *_st strings, then
 * saveUserDeatils, and on success SendRegistrationMsg, which reloads a fresh form.
 */
package com.pelvolin.Registration;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.pelvolin.MainContainer;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;
import com.pelvolin.constants.Utils;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The progress dialog pd, context and helpers such as getPrefrence, showToastS and
 * checkNetworkConnection are not declared here, so they come from BaseFragments or its ancestors.
 * Views pass this fragment to setOnClickListener, so that chain also supplies the click listener
 * type that onClick overrides.
 */
public class NewRegistration extends BaseFragments {

    /**
     * These lists are static, so they outlive this fragment and are shared by every instance.
     * getstate clears and refills all three from the same JSON rows, so index i in each list
     * refers to the same state, and a picked list position maps straight to its id.
     */
    public static ArrayList<JSONObject> state_arr = new ArrayList<JSONObject>();
    public static ArrayList<String> state_name_arr = new ArrayList<String>();
    public static ArrayList<String> state_id_arr = new ArrayList<String>();

    /**
     * City lists follow the same index rule as the state lists and are refilled by getCity for the
     * state in Cons.state_id.
     */
    public static ArrayList<JSONObject> city_arr = new ArrayList<JSONObject>();
    public static ArrayList<String> city_name_arr = new ArrayList<String>();
    public static ArrayList<String> city_id_arr = new ArrayList<String>();
    private TextView sponcor_name;
    private EditText sponsorcode_et, pincode_et, Team_et, first_name_et, lastname_et, email_et, mobileNo_et, panno_et, dob_et, address_et, state_et, city_et,
            userid_et, pswd_et, cnfrm_pswd_et;
    private TextView title, gender_tv, acctype_tv;
    private EditText sponsor_et;
    private TextInputLayout input_title, input_fullname, input_mobileNo, input_dob, input_address, input_state, input_city, input_pincode,
            input_userid, input_pswd, input_cnfrm_pswd, input_panno, input_team;

    private TextInputLayout input_sponsor_code, input_sponsor_name;

    private Button reset, submit;
    /**
     * Trimmed copies of the form fields, refreshed by Validation on each submit; saveUserDeatils
     * and the SMS text read them. leg_st changes only when a leg radio button is checked.
     */
    private String firstname_st = "", sponsorcode_st = "", lastname_st = "", mobileNo_st = "", panno_st = "", Team_st = "", dob_st = "",
            address_st = "", state_st = "", city_st = "", pincode_st = "", email_st = "", userid_st = "", pswd_st = "", cnfrm_pswd_st = "", leg_st = "";

    private boolean isverified = false;

    /**
     * Start values for the date picker, copied from cal just before the dialog opens.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Created once with the fragment, so the picker's start date and its latest allowed date stay
     * at that moment for as long as the screen is open.
     */
    Calendar cal = Calendar.getInstance();

    private TextView valid;
    private ImageView up_down;
    private TextView ok;
    /**
     * One dialog serves both the state list and the city list; each time it opens, it gets a new
     * adapter and a new click listener.
     */
    private Dialog info_dialoge;
    private TextView title_text_dialoge;



    private ImageView User_ProfilePic_Url;
    private TextView User_Name_txt;
    private TextView User_PanCard_txt;
    private TextView User_JoiningDate_txt;
    private TextView User_UpgradeDate_txt;

    ImageView cart_img;

    private Dialog registration_success_dialog;
    private TextView new_loginid, new_password;
    private String to_memId;
    private RadioButton frontfire, backfire;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_registraion,
                container, false);


        ((MainContainer) getActivity()).setActionBarTitle("New Registration");
        // If any step below throws, the remaining steps are skipped, the error is printed, and the
        // partly wired view is still returned.
        try {
            // setCanceledOnTouchOutside is called twice, and the later call with true is the one
            // in force, so a touch outside closes the list dialog.
            info_dialoge = new Dialog(context);
            info_dialoge.setCanceledOnTouchOutside(false);
            info_dialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info_dialoge.setContentView(R.layout.info_dialoge);
            info_dialoge.setCanceledOnTouchOutside(true);
            // With a transparent window background, only the layout's own background is drawn.
            info_dialoge.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            title_text_dialoge = (TextView) info_dialoge.findViewById(R.id.title_text_dialoge);

            User_ProfilePic_Url = (ImageView) rootView.findViewById(R.id.user_ProfilePic_Url);
            User_Name_txt = (TextView) rootView.findViewById(R.id.user_Name);
            User_PanCard_txt = (TextView) rootView.findViewById(R.id.user_pan_no);
            User_JoiningDate_txt = (TextView) rootView.findViewById(R.id.user_Date_of_joining);
            User_UpgradeDate_txt = (TextView) rootView.findViewById(R.id.user_Upgrade_date);



            User_Name_txt.setText(getPrefrence(context, "DisplayName"));

            User_ProfilePic_Url.setOnClickListener(this);

            // Picasso runs only when a picture address is saved. Spaces are replaced by %20, so "a
            // b.jpg" loads as "a%20b.jpg", and the placeholder image shows while loading or on
            // failure.
            if (!getPrefrence(context, "profilepic").equalsIgnoreCase("")) {
                Picasso.with(context).load(getPrefrence(context, "profilepic").replace(" ", "%20"))
                        .placeholder(R.drawable.user_user)
                        .error(R.drawable.user_user).into(User_ProfilePic_Url);
            }
            User_JoiningDate_txt.setText(getPrefrence(context, "JoiningDate"));
            User_PanCard_txt.setText(getPrefrence(context, "PanCard"));

            User_UpgradeDate_txt.setText(getPrefrence(context, "CrowdUpdationDate"));

            // The state download starts before the views are wired because it uses only pd and
            // context; its results reach the static lists when the response arrives.
            getstate();

            findids(rootView);

            // This line needs findids to have assigned sponsorcode_et; if findids stopped early,
            // the field is null and the exception is caught below.
            sponsorcode_et.setVisibility(View.VISIBLE);


        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }


    /**
     * Binds each form view to its field, prefills the sponsor from preferences, and registers this
     * fragment as the click listener for both buttons and the three picker fields; onClick relies
     * on all of these being set.
     */
    private void findids(View rootView) {
        try {
            sponcor_name = (TextView) rootView.findViewById(R.id.sponsor_name_et);
            frontfire = (RadioButton) rootView.findViewById(R.id.frontfire);
            backfire = (RadioButton) rootView.findViewById(R.id.backfire);
            sponsorcode_et = (EditText) rootView.findViewById(R.id.sponsorcode_et);
            lastname_et = (EditText) rootView.findViewById(R.id.lastname_et);
            email_et = (EditText) rootView.findViewById(R.id.email_et);
            mobileNo_et = (EditText) rootView.findViewById(R.id.mobileNo_et);
            panno_et = (EditText) rootView.findViewById(R.id.panno_et);
            dob_et = (EditText) rootView.findViewById(R.id.dob_et);
            address_et = (EditText) rootView.findViewById(R.id.address_et);
            state_et = (EditText) rootView.findViewById(R.id.state_et);
            city_et = (EditText) rootView.findViewById(R.id.city_et);
            pincode_et = (EditText) rootView.findViewById(R.id.pincode_et);
            userid_et = (EditText) rootView.findViewById(R.id.userid_et);
            pswd_et = (EditText) rootView.findViewById(R.id.pswd_et);
            cnfrm_pswd_et = (EditText) rootView.findViewById(R.id.cnfrm_pswd_et);

            // The logged-in member is the sponsor; the field is read-only
            sponsorcode_et.setText(getPrefrence(context, "LoginID"));
            sponcor_name.setText(getPrefrence(context, "DisplayName"));
            sponsorcode_et.setEnabled(false);

            input_sponsor_code = (TextInputLayout) rootView.findViewById(R.id.input_sponsor_code);
            input_sponsor_name = (TextInputLayout) rootView.findViewById(R.id.input_sponsor_name);
            input_title = (TextInputLayout) rootView.findViewById(R.id.input_title);
            input_fullname = (TextInputLayout) rootView.findViewById(R.id.input_fullname);
            input_mobileNo = (TextInputLayout) rootView.findViewById(R.id.input_mobileNo);
            input_dob = (TextInputLayout) rootView.findViewById(R.id.input_dob);
            input_address = (TextInputLayout) rootView.findViewById(R.id.input_address);
            input_state = (TextInputLayout) rootView.findViewById(R.id.input_state);
            input_city = (TextInputLayout) rootView.findViewById(R.id.input_city);
            input_pincode = (TextInputLayout) rootView.findViewById(R.id.input_pincode);
            input_panno = (TextInputLayout) rootView.findViewById(R.id.input_panno);
            input_userid = (TextInputLayout) rootView.findViewById(R.id.input_userid);
            input_pswd = (TextInputLayout) rootView.findViewById(R.id.input_pswd);
            input_cnfrm_pswd = (TextInputLayout) rootView.findViewById(R.id.input_cnfrm_pswd);
            acctype_tv = (TextView) rootView.findViewById(R.id.acctype_tv);
            gender_tv = (TextView) rootView.findViewById(R.id.gender_tv);
            first_name_et = (EditText) rootView.findViewById(R.id.first_name_et);
            reset = (Button) rootView.findViewById(R.id.reset);
            submit = (Button) rootView.findViewById(R.id.submit);


            reset.setOnClickListener(this);
            submit.setOnClickListener(this);

            dob_et.setOnClickListener(this);
            state_et.setOnClickListener(this);
            city_et.setOnClickListener(this);

            // Runs on every focus change, both gaining and losing focus. A non-empty code starts a
            // getMemberName lookup, which fills the sponsor name or clears the code.
            sponsorcode_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (!sponsorcode_et.getText().toString().equalsIgnoreCase("")) {
                        getMemberName();
                    }else
                    {
                        showToastS("Sponcor Code can't be empty");
                    }
                }
            });

        } catch (Error e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // Only the ids registered in findids reach this switch.
        switch (view.getId()) {

            case R.id.reset:
                // Reset clears the entered fields but leaves the sponsor code, the sponsor name
                // and the leg radio buttons as they are.
                lastname_et.setText("");
                email_et.setText("");
                first_name_et.setText("");
                mobileNo_et.setText("");
                panno_et.setText("");
                dob_et.setText("");
                address_et.setText("");
                state_et.setText("");
                city_et.setText("");
                pincode_et.setText("");
                userid_et.setText("");
                pswd_et.setText("");
                cnfrm_pswd_et.setText("");
                break;

            case R.id.submit:
                // Connectivity is checked first, so no field errors appear while offline.
                if (checkNetworkConnection()) {
                    if (Validation()) {
                        // This comparison must come after Validation, because Validation copies
                        // the two password fields into pswd_st and cnfrm_pswd_st; before that call
                        // they hold the previous submit's values.
                        if (pswd_st.equals(cnfrm_pswd_st)) {
                            saveUserDeatils();
                        } else {
                            showToastS("Password and Confirm Password must be same");
                        }
                    }
                } else {
                    // Offline, an alert dialog is shown and nothing is validated or sent.
                    createInfoDialog(context, "Alert", getString(R.string.alert_internet));
                }
                break;

            case R.id.dob_et:
                // The picker opens on the date held in cal, which is the moment the fragment was
                // created.
                mYear = cal.get(Calendar.YEAR);
                mMonth = cal.get(Calendar.MONTH);
                mDay = cal.get(Calendar.DAY_OF_MONTH);
                datePicker(dob_et);
                break;

            case R.id.state_et:
                // Shows the current contents of the static state name list, which getstate fills
                // when its response arrives.
                openInfoDialogState("Select State", state_name_arr);

                break;

            case R.id.city_et:
                // A state must be picked first, because that pick sets Cons.state_id and starts
                // getCity.
                if (state_et.getText().toString().trim().equalsIgnoreCase("")) {
                    showToastS("State cannot be blank.");
                } else {
                    openInfoDialogCity("Select City", city_name_arr);

                }
                break;


        }
    }


    /**
     * Posts the country id as JSON and expects a JSON array of state rows, reading StateName and
     * PK_StateId from each. The lists are cleared only when a response arrives, so a failed call
     * leaves the previous lists in place.
     */
    public void getstate() {

        String URL = "";

        try {

            URL = Cons.getState;

            Log.e(">>>>", URL);


            pd.show();

            JSONObject main_json = new JSONObject();
            // The country id is fixed at 1, so only that country's states are requested.
            main_json.put("FK_CountryId", "1");


            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, URL, main_json,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            // pd is dismissed before parsing, so it closes even when the reply
                            // cannot be read.
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                // If a row lacks a key, get throws and the loop stops. The lists
                                // keep the rows already added, and state_arr, and possibly the
                                // name list, can end one entry longer than the id list.
                                JSONArray res = new JSONArray(response.toString());
                                state_arr.clear();
                                state_name_arr.clear();
                                state_id_arr.clear();
                                for (int i = 0; i < res.length(); i++) {
                                    state_arr.add(res.getJSONObject(i));
                                    state_name_arr.add(res.getJSONObject(i).get("StateName").toString());
                                    state_id_arr.add(res.getJSONObject(i).get("PK_StateId").toString());
                                }

                            } catch (Error e) {
                                pd.dismiss();
                                e.printStackTrace();
                            } catch (Exception e) {
                                pd.dismiss();
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

            // Volley calls retry after a timed-out or failed attempt. Throwing the error there
            // ends the request at once, so there is one attempt with a timeout of 50000 ms, or 50
            // seconds. The retry count returned here is only reported.
            jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });

            //Adding request to the queue
            Utils.requestQueue(context).add(jsonArrayRequest);

        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Same request pattern as getstate, keyed by the state id last picked in openInfoDialogState
     * through Cons.state_id; each row is read for CityName and PK_CityId.
     */
    public void getCity() {

        String URL = "";

        try {

            URL = Cons.getCity;

            Log.e(">>>>", URL);


            pd.show();

            JSONObject main_json = new JSONObject();
            // The state id is read when the request is built, so a later state pick does not
            // change a request already sent.
            main_json.put("FK_StateId", Cons.state_id);


            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, URL, main_json,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                JSONArray res = new JSONArray(response.toString());
                                city_arr.clear();
                                city_name_arr.clear();
                                city_id_arr.clear();
                                for (int i = 0; i < res.length(); i++) {
                                    city_arr.add(res.getJSONObject(i));
                                    city_name_arr.add(res.getJSONObject(i).get("CityName").toString());
                                    city_id_arr.add(res.getJSONObject(i).get("PK_CityId").toString());
                                }

                            } catch (Error e) {
                                pd.dismiss();
                                e.printStackTrace();
                            } catch (Exception e) {
                                pd.dismiss();
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

            jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });

            //Adding request to the queue
            Utils.requestQueue(context).add(jsonArrayRequest);

        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }


    /**
     * Looks up the member whose login id is in the sponsor field. The first element of the
     * returned array carries a Response value, and only "Success" fills the sponsor name and
     * to_memId.
     */
    public void getMemberName() {


        String URL = "";

        try {

            URL = Cons.GetMemberName;

            Log.e(">>>>", URL);


            pd.show();
            JSONObject main_json = new JSONObject();
            main_json.put("LoginId", sponsorcode_et.getText().toString());

            Log.e(">>>>", String.valueOf(main_json));


            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, URL, main_json,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                JSONArray res = new JSONArray(response.toString());

                                // Only the first row is read. An empty array throws here and is
                                // caught, which leaves the sponsor fields unchanged.
                                if (res.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                                    input_sponsor_name.setVisibility(View.VISIBLE);
                                    sponcor_name.setText(res.getJSONObject(0).getString("DisplayName"));

                                    to_memId = res.getJSONObject(0).getString("FK_MemId");
                                } else {
                                    showToastS("Please enter correct Login Id");
                                    input_sponsor_name.setVisibility(View.GONE);
                                    // With the code cleared, Validation fails at the sponsor check
                                    // unless an earlier check fails first.
                                    sponsorcode_et.setText("");
                                }
                            } catch (Error e) {
                                pd.dismiss();
                                e.printStackTrace();
                            } catch (Exception e) {
                                pd.dismiss();
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

            jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });

            //Adding request to the queue
            Utils.requestQueue(context).add(jsonArrayRequest);

        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Expects Validation to have filled the *_st strings and the pickers to have set Cons.state_id
     * and Cons.city_id. It posts them as one JSON object and reads the Response value from the
     * first element of the reply.
     */
    public void saveUserDeatils() {
        String FREE_REGISTRATION_URL = Cons.FreeRegistration;
        pd.show();
        JSONObject main_json = new JSONObject();
        try {

            // FK_SponsorId carries the sponsor's login id text, not the member id found by
            // getMemberName.
            main_json.put("FK_SponsorId", sponsorcode_st);
            // Leg is "1" for frontfire and "2" for backfire, as set in Validation.
            main_json.put("Leg", leg_st);
            main_json.put("FirstName", firstname_st);
            main_json.put("LastName", lastname_st);
            main_json.put("Mobile1", mobileNo_st);
            main_json.put("Email", email_st);
            main_json.put("DOB", dob_st);
            main_json.put("Address1", address_st);
            main_json.put("FK_StateId", Cons.state_id);
            // The City key carries the picked city id, not its name.
            main_json.put("City", Cons.city_id);
            main_json.put("PinCode", pincode_st);
            main_json.put("PanCard", panno_st);
            main_json.put("LoginId", userid_st);
            main_json.put("Password", pswd_st);



            Log.e(">>>>url ", FREE_REGISTRATION_URL);

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, FREE_REGISTRATION_URL, main_json,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                JSONArray res = new JSONArray(response.toString());

                                if (res.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                                    showToastS("You are Registered Successfully");
                                    String message = "Dear " + firstname_st + " you have successfully registered with us, your login id- " + userid_st + " and password-" + pswd_st + ". Regards www.portal.example";
                                    // URLEncoder writes a space as +, so each + is turned into
                                    // %20. A literal + in the text was already encoded as %2B and
                                    // is left untouched. For example, "Dear Ann" becomes
                                    // "Dear+Ann" and then "Dear%20Ann".
                                    message = URLEncoder.encode(message, "UTF-8").replace("+", "%20");
                                    SendRegistrationMsg(mobileNo_st, message);
                                } else {
                                    // Any other Response value is shown to the user as the
                                    // message.
                                    showToastS(res.getJSONObject(0).getString("Response"));
                                }

                            } catch (Error e) {
                                pd.dismiss();
                                e.printStackTrace();
                            } catch (Exception e) {
                                pd.dismiss();
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

            jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });

            Utils.requestQueue(context).add(jsonArrayRequest);

        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Copies each form field, trimmed, into its *_st string, then checks the required ones in a
     * fixed order. It stops at the first empty one, marks its layout and moves focus there. Email,
     * PAN, birth date, address and pincode are copied but may be empty, and state and city are not
     * checked. Returns true only when every check passes.
     */
    private boolean Validation() {
        firstname_st = first_name_et.getText().toString().trim();
        lastname_st = lastname_et.getText().toString().trim();
        mobileNo_st = mobileNo_et.getText().toString().trim();
        panno_st = panno_et.getText().toString().trim();
        email_st = email_et.getText().toString().trim();

        dob_st = dob_et.getText().toString().trim();
        sponsorcode_st = sponsorcode_et.getText().toString().trim();

        pincode_st = pincode_et.getText().toString().trim();
        userid_st = userid_et.getText().toString().trim();
        pswd_st = pswd_et.getText().toString().trim();
        cnfrm_pswd_st = cnfrm_pswd_et.getText().toString().trim();

        address_st = address_et.getText().toString().trim();


        // If both buttons read as checked, frontfire wins. If neither is checked, leg_st keeps
        // what it held, which is empty on a fresh form.
        if (frontfire.isChecked()) {
            leg_st = "1";
        } else if (backfire.isChecked()) {
            leg_st = "2";
        }


        // The leg check runs before any field check and uses a toast, since the radio buttons have
        // no error layout.
        if (leg_st.length() == 0) {
            showToastS("Please select any joining leg.");
            return false;
        }


        if (firstname_st.length() == 0) {
            // The first name error is shown on input_title. On the success branch,
            // setErrorEnabled(false) clears an error left from an earlier submit, and the checks
            // below follow the same pattern.
            input_title.setError(getString(R.string.hint_title));
            requestFocus(first_name_et);
            return false;
        } else {
            input_title.setErrorEnabled(false);
        }

        if (sponsorcode_st.length() == 0) {
            input_sponsor_code.setError(getString(R.string.hint_sponsor));
            requestFocus(sponsorcode_et);
            return false;
        } else {
            input_sponsor_code.setErrorEnabled(false);
        }

        if (lastname_st.length() == 0) {
            input_fullname.setError(getString(R.string.hint_fullname));
            requestFocus(lastname_et);
            return false;
        } else {
            input_fullname.setErrorEnabled(false);
        }

        if (mobileNo_st.length() == 0) {
            input_mobileNo.setError(getString(R.string.hint_mobileno));
            requestFocus(mobileNo_et);
            return false;
        } else {
            input_mobileNo.setErrorEnabled(false);
        }

        if (userid_st.length() == 0) {
            input_userid.setError(getString(R.string.hint_userid));
            requestFocus(userid_et);
            return false;
        } else {
            input_userid.setErrorEnabled(false);
        }

        if (pswd_st.length() == 0) {
            input_pswd.setError(getString(R.string.hint_password));
            requestFocus(pswd_et);
            return false;
        } else {
            input_pswd.setErrorEnabled(false);
        }

        if (cnfrm_pswd_st.length() == 0) {
            input_cnfrm_pswd.setError("Confirm Password can't be empty");
            requestFocus(cnfrm_pswd_et);
            return false;
        } else {
            input_cnfrm_pswd.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Dismisses pd so the progress dialog does not sit over the list, then shows the shared dialog
     * with the given names. A tap under the title "Select State" stores the name in state_et and
     * the id at the same position in Cons.state_id. getCity then reloads the city list for that
     * state.
     */
    public void openInfoDialogState(String title, ArrayList<String> jarray) {
        try {
            pd.dismiss();
            info_dialoge.show();
            title_text_dialoge.setText(title);
            ListView list_item = (ListView) info_dialoge.findViewById(R.id.list_item);

            ArrayAdapter adapter = new ArrayAdapter(context,
                    R.layout.single_item_list, jarray);
            list_item.setAdapter(adapter);

            list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (title.equalsIgnoreCase("Select State")) {
                            state_et.setText(jarray.get(position));
                            // Example: tapping position 2 takes the third name and the third id,
                            // and getstate added both from the same JSON row.
                            Cons.state_id = NewRegistration.state_id_arr.get(position);
                        }
                        getCity();
                        info_dialoge.dismiss();
                        Utils.hideSoftKeyboard(context);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dialog flow for cities. A tap stores the name in city_et and the matching city_id_arr
     * entry in Cons.city_id, which saveUserDeatils sends, and no request follows.
     */
    public void openInfoDialogCity(String title, ArrayList<String> jarray) {
        try {
            pd.dismiss();
            info_dialoge.show();
            title_text_dialoge.setText(title);
            ListView list_item = (ListView) info_dialoge.findViewById(R.id.list_item);

            ArrayAdapter adapter = new ArrayAdapter(context,
                    R.layout.single_item_list, jarray);
            list_item.setAdapter(adapter);

            list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (title.equalsIgnoreCase("Select City")) {
                            city_et.setText(jarray.get(position));
                            Cons.city_id = NewRegistration.city_id_arr.get(position);
                        }
                        info_dialoge.dismiss();
                        Utils.hideSoftKeyboard(context);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }


    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Opens on mYear, mMonth and mDay, so onClick sets those first. The chosen date is written as
     * day/month/year without zero padding. DatePicker months start at 0, hence the + 1, so 5 March
     * 2001 arrives as month 2 and is written "5/3/2001".
     */
    private void datePicker(final EditText et) {
        DatePickerDialog dpd = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        et.setText(dayOfMonth + "/" + (monthOfYear + 1)
                                + "/" + year);

                    }
                }, mYear, mMonth, mDay);
        // Dates after cal's time cannot be picked, which rules out future birth dates.
        dpd.getDatePicker().setMaxDate(cal.getTimeInMillis());

        dpd.show();
    }


    /**
     * Sends the already encoded Message to the number in Mobile, prefixed with 91, so "9876543210"
     * becomes "dest=919876543210". On success this screen is replaced by a new NewRegistration,
     * and on failure the form stays as it was.
     */
    public void SendRegistrationMsg(String Mobile, String Message) {


        String POST_URL = "";

        try {

            POST_URL = Cons.SendSMS + "?uname=YOUR_SMS_USERNAME&pass=YOUR_SMS_PASSWORD&send=YOUR_SENDER_ID";
            // The number and the message, which holds the member's password, go in the POST body
            // and not in the address; Message comes encoded already.
            final String body = "dest=91" + URLEncoder.encode(Mobile, "UTF-8") + "&msg=" + Message;

            // pd is shown again because saveUserDeatils dismissed it when its reply arrived.
            pd.show();

            StringRequest request = new StringRequest(Request.Method.POST, POST_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            showToastS("Your Login credentials has been sent to your mobile number. \nThanks.");

                            // A fresh instance replaces this one in R.id.frame, so the form fields
                            // and *_st strings start empty, while the static state and city lists
                            // keep their contents.
                            getFragmentManager().beginTransaction().replace(R.id.frame, new NewRegistration()).commit();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            error.printStackTrace();
                            showToastS("Please check your internet connection");

                        }
                    }) {

                // Overriding getBodyContentType and getBody makes Volley send the prepared form
                // text as UTF-8 bytes instead of building a body from getParams.
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                public byte[] getBody() {
                    return body.getBytes(StandardCharsets.UTF_8);
                }
            };

            // Volley keeps only the last policy set on a request, so the call below replaces this
            // one.
            request.setRetryPolicy(new DefaultRetryPolicy(1200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The policy in force is one attempt with a 50 second timeout, the same as in the
            // other requests.
            request.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });

            Utils.requestQueue(context).add(request);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }
}
