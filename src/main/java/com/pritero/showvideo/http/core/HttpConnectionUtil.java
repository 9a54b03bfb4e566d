/*
 * Runs blocking HTTP requests through the client from CustomerHttpClient and returns the response
 * body as a string. syncConnect builds a GET or POST with getRequest, executes it, and reads the
 * body only on status 200. Any other status or any exception yields null, so callers must treat
 * null as failure. abortRequest and shutdown are static helpers that cancel one request or close
 * the client's connection manager.
 */
package com.pritero.showvideo.http.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpConnectionUtil {

	public enum HttpMethod {
		GET, POST
	}

	private HttpConnectionUtil() {
	}

	/**
	 * Returns a fresh instance on each call; the class has no fields, so instances are
	 * interchangeable.
	 */
	public static HttpConnectionUtil getInstance() {
		return new HttpConnectionUtil();
	}

	public String syncConnect(String url, Map<String, String> params,
			HttpMethod method) {
		String result = null;
		BufferedReader reader = null;
		try {
			HttpClient client = CustomerHttpClient.getHttpClient1();
			HttpUriRequest request = getRequest(url, params, method);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Decoded with the platform default charset, since no charset is passed to
				// InputStreamReader.
				reader = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent()));
				StringBuilder strBuilder = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// readLine strips line breaks, so a multi-line body comes back joined into one
					// line.
					strBuilder.append(line);
				}
				result = strBuilder.toString();
			} else if (response.getEntity() != null) {
				// Drains a non-200 body so the connection can be released; result stays null.
				response.getEntity().consumeContent();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectionPoolTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}
		return result;
	}

	private HttpUriRequest getRequest(String url, Map<String, String> params,
			HttpMethod method) {
		// Throws NullPointerException when method is null; the only other enum value, GET, falls
		// through to the query-string branch.
		if (method.equals(HttpMethod.POST)) {
			List<NameValuePair> qparams = new ArrayList<NameValuePair>();
			// With null params the POST is sent with an empty form body.
			if (params != null) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					qparams.add(new BasicNameValuePair(key, params.get(key)));
				}
			}
			try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(qparams,
						HTTP.UTF_8);
				HttpPost request = new HttpPost(url);
				request.setEntity(entity);
				return request;
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		if (url.indexOf("?") < 0) {
			url += "?";
		}

		if (params != null) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				url = url + "&" + key + "="
						+ URLEncoder.encode(params.get(key));
			}
		}
		HttpGet request = new HttpGet(url);
		return request;
	}

	public static void abortRequest(HttpRequestBase hrb) {
		if (hrb != null && !hrb.isAborted()) {
			hrb.abort();
		}
	}

	public static void shutdown() {
		if (CustomerHttpClient.getHttpClient1() != null) {
			CustomerHttpClient.getHttpClient1()
					.getConnectionManager().shutdown();
		}
	}
}
