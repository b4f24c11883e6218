/*
 * Singleton that owns the one android.hardware.Camera shared by the preview and by capture.
 * openCamera opens it once and binds it to a surface, and startPreview starts the frames.
 * tackPicture saves the JPEG and reports the path through OnCaptureCallback. releaseCamera frees
 * the camera so a later open can get it again.
 */
package com.example.onemetersunlight.util.camera;

import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 相机（android.hardware.Camera）：打开、预览、拍照并把照片存成 jpg 文件
 */
public class CameraHelper {

	private static CameraHelper helper;
	private Camera camera;

	private CameraHelper() {
	}

	public static synchronized CameraHelper getInstance() {
		if (helper == null) {
			helper = new CameraHelper();
		}
		return helper;
	}

	/**
	 * 打开后置相机，预览画面显示在 holder 上（竖屏）
	 */
	public void openCamera(SurfaceHolder holder) {
		try {
			if (camera == null) {
				// Camera.open() returns the first back-facing camera, or null if there is none.
				camera = Camera.open();
			}
			if (camera != null) {
				camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(holder);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the camera is released so a later call can reopen it.
			releaseCamera();
		}
	}

	public void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	public void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 拍照；照片存好后回调 onCapture(true, 路径)，没有相机或保存失败时 onCapture(false, null)
	 */
	public void tackPicture(final OnCaptureCallback callback) {
		if (camera == null) {
			callback.onCapture(false, null);
			return;
		}
		// The result arrives later on the callback; takePicture also stops the preview.
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera c) {
				String path = savePicture(data);
				callback.onCapture(path != null, path);
			}
		});
	}

	private String savePicture(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		// The file is named by the time down to milliseconds, so shots in quick succession get
		// distinct names.
		File file = new File(dir, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
