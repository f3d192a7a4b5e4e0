/*
 * Runs a member sign-up screen. It binds the form views and loads states, then cities, from the
 * server into static parallel lists that feed a shared picker dialog. It looks up the sponsor's
 * display name, checks the form, posts the registration, and on success sends the new login
 * details by SMS. Every request goes on the Volley queue from Utils.requestQueue with a policy
 * that waits up to 50000 ms and gives up after the first failure. The picked state and city ids
 * travel through the static Cons.state_id and Cons.city_id, so the registration body carries
 * whatever those hold at submit time, and Validation must fill the string fields before
 * saveUserDeatils reads them.
 */
package com.pelvolin;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.pelvolin.constants.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.pelvolin.constants.BaseActivity;
import com.pelvolin.constants.Cons;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * context, pd and helpers such as showToastS, checkNetworkConnection, createInfoDialog and
 * hideSoftKeyboard are not declared in this class; they come from BaseActivity or above it, and
 * onClick receives the clicks because this activity is set as the listener.
 */
public class SignUp extends BaseActivity {

    private EditText sponsor_et, Team_et, mobileNo_et, panno_et, pswd_et, email_et;
    private EditText userid_et, first_name_et, lastname_et, cnfrm_pswd_et, address_et;
    private EditText dob_et, sponsorcode_et, city_et, pincode_et, state_et;
    private TextView acctype_tv, gender_tv,sponcor_name;
    private ImageView side_menu;
    private TextView title;
    private Button submit, reset;
    private LinearLayout sponsor_name_lo;
    ImageView cart_img;
    private Bundle param = new Bundle();
    /**
     * Parallel static lists: index i of state_name_arr and state_id_arr comes from the same
     * element of the getstate reply, so a picker position maps straight to its id. Being static,
     * they outlive this activity and every instance shares them.
     */
    public static ArrayList<JSONObject> state_arr = new ArrayList<>();
    public static ArrayList<JSONObject> city_arr = new ArrayList<>();
    public static ArrayList<String> state_name_arr = new ArrayList<>();
    public static ArrayList<String> state_id_arr = new ArrayList<>();
    /**
     * city_name_arr and city_id_arr keep the same index pairing for the reply of getCity, and they
     * stay empty until a state has been picked.
     */
    public static ArrayList<String> city_name_arr = new ArrayList<>();
    public static ArrayList<String> city_id_arr = new ArrayList<>();
    private TextInputLayout input_sponsor_code, input_sponsor_name, input_title, input_mobileNo;
    private TextInputLayout input_fullname, input_dob, input_address, input_state, input_city;
    private TextInputLayout input_pincode, input_panno, input_userid, input_pswd,
            input_cnfrm_pswd, input_team;
    private RelativeLayout title_tag;
    private TextView title_text_dialoge;
    private Dialog info_dialoge;
    private RadioButton frontfire, backfire;
    /**
     * Set to FK_MemId when the sponsor lookup answers Success.
     */
    private String to_memId;

    /**
     * Trimmed copies of the form fields. Validation fills them at submit time, and saveUserDeatils
     * and its success callback read them. They start empty.
     */
    private String firstname_st = "", sponsorcode_st = "", sponsor_st = "", lastname_st = "";
    private String mobileNo_st = "", panno_st = "", Team_st = "", dob_st = "", address_st = "";
    private String state_st = "", city_st = "", pincode_st = "", email_st = "";
    /**
     * Validation sets leg_st to "1" or "2" from the radio buttons. While it is empty, submission
     * stops at the first check.
     */
    private String userid_st = "", pswd_st = "", cnfrm_pswd_st = "",leg_st="";
    private Dialog registration_success_dialog;
    private TextView new_loginid,new_password,valid,ok;
    private boolean isverified=false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        try {
            context = this;
            write("INSIDE----- SignUp --------");
            findids();
            // side_menu is bound here and not in findids. Its click closes the screen through
            // onClick.
            side_menu = (ImageView) findViewById(R.id.side_menu);

            info_dialoge = new Dialog(context);
            info_dialoge.setCanceledOnTouchOutside(false);
            info_dialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info_dialoge.setContentView(R.layout.info_dialoge);
            // This later call overrides the false set just above, so a touch outside closes the
            // list dialog.
            info_dialoge.setCanceledOnTouchOutside(true);
            info_dialoge.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            title_text_dialoge = (TextView)
                    info_dialoge.findViewById(R.id.title_text_dialoge);

            logoutclick();
            side_menu.setOnClickListener(this);
            // The state list starts loading as soon as the screen opens. Until the reply arrives,
            // the state picker shows an empty list.
            getstate();
            title = (TextView) findViewById(R.id.title);
            title.setText("Register Here");
            cart_img = (ImageView) findViewById(R.id.cart_img);
            // INVISIBLE hides the cart icon but keeps its space in the layout.
            cart_img.setVisibility(View.INVISIBLE);

            findids();
            sponsorcode_et.setVisibility(View.VISIBLE);
            title.setText("Register Here");

        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the form views and wires the listeners. onClick relies on reset, submit, dob_et,
     * state_et and city_et having this activity as their listener.
     */
    private void findids() {
        try {
            sponcor_name = (TextView) findViewById(R.id.sponsor_name_et);
            frontfire = (RadioButton) findViewById(R.id.frontfire);
            backfire = (RadioButton) findViewById(R.id.backfire);
            sponsorcode_et = (EditText) findViewById(R.id.sponsorcode_et);
            lastname_et = (EditText) findViewById(R.id.lastname_et);
            email_et = (EditText) findViewById(R.id.email_et);
            mobileNo_et = (EditText) findViewById(R.id.mobileNo_et);
            panno_et = (EditText) findViewById(R.id.panno_et);
            dob_et = (EditText) findViewById(R.id.dob_et);
            address_et = (EditText) findViewById(R.id.address_et);
            state_et = (EditText) findViewById(R.id.state_et);
            city_et = (EditText) findViewById(R.id.city_et);
            pincode_et = (EditText) findViewById(R.id.pincode_et);
            userid_et = (EditText) findViewById(R.id.userid_et);
            pswd_et = (EditText) findViewById(R.id.pswd_et);
            cnfrm_pswd_et = (EditText) findViewById(R.id.cnfrm_pswd_et);
            sponsor_name_lo = (LinearLayout) findViewById(R.id.sponsor_name_lo);

            // Fires both when the sponsor field gains focus and when it loses it. Each time the
            // field holds any text, even text already looked up, a new lookup is sent.
            sponsorcode_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if(!sponsorcode_et.getText().toString().equalsIgnoreCase("")){
                        getMemberName();
                    }
                }
            });

            input_sponsor_code = (TextInputLayout) findViewById(R.id.input_sponsor_code);
            input_sponsor_name = (TextInputLayout) findViewById(R.id.input_sponsor_name);
            input_title = (TextInputLayout) findViewById(R.id.input_title);
            input_fullname = (TextInputLayout) findViewById(R.id.input_fullname);
            input_mobileNo = (TextInputLayout) findViewById(R.id.input_mobileNo);
            input_dob = (TextInputLayout) findViewById(R.id.input_dob);
            input_address = (TextInputLayout) findViewById(R.id.input_address);
            input_state = (TextInputLayout) findViewById(R.id.input_state);
            input_city = (TextInputLayout) findViewById(R.id.input_city);
            input_pincode = (TextInputLayout) findViewById(R.id.input_pincode);
            input_panno = (TextInputLayout) findViewById(R.id.input_panno);
            input_userid = (TextInputLayout) findViewById(R.id.input_userid);
            input_pswd = (TextInputLayout) findViewById(R.id.input_pswd);
            input_cnfrm_pswd = (TextInputLayout) findViewById(R.id.input_cnfrm_pswd);

            acctype_tv = (TextView) findViewById(R.id.acctype_tv);
            gender_tv = (TextView) findViewById(R.id.gender_tv);

            first_name_et = (EditText) findViewById(R.id.first_name_et);

            reset = (Button) findViewById(R.id.reset);
            submit = (Button) findViewById(R.id.submit);

            reset.setOnClickListener(this);
            submit.setOnClickListener(this);
            dob_et.setOnClickListener(this);
            state_et.setOnClickListener(this);
            city_et.setOnClickListener(this);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.side_menu:
                finish();
                context.overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);

                break;

            case R.id.reset:
                sponcor_name.setText("");
                lastname_et.setText("");
                sponsorcode_et.setText("");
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
                frontfire.setChecked(false);
                backfire.setChecked(false);
                break;

            case R.id.dob_et:

                // The picker opens on the date held in cal, taken when the activity was built, not
                // on a date already typed in the field.
                mYear = cal.get(Calendar.YEAR);
                mMonth = cal.get(Calendar.MONTH);
                mDay = cal.get(Calendar.DAY_OF_MONTH);
                datePicker(dob_et);

                break;

            case R.id.submit:

                // The steps run in this order: the network check, then the field checks, which
                // also fill the string fields, then the password match on those trimmed values.
                // The form is posted only after all three pass.
                if (checkNetworkConnection()) {
                    if (Validation()) {
                        if(pswd_st.equals(cnfrm_pswd_st)) {
                            saveUserDeatils();
                        } else {
                            showToastS("Password and Confirm Password must be same");
                        }
                    }
                } else {
                    createInfoDialog(context, "Alert", getString(R.string.alert_internet));

                }
                break;

            case R.id.state_et:
                openInfoDialogState("Select State", state_name_arr);
                break;

            case R.id.city_et:
                // getCity is started only from the state picker, so with no state chosen the city
                // list would have nothing for this screen. A blank state field therefore stops the
                // dialog.
                if(state_et.getText().toString().trim().equalsIgnoreCase("")){
                    showToastS("State cannot be blank.");
                }else {
                    openInfoDialogCity("Select City", city_name_arr);
                }
                break;

            default:
                break;

        }
    }


    /**
     * POSTs the fixed country id "1" and replaces the three state lists with the reply. Each
     * element must carry StateName and PK_StateId. If one lacks a key, get throws, the catch
     * prints the error, and the lists keep only the entries added before that element.
     */
    public void getstate() {
        try {
            String url = Cons.getState;
            Log.e(">>>>", url);
            // pd is shown before the request and dismissed in both listeners and in every catch,
            // so each way the call can end closes it.
            pd.show();
            JSONObject j_ob = new JSONObject();
            j_ob.put("FK_CountryId", "1");

            // JsonArrayRequest sends j_ob as the JSON body and expects a JSON array back. A reply
            // that does not parse as an array reaches the error listener instead.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, j_ob, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        JSONArray jmain = new JSONArray(response.toString());
                        // Clearing all three lists before the loop keeps them the same length and
                        // aligned by index.
                        state_arr.clear();
                        state_name_arr.clear();
                        state_id_arr.clear();
                        for (int i = 0; i < jmain.length(); i++) {
                            state_arr.add(jmain.getJSONObject(i));
                            state_name_arr.add(jmain.getJSONObject(i).get("StateName").toString());
                            state_id_arr.add(jmain.getJSONObject(i).get("PK_StateId").toString());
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

                            // error.getMessage() can be null, and the string concatenation then
                            // shows the word null.
                            Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
            // Volley asks this policy for the timeout, 50000 ms, and calls retry after a failure.
            // Throwing the error there ends the request at once, so the error listener runs after
            // the first failure with no second attempt.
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
            jsonArrayRequest.setRetryPolicy(policy);
            RequestQueue requestQueue = Utils.requestQueue(context);
            requestQueue.add(jsonArrayRequest);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as getstate, but for the cities of the state in Cons.state_id. The
     * state picker sets that id just before calling here. Each element must carry CityName and
     * PK_CityId.
     */
    public void getCity() {
        try {
            String url = Cons.getCity;
            Log.e(">>>>", url);
            pd.show();
            JSONObject j_ob = new JSONObject();
            j_ob.put("FK_StateId", Cons.state_id);

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, j_ob, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        JSONArray jmain = new JSONArray(response.toString());
                        // The lists are cleared on every state change, so cities from a previous
                        // state never mix with the new ones.
                        city_arr.clear();
                        city_name_arr.clear();
                        city_id_arr.clear();
                        for (int i = 0; i < jmain.length(); i++) {
                            city_arr.add(jmain.getJSONObject(i));
                            city_name_arr.add(jmain.getJSONObject(i).get("CityName").toString());
                            city_id_arr.add(jmain.getJSONObject(i).get("PK_CityId").toString());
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
            // Uses the same single-attempt, 50000 ms policy as getstate.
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
            jsonArrayRequest.setRetryPolicy(policy);
            RequestQueue requestQueue = Utils.requestQueue(context);
            requestQueue.add(jsonArrayRequest);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Sends the sponsor field's text as LoginId and reads only the first element of the reply. If
     * its Response is Success in any letter case, the sponsor name is filled, FK_MemId goes into
     * to_memId and the sponsor row is shown. Any other value only shows a toast.
     */
    public void getMemberName() {
        try {
            String url = Cons.GetMemberName;
            Log.e(">>>>", url);
            pd.show();
            JSONObject j_ob = new JSONObject();
            j_ob.put("LoginId", sponsorcode_et.getText().toString());
            Log.e(">>>>", String.valueOf(j_ob));

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, j_ob, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        JSONArray jmain = new JSONArray(response.toString());
                        // An empty reply array makes getJSONObject(0) throw JSONException. The
                        // catch below prints it and the user sees no message.
                        if(jmain.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")){
                            sponcor_name.setText(jmain.getJSONObject(0).getString("DisplayName"));
                            to_memId = jmain.getJSONObject(0).getString("FK_MemId");
                            sponsor_name_lo.setVisibility(View.VISIBLE);
                        } else {
                            showToastS("Please enter correct Login Id");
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
            jsonArrayRequest.setRetryPolicy(policy);
            RequestQueue requestQueue = Utils.requestQueue(this);
            requestQueue.add(jsonArrayRequest);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Posts the registration from the string fields filled by Validation plus the picker ids in
     * Cons. On Success it texts the login details and closes the screen. On any other reply it
     * toasts the server's Response text.
     */
    public void saveUserDeatils() {
        String url = Cons.FreeRegistration;
        pd.show();

        try {
            JSONObject json_main = new JSONObject();
            json_main.put("FK_SponsorId", sponsorcode_st);
            // Leg is "1" for frontfire or "2" for backfire.
            json_main.put("Leg", leg_st);
            json_main.put("FirstName", firstname_st);
            json_main.put("LastName", lastname_st);
            json_main.put("Mobile1", mobileNo_st);
            json_main.put("Email", email_st);
            json_main.put("DOB", dob_st);
            json_main.put("Address1", address_st);
            // These ids come from the last choice made in the pickers, held in static fields of
            // Cons, not from the text now in the state and city fields.
            json_main.put("FK_StateId", Cons.state_id);
            json_main.put("City", Cons.city_id);
            json_main.put("PinCode", pincode_st);
            json_main.put("PanCard", panno_st);
            json_main.put("LoginId", userid_st);
            json_main.put("Password", pswd_st);

            Log.e(">>>>url ", url);

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, json_main, new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray result) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", result.toString());
                    try {
                        JSONArray jmain = new JSONArray(result.toString());
                        if (jmain.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            showToastS("You are Registered Successfully");

                            // The message uses the same fields that were just posted, so the
                            // texted login id and password match the submitted ones.
                            String msg = "Dear " + firstname_st +
                                    " you have successfully registered with us, your login id-" + userid_st +
                                    " and password-" + pswd_st + ". Regards www.signup-portal.example";

                            // encode for the query string, spaces as %20
                            msg = URLEncoder.encode(msg, "UTF-8").replace("+", "%20");
                            // msg must be encoded before the call because SendRegistrationMsg
                            // appends it to the body unchanged. For example, "Dear A you" becomes
                            // "Dear+A+you" from URLEncoder and then "Dear%20A%20you" after the
                            // replace. A literal plus sign in the text is already %2B, so only
                            // spaces change.
                            SendRegistrationMsg(mobileNo_st, msg);
                            // finish runs as soon as the SMS request is queued, so the SMS reply
                            // and its toast arrive after this screen has begun closing.
                            finish();

                        } else {
                            showToastS(jmain.getJSONObject(0).getString("Response"));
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
            jsonArrayRequest.setRetryPolicy(policy);
            // This request uses the application context, while the other requests pass the
            // activity.
            RequestQueue requestQueue = Utils.requestQueue(getApplicationContext());
            requestQueue.add(jsonArrayRequest);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Copies the fields into their strings and sets leg_st. It then checks, in order, the leg,
     * first name, sponsor code, last name, mobile, login id, password and confirm password, and
     * stops at the first empty one with its error and focus. Email, PAN, birth date, address and
     * pin code may be left empty.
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

        // frontfire wins if both buttons are checked. If neither is checked, leg_st keeps the
        // value it already held.
        if(frontfire.isChecked()){
            leg_st="1";
        } else if(backfire.isChecked()){
            leg_st="2";
        }

        if (leg_st.length() == 0) {
            showToastS("Please select any joining leg.");
            return false;
        }

        else if (firstname_st.length() == 0) {
            // First name errors show on input_title, and last name errors show on input_fullname.
            input_title.setError("Enter First Name");
            requestFocus(first_name_et);
            return false;
        } else {
            // Turning the error off on each passed check clears messages left over from an earlier
            // failed submit.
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
            input_fullname.setError("Enter Last Name");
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
     * Loads the given names into the shared list dialog and shows it. A tap stores the name in
     * state_et and the id at the same position in Cons.state_id, then starts getCity for that
     * state.
     */
    public void openInfoDialogState(final String title, final ArrayList<String> jarray) {
        try {
            pd.dismiss();
            info_dialoge.show();
            title_text_dialoge.setText(title);
            ListView lv = (ListView) info_dialoge.findViewById(R.id.list_item);
            lv.setAdapter(new ArrayAdapter(context,
                    R.layout.single_item_list, jarray));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int posi, long id) {

                    try {
                        // onClick passes "Select State", so this branch runs. getCity is called
                        // even when the branch does not run.
                        if (title.equalsIgnoreCase("Select State")) {
                            state_et.setText(jarray.get(posi));
                            // The position in jarray matches the position in state_id_arr only
                            // because jarray is state_name_arr, which is filled alongside it.
                            Cons.state_id = state_id_arr.get(posi);
                        }

                        getCity();

                        info_dialoge.dismiss();
                        hideSoftKeyboard(context);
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
     * Uses the same dialog and list as the state picker with the city names. A tap stores the name
     * in city_et and the matching id in Cons.city_id, which saveUserDeatils later sends.
     */
    public void openInfoDialogCity(final String title, final ArrayList<String> jarray) {
        try {
            pd.dismiss();
            info_dialoge.show();
            title_text_dialoge.setText(title);
            ListView lv = (ListView) info_dialoge.findViewById(R.id.list_item);
            lv.setAdapter(new ArrayAdapter(context,
                    R.layout.single_item_list, jarray));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int posi, long id) {

                    try {
                        if (title.equalsIgnoreCase("Select City")) {
                            city_et.setText(jarray.get(posi));
                            // The index pairing holds because jarray is city_name_arr, filled in
                            // the same loop as city_id_arr.
                            Cons.city_id = city_id_arr.get(posi);
                        }
                        info_dialoge.dismiss();
                        hideSoftKeyboard(context);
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
     * When the view accepts focus, the window's soft input mode is set to keep the keyboard shown
     * for the field that failed.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Captured once when the activity is created. It is both the picker's starting date and the
     * latest date it allows.
     */
    Calendar cal = Calendar.getInstance();
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    /**
     * Shows a date dialog and writes the choice to et as day/month/year with no zero padding.
     * DatePicker months are 0-based, hence the +1, so 5 March 2000 arrives as (2000, 2, 5) and is
     * written as 5/3/2000.
     */
    private void datePicker(final EditText et) {

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog
                .OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                et.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            }
        }, mYear, mMonth, mDay);
        // Dates after the moment cal was taken cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        datePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the transition call applies the same slide animation
        // that the side menu uses.
        super.onBackPressed();
        finish();
        context.overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);
    }

    /**
     * POSTs a form body to the SMS address built from Cons.SendSMS and its query string. The
     * number gets the prefix 91 and is encoded here, while msg must arrive already encoded.
     */
    public void SendRegistrationMsg(String mob, String msg) {
        String url = Cons.SendSMS + "?uname=YOUR_SMS_USER" +
                "&pass=YOUR_SMS_PASSWORD&send=YOUR_SENDER_ID";

        try {
            // The number and the message, which holds the member's password, go in the POST body
            // and not in the address; msg comes encoded already.
            final String body = "dest=91" + URLEncoder.encode(mob, "UTF-8") + "&msg=" + msg;
            // For mob 9000000000, the body starts with dest=919000000000&msg= followed by the
            // encoded text.
            pd.show();

            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            // This toast shows for any successful HTTP reply, whatever the
                            // response text says.
                            showToastS("Your Login credentials has been sent to your mobile number. \nThanks.");

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            error.printStackTrace();
                            // Any Volley error, including a timeout or an error status, shows this
                            // same toast.
                            showToastS("Please check your internet connection");


                        }
                    }
            ) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                public byte[] getBody() {
                    return body.getBytes(StandardCharsets.UTF_8);
                }
            };
            // The custom policy set below replaces this one, so the request ends up with a 50000
            // ms timeout and a single attempt.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(1200000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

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
            postRequest.setRetryPolicy(policy);
            RequestQueue queue = Utils.requestQueue(context);
            queue.add(postRequest);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }
}
