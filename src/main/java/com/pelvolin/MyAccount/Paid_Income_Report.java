/*
 * Fetches paid income records for the login id kept in preferences and shows them in a list, one
 * row per record. onCreateView finds the list and calls getPaidIncomeReport only when
 * checkNetworkConnection passes; otherwise it shows an alert dialog and sends no request.
 * getPaidIncomeReport posts the login id through the shared Volley queue. On a success response it
 * refills paid_income_report_arr and attaches a new adapter. That adapter reads the same list on
 * every getView call, so the list must be filled before the adapter is set.
 */
package com.pelvolin.MyAccount;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.pelvolin.constants.Utils;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Paid_Income_Report extends BaseFragments {
	private ListView paid_income_report_list;
	/**
	 * The response handler clears and refills this list, and the adapter reads it by position. It
	 * starts empty, so the list shows nothing until a success response arrives.
	 */
	private ArrayList<PaidIncomeReportListingModel> paid_income_report_arr = new ArrayList<PaidIncomeReportListingModel>();
	private Paid_Income_Report_Adapter paid_income_report_Adapter = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.paid_income_report, container, false);

		try {

			paid_income_report_list = (ListView) v
					.findViewById(R.id.paid_income_report_list);
			if (checkNetworkConnection()) {

				getPaidIncomeReport();

			} else {
				createInfoDialog(context, "Alert",
						getString(R.string.alert_internet));
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return v;
	}

	/**
	 * This try only catches failures while the request is being built or queued. Parse and network
	 * failures are handled later in the callbacks below. pd.show() runs before queuing, and every
	 * exit path calls pd.dismiss().
	 */
	public void getPaidIncomeReport() {

		String url = "";
		try {
			url = Cons.getPaidIncomeReport;
			Log.e(">>>>", url);

			pd.show();

			JSONObject jsonobject = new JSONObject();
			// The server receives the value under the key LoginId, but the preference it comes
			// from is stored as LoginID.
			jsonobject.put("LoginId", getPrefrence(context, "LoginID"));
			Log.e(">>>>", String.valueOf(jsonobject));

			JsonArrayRequest request = new JsonArrayRequest(
					Request.Method.POST, url, jsonobject, new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray response) {
					pd.dismiss();

					Log.e("Response >>>>>> ", response.toString());
					try {

						JSONArray mainArr = new JSONArray(response.toString());

						// Success is judged only from the first element's Response field, ignoring
						// case. After that, every element is read as a record, including the
						// first.
						if (mainArr.getJSONObject(0).getString("Response")
								.equalsIgnoreCase("Success")) {
							// Clearing first drops rows from any earlier response. If an element
							// lacks one of the twelve keys, getString throws and the loop stops.
							// The catch below then runs, so the adapter is not set, but the rows
							// already added stay in the list.
							paid_income_report_arr.clear();
							for (int i = 0; i < mainArr.length(); i++) {
								// Arguments are positional and must follow the model constructor's
								// order. RTGsdate is kept as the raw server text and is only
								// parsed when a row is drawn.
								PaidIncomeReportListingModel paid_income_report_model = new PaidIncomeReportListingModel(
										mainArr.getJSONObject(i).getString(
												"BankHolderName"),
										mainArr.getJSONObject(i).getString(
												"BranchName"),
										mainArr.getJSONObject(i).getString(
												"ChequeNo"), mainArr
										.getJSONObject(i).getString(
												"IFSCCode"), mainArr
										.getJSONObject(i).getString(
												"IsRTGS"), mainArr
										.getJSONObject(i).getString(
												"LoginId"), mainArr
										.getJSONObject(i).getString(
												"MemberAccNo"), mainArr
										.getJSONObject(i).getString(
												"MemberBankName"), mainArr
										.getJSONObject(i).getString(
												"Name"), mainArr
										.getJSONObject(i).getString(
												"NetAmount"), mainArr
										.getJSONObject(i).getString(
												"PK_RequestId"), mainArr
										.getJSONObject(i).getString(
												"RTGsdate")
								);
								paid_income_report_arr.add(paid_income_report_model);
								System.out.println("ALLGROROUPPLLLIISSTTT::: "
										+ paid_income_report_arr);
							}

							// A new adapter is built for each response, and setAdapter makes the
							// list read the refreshed data.
							paid_income_report_Adapter = new Paid_Income_Report_Adapter(
									context);
							paid_income_report_Adapter.notifyDataSetChanged();
							paid_income_report_list
									.setAdapter(paid_income_report_Adapter);
						} else {
							showToastS("No Records Found.");
						}
					} catch (Error ex) {
						pd.dismiss();
						ex.printStackTrace();
					} catch (Exception ex) {
						pd.dismiss();
						ex.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					pd.dismiss();
					Toast.makeText(context,
							"Unable to fetch data: " + error.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			});
			// The timeout is 50000 ms, and retry rethrows the error. A failed or timed-out request
			// is therefore never repeated and goes straight to the error listener.
			request
					.setRetryPolicy(new RetryPolicy() {
				@Override
				public int getCurrentRetryCount() {
					return 50000;
				}

				@Override
				public int getCurrentTimeout() {
					return 50000;
				}

				@Override
				public void retry(VolleyError error) throws VolleyError {
					throw error;
				}
			});
			// The app's one request queue is reused for each call.
			RequestQueue requestQueue = Utils.requestQueue(context);
			requestQueue.add(request);

		} catch (Error ex) {
			pd.dismiss();
			ex.printStackTrace();
		} catch (Exception ex) {
			pd.dismiss();
			ex.printStackTrace();
		}
	}

	/**
	 * Builds one row per entry in paid_income_report_arr. Item ids are simply list positions.
	 */
	public class Paid_Income_Report_Adapter extends BaseAdapter {
		LayoutInflater mInflater;

		public Paid_Income_Report_Adapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return paid_income_report_arr.size();
		}

		@Override
		public Object getItem(int position) {
			return paid_income_report_arr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				// convertView is not reused; every call inflates a fresh row and looks up its
				// views again.
				convertView = mInflater.inflate(
						R.layout.paid_income_report_adapter, null);

				TextView transactionNo = (TextView) convertView.findViewById(R.id.transaction_no);
				TextView netAmt = (TextView) convertView.findViewById(R.id.net_amt);
				TextView accoNo = (TextView) convertView.findViewById(R.id.acco_no);
				TextView ifscCode = (TextView) convertView.findViewById(R.id.ifsc_code);
				TextView bankName = (TextView) convertView.findViewById(R.id.bank_name);
				TextView branchName = (TextView) convertView.findViewById(R.id.branch_name);
				TextView neftDate = (TextView) convertView.findViewById(R.id.neft_date);
				TextView narration = (TextView) convertView.findViewById(R.id.narration);
				TextView status = (TextView) convertView.findViewById(R.id.status);

				// Marquee scrolling only runs when the view is both selected and single-line, so
				// these calls go together. The same pattern repeats for the other long fields.
				transactionNo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				transactionNo.setText(paid_income_report_arr.get(position).getChequeNo());
				transactionNo.setSelected(true);
				transactionNo.setSingleLine(true);

				netAmt.setText(paid_income_report_arr.get(position).getNetAmount());


				accoNo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				accoNo.setText(paid_income_report_arr.get(position).getMemberAccNo());
				accoNo.setSelected(true);
				accoNo.setSingleLine(true);

				ifscCode.setText(paid_income_report_arr.get(position).getIFSCCode());

				bankName.setText(paid_income_report_arr.get(position).getMemberBankName());

				branchName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				branchName.setText(paid_income_report_arr.get(position).getBranchName());
				branchName.setSelected(true);
				branchName.setSingleLine(true);


				// The server date is expected as month/day/year with a 12-hour clock and English
				// AM/PM, whatever the device's language. It
				// is reshown as day, short month name, year and hour:minute AM/PM. A date that
				// does not match throws, so the date field stays blank while the earlier fields
				// remain set.
				SimpleDateFormat spf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
				Date rtgsDate = spf.parse(paid_income_report_arr.get(position).getRTGsdate());
				// This second format is given no locale, so month names and AM/PM follow the
				// device language, unlike the English-only parse above.
				spf = new SimpleDateFormat("dd MMM yyyy, hh:mm a");
				neftDate.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				neftDate.setText(spf.format(rtgsDate));
				neftDate.setSelected(true);
				neftDate.setSingleLine(true);

			} catch (Exception e1) {
				// Any failure, including a date parse error, is only logged. The row is still
				// returned with whatever fields were set before the failure.
				e1.printStackTrace();
			}
			return convertView;
		}

	}


}
