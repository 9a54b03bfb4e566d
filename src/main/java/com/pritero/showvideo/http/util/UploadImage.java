/*
 * Compresses the bitmap to JPEG in memory, opens a POST connection, writes a single-part multipart
 * body by hand and reads the whole reply into a string.
 */
package com.pritero.showvideo.http.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a picture as a multipart form (field "file", named after the user) and returns the reply
 * body, or null when the upload fails or the status is not 200.
 */
public class UploadImage {
	/**
	 * The body uses this marker to separate parts, so these bytes must not appear inside the
	 * picture data.
	 */
	private static final String BOUNDARY = "----UploadImageBoundary";

	public String uploadFile(String actionUrl, String userid, Bitmap bitmap) {
		HttpURLConnection conn = null;
		try {
			ByteArrayOutputStream picture = new ByteArrayOutputStream();
			// Quality 90; the whole picture is held in memory before the connection opens.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, picture);
			conn = (HttpURLConnection) new URL(actionUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			// The boundary named here must match the one written into the body below.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + BOUNDARY + "\r\n");
			// The file name is the user id plus ".jpg", so userid "123" gives "123.jpg".
			out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + userid + ".jpg\"\r\n");
			out.writeBytes("Content-Type: image/jpeg\r\n\r\n");
			out.write(picture.toByteArray());
			// The trailing "--" after the boundary closes the multipart body.
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.flush();
			out.close();
			// Reading the status sends the request; any status other than 200 returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
