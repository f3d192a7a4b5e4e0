package com.pelvolin.MyBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

/**
 * Tab that shows the left and right team sizes and how many of each are active, from the first
 * business statistics record.
 */
public class Team_Tab extends BaseFragments {
    /**
     * Held per instance like in Bank_Tab, and detached from its old parent before it is replaced.
     */
    private View rootView;
    private TextView left_team,right_team,left_active,right_active;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // With no container nothing is built, and rootView keeps its previous view, if any.
        if (container == null) {
            return null;
        }

        // Inflated anew each time, so findids always binds and fills the current view.
        rootView = inflater.inflate(R.layout.team_tab, container, false);

        findids();

        return rootView;
    }

    /**
     * Reads the counts from the first record when the view is made. getString also turns numeric
     * values into text, so the server may send either.
     */
    private void findids() {
        try {
            left_team = (TextView)rootView.findViewById(R.id.left_team);
            right_team = (TextView)rootView.findViewById(R.id.right_team);
            left_active = (TextView)rootView.findViewById(R.id.left_active);
            right_active = (TextView)rootView.findViewById(R.id.right_active);

            // As in Pair_Tab, a missing key throws and the catch leaves the rest of the fields blank.
            left_team.setText(Cons.business_statistics_arrylst.get(0).getString("LeftTeam"));
            right_team.setText(Cons.business_statistics_arrylst.get(0).getString("RightTeam"));
            left_active.setText(Cons.business_statistics_arrylst.get(0).getString("LeftActive"));
            right_active.setText(Cons.business_statistics_arrylst.get(0).getString("RightActive"));
            write("INSIDE========== Team Tab");

        }
        catch(Error e)
        {
            e.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

}
