/*
 * Shows a member's wallet history as two swipeable tabs, Pin Wallet and Payout Wallet, each backed
 * by a shared list in Cons. onCreateView starts a chain of calls. The pin wallet request runs
 * first and its reply callback starts the payout wallet request. Only the payout callback sets up
 * the TabHost and then the ViewPager, so the tabs and pages exist only after both replies have
 * been handled. Both requests post to the same URL and differ only in the Status value, E or P.
 * The TabHost and ViewPager keep each other in step through onTabChanged and the page listener,
 * and each writes the current index under the key tab_pos.
 */
package com.pelvolin.Report;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;
import com.pelvolin.constants.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompleteWalletReport extends BaseFragments implements TabHost.OnTabChangeListener {

    private TabHost mTabHost;
    private ViewPager mViewPager;
    /**
     * Holds one TabInfo per tab, keyed by its tag, Tab1 or Tab2; initialiseTabHost fills it.
     */
    private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, CompleteWalletReport.TabInfo>();
    private TabPagerAdapter mPagerAdapter;
    /**
     * Separate from onCreateView's parameter of the same name; initialiseTabHost passes this field
     * as each tab's args.
     */
    Bundle savedInstanceState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View v = inflater.inflate(R.layout.complete_wallet_report, container, false);
        
        try {

            this.mViewPager = (ViewPager) v.findViewById(R.id.viewpager_home);
            this.mTabHost = (TabHost) v.findViewById(R.id.tabhost_home);

            // This only starts the load and returns at once; the tabs and pages are set up later,
            // from the payout reply.
            getPinWalletDetails(getActivity());

            restoreSelectedTab(savedInstanceState);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;

    }

    /**
     * Posts the member id with Status E and refills Cons.pin_wallet_arrylst from the reply. If the
     * network check passes, it then starts the payout load, which is where the UI is finally
     * built.
     */
    public void getPinWalletDetails(final Context context) {
        try {

            String url = Cons.CompleteWalletReport;

            Log.e(">>>>", url);

            JSONObject obj = new JSONObject();

            // The member id is read from the stored preference Fk_MemId.
            obj.put("Fk_MemId", getPrefrence(context, "Fk_MemId"));
            // E selects the pin wallet rows; getPayoutWalletDetails sends P to the same URL.
            obj.put("Status", "E");

            Log.e("PinWalletJson>>>", obj.toString());

            pd.show();

            JsonArrayRequest mJsonObjectRequest = new JsonArrayRequest(Request.Method.POST, url, obj, new Response.Listener<JSONArray>() {

                @Override

                public void onResponse(final JSONArray response) {

                    pd.dismiss();

                    Log.e("PinWallet>>>", response.toString());

                    try {


                        // Re-parses the reply text into a new array with the same content as
                        // response.
                        JSONArray jsonarray = new JSONArray(response.toString());

                        // The shared list is cleared before the reply is checked, so a reply
                        // without rows leaves it empty rather than holding the last load's rows.
                        Cons.pin_wallet_arrylst.clear();

                        // Only the first object's Response field is checked. On Success every
                        // object, the first one included, becomes a row. An empty array throws at
                        // index 0 and the catch below takes it, so the payout load and the tab
                        // setup are skipped.
                        if (jsonarray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {

                            for (int q = 0; q < jsonarray.length(); q++) {

                                Cons.pin_wallet_arrylst.add(jsonarray.getJSONObject(q));

                            }

                        } else {
                            // A non-Success reply still goes on to the payout load, so the tabs
                            // are built with an empty pin list.
                            showToastS("No Records Found");



                        }

                        // The payout wallet is loaded only after the pin wallet has arrived
                        if (checkNetworkConnection()) {

                            getPayoutWalletDetails(context);

                        } else {
                            // Without a connection the chain stops here, and neither the tabs nor
                            // the pager are set up.
                            createInfoDialog(context, "Alert", getString(R.string.alert_internet));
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
                    // A failed pin request only ends the wait; the payout load and tab setup do
                    // not run.
                    pd.dismiss();
                }

            });

            // The timeout is 50000 ms. retry() rethrows, so a failure is not retried and goes to
            // the error listener.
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
            mJsonObjectRequest.setRetryPolicy(policy);
            // The app's one RequestQueue is shared by every call.
            RequestQueue requestQueue = Utils.requestQueue(context);

            requestQueue.add(mJsonObjectRequest);


        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Second step of the chain, called from the pin wallet callback. It sends the same request
     * with Status P, refills Cons.payout_wallet_arrylst, and then sets up the tabs and the pager.
     */
    public void getPayoutWalletDetails(final Context context) {
        try {

            String url = Cons.CompleteWalletReport;

            Log.e(">>>>", url);

            JSONObject obj = new JSONObject();

            obj.put("Fk_MemId", getPrefrence(context, "Fk_MemId"));
            obj.put("Status", "P");

            pd.show();

            JsonArrayRequest mJsonObjectRequest = new JsonArrayRequest(Request.Method.POST, url, obj, new Response.Listener<JSONArray>() {

                @Override

                public void onResponse(final JSONArray response) {

                    pd.dismiss();

                    Log.e(">>>>>>>>>>>>", response.toString());

                    try {

                        JSONArray jsonarray = new JSONArray(response.toString());

                        // Both lists are refilled before any page fragment exists, so the tab
                        // adapters see the loaded rows when they are first drawn.
                        Cons.payout_wallet_arrylst.clear();

                        if (jsonarray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {

                            for (int q = 0; q < jsonarray.length(); q++) {


                                Cons.payout_wallet_arrylst.add(jsonarray.getJSONObject(q));

                            }

                        } else {
                            showToastS("No Records Found");

                        }


                        // The tabs must come first, because the pager's page listener moves
                        // mTabHost, which must already hold both tabs.
                        initialiseTabHost(savedInstanceState, context);

                        // getActivity() is the context here, while the tabs use the context that
                        // was passed into this request.
                        intialiseViewPager(getActivity());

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
                    // A failed payout request leaves the tabs and pager unbuilt, even when the pin
                    // list has loaded.
                    pd.dismiss();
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
            mJsonObjectRequest.setRetryPolicy(policy);
            RequestQueue requestQueue = Utils.requestQueue(context);

            requestQueue.add(mJsonObjectRequest);


        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Selects the tab whose tag onSaveInstanceState stored under the key tab; with no saved state
     * the current tab is left as it is.
     */
    private void restoreSelectedTab(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); //set the tab as per the saved state
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saves the tag, Tab1 or Tab2, not the index; restoreSelectedTab looks the tab up by that
        // tag.
        outState.putString("tab", mTabHost.getCurrentTabTag()); //save the tab selected
        super.onSaveInstanceState(outState);
    }

    /**
     * One tab's record: its tag, the fragment class its page shows, and the args bundle.
     * initialiseTabHost stores one per tab in mapTabInfo.
     */
    private class TabInfo {
        private String tag;
        private Class<?> clss;
        private Bundle args;
        private Fragment fragment;

        TabInfo(String tag, Class<?> clazz, Bundle args) {
            this.tag = tag;
            this.clss = clazz;
            this.args = args;
        }

    }

    /**
     * Gives each tab an empty view of zero minimum size, because the page content is shown by the
     * ViewPager, not inside the TabHost.
     */
    public static class TabFactory implements TabHost.TabContentFactory {

        private final Context mContext;

        public TabFactory(Context context) {
            mContext = context;
        }

        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * The two page fragments in tab order; a new list is made each time intialiseViewPager runs.
     */
    List<Fragment> fragments;

    /**
     * <p>
     * Initalise ViewPager
     * </p>
     */
    private void intialiseViewPager(final Context context) {
        fragments = new Vector<Fragment>();
        // Index 0 is the pin wallet page and index 1 the payout page, matching Tab1 and Tab2,
        // because the tab and page listeners pass the same integer position to each other.
        fragments.add(Fragment.instantiate(context, CompleteWalletReport_TabOne.class.getName()));
        fragments.add(Fragment.instantiate(context, CompleteWalletReport_TabTwo.class.getName()));
        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        this.mPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);

        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The onTabChanged this triggers asks the pager for the page it already shows,
                // which ViewPager ignores, so the two listeners do not loop.
                mTabHost.setCurrentTab(position);

                // Stores the index as a string through Utils; onTabChanged stores the same key
                // through setPrefrence.
                Utils.setPrefrenceTab(context, "tab_pos", "" + position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        this.mViewPager.setAdapter(this.mPagerAdapter);

        System.out.println("<><><><><><> 1 " + Utils.getPrefrenceTab(context, "tab_pos"));

        // Any stored value other than -1 selects page 0; the stored index is not used to choose
        // the page. With -1 the pager stays on its default page.
        if (!Utils.getPrefrenceTab(context, "tab_pos").equalsIgnoreCase("-1")) {
            mViewPager.setCurrentItem(0);
            System.out.println("<><><><><><> 2 " + Utils.getPrefrenceTab(context, "tab_pos"));
        }
    }

    /**
     * <p>
     * Initalise the Tab Host
     * </p>
     */
    private void initialiseTabHost(Bundle bundle, final Context context) {

        // setup() must run before addTab when the TabHost comes from a layout rather than from a
        // TabActivity.
        this.mTabHost.setup();
        TabHost.TabSpec tabSpec;

        tabSpec = this.mTabHost.newTabSpec("Tab1");
        // The indicator labels appear on the tabs; onSaveInstanceState saves the tags, not these
        // labels.
        tabSpec.setIndicator("Pin Wallet");
        TabInfo tabInfo = new TabInfo("Tab1",
                CompleteWalletReport_TabOne.class, bundle);
        AddTab(context, this.mTabHost, tabSpec, tabInfo);
        this.mapTabInfo.put(tabInfo.tag, tabInfo);


        tabSpec = this.mTabHost.newTabSpec("Tab2");
        tabSpec.setIndicator("Payout Wallet");
        tabInfo = new TabInfo("Tab2",
                CompleteWalletReport_TabTwo.class, bundle);
        AddTab(context, this.mTabHost, tabSpec, tabInfo);
        this.mapTabInfo.put(tabInfo.tag, tabInfo);


        // Registered after both tabs are added, so the automatic selection of the first tab inside
        // addTab does not call onTabChanged before the pager has its adapter.
        this.mTabHost.setOnTabChangedListener(this);

    }

    /**
     * <p>
     * Add the Tab to tabHost
     * </p>
     */

    private static void AddTab(Context context, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
        // Attach a Tab view factory to the spec
        tabSpec.setContent(new TabFactory(context));
        // The first tab added becomes the current tab.
        tabHost.addTab(tabSpec);


    }


    @Override
    public void onTabChanged(String tabId) {

        // Without a connection, a tab tap moves the tab but not the pager and nothing is stored,
        // so tab and page can differ until the next swipe.
        if (checkNetworkConnection()) {
            int pos = this.mTabHost.getCurrentTab();
            this.mViewPager.setCurrentItem(pos);

            setPrefrence(context, "tab_pos", "" + pos);
        }


    }

    /**
     * Returns the pre-built fragments by position instead of creating them in getItem; the count
     * is the list size, which is two here.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }

}
