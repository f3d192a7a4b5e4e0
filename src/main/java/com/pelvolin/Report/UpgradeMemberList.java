/*
 * Fetches the upgrade member list for the login id stored in preferences and shows each entry's
 * ePinNo, package name, generated date, used date and UsedBy value. onCreateView finds the
 * ListView and, if the network check passes, calls getUpgradeMemberList. Its response callback
 * refills upgrade_memberlist_arr and attaches a fresh UpgradeMemberList_Adapter that reads rows
 * straight from that array. Errors are caught and either printed or shown as a toast, and the
 * current list stays in place.
 */
package com.pelvolin.Report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.pelvolin.constants.Utils;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpgradeMemberList extends BaseFragments {
    private ListView upgradememberlist_list;
    /**
     * The response callback clears and refills this list, and the adapter reads it by position;
     * both run on the main thread, where Volley delivers responses.
     */
    private ArrayList<UpgradeMemberList_Model> upgrade_memberlist_arr = new ArrayList<UpgradeMemberList_Model>();
    private UpgradeMemberList_Adapter upgradememberlist_Adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same new_registraion_listing layout and payouts_list id as the top-up screen.
        View rootView = inflater.inflate(R.layout.new_registraion_listing, container, false);
        try {
                    upgradememberlist_list = (ListView) rootView.findViewById(R.id.payouts_list);

            // Without a connection no request is sent; only the alert dialog appears and the list
            // stays empty.
            if (checkNetworkConnection()) {
                getUpgradeMemberList();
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
     * Returns once the request is queued, and the rows appear later in onResponse. A success reply
     * rebuilds the list from scratch, so calling this again does not duplicate rows.
     */
    public void getUpgradeMemberList(){
        try {
            JSONObject mainjson = new JSONObject();
            // The body key LoginId and the preference key LoginID differ only in case; each must
            // match its own side exactly.
            mainjson.put("LoginId", getPrefrence(context,"LoginID"));


            final String url = Cons.UpgradeMemberList;
            Log.e( ">>>>", url );
            Log.e( ">>>>mainjson ", String.valueOf(mainjson) );
            pd.show();
            com.android.volley.toolbox.JsonArrayRequest jsArrayRequest = new com.android.volley.toolbox.JsonArrayRequest( Request.Method.POST, url, mainjson, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                        // pd.dismiss() is called before parsing, so it runs even if the reply
                        // cannot be read.
                        pd.dismiss();
                    Log.e( "Response >>>>>> ", response.toString() );

                    try {
                        String rsp=response.toString();
                        JSONArray jarry=new JSONArray(rsp);
                        // Element 0 alone decides success, compared ignoring case. An empty array
                        // throws at getJSONObject(0) and lands in the catch with no toast and no
                        // change to the list. Any other first Response text is shown as the toast.
                        String resp=jarry.getJSONObject(0).getString("Response");
                        if (resp.equalsIgnoreCase("Success")) {
                            // Cleared only after success is confirmed, so a failure reply leaves
                            // the previous rows on screen.
                            upgrade_memberlist_arr.clear();
                            // Every element, element 0 included, becomes a row. If one of the ten
                            // keys is missing, getString throws and the loop stops with only the
                            // earlier rows added and no new adapter attached.
                            for (int i = 0; i < jarry.length(); i++) {

                                String generatedDate = jarry.getJSONObject(i).getString("GeneratedDate");
                                String loginId = jarry.getJSONObject(i).getString("LoginId");
                                String pkProductId = jarry.getJSONObject(i).getString("PK_ProductId");
                                String packageName = jarry.getJSONObject(i).getString("PackageName");
                                String paymentStatus = jarry.getJSONObject(i).getString("PaymentStatus");
                                String responce = jarry.getJSONObject(i).getString("Response");
                                String usedBy = jarry.getJSONObject(i).getString("UsedBy");
                                String usedDate = jarry.getJSONObject(i).getString("UsedDate");
                                String usedUnused = jarry.getJSONObject(i).getString("UsedUnused");
                                String ePinNo = jarry.getJSONObject(i).getString("ePinNo");


                                // All ten values are strings passed by position, so a reordered
                                // argument list would still compile and fill the wrong fields.
                                UpgradeMemberList_Model upgrade_member_model = new UpgradeMemberList_Model(generatedDate,loginId,pkProductId,packageName,paymentStatus,
                                        responce,usedBy,usedDate,usedUnused,ePinNo);

                                upgrade_memberlist_arr.add(upgrade_member_model);

                                System.out.println("ALLGROROUPPLLLIISSTTT::: " + String.valueOf(upgrade_memberlist_arr));
                            }

                                // A new adapter is built over the filled array and attached, so
                                // the ListView reads the rows from here.
                                upgradememberlist_Adapter = new UpgradeMemberList_Adapter(context);
                                upgradememberlist_Adapter.notifyDataSetChanged();
                                upgradememberlist_list.setAdapter(upgradememberlist_Adapter);


                        }else{
                            showToastS(jarry.getJSONObject(0).getString("Response"));
                        }

                    } catch (Error e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }catch (Exception e){
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // getMessage() can be null, and then the toast reads "Unable to fetch data:
                    // null".
                    pd.dismiss();
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }

            });

            // Because retry() rethrows, a failure is not retried; the request gets one attempt
            // with a 50000 ms timeout.
            jsArrayRequest.setRetryPolicy( new RetryPolicy() {

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }

                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }


            } );

            // The app's one queue takes every load, reached through the fragment's context field.
            RequestQueue requestQueue = Utils.requestQueue( context );
            requestQueue.add( jsArrayRequest );
        } catch (Error e) {
            // Reached when building the body or queueing fails, possibly after pd.show(), so
            // pd.dismiss() is called here as well.
            pd.dismiss();
            e.printStackTrace();
        }catch (Exception e){
            pd.dismiss();
            e.printStackTrace();
        }
    }



    /**
     * Inner adapter that holds no copy of upgrade_memberlist_arr, so getCount and getView always
     * see the array's current contents; the item id is just the position.
     */
    public class UpgradeMemberList_Adapter extends BaseAdapter {
        LayoutInflater mInflater;

        public UpgradeMemberList_Adapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        public int getCount() {
            return upgrade_memberlist_arr.size();
        }

        public Object getItem(int position) {
            return upgrade_memberlist_arr.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            convertView = mInflater.inflate(R.layout.upgrade_memberlist_adapter, null);
            try {
                LinearLayout complete_lo=(LinearLayout)convertView.findViewById(R.id.complete_lo);
                TextView pin_no = (TextView) convertView.findViewById(R.id.pin_no);
                TextView used_date = (TextView) convertView.findViewById(R.id.used_date);
                TextView package_name = (TextView) convertView.findViewById(R.id.package_name);
                TextView used_by = (TextView) convertView.findViewById(R.id.used_by);
                TextView generated_date = (TextView) convertView.findViewById(R.id.generated_date);

                // A marquee needs a single-line view that is selected, so this field and three of
                // the four below get the same three calls; generated_date is set plainly.
                used_date.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                used_date.setText(upgrade_memberlist_arr.get(position).getUsedDate());
                used_date.setSelected(true);
                used_date.setSingleLine(true);

                package_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                package_name.setText(upgrade_memberlist_arr.get(position).getPackageName());
                package_name.setSelected(true);
                package_name.setSingleLine(true);

                generated_date.setText((upgrade_memberlist_arr.get(position).getGeneratedDate()));
                pin_no.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                pin_no.setText(upgrade_memberlist_arr.get(position).getePinNo());
                pin_no.setSelected(true);
                pin_no.setSingleLine(true);

                used_by.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                used_by.setText(upgrade_memberlist_arr.get(position).getUsedBy());
                used_by.setSelected(true);
                used_by.setSingleLine(true);

            } catch (Error e) {
                // A failed lookup or bind is printed, and the partly filled row is still returned.
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
