/*
 * Fetches the member's ROI income with two POST requests: paid rows first from Cons.roiPaidReport,
 * then unpaid rows from Cons.roiUnpaidReport, each into its static list in Cons. getROIReport
 * chains the calls itself. The reply for the paid list starts the unpaid request, and the reply
 * for the unpaid list sets a two-page adapter on the ViewPager. Both requests send the LoginID
 * preference as MemberId. ROIPaid and ROIUnpaid read those static lists, so the pager is attached
 * only after both have been refilled.
 */
package com.pelvolin.Report;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
 * Hosts the ROIPaid and ROIUnpaid pages as child fragments (ROIUnpaid detaches this host through
 * getParentFragment after a payment and adds a new one). The pager is built only once both ROI
 * lists have been loaded into Cons.
 */
public class ROIIncomeReport extends BaseFragments {

    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.roi_income_report, container, false);
        try {
            mViewPager = (ViewPager) v.findViewById(R.id.viewpager_roi);

            // Loads the paid list, then the unpaid list, then the pages.
            if (checkNetworkConnection()) {
                getROIReport(Cons.roiPaidReport, Cons.roi_paid_arraylst);
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Fills list from url; after the paid list it goes on to the unpaid list, after that to the
     * pages.
     */
    public void getROIReport(final String url, final ArrayList<JSONObject> list) {
        try {
            Log.e(">>>>", url);
            JSONObject jsonBody = new JSONObject();
            // The body key is MemberId, but the value is the LoginID preference, the same one Home
            // sends as LoginId.
            jsonBody.put("MemberId", getPrefrence(context, "LoginID"));
            // Shown once per request, so twice per load. Each reply dismisses it before the
            // chained request shows it again.
            pd.show();
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e(">>>>>>>>>>>>", response.length() + " rows"); // paid rows carry passwords
                    // Cleared before the check, so a paid week leaves the unpaid list even when
                    // no unpaid week is left.
                    list.clear();
                    try {
                        // A non-Success reply only shows a toast and still falls through to the
                        // chaining step below, so the next request or the pager still follows with
                        // an empty list. An empty reply throws from getJSONObject(0), and the
                        // catch ends the chain, so no pager is set.
                        if (response.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            for (int i = 0; i < response.length(); i++) {
                                list.add(response.getJSONObject(i));
                            }
                        } else {
                            showToastS(response.getJSONObject(0).getString("Response"));
                        }
                        // Compares references, not contents. Only the ArrayList object
                        // Cons.roi_paid_arraylst itself leads to the unpaid request; any other
                        // list, including the unpaid one, builds the pager.
                        if (list == Cons.roi_paid_arraylst) {
                            getROIReport(Cons.roiUnpaidReport, Cons.roi_unpaid_arraylst);
                        } else {
                            // A new adapter on the child fragment manager each time: page 0 is
                            // ROIPaid, titled Paid, and page 1 is ROIUnpaid, titled Unpaid.
                            mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                                @Override
                                public Fragment getItem(int position) {
                                    return position == 0 ? new ROIPaid() : new ROIUnpaid();
                                }

                                @Override
                                public int getCount() {
                                    return 2;
                                }

                                @Override
                                public CharSequence getPageTitle(int position) {
                                    return position == 0 ? "Paid" : "Unpaid";
                                }
                            });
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
                    // Only dismisses. A network failure on either request ends the chain with no
                    // toast and no pager.
                    pd.dismiss();
                }
            });

            // The timeout is 50000 ms per attempt, and retry rethrows, so a failure reaches the
            // error listener after a single try.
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
}
