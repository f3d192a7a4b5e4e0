/*
 * Shows a grid of images whose URLs come from one POST to Cons.Gallery with an empty JSON body.
 * onCreateView sends the request only when checkNetworkConnection passes; otherwise it shows an
 * alert dialog. If the first object of the reply has Response equal to Success, ignoring case, the
 * URLs are copied into image_urls and a new Gallery_Adapter is set on gridview. The adapter reads
 * image_urls on every call, so the list is filled before it is attached. Any other Response text
 * is shown as a toast.
 */
package com.pelvolin.Gallery;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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

/**
 * A grid of the gallery's images; each cell loads its image URL with Picasso.
 */
public class Galery extends BaseFragments {
    private GridView gridview;
    /**
     * Holds one URL per reply object, including the first, which also carries the Response status.
     * It is cleared before each refill, so a second load does not append duplicates.
     */
    private ArrayList<String> image_urls = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_images, container, false);
        try {
            gridview = (GridView) view.findViewById(R.id.gridview);
            if (checkNetworkConnection()) {
                getGallery();
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public void getGallery() {
        try {
            String url = Cons.Gallery;
            JSONObject jsonBody = new JSONObject();
            Log.e(">>>>", url);
            // Every path after this show() calls pd.dismiss(): the success listener, the error
            // listener and both outer catch blocks.
            pd.show();
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        JSONArray jsonArray = new JSONArray(response.toString());
                        // An empty array makes getJSONObject(0) throw a JSONException, which the
                        // catch below prints, and the grid gets no adapter. A missing ImageUrl key
                        // in any object also throws and stops the loop before setAdapter, so no
                        // adapter is set then either.
                        if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            image_urls.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                image_urls.add(jsonArray.getJSONObject(i).getString("ImageUrl"));
                            }
                            gridview.setAdapter(new Gallery_Adapter(context));
                        } else {
                            showToastS(jsonArray.getJSONObject(0).getString("Response"));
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
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // Volley reads the timeout in milliseconds, so each attempt may wait 50 seconds. retry
            // rethrows the error at once, so a timeout or failure goes straight to the error
            // listener without a second attempt.
            request.setRetryPolicy(new RetryPolicy() {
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
            RequestQueue requestQueue = Utils.requestQueue(context);
            requestQueue.add(request);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * A non-static inner class, so it reads the fragment's image_urls and context directly.
     * getCount follows the list's current size on each call.
     */
    public class Gallery_Adapter extends BaseAdapter {
        LayoutInflater mInflater;

        public Gallery_Adapter(Context mContext) {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return image_urls.size();
        }

        @Override
        public Object getItem(int position) {
            return image_urls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The grid hands back row views for reuse, so a cell inflates gallery_item only on
            // first use. Picasso then loads the URL for the new position into the reused
            // ImageView.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.gallery_item, parent, false);
            }
            ImageView gallery_image = (ImageView) convertView.findViewById(R.id.gallery_image);
            Picasso.with(context).load(image_urls.get(position)).into(gallery_image);
            return convertView;
        }
    }
}
