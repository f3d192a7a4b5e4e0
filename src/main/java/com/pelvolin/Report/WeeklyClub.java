/*
 * Shows a grid of 40 weekly cells built from report rows fetched for the logged-in member, and
 * lets the member act on an active week. onCreateView starts getROIPaidReport, whose response
 * fills the shared list Cons.roi_paid_arraylst and then installs ImageAdapter on the grid.
 * ImageAdapter reads that list by position to style each cell and to wire its taps. The active
 * label opens a dialog whose buttons call updateStatus, and the redeem-now label opens a browser
 * URL built from the row's MemberId and Password. updateStatus posts the chosen status, then swaps
 * in a fresh WeeklyClub, which repeats the fetch; for the Portal Services choice it also opens
 * that same browser URL.
 */
package com.pelvolin.Report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.pelvolin.constants.Utils;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * checkNetworkConnection, createInfoDialog, getPrefrence, showToastS, pd and context are not
 * declared here, so they come from BaseFragments or its supertypes.
 */
public class WeeklyClub extends BaseFragments {

    /**
     * Assigned in onCreateView and read in the report callback, which runs later on the main
     * thread, so the field is set by the time setAdapter is called.
     */
    GridView gridview;

    /**
     * Holds the dialog most recently opened from an active cell; its button handlers dismiss it
     * through this field, which is assigned before show(), so it is set by the time any button can
     * be tapped.
     */
    private AlertDialog redeemDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.gallery_images, container, false);
        try {
            gridview = (GridView) rootView.findViewById(R.id.gridview);
          /*  ROI Paid Report  */
            if (checkNetworkConnection()) {
                // Without a connection no request is made, so the grid never gets an adapter and
                // stays empty; only the alert is shown.
                getROIPaidReport(getActivity());
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Posts a body of the form {"MemberId": stored LoginID} and expects a JSON array back; the
     * method returns at once, and the real work finishes later in the listeners.
     */
    public void getROIPaidReport(Context context) {
        try {
            String url = Cons.roiPaidReport;
            Log.e("ROI paid url>>>>", url);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("MemberId", getPrefrence(context, "LoginID"));
            Log.e("ROI paid Json>>>", jsonBody.toString());
            // Every way out, whether a reply, an error response or a thrown exception, calls
            // pd.dismiss() to pair with this show().
            pd.show();
            JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("ROI paid response>>>", response.length() + " rows"); // the rows carry passwords
                    // Cleared before parsing, so a non-success reply leaves the list empty and all
                    // 40 cells render as upcoming; on success every row is added, including the
                    // first one that carries the Response flag.
                    Cons.roi_paid_arraylst.clear();
                    try {
                        JSONArray jsonArray = new JSONArray(response.toString());
                        // Only the first element's Response field decides success. An empty array
                        // throws at index 0 and jumps to the catch below, so setAdapter is skipped
                        // and the grid keeps whatever adapter it had.
                        if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Cons.roi_paid_arraylst.add(jsonArray.getJSONObject(i));
                            }
                        } else {
                            showToastS("No Records Found");
                        }
                        // Reached on both the success and no-records paths; a new adapter makes
                        // the grid redraw from the refreshed list.
                        gridview.setAdapter(new ImageAdapter(getActivity()));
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
                    // On a failed request nothing is shown to the user, and the shared list and
                    // the grid are left as they were.
                    pd.dismiss();
                }
            });
            // Timeout is 50000 ms. Because retry() rethrows the error at once, Volley fails the
            // request after the first timeout or error instead of sending it again.
            jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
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

            RequestQueue requestQueue = Utils.requestQueue(context);
            // Adding the request to the queue is what starts it; the listeners above run when it
            // completes.
            requestQueue.add(jsonObjectRequest);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Posts the chosen status for one report row. position is that row's index in
     * Cons.roi_paid_arraylst and is used again only on the Portal Services path, to read the row's
     * credentials.
     */
    public void updateStatus(final Context context, final String PK_RoiId, final String status, final int position) {
        try {
            String url = Cons.updateRoiStatus;
            Log.e(">>>>", url);
            pd.show();

            JSONObject params = new JSONObject();
            params.put("Pk_RoiId", PK_RoiId);
            params.put("status", status);

            Log.e(">>>>", String.valueOf(params));
            JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.POST, url, params, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        JSONArray jsonArray = new JSONArray(response.toString());
                        // Success is judged from the first element only, and the same Response
                        // text is toasted on both paths, for example Success here.
                        if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            showToastS(jsonArray.getJSONObject(0).getString("Response"));
                            // Replacing this fragment with a new WeeklyClub rebuilds the screen,
                            // and its onCreateView fetches the report again so the cell shows the
                            // new status.
                            WeeklyClub weeklyClub = new WeeklyClub();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, weeklyClub).commit();
                            // commit() only schedules the swap, and the new fragment's fetch is
                            // itself asynchronous, so the shared list still holds the same rows
                            // when position is read below.
                            if (status.equalsIgnoreCase("Portal Services")) {
                                String MemberId = null;
                                String Password = null;
                                try {
                                    // If either key is missing, the variable stays null and is
                                    // joined as the text null.
                                    MemberId = Cons.roi_paid_arraylst.get(position).getString("MemberId");
                                    Password = Cons.roi_paid_arraylst.get(position).getString("Password");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Joined as MemberId;Password. For example, M1 and pw give M1;pw,
                                // whose 5 UTF-8 bytes encode to 8 Base64 characters ending in one
                                // = pad.
                                String merge = MemberId + ";" + Password;
                                byte[] data = new byte[0];
                                try {
                                    data = merge.getBytes("UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                                String urll = "https://portal.example/controller.aspx?user_info=" + base64 + "&log_key=YOUR_LOG_KEY";
                                // ACTION_VIEW with an https URI lets the system hand the link to a
                                // browser.
                                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(urll));

                                // resolveActivity returns null when no installed app handles the
                                // URI, and startActivity would then throw
                                // ActivityNotFoundException, so a toast is shown instead.
                                if (browse.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivity(browse);
                                } else {
                                    showToastS("No Browser found");
                                }
                            }
                        } else {
                            showToastS(jsonArray.getJSONObject(0).getString("Response"));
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
                    // Unlike the report request, a failed status update tells the user and
                    // includes Volley's error message, which can be null.
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // Same policy as the report request: a 50000 ms timeout, and no second attempt because
            // retry() rethrows.
            jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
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

            RequestQueue requestQueue = Utils.requestQueue(context);
            requestQueue.add(jsonObjectRequest);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Has a fixed 40 positions and reads Cons.roi_paid_arraylst directly at draw time instead of
     * holding its own copy, so each cell shows whatever the shared list holds when that cell is
     * drawn.
     */
    public class ImageAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater inflater = null;

        public ImageAdapter(Context con) {
            this.context = con;
            // The inflater is taken once from the given context and reused by every getView call.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Always 40 week cells; cells without loaded data end in the catch block of getView and show as upcoming
        @Override
        public int getCount() {
            return 40;
        }

        @Override
        public Object getItem(int position) {
            // Items are just their positions; row data is looked up in the shared list inside
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh Holder and a fresh layout are made on every call. convertView is never
            // reused, so nothing from a recycled cell carries over between positions.
            Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.gv_roi, null);
            try {
                holder.img_week_bg = (ImageView) rowView.findViewById(R.id.img_week_bg);
                holder.img_star_image = (ImageView) rowView.findViewById(R.id.img_star_image);
                holder.img_redeemed = (ImageView) rowView.findViewById(R.id.img_redeemed);
                holder.tv_week_no = (TextView) rowView.findViewById(R.id.tv_week_no);
                holder.tv_upcoming = (TextView) rowView.findViewById(R.id.tv_upcoming);
                holder.tv_is_activ = (TextView) rowView.findViewById(R.id.tv_is_activ);
                holder.tv_expired = (TextView) rowView.findViewById(R.id.tv_expired);
                holder.rl_base = (RelativeLayout) rowView.findViewById(R.id.rl_base);
                holder.tv_redeem_now = (TextView) rowView.findViewById(R.id.tv_redeem_now);
                // Branches are tested in order and the first match wins, so an empty Narration
                // marks the week active even if the row's other fields would also match. A missing
                // key or a position past the end of the list throws and lands in the catch below.
                if (Cons.roi_paid_arraylst.get(position).getString("Narration").length() == 0) {
                    holder.img_week_bg.setBackgroundResource(R.drawable.green_box);
                    holder.tv_week_no.setText("WEEK " + Cons.roi_paid_arraylst.get(position).getString("WeekNo"));
                    holder.img_star_image.setBackgroundResource(R.drawable.color_star);
                    holder.img_redeemed.setVisibility(View.GONE);
                    holder.tv_is_activ.setVisibility(View.VISIBLE);
                    holder.tv_expired.setVisibility(View.GONE);
                    holder.rl_base.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.tv_upcoming.setVisibility(View.GONE);
                    holder.tv_redeem_now.setVisibility(View.GONE);
                } else if (Cons.roi_paid_arraylst.get(position).getString("ExpireLink").equalsIgnoreCase("Expire")) {
                    holder.img_week_bg.setBackgroundResource(R.drawable.grey_box);
                    holder.tv_week_no.setText("WEEK " + Cons.roi_paid_arraylst.get(position).getString("WeekNo"));
                    holder.img_star_image.setBackgroundResource(R.drawable.bw_star);
                    holder.img_redeemed.setVisibility(View.GONE);
                    holder.tv_is_activ.setVisibility(View.GONE);
                    holder.tv_expired.setVisibility(View.VISIBLE);
                    holder.rl_base.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.tv_upcoming.setVisibility(View.GONE);
                    holder.tv_redeem_now.setVisibility(View.GONE);
                } else if (Cons.roi_paid_arraylst.get(position).getString("RedeemStatus").equalsIgnoreCase("Redeem") && Cons.roi_paid_arraylst.get(position).getString("Redeem").length() == 0) {
                    holder.img_week_bg.setBackgroundResource(R.drawable.red_box);
                    holder.tv_week_no.setText("WEEK " + Cons.roi_paid_arraylst.get(position).getString("WeekNo"));
                    holder.img_star_image.setBackgroundResource(R.drawable.bw_star);
                    holder.img_redeemed.setVisibility(View.VISIBLE);
                    holder.tv_is_activ.setVisibility(View.GONE);
                    holder.tv_expired.setVisibility(View.GONE);
                    holder.rl_base.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.tv_upcoming.setVisibility(View.GONE);
                    holder.tv_redeem_now.setVisibility(View.GONE);
                } else if (Cons.roi_paid_arraylst.get(position).getString("RedeemStatus").equalsIgnoreCase("Redeem") && Cons.roi_paid_arraylst.get(position).getString("Redeem").equalsIgnoreCase("Redeem")) {
                    holder.img_week_bg.setBackgroundResource(R.drawable.red_box);
                    holder.tv_week_no.setText("WEEK " + Cons.roi_paid_arraylst.get(position).getString("WeekNo"));
                    holder.img_star_image.setBackgroundResource(R.drawable.color_star);
                    holder.img_redeemed.setVisibility(View.VISIBLE);
                    holder.tv_is_activ.setVisibility(View.GONE);
                    holder.tv_expired.setVisibility(View.GONE);
                    holder.rl_base.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.tv_upcoming.setVisibility(View.GONE);
                    holder.tv_redeem_now.setVisibility(View.VISIBLE);
                }
                // Listeners are attached on every drawn cell, but a GONE view receives no taps, so
                // each handler only matters on cells whose branch showed its label.
                holder.tv_redeem_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds the same credential URL as the Portal Services path in
                        // updateStatus, but opens it directly without posting a status first.
                        String MemberId = null;
                        String Password = null;
                        try {
                            MemberId = Cons.roi_paid_arraylst.get(position).getString("MemberId");
                            Password = Cons.roi_paid_arraylst.get(position).getString("Password");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String merge = MemberId + ";" + Password;
                        byte[] data = new byte[0];
                        try {
                            data = merge.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                        String urll = "https://portal.example/controller.aspx?user_info=" + base64 + "&log_key=YOUR_LOG_KEY";
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(urll));

                        if (browse.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(browse);
                        } else {
                            showToastS("No Browser found");
                        }
                    }
                });
                // Opens the redeem choice dialog for an active week; each tap builds a new dialog
                // and stores it in redeemDialog.
                holder.tv_is_activ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
                        final View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_redeem_ask, null);
                        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
                        alertDialogBuilderUserInput.setView(dialogView);
                        TextView close = (TextView) dialogView.findViewById(R.id.close);
                        Button cencel = (Button) dialogView.findViewById(R.id.cencel);
                        Button redeem = (Button) dialogView.findViewById(R.id.redeem);
                        final LinearLayout ll_confirm = (LinearLayout) dialogView.findViewById(R.id.ll_confirm);
                        Button proceed_cencel = (Button) dialogView.findViewById(R.id.proceed_cencel);

                        // The first cancel button only reveals ll_confirm, which holds
                        // proceed_cencel, so the E Wallet status is sent only from that second
                        // step.
                        cencel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ll_confirm.setVisibility(View.VISIBLE);
                            }
                        });
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                redeemDialog.dismiss();
                            }
                        });
                        // Sends status E Wallet for this row. The dialog closes right after the
                        // request is queued, before the server replies; the screen refresh happens
                        // later inside updateStatus.
                        proceed_cencel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkNetworkConnection()) {
                                    try {
                                        updateStatus(getActivity(), Cons.roi_paid_arraylst.get(position).getString("Pk_RoiId"), "E Wallet", position);
                                        Log.e(Cons.roi_paid_arraylst.get(position).getString("Pk_RoiId"), "E Wallet");
                                        redeemDialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    createInfoDialog(context, "Alert", getString(R.string.alert_internet));
                                }
                            }
                        });
                        // Sends status Portal Services; on success, updateStatus also opens the
                        // credential URL in a browser.
                        redeem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkNetworkConnection()) {
                                    try {
                                        updateStatus(getActivity(), Cons.roi_paid_arraylst.get(position).getString("Pk_RoiId"), "Portal Services", position);
                                        Log.e(Cons.roi_paid_arraylst.get(position).getString("Pk_RoiId"), "Portal Services");
                                        redeemDialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    createInfoDialog(context, "Alert", getString(R.string.alert_internet));
                                }
                            }
                        });
                        redeemDialog = alertDialogBuilderUserInput.create();
                        // Not cancelable, so back presses and outside taps leave it open. Only the
                        // close button or a send made while connected dismisses it.
                        redeemDialog.setCancelable(false);
                        redeemDialog.show();
                    }
                });
            } catch (Exception e) {
                // The throw comes before the listeners are attached, so these cells get no tap
                // handlers. The week number comes from position, so position 5 shows WEEK 6, and
                // the greyy background sets upcoming cells apart from the white used for loaded
                // rows.
                holder.img_week_bg.setBackgroundResource(R.drawable.grey_box);
                holder.tv_week_no.setText("WEEK " + (position + 1));
                holder.img_star_image.setBackgroundResource(R.drawable.bw_star);
                holder.img_redeemed.setVisibility(View.GONE);
                holder.tv_is_activ.setVisibility(View.GONE);
                holder.tv_expired.setVisibility(View.GONE);
                holder.rl_base.setBackgroundColor(getResources().getColor(R.color.greyy));
                holder.tv_upcoming.setVisibility(View.VISIBLE);
            }

            return rowView;
        }

        /**
         * Plain container for one cell's views. It lives only for the current getView call and is
         * never stored on the view as a tag.
         */
        public class Holder {
            ImageView img_week_bg;
            ImageView img_star_image;
            ImageView img_redeemed;
            TextView tv_week_no;
            TextView tv_upcoming;
            TextView tv_is_activ;
            TextView tv_expired;
            RelativeLayout rl_base;
            TextView tv_redeem_now;
        }
    }
}
