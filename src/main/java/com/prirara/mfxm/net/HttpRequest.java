/*
 * Runs one form POST on whatever thread executes it and reports the outcome through a listener,
 * called once on every path shown. It first checks for an active network, then writes the params
 * as UTF-8 and treats any status other than 200 as a network error. A 200 response body is
 * buffered in full and decoded as UTF-8. Timeouts, stream failures and other I/O errors each map
 * to their own listener action, and the connection is always disconnected at the end.
 */
package com.prirara.mfxm.net;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * POSTs params (form content type, UTF-8) to url and hands the listener the body on HTTP 200, or
 * the HttpRequestListener status of the failure.
 */
public class HttpRequest implements Runnable {
	/**
	 * Milliseconds, applied to both connect and read, so a stalled request can take up to about 30
	 * seconds before timing out.
	 */
	private static final int TIMEOUT = 15000;
	private Context mContext;
	private String mUrl;
	private String mParams;
	private HttpRequestListener mListener;

	public HttpRequest(Context context, String url, String params, HttpRequestListener listener) {
		mContext = context;
		mUrl = url;
		mParams = params;
		mListener = listener;
	}

	@Override
	public void run() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no service or no active network, the listener gets ACTION_APN_NOTEXIST and no
		// connection is opened.
		if (cm == null || cm.getActiveNetworkInfo() == null) {
			mListener.action(HttpRequestListener.ACTION_APN_NOTEXIST, null);
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The params go out as UTF-8 bytes to match the charset named in the Content-Type
			// header.
			out.write(mParams.getBytes("UTF-8"));
			out.close();
			// Only HTTP 200 counts as success; 201, 3xx, 4xx and 5xx all report
			// ACTION_NETWORK_ERROR without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				mListener.action(HttpRequestListener.ACTION_NETWORK_ERROR, null);
				return;
			}
			String body;
			try {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				// Reads in 4096-byte chunks until read returns -1. The bytes are decoded only once
				// all have arrived, so a multi-byte UTF-8 character split across two chunks still
				// decodes correctly.
				for (int n; (n = in.read(b)) != -1;) {
					buf.write(b, 0, n);
				}
				in.close();
				body = buf.toString("UTF-8");
			} catch (SocketTimeoutException e) {
				// SocketTimeoutException is an IOException, so without this rethrow a read timeout
				// would fall into the next catch and report a stream error instead of a timeout.
				throw e;
			} catch (IOException e) {
				mListener.action(HttpRequestListener.ACTION_STREM_EXCEPTION, null);
				return;
			}
			mListener.action(HttpRequestListener.ACTION_RECEIVE_SUCCESS, body);
		} catch (SocketTimeoutException e) {
			mListener.action(HttpRequestListener.ACTION_REQUEST_TIMEOUT, null);
		} catch (IOException e) {
			mListener.action(HttpRequestListener.ACTION_NETWORK_ERROR, null);
		} finally {
			// conn is null only when opening the connection failed, so disconnect runs for every
			// opened connection, success or not.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
