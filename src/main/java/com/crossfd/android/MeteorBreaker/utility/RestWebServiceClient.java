/*
 * Sends requests against a fixed base URL. webPost writes the pairs as a form body. webGet first
 * turns its map into the same kind of pairs. Both use encode to build the query text and read to
 * collect the answer. The method name is joined onto the base URL by plain concatenation, so the
 * base must already end with whatever separator the server expects. read disconnects in every
 * case, whether it returns the body or throws.
 */
package com.crossfd.android.MeteorBreaker.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Talks to the game's web server: the pairs go form-encoded, a null value as an empty one. No
 * answer, or an error status, throws IOException.
 */
public class RestWebServiceClient {
	private String url;

	public RestWebServiceClient(String url) {
		this.url = url;
	}

	public String webPost(String method, List<NameValuePair> params) throws IOException {
		// No separator is inserted: a base ending in '/' plus "get_ranking.rs" joins cleanly, and
		// a base that already holds the full path can be used with an empty method.
		HttpURLConnection connection = (HttpURLConnection) new URL(url + method).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// getOutputStream opens the request, and the body is written and closed before read asks
		// for the response code.
		OutputStream out = connection.getOutputStream();
		out.write(encode(params).getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	public String webGet(String method, Map<String, String> params) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		// The '?' is added even when the map is empty. The pairs follow the map's iteration order.
		HttpURLConnection connection = (HttpURLConnection) new URL(url + method + "?" + encode(pairs)).openConnection();
		return read(connection);
	}

	private static String encode(List<NameValuePair> params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (NameValuePair pair : params) {
			// The '&' goes only between pairs, so a single pair gives "name=value" and an empty
			// list gives an empty string.
			if (query.length() > 0) query.append('&');
			String value = pair.getValue() == null ? "" : pair.getValue();
			query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return query.toString();
	}

	private static String read(HttpURLConnection connection) throws IOException {
		try {
			int status = connection.getResponseCode();
			// Every 4xx or 5xx status becomes an IOException naming the status and URL, so callers
			// never get an error body back as text.
			if (status >= 400) {
				throw new IOException("HTTP " + status + " from " + connection.getURL());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4096-byte chunks until end of stream, then decodes the whole body as UTF-8
			// at once, so a multi-byte character split across two chunks still decodes correctly.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
