/*
 * Loads a member's business statistics and shows them in four tabs (Personal, Bank, Pair, Team)
 * kept in step with a ViewPager. onCreateView starts a POST request. On success, the response
 * objects go into Cons.business_statistics_arrylst, which the tab fragments read, and only then
 * are the TabHost and the pager built. A tab click moves the pager through onTabChanged, and a
 * page swipe moves the TabHost through the page listener; each records the position under
 * "tab_pos". Tabs and pages are added in the same order, so an index means the same screen in
 * both.
 */
package com.pelvolin.MyBusiness;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

public class Business_Statistics extends BaseFragments implements TabHost.OnTabChangeListener {

    private ViewPager mViewPager;
    private TabHost mTabHost;
    private TabPagerAdapter mPagerAdapter;
    private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, Business_Statistics.TabInfo>();
    private Dialog verified_dialoge;
    private RelativeLayout birthday_lo;
    /**
     * Serves pages from a list built in advance; the adapter itself does not create them.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {

            super(fm);

            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {

            return this.fragments.size();
        }
    }

    /**
     * Gives each tab an empty, zero-size View as its content, so the visible screens come only
     * from the pager's fragments.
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
     * Holds a tag, a fragment class and args for one tab, stored in mapTabInfo under its tag.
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

    List<Fragment> fragments;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.business_statstics, container, false);
        try {
            mViewPager = (ViewPager)view.findViewById(R.id.viewpager_business);
            mTabHost = (TabHost)view.findViewById(R.id.tabhost_business);

            // The tabs and pager are built only after this request succeeds. Until then restoreSelectedTab
            // acts on a TabHost that has no tabs.
            getBusinessStatistics();

            restoreSelectedTab(savedInstanceState);

        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * The response listener passes this field, not onCreateView's parameter, to initialiseTabHost.
     */
    Bundle savedInstanceState;
    private void restoreSelectedTab(Bundle savedInstanceState)
    {
        if(savedInstanceState != null)
        {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
    }


    public void getBusinessStatistics() {
        try {
            String URL = Cons.BusinessStatistics;
            Log.e(">>>>", URL);
            JSONObject jsonbody = new JSONObject();
            // The request body carries only the member id read from preferences.
            jsonbody.put("FK_Memid", getPrefrence(context, "Fk_MemId"));

            Log.e(">>>>>>>>>>", jsonbody.toString());

            pd.show();

            JsonArrayRequest postRequest = new JsonArrayRequest(Request.Method.POST, URL, jsonbody,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e(">>>>>>>>>>", response.toString());
                            try {
                                JSONArray jsonarr = new JSONArray(response.toString());
                                // The "Response" field of the first element decides success. An
                                // empty array makes getJSONObject(0) throw, and the catch leaves
                                // the tabs and pager unbuilt.
                                if (jsonarr.getJSONObject(0).getString("Response").equalsIgnoreCase("Success"))
                                {
                                    // Clearing first stops a repeat load from appending. The tab
                                    // fragments read index 0 of this list, so it must be filled
                                    // before intialiseViewPager creates them.
                                    Cons.business_statistics_arrylst.clear();
                                    for (int i = 0; i < jsonarr.length(); i++)
                                    {
                                        Cons.business_statistics_arrylst.add(jsonarr.getJSONObject(i));
                                    }
                                    // The TabHost is built first because the pager's page listener
                                    // calls mTabHost.setCurrentTab, which needs the tabs to exist.
                                    initialiseTabHost(savedInstanceState);
                                    intialiseViewPager();

                                }
                                else {
                                    showToastS("No Records Found");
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
                        }
                    }
            );

            // Every attempt uses a 50000 ms timeout, and retry() rethrows.
            postRequest.setRetryPolicy(new RetryPolicy() {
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
            requestQueue.add(postRequest);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves the current tag so that restoreSelectedTab can select it again.
        outState.putString("tab", mTabHost.getCurrentTabTag());
        super.onSaveInstanceState(outState);
    }
    private void intialiseViewPager() {
        // This order must match the one in initialiseTabHost, since positions map straight to tab
        // indexes: position 1 is both Bank_Tab and "Tab2".
        fragments = new Vector<>();
        fragments.add(Fragment.instantiate(context, Personal_Tab.class.getName()));
        fragments.add(Fragment.instantiate(context, Bank_Tab.class.getName()));
        fragments.add(Fragment.instantiate(context, Pair_Tab.class.getName()));
        fragments.add(Fragment.instantiate(context, Team_Tab.class.getName()));


        // The child fragment manager nests the pages inside this fragment.
        mPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position)
            {
                // Keep the tab host in step with the swiped page
                mTabHost.setCurrentTab(position);

                // The position is stored as a string, so page 2 becomes "2".
                Utils.setPrefrenceTab(context, "tab_pos", "" + position);
            }
        });
        mViewPager.setAdapter(mPagerAdapter);
        System.out.println("<><><><><><> 1 " + Utils.getPrefrenceTab(context, "tab_pos"));
        // Any stored value other than "-1" still opens page 0: a stored "2" passes the check and
        // setCurrentItem(0) runs.
        if (!Utils.getPrefrenceTab(context, "tab_pos").equalsIgnoreCase("-1")) {
            mViewPager.setCurrentItem(0);
            System.out.println("<><><><><><> 2 " + Utils.getPrefrenceTab(context, "tab_pos"));
        }

    }

    private void initialiseTabHost(Bundle args) {
        // A TabHost found by id needs setup() before tabs are added.
        mTabHost.setup();
        TabInfo tabInfo = null;
        Business_Statistics.AddTab(this.context,
                this.mTabHost,
                this.mTabHost.newTabSpec("Tab1").setIndicator("Personal"),
                (tabInfo = new TabInfo("Tab1", Personal_Tab.class, args)));
        this.mapTabInfo.put(tabInfo.tag, tabInfo);

        Business_Statistics.AddTab(this.context,
                this.mTabHost,
                this.mTabHost.newTabSpec("Tab2").setIndicator("Bank"),
                (tabInfo = new TabInfo("Tab2", Bank_Tab.class, args)));
        this.mapTabInfo.put(tabInfo.tag, tabInfo);

        Business_Statistics.AddTab(this.context,
                this.mTabHost,
                this.mTabHost.newTabSpec("Tab3").setIndicator("Pair"),
                (tabInfo = new TabInfo("Tab3", Pair_Tab.class, args)));
        this.mapTabInfo.put(tabInfo.tag, tabInfo);

        Business_Statistics.AddTab(this.context,
                this.mTabHost,
                this.mTabHost.newTabSpec("Tab4").setIndicator("Team"),
                (tabInfo = new TabInfo("Tab4", Team_Tab.class, args)));
        this.mapTabInfo.put(tabInfo.tag, tabInfo);

        // The listener is set after all four tabs are added.
        mTabHost.setOnTabChangedListener(this);
    }

    private static void AddTab(Context context, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
        // Attach a Tab view factory to the spec
        tabSpec.setContent(new TabFactory(context));
        tabHost.addTab(tabSpec);
    }

    /**
     * With no connection the pager does not move, so the tab and the page can differ. Picking
     * "Bank" gives pos 1, which shows Bank_Tab and stores "1" under "tab_pos".
     */
    public void onTabChanged(String tag) {


        if (checkNetworkConnection())
        {

            int pos = this.mTabHost.getCurrentTab();
            this.mViewPager.setCurrentItem(pos);
            setPrefrence(context, "tab_pos", "" + pos);
        }
    }
}
