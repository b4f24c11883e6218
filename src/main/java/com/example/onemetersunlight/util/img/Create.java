/*
 * Starts the system gallery pick (request code 100) or a camera capture (request code 200), and
 * turns either result into an Image that holds a file path and its decoded Bitmap. The caller's
 * onActivityResult has to match those request codes. For the camera, the caller keeps the path
 * that getCameraImage returned and passes it to cameraCamera once the result arrives. A gallery
 * result goes through getImg with a cursor queried for the returned Uri. Both routes end in
 * cameraCamera, so a missing or undecodable file gives null either way.
 */
package com.example.onemetersunlight.util.img;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.example.onemetersunlight.dispose.bean.Image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 从相册选图（请求码 100）、拍照（请求码 200），以及把选中的图读成 Image
 */
public class Create {

	/**
	 * 打开系统相册，结果回到 onActivityResult 的 100
	 */
	public static void systemPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 100);
	}

	/**
	 * 打开相机，照片写到返回的路径，结果回到 onActivityResult 的 200
	 */
	public static String getCameraImage(Activity activity) {
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		// The name is the capture time to the second plus .jpg, and the file sits directly in the
		// external storage root.
		String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		File file = new File(dir, name);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 200);
		return file.getPath();
	}

	/**
	 * 相册返回的图片：路径取自查询结果的 _data 列（没有时用 file: 的路径），读不到时为 null。
	 * 游标由调用方关闭。
	 */
	public static Image getImg(Cursor cursor, Uri uri) {
		String path = null;
		if (cursor != null && cursor.moveToFirst()) {
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (index != -1) {
				path = cursor.getString(index);
			}
		}
		// Only a file: Uri carries a filesystem path, so a content: Uri whose query has no _data
		// value ends as null.
		if (path == null && uri != null && "file".equals(uri.getScheme())) {
			path = uri.getPath();
		}
		if (path == null) {
			return null;
		}
		return cameraCamera(path);
	}

	/**
	 * 读取一个图片文件，文件不存在或不是图片时为 null
	 */
	public static Image cameraCamera(String path) {
		// The isFile check rejects a missing path or a directory before any decoding is tried.
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		Image image = new Image();
		image.setPath(path);
		image.setBitmap(bitmap);
		return image;
	}
}
