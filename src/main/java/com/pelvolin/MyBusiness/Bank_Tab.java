/*
 * Shows the member's bank details in editable text fields. It reads them from the first JSON
 * object in Cons.business_statistics_arrylst, which Business_Statistics fills before it builds the
 * pager that creates this fragment.
 */
package com.pelvolin.MyBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

public class Bank_Tab extends BaseFragments {
    /**
     * Held per instance, so no view outlives its fragment. Before a new inflation, any previous
     * view is detached from its old parent.
     */
    private View rootView;
    private EditText account_no_et,ifsc_et,branch_et,acc_holder_name_et,bank_name_et;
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

        rootView = inflater.inflate(R.layout.bank_tab, container, false);

        // findids looks everything up through rootView, so it must run after the inflation above.
        findids();

        return rootView;
    }

    private void findids() {
        try {
            account_no_et = (EditText)rootView.findViewById(R.id.account_no_et);
            ifsc_et = (EditText)rootView.findViewById(R.id.ifsc_et);
            branch_et = (EditText)rootView.findViewById(R.id.branch_et);
            acc_holder_name_et = (EditText)rootView.findViewById(R.id.acc_holder_name_et);
            bank_name_et = (EditText)rootView.findViewById(R.id.bank_name_et);

            // If the shared list is empty, get(0) throws and the catch leaves every field blank. A
            // missing key makes getString throw, which leaves that field and the ones after it
            // unset.
            account_no_et.setText(Cons.business_statistics_arrylst.get(0).getString("MemberAccNo"));
            ifsc_et.setText(Cons.business_statistics_arrylst.get(0).getString("IFSCCode"));
            branch_et.setText(Cons.business_statistics_arrylst.get(0).getString("MemberBranch"));
            acc_holder_name_et.setText(Cons.business_statistics_arrylst.get(0).getString("BankHolderName"));
            bank_name_et.setText(Cons.business_statistics_arrylst.get(0).getString("MemberBankName"));

            // Reached only when all five fields were filled without an exception.
            write("INSIDE========== Bank Tab");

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
