/*
 * A screen that moves an amount from the logged-in member's pin wallet to another member once a
 * code sent by SMS has been typed back. onCreateView loads the balance. The target ID is resolved
 * to a member key by getMemberName. The request-code button checks the amounts, sends the SMS with
 * randomPin and shows a countdown dialog. The validate-code button compares the typed code and, on
 * a match, sets codeverified and swaps in the transfer button, which posts pinWalletTransfer. The
 * steps share state through fields (to_memId, transferamount_st, randomPin, codeverified), so they
 * must run in that order; a successful transfer replaces the fragment with a fresh instance.
 */
package com.pelvolin.EWallet;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.pelvolin.MainContainer;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pin_Wallet_Transfer extends BaseFragments {
    private TextView title,validate,validate_otp;
    private TextView customer_name,customTextView;
    private EditText current_balance, transfer_to, transfer_amount;
    private Button transfer, reset,req_otp;
    String availBal = "";
    /**
     * currentbalance_st, transferto_st and transferamount_st are filled by Validation on each
     * request-code tap, and to_memId by a successful member lookup; pinWalletTransfer sends
     * whatever values they hold at that moment.
     */
    private String currentbalance_st, transferto_st, transferamount_st,to_memId;
    private TextInputLayout input_current_balance, input_transfer_to, input_transfer_amount;
    private TextView close,timer_result,result;
    /**
     * Static, so the progress bar and timer dialog references are shared by every instance of this
     * class and outlive the fragment that set them.
     */
    static ProgressBar pb;
    private static Dialog sms_timer_dialoge;
    /**
     * Code held for the current request; the request-code tap overwrites it, and validate_otp
     * compares against it.
     */
    String randomPin;
    private LinearLayout otp_lo;
    private EditText otp_txt;
    /**
     * Kept so startTimer can cancel a countdown still running from an earlier SMS before it starts
     * a new one.
     */
    CountDownTimer countDownTimer;
    /**
     * Gate for the transfer button; only a matching code sets it true, and reset sets it back to
     * false.
     */
    boolean codeverified=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pin_wallet_transfer, container, false);
        ((MainContainer) getActivity()).setActionBarTitle("Pin Wallet Transfer");
        try {
            current_balance = (EditText) view.findViewById(R.id.current_balance);
            transfer_to = (EditText) view.findViewById(R.id.transfer_to);
            transfer_amount = (EditText) view.findViewById(R.id.transfer_amount);

            // Fires on every focus change, both gaining and losing focus, so leaving a non-empty
            // ID field triggers a lookup just as the validate tap does.
            transfer_to.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!transfer_to.getText().toString().equalsIgnoreCase("")){
                        getMemberName();
                    }
                }
            });

            validate = (TextView) view.findViewById(R.id.validate);
            customer_name = (TextView) view.findViewById(R.id.customer_name);
            customTextView = (TextView) view.findViewById(R.id.customTextView);

            input_current_balance = (TextInputLayout) view.findViewById(R.id.input_current_balance);
            input_transfer_to = (TextInputLayout) view.findViewById(R.id.input_transfer_to);
            input_transfer_amount = (TextInputLayout) view.findViewById(R.id.input_transfer_amount);

            transfer = (Button) view.findViewById(R.id.transfer);
            reset = (Button) view.findViewById(R.id.reset);
            req_otp =  view.findViewById(R.id.req_otp);
            otp_lo =  view.findViewById(R.id.otp_lo);
            otp_txt =  view.findViewById(R.id.otp_txt);
            validate_otp =  view.findViewById(R.id.validate_otp);

            req_otp.setOnClickListener(this);
            transfer.setOnClickListener(this);
            reset.setOnClickListener(this);
            validate.setOnClickListener(this);
            validate_otp.setOnClickListener(this);

            // The balance is fetched once per view creation; the request-code checks later read it
            // back from the current_balance field.
            if (checkNetworkConnection()) {
                getCurrentBalance();
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }

        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.validate:
                if (checkNetworkConnection()) {
                    if (!transfer_to.getText().toString().equalsIgnoreCase("")){
                        getMemberName();
                    }else {
                        showToastS("Please enter Transfer To id");
                    }
                } else {
                    createInfoDialog(context, "Alert", getString(R.string.alert_internet));
                }
                break;
            // Returns the screen to its first state: the code layout and transfer button are
            // hidden and the request button is shown again. The balance field is left as loaded.
            case R.id.reset:
                transfer_to.setText("");
                customer_name.setText("");
                transfer_amount.setText("");
                customer_name.setVisibility(View.GONE);
                customTextView.setVisibility(View.GONE);
                otp_txt.setText("");
                otp_lo.setVisibility(View.GONE);
                transfer.setVisibility(View.GONE);
                req_otp.setVisibility(View.VISIBLE);
                codeverified = false;
                break;
            // The transfer uses the amount and member key captured before the code was sent; any
            // edits to the fields after that are not re-read.
            case R.id.transfer:
                if (codeverified){
                    if (checkNetworkConnection()) {
                        pinWalletTransfer();
                    } else {
                        createInfoDialog(context, "Alert", getString(R.string.alert_internet));
                    }
                }else {
                    showToastS("Invalid Code");
                }

                break;
            case R.id.req_otp:
                if (checkNetworkConnection()) {
                    // A new code is drawn on every tap, even when validation then fails, so an
                    // older SMS code no longer matches.
                    randomPin = generatepin();
                    if (Validation()) {
                        // The checks run in this order. With amount "0" the first branch fires.
                        // With balance "100" and amount "150" the second fires. An empty balance
                        // also lands in the second, before any parse of it.
                        if (Double.parseDouble(transferamount_st) <= 0) {
                            showToastS("Invalid Amount");
                        } else if (currentbalance_st.isEmpty() || Double.parseDouble(currentbalance_st) < Double.parseDouble(transferamount_st)) {
                            showToastS("Transfer Amount should not be greater than Current Balance");
                        } else if (Double.parseDouble(currentbalance_st) == 0) {
                            showToastS("Your Current Balance is 0");
                        } else if (Double.parseDouble(currentbalance_st) >= Double.parseDouble(transferamount_st) && Double.parseDouble(currentbalance_st) != 0) {
                            otp_lo.setVisibility(View.VISIBLE);
                            togetOTP();
                        }

                    }
                }else {
                    createInfoDialog(context, "Alert", getString(R.string.alert_internet));
                }
                break;
            case R.id.validate_otp:
                write("Hiiiiiiiii "+otp_txt.getText().toString().trim() + " == "+ randomPin);
                // Case is ignored in the comparison. A mismatch leaves the screen unchanged with
                // no message, so the user may simply type again.
                if (otp_txt.getText().toString().trim().equalsIgnoreCase(randomPin)) {
                    transfer.setVisibility(View.VISIBLE);
                    req_otp.setVisibility(View.GONE);
                    codeverified = true;
                    showToastS("Success");
                }
                break;
        }
    }

    public void getCurrentBalance() {
        try {
            final String url = Cons.GetWalletCurrentBalance;
            // The progress dialog is dismissed on the success path, the error path and the local
            // catch blocks alike.
            pd.show();

            JSONObject parameters = new JSONObject();
            parameters.put("LoginId", getPrefrence(context, "LoginID"));
            // The login ID comes from stored preferences rather than from any field on this
            // screen.
            parameters.put("Status", "E");
            Log.e(">>>>", String.valueOf(parameters));

            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, parameters,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                JSONArray array = new JSONArray(response.toString());
                                // Only the first object of the returned array is read. If its
                                // Response is not "Success", the balance field stays empty, and
                                // the request-code check then reports that the amount exceeds the
                                // balance.
                                if (array.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                                    current_balance.setText(array.getJSONObject(0).getString("BalanceAmount"));
                                    availBal = array.getJSONObject(0).getString("BalanceAmount");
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
            // The timeout is 50000 ms. Because retry rethrows, a failed or timed-out request is
            // never resent and goes straight to the error listener. The same policy is repeated
            // for each request in this class.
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
            request.setRetryPolicy(policy);

            RequestQueue requestQueue = Utils.requestQueue(context);
            requestQueue.add(request);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    public void getMemberName() {
        try {
            final String url = Cons.GetMemberName;
            Log.e(">>>>", url);
            pd.show();

            JSONObject parameters = new JSONObject();
            // The ID typed in the transfer-to field is sent as is, without trimming.
            parameters.put("LoginId", transfer_to.getText().toString());
            Log.e(">>>>", String.valueOf(parameters));

            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, parameters,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                JSONArray array = new JSONArray(response.toString());
                                // On success, the display name is shown so the user can confirm
                                // the recipient, and FK_MemId is stored as the key
                                // pinWalletTransfer sends.
                                if (array.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                                    customTextView.setVisibility(View.VISIBLE);
                                    customer_name.setVisibility(View.VISIBLE);
                                    customer_name.setText(array.getJSONObject(0).getString("DisplayName"));
                                    to_memId = array.getJSONObject(0).getString("FK_MemId");
                                } else {
                                    showToastS("Please enter correct Login Id");
                                    // On a failed lookup the ID field is cleared and to_memId
                                    // keeps any value from an earlier lookup.
                                    transfer_to.setText("");
                                    customTextView.setVisibility(View.GONE);
                                    customer_name.setVisibility(View.GONE);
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
            request.setRetryPolicy(policy);

            RequestQueue requestQueue = Utils.requestQueue(context);
            requestQueue.add(request);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    public void pinWalletTransfer() {
        try {
            final String url = Cons.PinWalletTransfer;
            Log.e(">>>>", url);
            pd.show();

            JSONObject parameters = new JSONObject();
            // The sender key comes from preferences, the receiver key from the last successful
            // lookup, and the amount is the trimmed text captured by Validation.
            parameters.put("FormFK_Memid", getPrefrence(context, "Fk_MemId"));
            parameters.put("ToFK_Memid", to_memId);
            parameters.put("TransferredAmount", transferamount_st);
            Log.e(">>>>", String.valueOf(parameters));

            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, parameters,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                JSONArray array = new JSONArray(response.toString());
                                // Success is recognised only by this exact message, ignoring case.
                                // Any other Response text is shown to the user as is.
                                if (array.getJSONObject(0).getString("Response").equalsIgnoreCase("Fund Transferred Successfully.")) {
                                    showToastS("Amount Transferred Successfully");
                                    // Replacing the fragment with a new instance clears all fields
                                    // and flags and, through onCreateView, reloads the updated
                                    // balance.
                                    getFragmentManager().beginTransaction().replace(R.id.frame, new Pin_Wallet_Transfer()).commit();
                                } else {
                                    showToastS(array.getJSONObject(0).getString("Response"));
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
            request.setRetryPolicy(policy);

            RequestQueue requestQueue = Utils.requestQueue(context);
            requestQueue.add(request);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Checks only that the ID and amount are not empty. The first empty one gets an error and
     * focus, and the method returns false. Numeric checks are left to the caller.
     */
    private boolean Validation() {
        currentbalance_st = current_balance.getText().toString().trim();
        transferto_st = transfer_to.getText().toString().trim();
        transferamount_st = transfer_amount.getText().toString().trim();

        if (transferto_st.length() == 0) {
            input_transfer_to.setError("Please enter Transfer To id");
            requestFocus(transfer_to);
            return false;
        } else {
            input_transfer_to.setErrorEnabled(false);
        }
        if (transferamount_st.length() == 0) {
            input_transfer_amount.setError("Please enter transfer amount");
            requestFocus(transfer_amount);
            return false;
        } else {
            input_transfer_amount.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard mode is changed only if the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void togetOTP() {
        // The SMS text embeds the display name from preferences and the current randomPin, so
        // togetOTP must run after the code has been generated.
        String message = "Dear " + getPrefrence(context, "DisplayName") + ", One Time Password(OTP) for your request is " + randomPin
                + ", OTP is valid for 5 min. www.vendor.example";

        // Only spaces are encoded for the query string, e.g. "Dear A, One" becomes
        // "Dear%20A,%20One"; other characters are passed unchanged.
        message = message.replaceAll(" ", "%20");
        String URL = Cons.SendSMS + "?uname=" + "YOUR_SMS_USERNAME" +
                "&pass=" + "YOUR_SMS_PASSWORD" + "&send=" + "YOUR_SENDER_ID" +
                "&dest=91" + getPrefrence(context, "MobileNo") + "&msg=" + message;

        try {
            // The URL carries the gateway credentials and the OTP, so it is not logged
            Log.e("togetOTP Url >>>>>> ", "Sending OTP SMS");
            pd.show();

            StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The countdown dialog opens only after the SMS gateway answers. A network
                    // error shows a toast instead, and the code layout stays open.
                    showTimerDialog();
                    pd.dismiss();
                    Log.e("MSG >>>>>> ", response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    error.printStackTrace();
                    showToastS("Please check your internet connection");
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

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
            request.setRetryPolicy(policy);

            RequestQueue requestQueue = Utils.requestQueue(context);
            requestQueue.add(request);

        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    public void showTimerDialog() {
        try {
            // A new dialog is built on every successful send and stored in the static field,
            // replacing the previous reference.
            sms_timer_dialoge = new Dialog(context);
            sms_timer_dialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sms_timer_dialoge.setContentView(R.layout.sms_timer_dialog);
            // The dialog closes only through the cancel view, not by touches outside it.
            sms_timer_dialoge.setCanceledOnTouchOutside(false);
            sms_timer_dialoge.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            sms_timer_dialoge.show();

            close = (TextView) sms_timer_dialoge.findViewById(R.id.cancel);
            pb = (ProgressBar) sms_timer_dialoge.findViewById(R.id.progressBarCircle);
            result = (TextView) sms_timer_dialoge.findViewById(R.id.result);
            timer_result = (TextView) sms_timer_dialoge.findViewById(R.id.timer_result);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sms_timer_dialoge.dismiss();
                }
            });

            String mobile = getPrefrence(context, "User_MobileNo");
            result.setText("Code sent!!\nPlease wait..");
            write("Waiting to detect the verification code sent to " + mobile);

            pb.setProgress(0);

            // Starts a one-minute countdown that drives both the progress bar and the mm:ss label.
            startTimer(1);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimer(final int minuti) {
        // Cancelling the old timer stops two countdowns from writing to the same label and
        // progress bar.
        if(countDownTimer!=null)
            countDownTimer.cancel();

        // A value of 1 gives 60000 ms, with onTick called about every 500 ms.
        countDownTimer = new CountDownTimer(minuti * 60 * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // At 59500 ms left, minutes is 0 and seconds is 59, so the label reads "00:59".
                final long minutes = millisUntilFinished / 1000 / 60;
                final long seconds = millisUntilFinished / 1000 % 60;

                final int secondz = (int) (millisUntilFinished / 1000);
                // Progress is set in whole seconds left, so it counts down from about 59 to 0 on a
                // one-minute run.
                pb.setProgress(secondz);

                timer_result.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
                // If the last tick left "00:00" on the label, a waiting message is shown.
                // Otherwise the label is set to "1:00" and the bar is filled to minuti*60.
                if (timer_result.getText().equals("00:00")) {
                    timer_result.setText("00:00");
                    result.setText("Please Wait\nIt may take some time.");
                } else {
                    timer_result.setText("1:00");
                    pb.setProgress(minuti * 60);
                }
            }
        }.start();
    }

}
