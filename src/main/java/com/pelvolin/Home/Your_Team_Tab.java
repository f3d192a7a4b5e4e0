package com.pelvolin.Home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the team list held in Cons.your_team_arrylst; this fragment does not fetch or change that
 * list, it only displays whatever is there when rows are drawn.
 */
public class Your_Team_Tab extends BaseFragments {
    private ListView your_team_list;
    Your_Team_Adapter your_team_Adapter = null;
    /**
     * Held per instance, so the inflated root and its activity do not outlive this fragment.
     */
    private View rootV;
    private Bundle param = new Bundle();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("%$^%$^%$^%$^%$^%$%","Yead Harta"+Cons.your_team_arrylst);
        // Detach an earlier root from its previous parent before a new one is inflated.
        if (rootV != null) {
            // A view can have only one parent, so the previous root is removed from its old
            // container before a new root is inflated into another.
            ViewGroup parent = (ViewGroup) rootV.getParent();
            if (parent != null)
                parent.removeView(rootV);
        }
        // With no container there is nothing to attach to, so no view is returned and findids is
        // never run.
        if (container == null) {
            return null;
        }
        // Passing false leaves attaching the view to the fragment manager; passing true would
        // attach it twice.
        rootV = inflater.inflate(R.layout.your_team_tab, container, false);
        findids();

        return rootV;

    }

    private void findids() {
        try {
            // Any failure here, including a missing list id, is printed and swallowed, leaving the
            // list without an adapter.
            your_team_list=(ListView)rootV.findViewById(R.id.your_team_list);
            your_team_Adapter = new Your_Team_Adapter(getActivity());
            your_team_list.setAdapter(your_team_Adapter);
            write("INSIDE========== ADAPTER 2");

        }catch (Error e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public class Your_Team_Adapter extends BaseAdapter {
        LayoutInflater mInflater;

        /**
         * The inflater is built from the activity given; a null activity makes this constructor
         * throw, which findids catches.
         */
        public Your_Team_Adapter(FragmentActivity activity) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(activity);
        }

        /**
         * The number of items in the list is the number of team members.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            // Reads the shared list on every call, so its size must not change without notifying
            // the adapter, or ListView can index past the end.
            return Cons.your_team_arrylst.size();
        }

        /**
         * Returns the team member at the given position.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return Cons.your_team_arrylst.get(position);
        }

        /**
         * Use the array index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;
            // When convertView is not null, we can reuse it directly, there is no need
            // to reinflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                // Inflating with a null parent means layout parameters from the row's root element
                // are ignored.
                convertView = mInflater.inflate(R.layout.your_team_adapter, null);

                view = convertView;
            } else {
                view = convertView;
            }

            TextView distributor_id = (TextView) view.findViewById(R.id.distributor_id);
            TextView member_name = (TextView) view.findViewById(R.id.member_name);
            TextView sponsor_id = (TextView) view.findViewById(R.id.sponsor_id);
            TextView sponsor_name = (TextView) view.findViewById(R.id.sponsor_name);
            TextView city = (TextView) view.findViewById(R.id.city);
            TextView state = (TextView) view.findViewById(R.id.state);
            TextView joinind_date = (TextView) view.findViewById(R.id.joinind_date);
            TextView pin_amount = (TextView) view.findViewById(R.id.pin_amount);
            TextView leg = (TextView) view.findViewById(R.id.leg);
            TextView status = (TextView) view.findViewById(R.id.status);
            try {
                // The date is expected as MM/dd/yyyy, for example 03/07/2021, and is shown as 07
                // Mar 2021 in the default locale.
                String givenDateString = Cons.your_team_arrylst.get(position).optString("JoiningDate");
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                // A date that is missing or in another form is shown as it came, and the fields
                // below are still filled, so a recycled row never keeps the last member's values.
                try {
                    Date mDate = sdf.parse(givenDateString);
                    String timestamp = new SimpleDateFormat("dd MMM yyyy").format(mDate);
                    joinind_date.setText(timestamp);
                } catch (ParseException e) {
                    joinind_date.setText(givenDateString);
                }

                // Marquee scrolling only runs while the view is selected and single-line, so all
                // three calls are needed together.
                distributor_id.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                distributor_id.setText(Cons.your_team_arrylst.get(position).getString("LoginId"));
                distributor_id.setSelected(true);
                distributor_id.setSingleLine(true);

                member_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                member_name.setText(Cons.your_team_arrylst.get(position).getString("DisplayName"));
                member_name.setSelected(true);
                member_name.setSingleLine(true);

                sponsor_id.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                sponsor_id.setText(Cons.your_team_arrylst.get(position).getString("SponsorId"));
                sponsor_id.setSelected(true);
                sponsor_id.setSingleLine(true);

                sponsor_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                sponsor_name.setText(Cons.your_team_arrylst.get(position).getString("SponsorName"));
                sponsor_name.setSelected(true);
                sponsor_name.setSingleLine(true);

                city.setText(Cons.your_team_arrylst.get(position).getString("CityName"));

                state.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                state.setText(Cons.your_team_arrylst.get(position).getString("StateName"));
                state.setSelected(true);
                state.setSingleLine(true);

                pin_amount.setText(Cons.your_team_arrylst.get(position).getString("BookingAmt"));

                leg.setText(Cons.your_team_arrylst.get(position).getString("Leg"));

                // The match is exact and case-sensitive; any other status is shown as it came,
                // with no coloured box.
                if (Cons.your_team_arrylst.get(position).getString("Status").equals("Active")) {
                    status.setText(("Active"));
                    status.setBackgroundResource(R.drawable.greenbox_filled);
                }else if(Cons.your_team_arrylst.get(position).getString("Status").equals("InActive")){
                    status.setText(("InActive"));
                    status.setBackgroundResource(R.drawable.redbox_filled);
                }else {
                    status.setText(Cons.your_team_arrylst.get(position).getString("Status"));
                    status.setBackgroundResource(0);
                }


            }catch (Error e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }



            return view;
        }

    }

}
