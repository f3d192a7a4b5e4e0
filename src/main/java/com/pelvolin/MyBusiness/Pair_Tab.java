/*
 * Shows the member's left and right figures for matched, balance and total. It reads them from the
 * first object of Cons.business_statistics_arrylst, which Business_Statistics fills before its
 * pager creates this fragment.
 */
package com.pelvolin.MyBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

public class Pair_Tab extends BaseFragments {
    /**
     * Held per instance like in Bank_Tab, and detached from its old parent before it is replaced.
     */
    private View rootView;
 private TextView matched_left,matched_right,balance_left,balance_right,total_left,total_right;
    private ListView payout_wallet_List;
    private  Bundle param = new Bundle();
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // With no container, the fragment returns no view and findids is skipped.
        if (container == null) {
            return null;
        }

        rootView = inflater.inflate(R.layout.pair_tab, container, false);

        // findids looks everything up through rootView, so it must run after the inflation above.
        findids();

        return rootView;
    }


    /**
     * Binds the six text views and fills them in left/right pairs from the same shared object.
     */
    private void findids() {
        try {
            matched_left = (TextView)rootView.findViewById(R.id.matched_left);
            matched_right = (TextView)rootView.findViewById(R.id.matched_right);
            balance_left = (TextView)rootView.findViewById(R.id.balance_left);
            balance_right = (TextView)rootView.findViewById(R.id.balance_right);
            total_left = (TextView)rootView.findViewById(R.id.total_left);
            total_right = (TextView)rootView.findViewById(R.id.total_right);

            // If the shared list is empty, get(0) throws and the catch leaves all six views blank.
            // A missing key makes getString throw, so only the fields filled before it keep their
            // values.
            matched_left.setText(Cons.business_statistics_arrylst.get(0).getString("BinaryLeft"));
            matched_right.setText(Cons.business_statistics_arrylst.get(0).getString("BinaryRight"));
            balance_left.setText(Cons.business_statistics_arrylst.get(0).getString("BalanceLeft"));
            balance_right.setText(Cons.business_statistics_arrylst.get(0).getString("BalanceRight"));
            total_left.setText(Cons.business_statistics_arrylst.get(0).getString("PermanentTotalLeft"));
            total_right.setText(Cons.business_statistics_arrylst.get(0).getString("PermanentTotalRight"));
            // Reached only when all six values were set without an exception.
            write("INSIDE========== ADAPTER 1");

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
