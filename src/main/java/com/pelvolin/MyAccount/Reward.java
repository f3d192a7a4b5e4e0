/*
 * Fetches the member's rewards from the server and lists each one with an image, name, pair count,
 * status and date. onCreateView calls getReward only when checkNetworkConnection passes; otherwise
 * it shows an alert dialog. getReward posts the member id kept in preferences through the shared
 * Volley queue. On a success response it refills reward_arr and sets a new Reward_Adapter, whose
 * getView reads reward_arr by position.
 */
package com.pelvolin.MyAccount;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reward extends BaseFragments {
	private ListView reward_list;
	/**
	 * Only the success path in getReward fills this list, and the adapter reads it. It stays empty
	 * until then.
	 */
	private ArrayList<RewardListingModel> reward_arr = new ArrayList<RewardListingModel>();
	private Reward_Adapter reward_Adapter = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.reward, container, false);

		try {

			reward_list = (ListView) v
					.findViewById(R.id.reward_list);
			if (checkNetworkConnection()) {

				getReward();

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

	public void getReward() {
		String url = Cons.getRewards;
		Log.e(">>>>", url);


		// This call sits outside the try below, so anything it throws reaches the caller. Every
		// later exit path calls pd.dismiss().
		pd.show();
		try {
			JSONObject jsonobject = new JSONObject();
			// The request key is FKMemId, while the stored preference is named Fk_MemId. Each
			// spelling must match its own side.
			jsonobject.put("FKMemId", getPrefrence(context, "Fk_MemId"));

			Log.e("Jsonobject >>>>>> ", jsonobject.toString());
			JsonArrayRequest request = new JsonArrayRequest(
					Request.Method.POST, url, jsonobject, new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray response) {
					pd.dismiss();

					Log.e("Response >>>>>> ", response.toString());
					try {

						JSONArray mainArr = new JSONArray(response.toString());

						// Success is decided from the first element only. An empty array is
						// reported as no records.
						if (mainArr.length() > 0 && mainArr.getJSONObject(0).getString("Response")
								.equalsIgnoreCase("Success")) {
							reward_arr.clear();
							for (int i = 0; i < mainArr.length(); i++) {
								// Arguments are positional, matching the constructor order:
								// RewardStatus fills the model's Acheived field and AcheivedOn
								// fills AchievedDate. A missing key makes getString throw, which
								// skips the adapter update.
								RewardListingModel reward_model = new RewardListingModel(
										mainArr.getJSONObject(i).getString(
												"RewardStatus"),
										mainArr.getJSONObject(i).getString(
												"AcheivedOn"),
										mainArr.getJSONObject(i).getString(
												"ImageName"), mainArr
										.getJSONObject(i).getString(
												"NoOfPairs"), mainArr
										.getJSONObject(i).getString(
												"Response"), mainArr
										.getJSONObject(i).getString(
												"SetRewardName"));
								reward_arr.add(reward_model);
								System.out.println("ALLGROROUPPLLLIISSTTT::: "
										+ reward_arr);
							}

							reward_Adapter = new Reward_Adapter(
									context);
							reward_Adapter.notifyDataSetChanged();
							reward_list
									.setAdapter(reward_Adapter);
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
			// The timeout is 50000 ms, and retry rethrows the error. No retry happens, and the
			// error listener runs on the first failure.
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
	 * Row views are kept in fields but reassigned on every getView call, so they only point at the
	 * row built most recently.
	 */
	public class Reward_Adapter extends BaseAdapter {
		LayoutInflater mInflater;
		private ImageView rewardimage;
		private TextView reward_name;
		private TextView matching_business;
		private TextView status;
		private TextView date;


		public Reward_Adapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return reward_arr.size();
		}

		@Override
		public Object getItem(int position) {
			return reward_arr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				// convertView is ignored and a fresh row is inflated every time, so no earlier
				// row's image or colour carries over.
				convertView = mInflater.inflate(
						R.layout.reward_adapter, null);

				rewardimage = (ImageView) convertView.findViewById(R.id.rewardimage);
				reward_name = (TextView) convertView.findViewById(R.id.reward_name);
				matching_business = (TextView) convertView.findViewById(R.id.matching_business);
				status = (TextView) convertView.findViewById(R.id.status);
				date = (TextView) convertView.findViewById(R.id.date);

				// An empty image name leaves the layout's own image in place. Spaces become %20 so
				// the name can be loaded as a URL. Picasso shows user_user both while loading and
				// if the load fails.
				if (!reward_arr.get(position).getImageName()
						.equalsIgnoreCase("")) {
					Picasso
							.with(context)
							.load(reward_arr.get(position).getImageName().replace(" ", "%20"))
							.placeholder(R.drawable.user_user)
							.error(R.drawable.user_user)
							.into(rewardimage);

				}

				reward_name.setText(reward_arr.get(position).getSetRewardName());
				matching_business.setText(reward_arr.get(position).getNoOfPairs());
				status.setText(reward_arr.get(position).getAcheived());
				// Only the status Achieved, in any letter case, is shown in green. Every other
				// value, including an empty one, is shown in red.
				if(reward_arr.get(position).getAcheived().equalsIgnoreCase("Achieved")){
					status.setTextColor(getResources().getColor(R.color.slp_green));
				} else {
					status.setTextColor(getResources().getColor(R.color.red_bg));
				}
				date.setText(reward_arr.get(position).getAchievedDate());


			} catch (Exception e1) {
				// Errors are only logged, and the partly filled row is still returned.
				e1.printStackTrace();
			}
			return convertView;
		}

	}

}
