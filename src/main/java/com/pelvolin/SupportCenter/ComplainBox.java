/*
 * Collects a complaint (category, priority, status, subject and message) and posts it to the
 * server. findids binds the fields and registers the fragment as the click listener for both
 * buttons and the three picker fields. onClick opens popup menus that write the chosen title into
 * a field and, for status and priority, a numeric code into status_st or priority_st. Save runs
 * Validation, which copies the trimmed category, subject and message into their *_st fields, and
 * saveUserDeatils then builds the JSON body from those fields, so Validation must run first. On
 * success the fragment swaps itself for a fresh instance.
 */
package com.pelvolin.SupportCenter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.pelvolin.constants.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.pelvolin.MainContainer;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplainBox extends BaseFragments {
    private Button reset,save;
    private EditText category,subject,priority,status,message;
    private TextInputLayout input_category,input_subject,input_priority,input_status,input_message;
    /**
     * These hold what is sent: category_st, subject_st and message_st are filled by Validation,
     * and status_st and priority_st by the popup listeners.
     */
    private String category_st,subject_st,priority_st,status_st,message_st;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast on the next line requires the host activity to be a MainContainer; any other
        // host throws ClassCastException, which happens outside the try block.
        View view= inflater.inflate(R.layout.complain_box,container,false);
        ((MainContainer)getActivity()).setActionBarTitle("Complain Box");

        try{
            findids(view);
        }catch (Error e){e.printStackTrace();
        }catch (Exception e){e.printStackTrace();
        }

        return view;
    }

    private void findids(View view) {
        try{
            priority=view.findViewById(R.id.priority);
            category=view.findViewById(R.id.category);
            status=view.findViewById(R.id.status);
            subject=view.findViewById(R.id.subject);
            message=view.findViewById(R.id.message);

            // Puts the down drawable at the right end of the three picker fields; the arguments
            // are left, top, right and bottom resource ids, and 0 means none.
            status.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down,0);
            priority.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down,0);
            category.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down,0);

            input_category=view.findViewById(R.id.input_category);
            input_subject=view.findViewById(R.id.input_subject);
            input_status=view.findViewById(R.id.input_status);
            input_priority=view.findViewById(R.id.input_priority);
            input_message=view.findViewById(R.id.input_Message);

            save=view.findViewById(R.id.save);
            reset=view.findViewById(R.id.reset);
            // setOnClickListener(this) compiles only because the fragment, through the class it
            // extends, is a View.OnClickListener; all five views route to onClick below.
            save.setOnClickListener(this);
            reset.setOnClickListener(this);

            priority.setOnClickListener(this);
            status.setOnClickListener(this);
            category.setOnClickListener(this);
        }catch (Error e){e.printStackTrace();
        }catch (Exception e){e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
      switch (view.getId()){
          case R.id.reset:
              // Reset clears the texts but not status_st or priority_st. Validation checks the
              // field texts, so the user must pick again before saving, and that pick rewrites the
              // codes.
              category.setText("");
              subject.setText("");
              status.setText("");
              priority.setText("");
              message.setText("");

              status.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down,0);
              priority.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down,0);
              category.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down,0);
              break;

          case R.id.save:
              // The connection is checked before validation, so an offline user gets the dialog
              // even when the form is incomplete.
              if (checkNetworkConnection()) {
                  if (Validation()) {
                      saveUserDeatils();
                  }
              } else {
                  createInfoDialog(context, "Alert", getString(R.string.alert_internet));
              }
              break;

          case R.id.category:
              // The category menu stores only the title text; Validation later sends that trimmed
              // text as RequestType rather than a code.
              PopupMenu popup = new PopupMenu(getActivity(), category);
              //Inflating the Popup using xml file
              popup.getMenuInflater().inflate(R.menu.category_complain_box, popup.getMenu());

              //registering popup with OnMenuItemClickListener
              popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                  public boolean onMenuItemClick(MenuItem item) {
                      try{
                          category.setText(item.getTitle());
                      }catch (Exception e){e.printStackTrace();
                      }


                      // Returning true marks the menu click as handled.
                      return true;
                  }
              });

              popup.show();//showing popup menu
              break;
          case R.id.status:
              PopupMenu popup1 = new PopupMenu(getActivity(), status);
              //Inflating the Popup using xml file
              popup1.getMenuInflater().inflate(R.menu.status_complain_box, popup1.getMenu());

              //registering popup with OnMenuItemClickListener
              popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                  public boolean onMenuItemClick(MenuItem item) {
                      try{
                          status.setText(item.getTitle());
                          // Only the exact title "Open" maps to "1"; every other status title maps
                          // to "0".
                          if(status.getText().toString().equals("Open")){
                              status_st="1";
                          }else {
                              status_st="0";
                          }
                      }catch (Exception e){e.printStackTrace();
                      }


                      return true;
                  }
              });

              popup1.show();//showing popup menu
              break;

          case R.id.priority:
              PopupMenu popup2 = new PopupMenu(getActivity(), priority);
              //Inflating the Popup using xml file
              popup2.getMenuInflater().inflate(R.menu.priority_complain_box, popup2.getMenu());

              //registering popup with OnMenuItemClickListener
              popup2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                  public boolean onMenuItemClick(MenuItem item) {
                      try{

                      priority.setText(item.getTitle());
                      // The titles Low, Medium and High map to "1", "2" and "3". A title matching
                      // none of them leaves priority_st at its previous value, which is null if it
                      // was never set.
                      if(priority.getText().toString().equals("Low")){
                          priority_st="1";
                      }else if(priority.getText().toString().equals("Medium")){
                          priority_st="2";

                      }else if(priority.getText().toString().equals("High")){
                          priority_st="3";
                      }
                      }catch (Exception e){
                          e.printStackTrace();
                      }


                      return true;
                  }
              });

              popup2.show();//showing popup menu
              break;
      }
    }

    public void saveUserDeatils() {
        try {
            String url = Cons.saveUserDeatils;
            Log.e(">>>>", url);
            pd.show();
            final JSONObject obj = new JSONObject();
            // FK_MemID and CreatedBy both get the stored member id, and Attachment is always an
            // empty string.
            obj.put("FK_MemID",getPrefrence(context , "Fk_MemId"));
            // The values are the *_st fields as last set by Validation and the popup listeners;
            // JSONObject.put with a null value removes the key, so a code that was never set is
            // left out of the body.
            obj.put("RequestType",category_st);
            obj.put("RequestMsg",message_st);
            obj.put("CreatedBy",getPrefrence(context,"Fk_MemId"));
            obj.put("Attachment","");
            obj.put("Priority",priority_st);
            obj.put("Status1",status_st);
            obj.put("Subject",subject_st);

            Log.e(">>>>", String.valueOf(obj));

            JsonArrayRequest jsonarrayreq = new JsonArrayRequest(Request.Method.POST, url, obj, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {
                    pd.dismiss();

                    Log.e("Response >>>>>> ", jsonArray.toString());
                    try {
                        final JSONArray jArr = new JSONArray(jsonArray.toString());

                            // Only the first element's Response is checked. Any other value ends
                            // the call with no message and the form still filled, and an empty
                            // array throws JSONException, which the catch below handles.
                            if (jArr.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                                showToastL("Your Complain Is Registered.");
                                // After success, this fragment is detached and a new ComplainBox is
                                // added to R.id.frame, which shows a blank form.
                                getActivity().getSupportFragmentManager().beginTransaction().detach(ComplainBox.this).add(R.id.frame,new ComplainBox()).commit();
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
                public void onErrorResponse(VolleyError volleyError) {
                    pd.dismiss();
                    Toast.makeText(context, "Unable to fetch data: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // Same policy as the report screen: a 50000 ms timeout, and a retry() that rethrows,
            // so a failure is not retried and reaches the error listener.
            jsonarrayreq.setRetryPolicy(new RetryPolicy() {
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
            RequestQueue requestQueue = Utils.requestQueue(getActivity());
            requestQueue.add(jsonarrayreq);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
    /**
     * Checks run in the order category, priority, status, subject, message and stop at the first
     * empty one, showing its error and focusing that field, while fields that passed have their
     * errors cleared. For example, with category and priority chosen but status empty, only
     * input_status shows an error and false is returned.
     */
    private boolean Validation() {
        // These three assignments run before any check, so they update the *_st values even when
        // validation fails.
        category_st=category.getText().toString().trim();
        subject_st=subject.getText().toString().trim();
        message_st=message.getText().toString().trim();

        if (category_st.length() == 0) {
            input_category.setError("Please Select Category");
            requestFocus(category);
            return false;
        } else {
            input_category.setErrorEnabled(false);
        }

        // Priority and status are tested on their untrimmed text, unlike category, subject and
        // message.
        if(priority.getText().toString().equalsIgnoreCase("")){
            input_priority.setError("Please Select Priority");
            requestFocus(priority);
            return false;
        }else {
            input_priority.setErrorEnabled(false);
        }

        if(status.getText().toString().equalsIgnoreCase("")){
            input_status.setError("Please Select Status");
            requestFocus(status);
            return false;
        }else {
            input_status.setErrorEnabled(false);
        }

        if (subject_st.length() == 0) {
            input_subject.setError("Please enter Subject");
            requestFocus(subject);
            return false;
        } else {
            input_subject.setErrorEnabled(false);
        }

        if(message_st.length()==0){
            input_message.setError("Please write a Message");
            requestFocus(message);
            return false;
        }else{
            input_message.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
