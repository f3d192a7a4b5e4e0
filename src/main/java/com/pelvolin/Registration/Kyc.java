/*
 * Shows two image slots; the fragment itself is the click listener for both add icons, and the
 * setTo field carries the chosen slot from onClick to onActivityResult. The picker result is
 * decoded to a Bitmap, set on the matching ImageView and handed to Upload. Upload is an AsyncTask
 * that turns the Bitmap into JPEG bytes, then Base64 text, then a form-encoded ImageData field,
 * and posts it to Cons.UploadPic off the main thread. The reply text, or a failure notice, is
 * toasted back on the main thread.
 */
package com.pelvolin.Registration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;
import com.pelvolin.constants.Request;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Screen for attaching identity images; each add button records in setTo which image is being
 * chosen and opens an image chooser, and the picked image is shown and uploaded.
 */
public class Kyc extends BaseFragments{

  /**
   * The two add icons start a pick; the other two only display the result.
   */
  ImageView img_pan_card,img_address_id,img_add_pancard,img_add_address_id;
  private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
  private static int RESULT_LOAD_IMAGE = 2;
  String userChoosenTask;
  /**
   * Empty until an icon is tapped; any value other than "Pan" sends the picked image to the
   * address slot.
   */
  String setTo = "";
    String URL = Cons.UploadPic;
  private final int CAMERA_RESULT = 9;
  

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kyc_lauout, container, false);
        img_add_pancard=(ImageView)view.findViewById(R.id.img_add_pancard);
        img_pan_card=(ImageView)view.findViewById(R.id.img_pan_card);
        img_address_id=(ImageView)view.findViewById(R.id.img_address_id);
        img_add_address_id=(ImageView)view.findViewById(R.id.img_add_address_id);
        
        // Both icons lead to the same onClick, which tells them apart by view id.
        img_add_pancard.setOnClickListener(this);
        img_add_address_id.setOnClickListener(this);
        return view;
    }


    
    @Override
    public void onClick(View view) {
        switch(view.getId()){
        case R.id.img_add_pancard:
                setTo = "Pan";
		break;
        case R.id.img_add_address_id:
            setTo = "Address";
    break;
	
	default:
		// A click from any other view returns without opening a picker and leaves setTo unchanged.
		return;
        }
        // Request code SELECT_FILE ties the chooser's reply back to onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing Intent or any other request code is ignored.
        if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // The image is decoded at full size, with no sampling options.
                Bitmap bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(data.getData()));
                (setTo.equals("Pan") ? img_pan_card : img_address_id).setImageBitmap(bitmap);
                // Each successful pick starts a new upload, so two quick picks run two uploads.
                new Upload(bitmap).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
   


/**
 * Joins the pairs as form data: {"ImageData":"a+b="} returns "ImageData=a%2Bb%3D". Pair order
 * follows HashMap iteration, which is unordered when there is more than one key.
 */
private String hashMapToUrl(HashMap<String, String> params) throws UnsupportedEncodingException
{
    StringBuilder urlBuilder = new StringBuilder();
    // True only before the first pair, so "&" goes between pairs and never leads.
    boolean first = true;
    for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();)
    {
        if (first)
            first = false;
        else
            urlBuilder.append("&");

        Map.Entry<String, String> param = it.next();
        // Keys and values are both UTF-8 percent-encoded, and spaces become "+".
        urlBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8"));
        urlBuilder.append("=");
        urlBuilder.append(URLEncoder.encode(param.getValue(), "UTF-8"));
    }
    return urlBuilder.toString();

}

String filePath = "";

    private class Upload extends AsyncTask<Void, Void, String> {

        private Bitmap image;

        public Upload(Bitmap image) {

            this.image = image;
        }

        @Override
        protected String doInBackground(Void... v) {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 asks for the least lossy JPEG, which makes the payload large.
            image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] data = bos.toByteArray();
            // Base64.DEFAULT inserts line breaks; these are URL-encoded along with the rest.
            String encodedImage = Base64.encodeToString(data, Base64.DEFAULT);

            String response=null;

            // The form carries only this one field.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ImageData", encodedImage);

            String postData;
            {
                try
                {
                     postData = hashMapToUrl(map);
                    // The reply text becomes the result passed to onPostExecute.
                    response = Request.post(URL, postData);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e("NukeSSLCerts", "ERROR  "+e);
                }
            }
            // This is null when encoding or posting throws, and onPostExecute then says the upload
            // failed.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The screen may have been left while the upload ran; then there is no one to tell.
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), result != null ? result : "Upload failed", Toast.LENGTH_SHORT).show();
        }
    }


}
