/*
 * Lists paid ROI entries kept in the shared static Cons.roi_paid_arraylst, one row per JSON
 * object. onCreateView inflates the list layout and findids attaches an adapter that reads that
 * shared list each time it is asked for a count or a row, so the list must be filled before the
 * fragment is shown. Each row copies fixed JSON keys into text views. It makes a redeem label
 * visible when Narration mentions "Portal". Tapping that label opens a browser URL built from the
 * row's MemberId and Password.
 */
package com.pelvolin.Report;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ROIPaid extends BaseFragments {
    private View rootV;
    ListView paid_list;
    PaidROIAdapter paidROIAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view kept from an earlier call is first taken out of its old parent; a fresh view is
        // still inflated below, and the kept view is replaced.
        if (rootV != null) {
            ViewGroup parent = (ViewGroup) rootV.getParent();
            if (parent != null)
                parent.removeView(rootV);
        }
        // With no container, no view is built and findids is skipped, so paid_list and
        // paidROIAdapter stay unset.
        if (container == null) {
            return null;
        }
        rootV = inflater.inflate(R.layout.news_tab, container, false);
        findids();
        return rootV;
    }

    /**
     * Wires the list to a new adapter; any Error or Exception, such as a layout without news_list,
     * is only printed and leaves the list without an adapter.
     */
    private void findids() {
        try {
            paid_list = rootV.findViewById(R.id.news_list);
            paidROIAdapter = new PaidROIAdapter(getActivity());
            paid_list.setAdapter(paidROIAdapter);
            write("INSIDE========== ADAPTER 2");
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds no copy of the data: getCount, getItem and getView all index Cons.roi_paid_arraylst
     * directly, so they follow whatever that list holds when the list view asks.
     */
    public class PaidROIAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public PaidROIAdapter(FragmentActivity activity) {
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return Cons.roi_paid_arraylst.size();
        }

        @Override
        public Object getItem(int position) {
            return Cons.roi_paid_arraylst.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable if the shared list is
            // reordered.
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a new row; passing null as root means
            // the row's own layout params from the XML are not applied by the inflater.
            View rowView = null;
            try {
                rowView = mInflater.inflate(R.layout.roi_income_report_adapter,
                        null);
                ViewHolder viewHolder = new ViewHolder();

                viewHolder.investment_amount = (TextView) rowView
                        .findViewById(R.id.investment_amount);

                viewHolder.week_no = (TextView) rowView
                        .findViewById(R.id.week_no);

                viewHolder.roi = (TextView) rowView
                        .findViewById(R.id.roi);
                viewHolder.processing_charges = (TextView) rowView
                        .findViewById(R.id.processing_charges);
                viewHolder.roi_perc = (TextView) rowView
                        .findViewById(R.id.roi_perc);
                viewHolder.roi_date = (TextView) rowView
                        .findViewById(R.id.roi_date);
                viewHolder.admin_charges = (TextView) rowView
                        .findViewById(R.id.admin_charges);
                viewHolder.net_roi = (TextView) rowView
                        .findViewById(R.id.net_roi);
                viewHolder.payment_mode = (TextView) rowView
                        .findViewById(R.id.payment_mode);

                viewHolder.member_id = (TextView) rowView.findViewById(R.id.member_id);
                viewHolder.narration = (TextView) rowView.findViewById(R.id.narration);

                viewHolder.redeem = (TextView) rowView.findViewById(R.id.redeem);


                // The tag is set but getView never reads it back, since rows are not reused here.
                rowView.setTag(viewHolder);


                // getString throws JSONException for a missing key; the catch at the end then
                // returns the row with only the fields set so far filled in.
                viewHolder.investment_amount
                        .setText(Cons.roi_paid_arraylst.get(i)
                                .getString("InvestmentAmount"));
                viewHolder.week_no.setText(Cons.roi_paid_arraylst
                        .get(i).getString("WeekNo"));
                viewHolder.roi.setText(Cons.roi_paid_arraylst
                        .get(i).getString("ROI"));
                viewHolder.processing_charges.setText(Cons.roi_paid_arraylst
                        .get(i).getString("ProcessingCharges"));
                viewHolder.roi_perc
                        .setText(Cons.roi_paid_arraylst.get(i)
                                .getString("ROIPercentage"));
                viewHolder.roi_date
                        .setText(Cons.roi_paid_arraylst.get(i)
                                .getString("ROIDate"));
                viewHolder.admin_charges
                        .setText(Cons.roi_paid_arraylst.get(i)
                                .getString("AdminCharges"));
                viewHolder.net_roi.setText(Cons.roi_paid_arraylst
                        .get(i).getString("NetROI"));
                viewHolder.member_id.setText(Cons.roi_paid_arraylst
                        .get(i).getString("MemberId"));
                viewHolder.narration.setText(Cons.roi_paid_arraylst
                        .get(i).getString("Narration"));

                // Case-sensitive substring test; for example "Paid via Portal" shows the redeem
                // label and "portal" does not.
                if (Cons.roi_paid_arraylst
                        .get(i).getString("Narration").contains("Portal")){
                    viewHolder.redeem.setVisibility(View.VISIBLE);
                }

                // Opens the portal in a browser, passing "memberId;password" as base64
                viewHolder.redeem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If a key lookup fails, a value stays null and the concatenation below
                        // writes it as "null", e.g. "M1;null" when Password is absent.
                        String member_id = null,password = null;
                        try {
                            member_id = Cons.roi_paid_arraylst.get(i).getString("MemberId");
                            password = Cons.roi_paid_arraylst.get(i).getString("Password");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String info = member_id + ";" + password;
                        byte[] data = new byte[0];
                        try {
                            data = info.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String base64_user_info =  Base64.encodeToString(data,Base64.DEFAULT);
                        String url ="https://portal.example/controller.aspx?user_info="+base64_user_info+"&log_key=LOG_KEY_PLACEHOLDER";
                        Intent iin = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // resolveActivity returns null when no installed app handles ACTION_VIEW
                        // for the URL, so a toast is shown instead of starting an activity that
                        // would fail.
                        if (iin.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(iin);
                        } else
                            showToastS("No Browser found");
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }
    }


    /**
     * Groups the row's text views; one instance is created per row in getView.
     */
    private class ViewHolder {
        TextView investment_amount,week_no,roi,processing_charges,roi_perc,roi_date,admin_charges,
                net_roi,payment_mode,member_id,narration,redeem;
    }
}
