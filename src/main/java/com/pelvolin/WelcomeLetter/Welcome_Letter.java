/*
 * Builds a fixed welcome text from three stored login preferences (DisplayName, LoginID,
 * JoiningDate) and the app name, and puts it into the letter view.
 */
package com.pelvolin.WelcomeLetter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;

/**
 * A welcome letter to the logged-in member, built from the preferences stored at login.
 */
public class Welcome_Letter extends BaseFragments {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_letter, container, false);
        try {
            TextView letter = (TextView) view.findViewById(R.id.letter);
            // The preferences are read each time the view is made, so the letter reflects whatever
            // the last login stored.
            letter.setText("Dear " + getPrefrence(context, "DisplayName") + ",\n\n"
                    + "Welcome to " + getString(R.string.app_name) + "! We are glad to have you with us.\n\n"
                    + "Your Login ID is " + getPrefrence(context, "LoginID")
                    + " and you joined on " + getPrefrence(context, "JoiningDate") + ".\n\n"
                    + "We wish you every success in your business.\n\n"
                    + "Regards,\n" + getString(R.string.app_name) + " Team");
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
