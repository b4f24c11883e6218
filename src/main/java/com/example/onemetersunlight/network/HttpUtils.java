package com.example.onemetersunlight.network;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request with a text body (used for the card OCR call). The answer is handed back as an
 * Apache HttpResponse (status line and body). It is sent with HttpURLConnection: the client classes
 * of Apache HttpClient 4.5 clash with the old org.apache.http classes that Android itself carries.
 */
public class HttpUtils {

	public static HttpResponse doPost(String host, String path, String method,
			Map<String, String> headers, Map<String, String> querys, String body)
			throws Exception {
		StringBuilder url = new StringBuilder(host).append(path);
		String sep = "?";
		for (Map.Entry<String, String> query : querys.entrySet()) {
			url.append(sep).append(URLEncoder.encode(query.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(query.getValue(), "UTF-8"));
			sep = "&";
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		conn.setRequestMethod(method);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();

		int code = conn.getResponseCode();
		String reason = conn.getResponseMessage();
		String contentType = conn.getContentType();
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
		}
		conn.disconnect();

		BasicHttpResponse response = new BasicHttpResponse(
				new BasicStatusLine(HttpVersion.HTTP_1_1, code, reason));
		ByteArrayEntity entity = new ByteArrayEntity(bytes.toByteArray());
		entity.setContentType(contentType);
		response.setEntity(entity);
		return response;
	}
}
