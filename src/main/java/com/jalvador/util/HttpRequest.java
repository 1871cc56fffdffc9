/*
 * Performs blocking HTTP GET requests and publishes each outcome through static fields shared by
 * all callers, so the most recent call overwrites the previous result. With queue set, the outcome
 * is also posted to a Handler as a Message: what 1 carries the body and what 0 carries an error
 * text. Since the request runs on the calling thread, Android requires it to be made off the main
 * thread.
 */
package com.jalvador.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequest {
	
	private static String tag = "HttpRequest";
	
	/**
	 * Target for queued results; it must be non-null whenever requestUrl is called with queue set
	 * to true.
	 */
	private static Handler handler;
	
	private static String lastMessage = "";
	
	public static boolean success = true;
	public static String response = "";
	public static String errorMessage = "";
	
	/**
	 * Plain GET that only updates the static fields and posts no message.
	 */
	public static void get(String url){
		requestUrl(url, false);
	}
	
	public static void requestUrl(String url, boolean queue){
		// Spaces are escaped as %20 before HttpGet parses the string; other illegal characters are
		// passed through unchanged.
		url = url.replaceAll(" ", "%20");
		HttpGet httpget = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpclient.execute(httpget);
			// Only status 200 counts as success; any other status sets a fixed error text and
			// leaves response holding the previous call's body.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				Log.i(tag, "res:"+strResult);
				response = strResult;
				success = true;
				if(queue){
					Message msg = handler.obtainMessage(1, strResult);
					msg.sendToTarget();
				}
				
			} else {
				success = false;
				errorMessage = "请求失败";
				if(queue){
					Message msg = handler.obtainMessage(0,  "请求失败");
					msg.sendToTarget();
				}
				
			}
		} catch (ClientProtocolException e) {
			success = false;
			errorMessage = "请求失败:" + e.getMessage();
			if(queue){
				Message msg = handler.obtainMessage(0, errorMessage);
				msg.sendToTarget();
			}
			
		} catch (IOException e) {
			success = false;
			errorMessage = "请求失败:" + e.getMessage();
			if(queue){
				Message msg = handler.obtainMessage(0, errorMessage);
				msg.sendToTarget();
			}
			
		} finally {
			// Each call creates its own client, so its connection manager is shut down on every
			// path, including after exceptions.
			httpclient.getConnectionManager().shutdown();
		}
	}

}
