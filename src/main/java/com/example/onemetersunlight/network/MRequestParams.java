/*
 * Wraps an xUtils RequestParams and adds body parameters to it: plain strings, files, and bitmaps
 * encoded as JPEG in memory. Each list item becomes a parameter under the same name, and getParams
 * hands over the built object.
 */
package com.example.onemetersunlight.network;

import android.graphics.Bitmap;

import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

//请求参数
public class MRequestParams {

	private RequestParams params = new RequestParams();

	public void add(String name, String value) {
		params.addBodyParameter(name, value);
	}

	/** 每个文件一个同名的文件参数 */
	public void addFile(String name, List<File> files) {
		for (File file : files) {
			params.addBodyParameter(name, file);
		}
	}

	/** 每张图片压成JPEG，作为一个同名的文件参数 */
	public void addBitmap(String name, List<Bitmap> bitmaps) {
		for (int i = 0; i < bitmaps.size(); i++) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Quality 90. The parts are named by the name plus index, for example photos0.jpg and
			// photos1.jpg.
			bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 90, out);
			byte[] bytes = out.toByteArray();
			params.addBodyParameter(name, new ByteArrayInputStream(bytes), bytes.length,
					name + i + ".jpg");
		}
	}

	public RequestParams getParams() {
		return params;
	}
}
