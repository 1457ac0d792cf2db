/*
 * Fetches a URL's body as text. The constructor stores the URL, execute opens a connection and
 * reads the whole body, and getResponse returns what was read.
 */
package com.evmetix.photo.blend.collage.exit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RestClient {
	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	/**
	 * Method 0 is GET, the one the app uses. The body is read into the response.
	 */
	public void execute(int method) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// Copies up to 4096 bytes per read until read returns -1 at end of stream, so the
			// whole body sits in memory before it is decoded as UTF-8.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			response = out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Null until a call to execute has read a body; a call that throws leaves the earlier value in
	 * place.
	 */
	public String getResponse() {
		return response;
	}
}
