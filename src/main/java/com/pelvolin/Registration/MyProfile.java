/*
 * Shows a member's stored profile in an editable form, with country, state and city pickers,
 * checks the form and posts the changes back. onCreateView starts getEditMemberProfile, whose
 * reply fills the fields and the three location ids and then requests the state, city and country
 * lists. Each of those replies refills static name and id lists kept at matching indexes. Picker
 * taps read those lists, and a country or state pick clears the lower levels and fetches the next
 * list. Save runs Validation, which copies trimmed text into string fields, then
 * memberProfileUpdate, which sends them and reloads the screen on success.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;
import com.pelvolin.constants.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener: findIds registers this on the buttons, the nominee date
 * field and the location views, so every such tap goes through onClick. Context, pd, the network
 * check, the alert dialog, toasts and preference reads are inherited, not declared here.
 */
public class MyProfile extends BaseFragments{

    private Button save, reset;
    /**
     * Form inputs filled from the profile response. Only sponsor_et and place_under_et are ever
     * made read-only, and only when the server returned a non-empty value for them.
     */
    private EditText sponsor_et, place_under_et, firstname_et, lastname_et, mobileNo_et, email_et, address_et, pincode_et, pan_et, dob_et,
            accno_et, bank_acc_holder_name_et, bankname_et, branch_et, ifsc_et, nominee_name_et, nominee_relation_et, nominee_dob_et,
            nominee_mobile_et;
    private RadioButton left, right;
    /**
     * Trimmed copies of the form text. They are written only by Validation and read by
     * memberProfileUpdate, so they stay null until Validation has run once. leg_st keeps its last
     * value between calls because nothing resets it.
     */
    private String sponsor_st, place_under_st, firstname_st, lastname_st, mobileno_st, email_st, address_st, pincode_st, panno_st, accno_st,
            bank_acc_holder_name_st, dob_st, bankname_st, branch_st, ifsc_st, nominee_name_st, nominee_relation_st, nominee_dob_st,
            nominee_mobile_st, leg_st;
    /**
     * Wrappers that show a per-field error. Validation sets the error on the first failing field
     * and clears it on each field that passed before it.
     */
    private TextInputLayout input_sponsor, input_place_under, input_firstname, input_lastname, input_mobileNo, input_email,input_address,
            input_pincode, input_pan, input_dob, input_accno, input_bank_acc_holder_name, input_bankname, input_branch, input_ifsc,
            input_nomine_name, input_nominee_relation, input_nominee_dob, input_nominee_mobile;

    /**
     * These lists are static, so every MyProfile instance shares them, including the new one
     * created after a successful save. Each trio is filled in one loop from the same response, so
     * index i in the names list and index i in the ids list describe the same entry. The pickers
     * rely on this to turn a tapped position into an id.
     */
    public static ArrayList<JSONObject> country_arr = new ArrayList<>();
    public static ArrayList<String> country_name_arr = new ArrayList<>();
    public static ArrayList<String> country_id_arr = new ArrayList<>();
    public static ArrayList<JSONObject> state_arr = new ArrayList<>();
    public static ArrayList<String> state_name_arr = new ArrayList<>();
    public static ArrayList<String> state_id_arr = new ArrayList<>();
    public static ArrayList<JSONObject> city_arr = new ArrayList<>();
    public static ArrayList<String> city_name_arr = new ArrayList<>();
    public static ArrayList<String> city_id_arr = new ArrayList<>();
    /**
     * Server ids of the selected country, state and city, kept as strings. They start empty and
     * are set from the profile response or a picker tap. getstate, getCity and the update request
     * all read them, and picking a higher level resets the lower ones to empty.
     */
    private String country_id = "", state_id = "", city_id = "";
    TextView gender_tv, country_tv, state_tv, city_tview, acctype_tv;
    /**
     * One dialog serves all three pickers; each open call replaces its title, list adapter and
     * item listener.
     */
    private Dialog info_dialoge;
    private TextView title_text_dialoge;
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Captured once when the fragment object is built and never refreshed. The nominee date picker
     * therefore opens on that day and cannot go past that moment.
     */
    Calendar cal = Calendar.getInstance();
    LinearLayout lo, registration, investment_list, business_topup, reports, my_e_wallet,home;
    private TextView title;
    Bundle savedInstanceState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_profile, container, false);
        try {
            // The picker dialog is built before findIds and before any request, because onClick
            // and the picker methods use it and its title view directly.
            info_dialoge = new Dialog(context);
            info_dialoge.setCanceledOnTouchOutside(false);
            info_dialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info_dialoge.setContentView(R.layout.info_dialoge);
            // This second call overrides the false set above, so touching outside the dialog does
            // cancel it.
            info_dialoge.setCanceledOnTouchOutside(true);
            info_dialoge.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            title_text_dialoge = (TextView) info_dialoge.findViewById(R.id.title_text_dialoge);
            // findIds must run before getEditMemberProfile, because the response writes into the
            // views it looks up.
            findIds(view);

            // Without a connection nothing is requested. The form and the ids stay empty, and the
            // static lists keep whatever an earlier instance loaded.
            if (checkNetworkConnection()) {
                getEditMemberProfile();

            } else
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));


        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Binds every view in the inflated layout to its field and attaches click handling. The radio
     * buttons get no listener; Validation reads their checked state when save is tapped.
     */
    private void findIds(View view) {
        sponsor_et = (EditText) view.findViewById(R.id.sponsor_et);
        place_under_et = (EditText) view.findViewById(R.id.place_under_et);

        firstname_et = (EditText) view.findViewById(R.id.firstname_et);
        lastname_et = (EditText) view.findViewById(R.id.lastname_et);
        gender_tv = (TextView) view.findViewById(R.id.gender_tv);
        mobileNo_et = (EditText) view.findViewById(R.id.mobileNo_et);
        email_et = (EditText) view.findViewById(R.id.email_et);
        address_et = (EditText) view.findViewById(R.id.address_et);
        country_tv = (TextView) view.findViewById(R.id.country_tv);
        state_tv = (TextView) view.findViewById(R.id.state_tv);
        city_tview = (TextView) view.findViewById(R.id.city_tview);
        pincode_et = (EditText) view.findViewById(R.id.pincode_et);

        pan_et = (EditText) view.findViewById(R.id.pan_et);
        dob_et = (EditText) view.findViewById(R.id.dob_et);
        accno_et = (EditText) view.findViewById(R.id.accno_et);
        bank_acc_holder_name_et = (EditText) view.findViewById(R.id.bank_acc_holder_name_et);
        bankname_et = (EditText) view.findViewById(R.id.bankname_et);
        branch_et = (EditText) view.findViewById(R.id.branch_et);
        acctype_tv = (TextView) view.findViewById(R.id.acctype_tv);
        ifsc_et = (EditText) view.findViewById(R.id.ifsc_et);
        nominee_name_et = (EditText) view.findViewById(R.id.nominee_name_et);
        nominee_relation_et = (EditText) view.findViewById(R.id.nominee_relation_et);
        nominee_dob_et = (EditText) view.findViewById(R.id.nominee_dob_et);
        nominee_mobile_et = (EditText) view.findViewById(R.id.nominee_mobile_et);

        input_sponsor= (TextInputLayout) view.findViewById(R.id.input_sponsor);
        input_place_under= (TextInputLayout) view.findViewById(R.id.input_place_under);
        input_firstname= (TextInputLayout) view.findViewById(R.id.input_firstname);
        input_lastname= (TextInputLayout) view.findViewById(R.id.input_lastname);
        input_mobileNo= (TextInputLayout) view.findViewById(R.id.input_mobileNo);
        input_email= (TextInputLayout) view.findViewById(R.id.input_email);
        input_address= (TextInputLayout) view.findViewById(R.id.input_address);
        input_pincode= (TextInputLayout) view.findViewById(R.id.input_pincode);
        input_pan= (TextInputLayout) view.findViewById(R.id.input_pan);
        input_dob= (TextInputLayout) view.findViewById(R.id.input_dob);
        input_accno= (TextInputLayout) view.findViewById(R.id.input_accno);
        input_bank_acc_holder_name= (TextInputLayout) view.findViewById(R.id.input_bank_acc_holder_name);
        input_bankname= (TextInputLayout) view.findViewById(R.id.input_bankname);
        input_branch= (TextInputLayout) view.findViewById(R.id.input_branch);
        input_ifsc= (TextInputLayout) view.findViewById(R.id.input_ifsc);
        input_nomine_name= (TextInputLayout) view.findViewById(R.id.input_nomine_name);
        input_nominee_relation= (TextInputLayout) view.findViewById(R.id.input_nominee_relation);
        input_nominee_dob= (TextInputLayout) view.findViewById(R.id.input_nominee_dob);
        input_nominee_mobile= (TextInputLayout) view.findViewById(R.id.input_nominee_mobile);

        save = (Button) view.findViewById(R.id.save);
        reset = (Button) view.findViewById(R.id.reset);
        left = (RadioButton) view.findViewById(R.id.left);
        right = (RadioButton) view.findViewById(R.id.right);

        // Only these four views and the two buttons below reach onClick; the location text views
        // work as buttons that open the pickers.
        nominee_dob_et.setOnClickListener(this);
        country_tv.setOnClickListener(this);
        state_tv.setOnClickListener(this);
        city_tview.setOnClickListener(this);

        save.setOnClickListener(this);
        reset.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Validation runs first so that the string fields read by memberProfileUpdate hold
                // fresh copies of the form. If any check fails, nothing is sent.
                if (checkNetworkConnection()) {
                    if (Validation())
                        memberProfileUpdate();
                } else {
                    createInfoDialog(context, "Alert", getString(R.string.alert_internet));
                }
                break;

            case R.id.reset:
                // Reset clears only the personal, bank and nominee text. Sponsor, place under, the
                // location names and ids, the joining leg and the static lists are kept, so a
                // later save still sends the previously chosen location ids.
                firstname_et.setText("");
                lastname_et.setText("");
                mobileNo_et.setText("");
                email_et.setText("");
                address_et.setText("");
                pincode_et.setText("");

                pan_et.setText("");
                dob_et.setText("");
                accno_et.setText("");
                bank_acc_holder_name_et.setText("");
                bankname_et.setText("");
                branch_et.setText("");
                ifsc_et.setText("");
                nominee_name_et.setText("");
                nominee_relation_et.setText("");
                nominee_dob_et.setText("");
                nominee_mobile_et.setText("");
                break;

            case R.id.country_tv:
                // The list is shown as it currently stands. If getCountry has not answered yet, or
                // failed, the dialog shows a list from an earlier load or an empty one.
                openInfoDialog("Select Country", country_name_arr);
                break;

            case R.id.state_tv:
                // This check looks only at the displayed country name. It does not check
                // country_id or whether state_name_arr has been filled for that country.
                if(country_tv.getText().toString().trim().equalsIgnoreCase(""))
                {
                    showToastS("Country Name cannot be blank.");
                }
                else {
                    openInfoDialogState("Select State", state_name_arr);
                }
                break;

            case R.id.city_tview:
                if(state_tv.getText().toString().trim().equalsIgnoreCase(""))
                {
                    showToastS("State cannot be blank.");
                }
                else {
                    openInfoDialogCity("Select City", city_name_arr);
                }
                break;

            case R.id.nominee_dob_et:
                // The start date is copied from cal on each tap, just before datePicker passes it
                // to the dialog as the initial selection.
                mYear = cal.get(Calendar.YEAR);
                mMonth = cal.get(Calendar.MONTH);
                mDay = cal.get(Calendar.DAY_OF_MONTH);

                datePicker(nominee_dob_et);
                break;


        }
    }

    /**
     * Requests the profile of the member whose id is stored under the preference key Fk_MemId, and
     * fills the form from the first object of the returned array. That object also sets the three
     * location ids, which drive the follow-up state and city requests. The handler then locks the
     * leg and sponsor fields as needed and starts the country request last.
     */
    public void getEditMemberProfile() {
        try {
            String getEditMemberProfile_url = Cons.getMemberDetail;
            Log.e(">>>>", getEditMemberProfile_url);
            pd.show();
            JSONObject obj = new JSONObject();
            // The JSON key is FK_MemId and the preference key is Fk_MemId; both spellings are used
            // as they stand throughout this class.
            obj.put("FK_MemId", getPrefrence(context, "Fk_MemId"));

            Log.e(">>>>", String.valueOf(obj));
            // The request body is a JSON object, but the reply is parsed as a JSON array; Volley
            // sends a reply that does not parse as an array to the error listener instead.
            JsonArrayRequest jsonArrayRequest_getEditMemberProfile = new JsonArrayRequest(Request.Method.POST, getEditMemberProfile_url, obj,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            // pd is dismissed as soon as any reply arrives, before parsing, so a
                            // parse failure does not leave it up.
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                // Index 0 must exist and carry a Response key. An empty array or a
                                // missing key throws a JSONException, which is printed and leaves
                                // the form empty.
                                JSONArray memberdetails = new JSONArray(response.toString());
                                // Only a Response of Success, in any letter case, fills the form;
                                // any other value is shown as a toast exactly as received.
                                if (memberdetails.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {

                                    // getString turns a JSON null into the text null, so a null
                                    // field from the server appears as that word in the form.
                                    sponsor_et.setText(memberdetails.getJSONObject(0).getString("SponsorCode"));
                                    place_under_et.setText(memberdetails.getJSONObject(0).getString("underPlaceCode"));

                                    firstname_et.setText(memberdetails.getJSONObject(0).getString("FirstName"));
                                    lastname_et.setText(memberdetails.getJSONObject(0).getString("LastName"));
                                    mobileNo_et.setText(memberdetails.getJSONObject(0).getString("MobileNo"));
                                    email_et.setText(memberdetails.getJSONObject(0).getString("Email"));
                                    address_et.setText(memberdetails.getJSONObject(0).getString("Address1"));
                                    country_tv.setText(memberdetails.getJSONObject(0).getString("CountryName"));
                                    state_tv.setText(memberdetails.getJSONObject(0).getString("StateName"));
                                    city_tview.setText(memberdetails.getJSONObject(0).getString("City"));
                                    pincode_et.setText(memberdetails.getJSONObject(0).getString("PinCode"));
                                    pan_et.setText(memberdetails.getJSONObject(0).getString("PanCard"));
                                    accno_et.setText(memberdetails.getJSONObject(0).getString("MemberAccNo"));
                                    bank_acc_holder_name_et.setText(memberdetails.getJSONObject(0).getString("BankHolderName"));
                                    bankname_et.setText(memberdetails.getJSONObject(0).getString("MemberBankName"));
                                    branch_et.setText(memberdetails.getJSONObject(0).getString("MemberBranch"));
                                    ifsc_et.setText(memberdetails.getJSONObject(0).getString("IFSCCode"));
                                    nominee_name_et.setText(memberdetails.getJSONObject(0).getString("NomineeName"));
                                    nominee_relation_et.setText(memberdetails.getJSONObject(0).getString("NomineeRelation"));
                                    nominee_dob_et.setText(memberdetails.getJSONObject(0).getString("NomineeDob"));
                                    nominee_mobile_et.setText(memberdetails.getJSONObject(0).getString("NomineeMobNo"));

                                    // An empty state or city id skips the matching list request
                                    // below; the ids are kept exactly as the server sent them.
                                    country_id = memberdetails.getJSONObject(0).getString("FK_CountryId");
                                    state_id = memberdetails.getJSONObject(0).getString("FK_StateId");
                                    city_id = memberdetails.getJSONObject(0).getString("FK_CityId");

                                    write(">>>>country_id_before"+country_id);
                                    write(">>>>state_id_before"+state_id);
                                    write(">>>>city_id_before"+city_id);

                                    // getstate sends country_id, not state_id; the state_id check
                                    // only decides whether the state list is wanted. These
                                    // requests and the later country request go out together and
                                    // may answer in any order.
                                    if (!state_id.equalsIgnoreCase("")) {
                                        getstate();
                                    }

                                    if (!city_id.equalsIgnoreCase("")) {
                                        getCity();
                                    }


                                    // Team is compared as an exact string: 1 checks left and 2
                                    // checks right. Any other value leaves both buttons enabled
                                    // and unchecked, so the user must pick a leg before Validation
                                    // accepts a save.
                                    String team_st = memberdetails.getJSONObject(0).getString("Team");

                                    write(">>>>>>>team_json" +memberdetails.getJSONObject(0).getString("Team") );
                                    write(">>>>>>>>>>team_st" +team_st );

                                    // The joining leg is fixed once assigned, so both choices are locked
                                    if (team_st.equals("1")) {
                                        left.setChecked(true);
                                        left.setEnabled(false);
                                        left.setClickable(false);
                                        left.setFocusable(false);
                                        right.setEnabled(false);
                                        right.setClickable(false);
                                        right.setFocusable(false);
                                    } else if (team_st.equals("2")) {
                                        right.setChecked(true);
                                        right.setEnabled(false);
                                        right.setClickable(false);
                                        right.setFocusable(false);
                                        left.setEnabled(false);
                                        left.setClickable(false);
                                        left.setFocusable(false);
                                    }

                                    // A sponsor or place-under value returned by the server makes
                                    // the field read-only; an empty value leaves it editable.
                                    // Neither value is part of the update request.
                                    if (!sponsor_et.getText().toString().equals("")) {
                                        sponsor_et.setClickable(false);
                                        sponsor_et.setFocusable(false);
                                        sponsor_et.setCursorVisible(false);
                                        sponsor_et.setFocusableInTouchMode(false);
                                    }

                                    if (!place_under_et.getText().toString().equals("")) {
                                        place_under_et.setClickable(false);
                                        place_under_et.setFocusable(false);
                                        place_under_et.setCursorVisible(false);
                                        place_under_et.setFocusableInTouchMode(false);
                                    }



                                    // The country list is requested only after a successful
                                    // profile load, so this is the only path that refreshes the
                                    // country picker's data.
                                    getCountry();

                                } else {
                                    showToastS(memberdetails.getJSONObject(0).getString("Response"));

                                }
                            } catch (Error e) {
                                // Parsing or view errors are only printed; any fields already set
                                // keep their new text.
                                pd.dismiss();
                                e.printStackTrace();
                            } catch (Exception e) {
                                pd.dismiss();
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures, timeouts and non-array replies end here. Volley's
                            // message may be null, in which case the toast ends with the word
                            // null.
                            pd.dismiss();
                            Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

            // Timeout of 50000 ms, that is 50 seconds per attempt. retry() rethrows, so a failure
            // reaches the error listener; the same policy is repeated for each request in this class.
            RetryPolicy policy = new RetryPolicy() {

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
            };
            jsonArrayRequest_getEditMemberProfile.setRetryPolicy(policy);
            RequestQueue requestQueue_getEditMemberProfile = Utils.requestQueue(context);
            // The request is only queued, so this method returns at once; the listeners above run
            // later on the main thread.
            requestQueue_getEditMemberProfile.add(jsonArrayRequest_getEditMemberProfile);
        } catch (Error e) {
            // Only failures while building or queueing the request reach here; the response
            // handlers catch their own errors.
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Loads every country into the static lists used by the country picker. Unlike getstate and
     * getCity it never calls pd.show() and sends no id, yet its handlers still dismiss pd.
     */
    public void getCountry() {
        String getCountry_url = Cons.getCountry;
        Log.e(">>>>", getCountry_url);
        try {

            JsonArrayRequest jsonArrayRequest_country = new JsonArrayRequest(Request.Method.POST, getCountry_url,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                JSONArray country_data = new JSONArray(response.toString());

                                // All three lists are cleared first, so a repeated reply replaces
                                // the entries instead of appending duplicates. A missing key
                                // partway through stops the loop, and the lists can then end up
                                // with different lengths.
                                country_arr.clear();
                                country_name_arr.clear();
                                country_id_arr.clear();


                                for (int i = 0; i < country_data.length(); i++) {
                                    country_arr.add(country_data.getJSONObject(i));
                                    // get(...).toString() turns a numeric id into text, for
                                    // example 101 becomes "101". This is the form that country_id
                                    // holds and later sends.
                                    country_name_arr.add(country_data.getJSONObject(i).get("CountryName").toString());
                                    country_id_arr.add(country_data.getJSONObject(i).get("PK_CountryId").toString());
                                }

                            } catch (Error e) {
                                pd.dismiss();
                                e.printStackTrace();
                            } catch (Exception e) {
                                pd.dismiss();
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

            RetryPolicy policy = new RetryPolicy() {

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
            };
            jsonArrayRequest_country.setRetryPolicy(policy);
            RequestQueue requestQueue_Country = Utils.requestQueue(context);
            requestQueue_Country.add(jsonArrayRequest_country);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Fetches the states of the current country_id into the static state lists. It runs from the
     * profile response and after every country pick. When country_id is empty, the request is
     * still sent with the empty value.
     */
    public void getstate() {
        try {
            String getstate_url = Cons.getState;
            Log.e(">>>>", getstate_url);
            pd.show();
            JSONObject obj = new JSONObject();
            obj.put("FK_CountryId", country_id);


            JsonArrayRequest jsonArrayRequest_getstate = new JsonArrayRequest(Request.Method.POST, getstate_url, obj,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                JSONArray state_data = new JSONArray(response.toString());

                                // The same clear-then-fill pattern as the country lists keeps
                                // state names and ids at matching indexes for the state picker.
                                state_arr.clear();
                                state_name_arr.clear();
                                state_id_arr.clear();


                                for (int i = 0; i < state_data.length(); i++) {
                                    state_arr.add(state_data.getJSONObject(i));
                                    state_name_arr.add(state_data.getJSONObject(i).get("StateName").toString());
                                    state_id_arr.add(state_data.getJSONObject(i).get("PK_StateId").toString());
                                }

                            } catch (Error e) {
                                pd.dismiss();
                                e.printStackTrace();
                            } catch (Exception e) {
                                pd.dismiss();
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

            RetryPolicy policy = new RetryPolicy() {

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
            };
            jsonArrayRequest_getstate.setRetryPolicy(policy);
            RequestQueue requestQueue_State = Utils.requestQueue(context);
            requestQueue_State.add(jsonArrayRequest_getstate);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Fetches the cities of the current state_id into the static city lists. It is called from the
     * profile response when a city id exists, and after each tap in the state picker.
     */
    public void getCity() {
        try {
            String getCity_url = Cons.getCity;
            Log.e(">>>>", getCity_url);
            pd.show();
            JSONObject obj = new JSONObject();
            // Cities are requested for state_id as it stands. After a country pick it is empty
            // until a state is chosen.
            obj.put("FK_StateId", state_id);


            JsonArrayRequest jsonArrayRequest_geCity = new JsonArrayRequest(Request.Method.POST, getCity_url, obj,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                JSONArray city_data = new JSONArray(response.toString());

                                // Clearing before filling keeps city names and ids aligned with
                                // the picker positions used by openInfoDialogCity.
                                city_arr.clear();
                                city_name_arr.clear();
                                city_id_arr.clear();


                                for (int i = 0; i < city_data.length(); i++) {
                                    city_arr.add(city_data.getJSONObject(i));
                                    city_name_arr.add(city_data.getJSONObject(i).get("CityName").toString());
                                    city_id_arr.add(city_data.getJSONObject(i).get("PK_CityId").toString());
                                }

                            } catch (Error e) {
                                pd.dismiss();
                                e.printStackTrace();
                            } catch (Exception e) {
                                pd.dismiss();
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

            RetryPolicy policy = new RetryPolicy() {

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
            };
            jsonArrayRequest_geCity.setRetryPolicy(policy);
            RequestQueue requestQueue_City = Utils.requestQueue(context);
            requestQueue_City.add(jsonArrayRequest_geCity);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Posts the form as Validation last copied it, together with the current location ids and the
     * stored member id. On success it replaces the fragment in R.id.frame with a new MyProfile,
     * which reloads everything from the server. Any other Response is shown as a toast and the
     * form is kept as it is.
     */
    public void memberProfileUpdate() {

        try {
            String editMemberProfile_url = Cons.MemberProfileUpdate;
            Log.e(">>>>", editMemberProfile_url);
            pd.show();
            JSONObject obj = new JSONObject();

            // These values come from the string fields that Validation filled just before this
            // call. A null value would be dropped from the object by JSONObject.put, so the key
            // would be missing rather than empty.
            obj.put("FirstName", firstname_st);
            obj.put("LastName", lastname_st);
            obj.put("MobileNo", mobileno_st);
            obj.put("Email",email_st);
            obj.put("Address1", address_st);
            obj.put("FK_CountryId", country_id);
            obj.put("FK_StateId", state_id);
            // The City key carries city_id, meaning the id picked or loaded from FK_CityId, not
            // the city name shown in city_tview.
            obj.put("City", city_id);
            obj.put("PinCode", pincode_st);
            obj.put("PanCard", panno_st);
            // profilepic and BankDocumentURL are always sent empty from this screen.
            obj.put("profilepic","");
            obj.put("MemberAccNo",accno_st);
            obj.put("BankHolderName", bank_acc_holder_name_st);
            obj.put("BankDocumentURL", "");
            obj.put("MemberBankName", bankname_st);
            obj.put("IFSCCode",ifsc_st);
            obj.put("MemberBranch", branch_st);
            obj.put("NomineeName", nominee_name_st);
            obj.put("NomineeDob", nominee_dob_st);
            obj.put("NomineeRelation",nominee_relation_st);
            obj.put("NomineeMobNo", nominee_mobile_st);
            // The same stored member id is sent both as the updater and as the member being
            // updated.
            obj.put("UpdatedBy", getPrefrence(context, "Fk_MemId"));
            obj.put("FK_MemId", getPrefrence(context, "Fk_MemId"));

            Log.e(">>>>", String.valueOf(obj));
            JsonArrayRequest jsonArrayRequest_editProfile = new JsonArrayRequest(Request.Method.POST, editMemberProfile_url, obj,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();

                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                JSONArray data = new JSONArray(response.toString());
                                if (data.getJSONObject(0).getString("Response").equalsIgnoreCase
                                        ("Success")) {
                                    showToastS("Profile Updated Successfully");

                                    // A fresh instance runs onCreateView again, so the form then
                                    // shows what the server now holds. The commit is asynchronous
                                    // and happens after this handler returns.
                                    MyProfile profile = new MyProfile();
                                    getFragmentManager().beginTransaction().replace(R.id.frame, profile).commit();


                                } else {
                                    showToastS(data.getJSONObject(0).getString("Response"));

                                }
                            } catch (Error e) {
                                pd.dismiss();
                                e.printStackTrace();
                            } catch (Exception e) {
                                pd.dismiss();
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

            RetryPolicy policy = new RetryPolicy() {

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
            };
            jsonArrayRequest_editProfile.setRetryPolicy(policy);
            RequestQueue requestQueue_EditProfile = Utils.requestQueue(context);
            requestQueue_EditProfile.add(jsonArrayRequest_editProfile);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Copies the trimmed text into the string fields, then checks the leg and each required field
     * in form order, returning false at the first failure. Errors are cleared on each field as it
     * passes, so after a failure the fields below the failing one keep whatever error they showed
     * before. It returns true only when every check passes.
     */
    private boolean Validation() {
        firstname_st = firstname_et.getText().toString().trim();
        lastname_st = lastname_et.getText().toString().trim();
        mobileno_st = mobileNo_et.getText().toString().trim();
        email_st = email_et.getText().toString().trim();
        address_st = address_et.getText().toString().trim();
        pincode_st = pincode_et.getText().toString().trim();
        panno_st = pan_et.getText().toString().trim();
        accno_st = accno_et.getText().toString().trim();
        bank_acc_holder_name_st = bank_acc_holder_name_et.getText().toString().trim();
        bankname_st = bankname_et.getText().toString().trim();
        branch_st = branch_et.getText().toString().trim();
        ifsc_st = ifsc_et.getText().toString().trim();
        nominee_name_st = nominee_name_et.getText().toString().trim();
        nominee_relation_st = nominee_relation_et.getText().toString().trim();
        nominee_dob_st = nominee_dob_et.getText().toString().trim();
        nominee_mobile_st = nominee_mobile_et.getText().toString().trim();

        // The pattern needs exactly five capital letters, four digits and one capital letter.
        // ABCDE1234F matches, but abcde1234f and ABCDE1234 do not, because matches() tests the
        // whole string and no case flag is set.
        String pattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";

        // leg_st is set here but never cleared. Once a leg has been checked in this fragment, the
        // check below keeps passing on later calls.
        if (left.isChecked())
        {
            leg_st = "L";
        } else if (right.isChecked())
        {
            leg_st = "R";
        }

        if (leg_st == null || leg_st.length() == 0)
        {
            showToastS("Please select any joining leg.");
            return false;
        }

        // This check and the other field checks below, apart from PAN, only test that the trimmed
        // text is not empty; any other content is accepted.
        if (firstname_st.length() == 0)
        {
            input_firstname.setError(getString(R.string.hint_firstname));
            requestFocus(firstname_et);
            return false;
        }
        else
        {
            input_firstname.setErrorEnabled(false);
        }

        if (lastname_st.length() == 0)
        {
            input_lastname.setError(getString(R.string.hint_lastname));
            requestFocus(lastname_et);
            return false;
        }
        else
        {
            input_lastname.setErrorEnabled(false);
        }

        if (mobileno_st.length() == 0)
        {
            input_mobileNo.setError(getString(R.string.hint_mobileno));
            requestFocus(mobileNo_et);
            return false;
        }
        else {
            input_mobileNo.setErrorEnabled(false);
        }

        if (email_st.length() == 0)
        {
            input_email.setError(getString(R.string.hint_email));
            requestFocus(email_et);
            return false;
        }
        else {
            input_email.setErrorEnabled(false);
        }

        if (address_st.length() == 0)
        {
            input_address.setError(getString(R.string.hint_address));
            requestFocus(address_et);
            return false;
        }
        else {
            input_address.setErrorEnabled(false);
        }

        if (pincode_st.length() == 0)
        {
            input_pincode.setError(getString(R.string.hint_pincode));
            requestFocus(pincode_et);
            return false;
        }
        else {
            input_pincode.setErrorEnabled(false);
        }

        // An invalid PAN shows its error in place and, unlike the empty-field checks, does not
        // call requestFocus.
        if (panno_st.length() == 0) {
            input_pan.setError(getString(R.string.hint_pan_no));
            requestFocus(pan_et);
            return false;
        }
        else {

            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(panno_st);
            if (m.matches()) {
                Log.i("Matching", "Yes");
                input_pan.setErrorEnabled(false);

            } else {
                input_pan.setError("Invalid PAN Number.");
                return false;
            }
        }

        if (accno_st.length() == 0)
        {

            input_accno.setError(getString(R.string.hint_accno));
            requestFocus(accno_et);
            return false;
        }
        else {
            input_accno.setErrorEnabled(false);
        }

        if (bank_acc_holder_name_st.length() == 0)
        {
            input_bank_acc_holder_name.setError(getString(R.string.hint_acc_holder_name));
            requestFocus(bank_acc_holder_name_et);
            return false;
        }
        else {
            input_bank_acc_holder_name.setErrorEnabled(false);
        }

        if (bankname_st.length() == 0)
        {
            input_bankname.setError(getString(R.string.hint_bank_name));
            requestFocus(bankname_et);
            return false;
        }
        else {
            input_bankname.setErrorEnabled(false);
        }

        if (branch_st.length() == 0)
        {
            input_branch.setError(getString(R.string.hint_branch_name));
            requestFocus(branch_et);
            return false;
        }
        else {
            input_branch.setErrorEnabled(false);
        }

        if (ifsc_st.length() == 0)
        {
            input_ifsc.setError(getString(R.string.hint_IFSC));
            requestFocus(ifsc_et);
            return false;
        }
        else
        {
            input_ifsc.setErrorEnabled(false);
        }

        if (nominee_name_st.length() == 0)
        {
            input_nomine_name.setError("Nominee Name can't be empty");
            requestFocus(nominee_name_et);
            return false;
        }
        else
        {
            input_nomine_name.setErrorEnabled(false);
        }

        if (nominee_relation_st.length() == 0)
        {
            input_nominee_relation.setError("Nominee Ralation can't be empty");
            requestFocus(nominee_relation_et);
            return false;
        }
        else
        {
            input_nominee_relation.setErrorEnabled(false);
        }

        // The nominee date only has to be non-empty. Its text comes from datePicker in d/M/yyyy
        // form, or from the server as returned.
        if (nominee_dob_st.length() == 0)
        {
            input_nominee_dob.setError("Plesse select date of birth of Nominee");
            requestFocus(nominee_dob_et);
            return false;
        }
        else
        {
            input_nominee_dob.setErrorEnabled(false);
        }

        if (nominee_mobile_st.length() == 0)
        {
            input_nominee_mobile.setError(getString(R.string.hint_mobileno));
            requestFocus(nominee_mobile_et);
            return false;
        }
        else {
            input_nominee_mobile.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Moves focus to the failing field and, only if the view accepted focus, sets the activity
     * window to keep the soft keyboard visible. getActivity() must be non-null, so this works only
     * while the fragment is attached.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Picking a country stores its name and the id at the same index, clears the state and city,
     * then requests states for that id. The title check guards the assignment, but getstate()
     * runs for any title.
     */
    public void openInfoDialog(final String title, final ArrayList<String> jarray) {
        try {
            info_dialoge.show();
            title_text_dialoge.setText(title);
            ListView list_item = (ListView) info_dialoge.findViewById(R.id.list_item);
            // Dialog positions are indexes into the name list passed in, which getCountry fills
            // alongside country_id_arr. That is why the same position is used for the id below.
            list_item.setAdapter(new ArrayAdapter(context, R.layout.single_item_list, jarray));
            list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (title.equalsIgnoreCase("Select Country")) {
                            country_tv.setText(jarray.get(position));
                            country_id = country_id_arr.get(position);
                            // the state and city picked before belong to the old country
                            state_tv.setText("");
                            state_id = "";
                            city_tview.setText("");
                            city_id = "";
                        }
                        getstate();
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
     * Dismisses the progress dialog before showing the list, because getstate() may still show it.
     * Picking a state stores its name and id, clears the city, and then requests the cities of
     * that state.
     */
    public void openInfoDialogState(final String title, final ArrayList<String> jarray) {
        try {
            pd.dismiss();
            info_dialoge.show();
            title_text_dialoge.setText(title);
            ListView list_item = (ListView) info_dialoge.findViewById(R.id.list_item);
            // The names come from state_name_arr as getstate last filled it. Right after a country
            // pick that request may still be in flight, so the dialog can show the previous
            // country's states.
            list_item.setAdapter(new ArrayAdapter(context, R.layout.single_item_list, jarray));

            list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (title.equalsIgnoreCase("Select State")) {

                            state_tv.setText(jarray.get(position));
                            state_id = state_id_arr.get(position);
                            // the city picked before belongs to the old state
                            city_tview.setText("");
                            city_id = "";
                        }

                        // getCity uses the state_id just set, or the earlier one if the title did
                        // not match.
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
     * Shows the city names and, on a tap, stores the picked name and the id at the same index in
     * city_id_arr. It ends the chain, so no further list is requested. pd is dismissed first, as
     * in the state picker.
     */
    public void openInfoDialogCity(final String title, final ArrayList<String> jarray) {
        try {
            pd.dismiss();
            info_dialoge.show();
            title_text_dialoge.setText(title);
            ListView list_item = (ListView) info_dialoge.findViewById(R.id.list_item);
            list_item.setAdapter(new ArrayAdapter(context, R.layout.single_item_list, jarray));

            list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (title.equalsIgnoreCase("Select City")) {

                            city_tview.setText(jarray.get(position));
                            city_id = city_id_arr.get(position);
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

    /**
     * Opens a date dialog at mYear, mMonth and mDay, which onClick copies from cal just before,
     * and writes the chosen date into the given field as text.
     */
    private void datePicker(final EditText datePicker_et) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0, hence the +1. Day 5 with monthOfYear 2 in
                        // year Y is written as 5/3/Y, with no zero padding.
                        datePicker_et.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                }, mYear, mMonth, mDay);

        // The upper limit is cal's time, fixed when the fragment was created, so no later date can
        // be picked. No lower limit is set.
        datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        datePickerDialog.show();
    }

}
