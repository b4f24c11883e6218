// Stand-in for xUtils 2's RequestParams: the named values of a request, in the order added. Text values
// are sent url-encoded; once a file or stream is added the body is sent as multipart/form-data.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private static class Part {
		String name;
		String value;
		File file;
		InputStream stream;
		String fileName;
	}

	private final List<Part> parts = new ArrayList<Part>();
	private boolean multipart;

	public void addBodyParameter(String name, String value) {
		Part part = new Part();
		part.name = name;
		part.value = value;
		parts.add(part);
	}

	public void addBodyParameter(String name, File file) {
		Part part = new Part();
		part.name = name;
		part.file = file;
		part.fileName = file.getName();
		parts.add(part);
		multipart = true;
	}

	// length is not needed here: the stream is copied to its end.
	public void addBodyParameter(String name, InputStream stream, long length, String fileName) {
		Part part = new Part();
		part.name = name;
		part.stream = stream;
		part.fileName = fileName;
		parts.add(part);
		multipart = true;
	}

	// The methods below are the stand-in's own, used by HttpUtils.

	public boolean isMultipart() {
		return multipart;
	}

	// The text values as name=value&... (UTF-8).
	public String toFormString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Part part : parts) {
				if (part.value == null && part.fileName != null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(part.name, "UTF-8")).append('=');
				if (part.value != null) {
					sb.append(URLEncoder.encode(part.value, "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	public void writeMultipart(OutputStream out, String boundary) throws IOException {
		for (Part part : parts) {
			StringBuilder head = new StringBuilder();
			head.append("--").append(boundary).append("\r\n");
			head.append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
			if (part.fileName != null) {
				head.append("; filename=\"").append(part.fileName).append("\"\r\n");
				head.append("Content-Type: application/octet-stream\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				InputStream in = part.file != null ? new FileInputStream(part.file) : part.stream;
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				head.append("\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				if (part.value != null) {
					out.write(part.value.getBytes("UTF-8"));
				}
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}
}
