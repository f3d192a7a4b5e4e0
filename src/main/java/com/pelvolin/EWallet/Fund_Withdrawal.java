/*
 * Shows a wallet withdrawal form that loads the member's current balance, prefills payout details
 * for the chosen payment type, and posts a withdrawal request to the server. onCreateView binds
 * the views and starts the balance request, and onClick handles the payment type menu, transfer
 * and reset. The form's text is copied into the string fields by Validation before the amount
 * checks run, and transferFundWithdrawal then sends those fields. Each server call shows the
 * shared progress dialog pd and dismisses it in every callback and catch path.
 */
package com.pelvolin.EWallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.pelvolin.constants.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose click handling comes through BaseFragments, which lets the views register this
 * fragment as their click listener.
 */
public class Fund_Withdrawal extends BaseFragments
{
	private TextView title;
	private EditText current_balance_et, accno_id_et, accName_et, bankNamel_et, ifsc_et, withdrawalAmount_et, remarks_et, payment_type_et;
	private Button transfer, reset;
	private TextInputLayout input_current_balance,input_accno_id, input_accName, input_bankName, input_ifsc, input_withdrawalAmount, input_remarks;
	/**
	 * Snapshots of the form taken by Validation, except payment_type_st, which only the payment
	 * type menu sets to "1", "2" or "3" and which stays null until a menu item is chosen.
	 */
	private String current_balance_st,accno_id_st, accName_st, bankNamel_st, ifsc_st, withdrawalAmount_st, remarks_st, payment_type_st;

	TextView acctype_tv,gender_tv,country_tv,state_tv,city_tview;
	public static Fund_Withdrawal act;
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fund_withdrawal, container, false);

		try
		{
			current_balance_et = (EditText) view.findViewById(R.id.current_balance_et);
			accno_id_et = view.findViewById(R.id.accno_id_et);
			accName_et = view.findViewById(R.id.accName_et);
			bankNamel_et = view.findViewById(R.id.bankNamel_et);
			ifsc_et = view.findViewById(R.id.ifsc_et);
			withdrawalAmount_et = view.findViewById(R.id.withdrawalAmount_et);
			remarks_et = view.findViewById(R.id.remarks_et);
			payment_type_et = view.findViewById(R.id.payment_type_et);
			// The right-hand down arrow marks the payment type field as a picker rather than a
			// typed field.
			payment_type_et.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);

			input_current_balance = (TextInputLayout) view.findViewById(R.id.input_current_balance);
			input_accno_id = (TextInputLayout) view.findViewById(R.id.input_accno_id);
			input_accName = (TextInputLayout) view.findViewById(R.id.input_accName);
			input_bankName = (TextInputLayout) view.findViewById(R.id.input_bankName);
			input_ifsc = (TextInputLayout) view.findViewById(R.id.input_ifsc);
			input_withdrawalAmount = (TextInputLayout) view.findViewById(R.id.input_withdrawalAmount);
			input_remarks = (TextInputLayout) view.findViewById(R.id.input_remarks);

			transfer = view.findViewById(R.id.transfer);
			reset = view.findViewById(R.id.reset);

			// All three views send their clicks to onClick, which tells them apart by view id.
			payment_type_et.setOnClickListener(this);
			transfer.setOnClickListener(this);
			reset.setOnClickListener(this);

			// The balance is fetched only when a connection is present, so without one the balance
			// field stays empty and the transfer checks later report a zero balance.
			if (checkNetworkConnection())
			{
				getCurrentBalance();
			}
			else
			{
				createInfoDialog(context, "Alert", getString(R.string.alert_internet));
			}
		}
		catch (Error err)
		{
			err.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return view;
	}

	@SuppressLint("LongLogTag")
	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		if (id == R.id.payment_type_et)
		{
			// Anchors the menu to the payment type field so the choices open below it.
			PopupMenu popup = new PopupMenu(getActivity(), payment_type_et);
			//Inflating the Popup using xml file
			popup.getMenuInflater().inflate(R.menu.menu_fund_payment_type, popup.getMenu());
			//registering popup with OnMenuItemClickListener
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					try
					{
						payment_type_et.setText(item.getTitle());
						// Matches the chosen title against fixed strings. "Bank Account" shows the
						// name, bank and IFSC fields and maps to code "1", while "PayTm ID" and
						// "BitCoin ID" hide them and map to "2" and "3".
						if (payment_type_et.getText().toString().equals("Bank Account"))
						{
							input_accName.setVisibility(View.VISIBLE);
							input_bankName.setVisibility(View.VISIBLE);
							input_ifsc.setVisibility(View.VISIBLE);
							payment_type_st = "1";
						}
						else if (payment_type_et.getText().toString().equals("PayTm ID"))
						{
							input_accName.setVisibility(View.GONE);
							input_bankName.setVisibility(View.GONE);
							input_ifsc.setVisibility(View.GONE);
							payment_type_st = "2";
						}
						else if (payment_type_et.getText().toString().equals("BitCoin ID"))
						{
							input_accName.setVisibility(View.GONE);
							input_bankName.setVisibility(View.GONE);
							input_ifsc.setVisibility(View.GONE);
							payment_type_st = "3";
						}
						// Runs for every menu choice and asks the server for stored details for
						// the current payment_type_st, which prefills the form.
						getAccountDetails();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					return true;
				}
			});

			popup.show();//showing popup menu
		}

		if (id == R.id.transfer)
		{
			if (checkNetworkConnection())
			{
				// Validation must run first because it fills withdrawalAmount_st and
				// current_balance_st, which the checks below parse.
				if (Validation())
				{
					// Checks run in order and the first match wins. With amount 999 the minimum
					// message shows. With amount 1500 and balance 1200, the third branch rejects
					// it. With amount 1500 and balance 2000, the request is sent.
					if (Double.parseDouble(withdrawalAmount_st)<1000)
					{
						showToastS("Trasfer Request minimum 1000 !!!");
					}
					else if (current_balance_st.isEmpty() || Double.parseDouble(current_balance_st)==0)
					{
						showToastS("Your Current Balance is 0");
					}
					else if (Double.parseDouble(withdrawalAmount_st)>Double.parseDouble(current_balance_st))
					{
						showToastS("Transfer Amount should not be greater than Current Balance");
					}
					else if (payment_type_st.equals("2") || payment_type_st.equals("3"))
					{
						accName_st="";
						bankNamel_st="";
						ifsc_st="";
						transferFundWithdrawal();
					}
					else if (payment_type_st.equals("1"))
					{
						transferFundWithdrawal();
					}
				}
			}
			else
			{
				createInfoDialog(context, "Alert", getString(R.string.alert_internet));
			}
		}

		if (id == R.id.reset)
		{
			// Clears every input except the balance. payment_type_st keeps its last code, but
			// Validation rejects the now empty type field until a new choice is made.
			accno_id_et.setText("");
			accName_et.setText("");
			bankNamel_et.setText("");
			ifsc_et.setText("");
			withdrawalAmount_et.setText("");
			remarks_et.setText("");
			payment_type_et.setText("");
			payment_type_et.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
		}
	}


	@SuppressLint("LongLogTag")
	public void getCurrentBalance()
	{
		try
		{
			// Posts LoginId with Status "P" and expects a JSON array whose first object has
			// Response "Success" before BalanceAmount is shown.
			String url = Cons.GetWalletCurrentBalance;
			Log.e(">>>>", url);
			pd.show();
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("LoginId",getPrefrence(context,"LoginID"));
			jsonBody.put("Status","P");
			Log.e(">>>>", String.valueOf(jsonBody));

			JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONArray>()
			{
				@Override
				public void onResponse(JSONArray response)
				{
					pd.dismiss();
					Log.e("Response >>>>>> ", response.toString());
					try
					{
						// getJSONObject(0) throws on an empty array. The catch below logs it, and
						// the balance field is left unchanged.
						JSONArray jsonArray = new JSONArray(response.toString());

						if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success"))
						{
							current_balance_et.setText(jsonArray.getJSONObject(0).getString("BalanceAmount"));
						}
					}
					catch (Error err)
					{
						pd.dismiss();
						err.printStackTrace();
					}
					catch (Exception e)
					{
						pd.dismiss();
						e.printStackTrace();
					}

				}
			}, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					pd.dismiss();
					Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});

			// Gives the request a 50000 ms timeout. retry rethrows the error, so a timeout or
			// network failure goes to the error listener instead of being retried.
			jsonObjectRequest.setRetryPolicy(new RetryPolicy()
			{
				@Override
				public int getCurrentTimeout()
				{
					return 50000;
				}

				@Override
				public int getCurrentRetryCount()
				{
					return 50000;
				}

				@Override
				public void retry(VolleyError error) throws VolleyError
				{
					throw error;
				}
			});
			// The request runs asynchronously, so this method returns before the balance arrives,
			// and the listeners update the view later.
			RequestQueue requestQueue = Utils.requestQueue(context);
			requestQueue.add(jsonObjectRequest);
		}
		catch (Error err)
		{
			pd.dismiss();
			err.printStackTrace();
		}
		catch (Exception e)
		{
			pd.dismiss();
			e.printStackTrace();
		}
	}

	@SuppressLint("LongLogTag")
	public void getAccountDetails()
	{
		try
		{
			// Sends the selected payment type code and the stored member id. A successful first
			// element supplies the id or account number, holder name, bank name and IFSC code for
			// the form.
			String url = Cons.getAccountDetails;
			Log.e(">>>>", url);
			pd.show();
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("PaymentType",payment_type_st);
			jsonBody.put("FK_MemId",getPrefrence(context,"Fk_MemId"));
			Log.e(">>>>", String.valueOf(jsonBody));

			JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONArray>()
					{
						@Override
						public void onResponse(JSONArray response)
						{
							pd.dismiss();
							Log.e("Response >>>>>> ", response.toString());
							try
							{
								JSONArray jsonArray = new JSONArray(response.toString());

								if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success"))
								{
									// Fills the id or account number field for every payment type.
									// The bank fields are filled too, even when they are hidden
									// for PayTm or BitCoin.
									accno_id_et.setText(jsonArray.getJSONObject(0).getString("ID"));
									accName_et.setText(jsonArray.getJSONObject(0).getString("BankHolderName"));
									bankNamel_et.setText(jsonArray.getJSONObject(0).getString("MemberBankName"));
									ifsc_et.setText(jsonArray.getJSONObject(0).getString("IFSCCode"));
								}
							}
							catch (Error err)
							{
								pd.dismiss();
								err.printStackTrace();
							}
							catch (Exception e)
							{
								pd.dismiss();
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							pd.dismiss();
							Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});

			jsonObjectRequest.setRetryPolicy(new RetryPolicy()
			{
				@Override
				public int getCurrentTimeout()
				{
					return 50000;
				}

				@Override
				public int getCurrentRetryCount()
				{
					return 50000;
				}

				@Override
				public void retry(VolleyError error) throws VolleyError
				{
					throw error;
				}
			});
			RequestQueue requestQueue = Utils.requestQueue(context);
			requestQueue.add(jsonObjectRequest);
		}
		catch (Error err)
		{
			pd.dismiss();
			err.printStackTrace();
		}
		catch (Exception e)
		{
			pd.dismiss();
			e.printStackTrace();
		}
	}

	@SuppressLint("LongLogTag")
	public void transferFundWithdrawal()
	{
		try
		{
			// Builds the withdrawal payload from the strings that Validation and onClick prepared,
			// so it must only be called after those steps.
			String url = Cons.FundWithdrawal;
			Log.e(">>>>", url);
			pd.show();
			JSONObject jsonBody = new JSONObject();

			jsonBody.put("LoginId",getPrefrence(context,"LoginID"));
			jsonBody.put("PaymentType", payment_type_st);
			// The amount is sent as the trimmed text the user typed, not as the parsed number used
			// in the checks.
			jsonBody.put("RequestedAmount", withdrawalAmount_st);
			jsonBody.put("AccountNo", accno_id_st);
			jsonBody.put("BankName", bankNamel_st);
			jsonBody.put("SwiftIFSC", ifsc_st);
			jsonBody.put("Remarks", remarks_st);

			Log.e(">>>>", String.valueOf(jsonBody));

			JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONArray>()
			{
				@Override
				public void onResponse(JSONArray response)
				{
					pd.dismiss();
					Log.e("Response >>>>>> ", response.toString());
					try
					{
						JSONArray jsonArray = new JSONArray(response.toString());

						// On success the fragment in R.id.frame is replaced by a new instance.
						// That instance rebuilds an empty form and fetches the updated balance
						// again.
						if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success"))
						{
							showToastS("Fund Transfer Successfully");
							getFragmentManager().beginTransaction()
									.replace(R.id.frame, new Fund_Withdrawal())
									.commit();
						}
						else
						{
							// On any other Response value, the server's Status text is shown as
							// the reason.
							String msg=jsonArray.getJSONObject(0).getString("Status");
							showToastS(msg);
						}
					}
					catch (Error err)
					{
						pd.dismiss();
						err.printStackTrace();
					}
					catch (Exception e)
					{
						pd.dismiss();
						e.printStackTrace();
					}

				}
			}, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					pd.dismiss();
					Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});

			jsonObjectRequest.setRetryPolicy(new RetryPolicy()
			{
				@Override
				public int getCurrentTimeout()
				{
					return 50000;
				}

				@Override
				public int getCurrentRetryCount()
				{
					return 50000;
				}

				@Override
				public void retry(VolleyError error) throws VolleyError
				{
					throw error;
				}
			});
			RequestQueue requestQueue = Utils.requestQueue(context);
			requestQueue.add(jsonObjectRequest);
		}
		catch (Error err)
		{
			pd.dismiss();
			err.printStackTrace();
		}
		catch (Exception e)
		{
			pd.dismiss();
			e.printStackTrace();
		}
	}


	/**
	 * Reads and trims the form, then checks the fields in screen order and stops at the first
	 * failure, putting the error on its layout and focusing that field. A field that passes has
	 * its error cleared. The account name, bank and IFSC checks apply only while those layouts are
	 * visible, so PayTm and BitCoin skip them.
	 */
	private boolean Validation()
	{
		accno_id_st = accno_id_et.getText().toString().trim();
		accName_st = accName_et.getText().toString().trim();
		bankNamel_st = bankNamel_et.getText().toString().trim();
		ifsc_st = ifsc_et.getText().toString().trim();
		withdrawalAmount_st =withdrawalAmount_et.getText().toString().trim();
		remarks_st =remarks_et.getText().toString().trim();

		// The balance is taken untrimmed from the field that getCurrentBalance fills.
		current_balance_st=current_balance_et.getText().toString();

		if (accno_id_st.length() == 0)
		{
			input_accno_id.setError("Please enter AccNo/Paytm/Bitcoin Id");
			requestFocus(accno_id_et);
			return false;
		}
		else
		{
			input_accno_id.setErrorEnabled(false);
		}
		if (accName_st.length() == 0 && input_accName.getVisibility() == View.VISIBLE)
		{
			input_accName.setError("Please enter Account Name");
			requestFocus(accName_et);
			return false;
		}
		else
		{
			input_accName.setErrorEnabled(false);
		}
		if (bankNamel_st.length() == 0 && input_bankName.getVisibility() == View.VISIBLE)
		{
			input_bankName.setError("Please enter Bank Name");
			requestFocus(bankNamel_et);
			return false;
		}
		else
		{
			input_bankName.setErrorEnabled(false);
		}
		if (ifsc_st.length() == 0 && input_ifsc.getVisibility() == View.VISIBLE)
		{
			input_ifsc.setError("Please enter Swift/IFSC");
			requestFocus(ifsc_et);
			return false;
		}
		else
		{
			input_ifsc.setErrorEnabled(false);
		}
		if (withdrawalAmount_st.length() == 0)
		{
			input_withdrawalAmount.setError("Please enter Withrawal Amount");
			requestFocus(withdrawalAmount_et);
			return false;
		}
		else
		{
			input_withdrawalAmount.setErrorEnabled(false);
		}
		if (remarks_st.length() == 0)
		{
			input_remarks.setError("Please enter Remarks");
			requestFocus(remarks_et);
			return false;
		}
		else
		{
			input_remarks.setErrorEnabled(false);
		}
		// The payment type is checked last and only through its visible text. An empty field, or
		// the literal "Payment Type", counts as no selection, and only a toast is shown because
		// the field has no error layout.
		if (payment_type_et.getText().toString().equals("") || payment_type_et.getText().toString().equalsIgnoreCase("Payment Type"))
		{
			showToastS("Please select payment type");
			return false;
		}

		return true;
	}

	/**
	 * If the view accepts focus, the activity window is set to keep the soft keyboard visible so
	 * the user can correct the field at once.
	 */
	private void requestFocus(View view)
	{
		if (view.requestFocus())
		{
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
