/*
 * Lists the E-pins of the signed-in member and lets each row open the new-member registration
 * screen. onCreateView binds the list and calls getEPinDetails only when a network check passes;
 * that method posts the member id kept in preferences and waits for a JSON array. When the first
 * element of the reply reports Success, every element becomes an AddNewMember_Model in epin_arr
 * and a fresh NewRegistration_Adapter is set on the list. The adapter reads epin_arr of this
 * fragment directly, so the fragment and the adapter share one backing list. The progress dialog
 * shown before the request is dismissed on every reply, error and caught exception.
 */
package com.pelvolin.Registration;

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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.pelvolin.constants.Utils;
import com.pelvolin.MainContainer;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddNewMember extends BaseFragments 

{

	/**
	 * Bound in onCreateView before the request is sent, so the response listener can set the
	 * adapter on it.
	 */
	private ListView new_registraion_list;
	private TextView title,no_data;
	
	/**
	 * Backing rows for the adapter; cleared and refilled on each successful reply, so a reload
	 * never duplicates rows.
	 */
	private ArrayList<AddNewMember_Model> epin_arr;
	
	/**
	 * Stays null until the first successful reply replaces it.
	 */
	private NewRegistration_Adapter newregistration_Adapter;
	
	public AddNewMember()
	{
		super();
		// Created here so getCount never meets a null list, even before any data arrives.
		epin_arr = new ArrayList<AddNewMember_Model>();
		newregistration_Adapter = null;
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view itself.
		View v = inflater.inflate(R.layout.new_registraion_listing, container, false);
	((MainContainer) getActivity()).setActionBarTitle("Add New Member");
	try
	{
		
		new_registraion_list = (ListView) v.findViewById(R.id.payouts_list);
	
		
		// Without a connection no request is made, the list stays empty and only the alert is
		// shown.
		if (checkNetworkConnection())
		{
				
			getEPinDetails();
		    
		}
		else 
		{
			createInfoDialog(context, "Alert",getString(R.string.alert_internet));
		}
		
	
	
	}
	catch(Error e)
	{
		e.printStackTrace();
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	
	return v;
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * Returns as soon as the request is queued; all results arrive on the listeners below, which
	 * Volley calls on the main thread.
	 */
	public void getEPinDetails() 
	{
				
		try
		{
			
			JSONObject innerjson = new JSONObject();
			// The body is a single field, for example {"FK_MemId":"123"}, filled from the
			// preference stored under "Fk_MemId".
			innerjson.put("FK_MemId", getPrefrence(context, "Fk_MemId"));
			
			String url = Cons.EPinDetails;
			
			Log.e(">>>>", url);
			Log.e(">>>>mainjson ", innerjson.toString());
			
			// Every later path must dismiss the dialog: the success listener, the error listener
			// and both catch blocks do so.
			pd.show();
			
			// The body is a JSON object but the reply must be a JSON array; a reply that does not
			// parse as an array reaches the error listener.
			JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST,
					url, innerjson,
					new Response.Listener<JSONArray>()
					{
						@Override
						public void onResponse(JSONArray response) 
						{
							
							// Dismissed before parsing so the dialog is gone even if parsing
							// throws.
							pd.dismiss();
							
							Log.e("Response >>>>>> ", response.toString());
							
							JSONArray jsonArray;
							
							try 
							{
								// The response is already a JSONArray; it is re-parsed from its
								// string form and then read as jsonArray.
								jsonArray = new JSONArray(response.toString());
								
								// Success is judged by the first element only:
								// [{"Response":"Success",...},{"Response":"Success",...}] builds
								// two rows, while [{"Response":"X"}] toasts "X". An empty array
								// makes getJSONObject(0) throw, and the catch below absorbs it.
								if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success"))
								{
								
								epin_arr.clear();
									
							for (int i = 0; i < jsonArray.length(); i++)
							{
								// Each element needs all nine keys; getString throws on a missing
								// one, which leaves the rows already added in epin_arr and skips
								// the adapter update.
								AddNewMember_Model epin = new AddNewMember_Model(jsonArray.getJSONObject(i).getString("EPin"),
										jsonArray.getJSONObject(i).getString("EPinRequestNo"), 
										jsonArray.getJSONObject(i).getString("FK_MemId"),
										jsonArray.getJSONObject(i).getString("IsRegistered"),
										jsonArray.getJSONObject(i).getString("IssueDate"),
										jsonArray.getJSONObject(i).getString("PK_ProductId"),
										jsonArray.getJSONObject(i).getString("ProductType"),
										jsonArray.getJSONObject(i).getString("RequestedMemberName"),
										jsonArray.getJSONObject(i).getString("Response")
										);
								
								epin_arr.add(epin);
								System.out.println("ALLGROROUPPLLLIISSTTT::: "+epin_arr);
								
							} 
							// A new adapter is built on each successful load; it reads
							// epin_arr directly, so the list must be refilled before
							// setAdapter runs.
							newregistration_Adapter = new NewRegistration_Adapter(context);
							newregistration_Adapter.notifyDataSetChanged();
							new_registraion_list.setAdapter(newregistration_Adapter);
								
								}
							
							else {
								
								// The text in the Response field becomes the toast message.
								showToastS(jsonArray.getJSONObject(0).getString("Response"));
								
								
							}
							
							
							}
							catch(Error e)
							{
								// Reached on JSON errors from the status check or the row loop.
								pd.dismiss();
								e.printStackTrace();
							}
							catch(Exception e)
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
							// Reached on a network failure, a timeout, a non-2xx status or a reply
							// that cannot be parsed.
							pd.dismiss();
							
							// getMessage may be null, which gives "Unable to fetch data: null".
							Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
			// This policy reports a retry count of 50000 and a timeout of 50000 ms (50 seconds),
			// and retry() rethrows, so a failure is not retried and reaches the error listener.
			jsonArrayRequest.setRetryPolicy(new RetryPolicy()
			{

				@Override
				public int getCurrentRetryCount() 
				{
					return 50000;
				}

				@Override
				public int getCurrentTimeout() 
				{
					return 50000;
				}

				@Override
				public void retry(VolleyError error) throws VolleyError 
				{
					// Rethrowing ends the request at its first failure.
					throw error;
				}
			});
			// The app's one request queue is shared by every call.
			Utils.requestQueue(context).add(jsonArrayRequest);
		}
		catch(Error e)
		{
			// Catches failures while building the body or queuing, before any listener exists to
			// dismiss the dialog.
			pd.dismiss();
			e.printStackTrace();
		}
		catch(Exception e)
		{
			pd.dismiss();
			e.printStackTrace();
		}
	}
	
	
	 

	// Result adapter

		public class NewRegistration_Adapter extends BaseAdapter 
		{
			LayoutInflater mInflater;

			public NewRegistration_Adapter(Context context)
			{
				// The inflater comes from the context passed in at construction.
				mInflater = LayoutInflater.from(context);
			}

			@Override
			public int getCount()
			{
				// Read live from the outer list, so the count reflects its last clear and refill.
				return epin_arr.size();
			}
			@Override
			public Object getItem(int position)
			{
				return epin_arr.get(position);
			}
			@Override
			public long getItemId(int position)
			{
				// The position doubles as the id, because rows carry no stable id.
				return position;
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent)
			{

				// A new row is inflated on every call, whatever convertView holds.
				convertView = mInflater.inflate(R.layout.new_registration_adapter,null);
				try
				{

					TextView e_pin_reqst_no=(TextView) convertView.findViewById(R.id.e_pin_reqst_no);
					TextView product_type=(TextView) convertView.findViewById(R.id.product_type);
					TextView epin_no=(TextView) convertView.findViewById(R.id.epin_no);
					TextView issue_date=(TextView) convertView.findViewById(R.id.issue_date); 
					TextView reqst_member_name=(TextView) convertView.findViewById(R.id.reqst_member_name);
					TextView new_registraion=(TextView) convertView.findViewById(R.id.new_registraion); 
					
					TextView tv_req_name_head=(TextView) convertView.findViewById(R.id.tv_req_name_head); 
					// A marquee scrolls only on a single-line, selected view, so each scrolling
					// field sets all three properties.
					tv_req_name_head.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					tv_req_name_head.setSelected(true);
					tv_req_name_head.setSingleLine(true);
					
					
					e_pin_reqst_no.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					e_pin_reqst_no.setSelected(true);e_pin_reqst_no.setSingleLine(true);
					e_pin_reqst_no.setText(epin_arr.get(position).getEPinRequestNo());
					
					product_type.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					product_type.setText(epin_arr.get(position).getProductType());
					product_type.setSelected(true);product_type.setSingleLine(true);
					
					
					epin_no.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					epin_no.setText(epin_arr.get(position).getEPin());
					epin_no.setSelected(true);epin_no.setSingleLine(true);
					
					
					
					issue_date.setText(epin_arr.get(position).getIssueDate());
					issue_date.setEllipsize(TextUtils.TruncateAt.MARQUEE);issue_date.setSelected(true);issue_date.setSingleLine(true);
					
					// The member name gets no marquee settings.
					reqst_member_name.setText(epin_arr.get(position).getRequestedMemberName());
					
					
					
					// NewRegistration is created with no arguments, so nothing about this row's
					// E-pin is passed on.
					new_registraion.setOnClickListener(new View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v) 
						{
							
							try
							{
								
								NewRegistration cf = 
								new NewRegistration();
								
							// replace swaps the fragment held in R.id.frame, and
							// addToBackStack(null) lets Back return to this list.
							getFragmentManager().beginTransaction().replace(R.id.frame, cf).addToBackStack(null).commit();
						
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
					});

				}
				catch(Error e)
				{
					e.printStackTrace();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
					// A row whose filling threw is still returned, possibly only partly filled.
					return convertView;
			}
		}

}
