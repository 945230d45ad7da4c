/*
 * Starts this device's push registration and posts the result to the app's server. onCreate asks
 * GCMRegistrar to register only when no id is stored on the device, so later starts reuse the
 * stored id. getTableFromServer is static and needs no instance, so it can be called from wherever
 * the registration id arrives. It sends that id together with the device id as one form post.
 */
package com.raltavan.nedjmacan;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Registers this device with the push service; GCMIntentService.onRegistered then passes the
 * registration id to the app's server.
 */
public class SamplePushActivity {
	public static final String	SENDER_ID	= "701710042353";
	public static String		register	= "http://data-host.example/can_2013/register.php";
	private Context				context;

	public SamplePushActivity(Context context) {
		this.context = context;
	}

	public void onCreate() {
		// An empty stored id means the device has not registered yet. register does not return the
		// id; it arrives later through the push service's callback.
		if (GCMRegistrar.getRegistrationId(context).length() == 0)
			GCMRegistrar.register(context, SENDER_ID);
	}

	// Posts the registration id and the device id to the app's server.
	public static void getTableFromServer(String registrationId, String deviceId) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("regId", registrationId));
			params.add(new BasicNameValuePair("deviceId", deviceId));
			HttpPost httppost = new HttpPost(register);
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			// The response body is read to its end and thrown away, because only the post matters;
			// consuming it also closes its stream.
			EntityUtils.consume(httpclient.execute(httppost).getEntity());
		} catch (Exception e) {
			// Network and encoding failures are only printed, so the caller gets no sign that the
			// server was not told.
			e.printStackTrace();
		}
	}
}
