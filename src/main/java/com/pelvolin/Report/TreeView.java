/*
 * Shows the logged-in member's tree as a list. onCreateView checks the network and calls
 * getMyTree, which posts the stored member id to Cons.MyTree through the shared Volley queue while
 * the progress dialog is up. If the first row of the reply says Success, every row is parsed into
 * tree_arr and a fresh TreeView_Adapter is set. The adapter reads tree_arr directly, so the list
 * holds what the last successful reply held. Any other first-row Response is shown as a toast, and
 * a failed request as an error toast.
 */
package com.pelvolin.Report;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "My Tree": the member and the downline from Cons.MyTree, one TreeViewModel per row.
 */
public class TreeView extends BaseFragments {
    private ListView tree_list;
    /**
     * Filled only by getMyTree and read only by the adapter; it is cleared before each refill, so
     * a second load does not append duplicates.
     */
    private ArrayList<TreeViewModel> tree_arr = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tree_view, container, false);
        try {
            tree_list = (ListView) view.findViewById(R.id.tree_list);
            // context was set in BaseFragments.onAttach, which runs before onCreateView; with no
            // network no request is made and only the alert is shown.
            if (checkNetworkConnection()) {
                getMyTree();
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

    public void getMyTree() {
        try {
            String url = Cons.MyTree;
            JSONObject jsonBody = new JSONObject();
            // The request key FK_MemId and the preference key Fk_MemId differ in case; each must
            // match its own side exactly.
            jsonBody.put("FK_MemId", getPrefrence(context, "Fk_MemId"));
            Log.e(">>>>", url);
            Log.e(">>>>", String.valueOf(jsonBody));
            // Shown before the request is queued; each exit below (reply, parse failure, network
            // error, setup exception) dismisses it.
            pd.show();
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        JSONArray jsonArray = new JSONArray(response.toString());
                        // Only row 0 carries the verdict: an empty array makes getJSONObject(0)
                        // throw, the catch absorbs it, and the list stays as it was.
                        if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            tree_arr.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject row = jsonArray.getJSONObject(i);
                                // getString throws on any missing key, so one incomplete row
                                // aborts the load after tree_arr was cleared but before an adapter
                                // is set.
                                tree_arr.add(new TreeViewModel(row.getString("FK_MemID"), row.getString("FK_ParentId"),
                                        row.getString("Fk_SponsorId"), row.getString("IDStatus"), row.getString("Leg"),
                                        row.getString("LoginId"), row.getString("MemberLevel"), row.getString("MembersName"),
                                        row.getString("PackageName"), row.getString("Responce"),
                                        row.getString("SponsorLoginId"), row.getString("TemPermanent")));
                            }
                            // A new adapter is built per load, after tree_arr is complete, so the
                            // list never reads a half-filled array.
                            tree_list.setAdapter(new TreeView_Adapter(context));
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
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // Each attempt may wait 50 seconds; retry rethrows at once, so the request is sent
            // once and a timeout or HTTP error goes straight to the error listener.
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
            // The app-wide queue from Utils, so a load starts no dispatcher threads of its own.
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

    public class TreeView_Adapter extends BaseAdapter {
        LayoutInflater mInflater;

        public TreeView_Adapter(Context mContext) {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return tree_arr.size();
        }

        @Override
        public Object getItem(int position) {
            return tree_arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since rows carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; every field is set below on each call, so a
            // reused row never keeps another member's text.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.tree_view_adapter, null);
            }
            TreeViewModel member = tree_arr.get(position);
            ((TextView) convertView.findViewById(R.id.member_level)).setText(member.getMemberLevel());
            ((TextView) convertView.findViewById(R.id.member_name)).setText(member.getMembersName());
            ((TextView) convertView.findViewById(R.id.login_id)).setText(member.getLoginId());
            ((TextView) convertView.findViewById(R.id.leg)).setText(member.getLeg());
            ((TextView) convertView.findViewById(R.id.package_name)).setText(member.getPackageName());
            ((TextView) convertView.findViewById(R.id.status)).setText(member.getIDStatus());
            return convertView;
        }
    }
}
