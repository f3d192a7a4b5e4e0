package com.pelvolin.MyBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

/**
 * Tab that shows the member's personal details from the first business statistics record, which
 * Business_Statistics fills before it builds the tabs.
 */
public class Personal_Tab extends BaseFragments {
    /**
     * Held per instance like in Bank_Tab, and detached from its old parent before it is replaced.
     */
    private View rootView;
    private EditText display_name_et,login_id_et,mobile_no_et,email_et,joining_date_et;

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

        // A fresh view is inflated on every call, so the detached old one is dropped and the
        // fields are bound again.
        rootView = inflater.inflate(R.layout.personal_tab, container, false);

        findids();

        return rootView;
    }

    /**
     * Binds the fields and fills them once from the first record. Later changes to
     * Cons.business_statistics_arrylst show only when the view is made again.
     */
    private void findids() {
        try {
            display_name_et = (EditText)rootView.findViewById(R.id.display_name_et);
            login_id_et = (EditText)rootView.findViewById(R.id.login_id_et);
            mobile_no_et = (EditText)rootView.findViewById(R.id.mobile_no_et);
            email_et = (EditText)rootView.findViewById(R.id.email_et);
            joining_date_et = (EditText)rootView.findViewById(R.id.joining_date_et);

            // As in Bank_Tab, a missing key or an empty list throws here and the catch leaves the
            // remaining fields blank.
            display_name_et.setText(Cons.business_statistics_arrylst.get(0).getString("DisplayName"));
            login_id_et.setText(Cons.business_statistics_arrylst.get(0).getString("LoginId"));
            mobile_no_et.setText(Cons.business_statistics_arrylst.get(0).getString("MobileNo"));
            email_et.setText(Cons.business_statistics_arrylst.get(0).getString("Email"));
            joining_date_et.setText(Cons.business_statistics_arrylst.get(0).getString("JoiningDate"));

            write("INSIDE========== Personal Tab");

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
