/*
 * Turns a photo of a business card into a filled-in contact form. The image comes either from the
 * masked camera preview through onCapture, or from the gallery or camera after cropping through
 * onActivityResult. Either way filepath names the image to send and textPath names the image to
 * pass on, and both must be set before the shared recognition Runnable starts. On a worker thread,
 * recognize() base64-encodes the file, posts it to the OCR service and stores the raw reply in
 * ocrResult. myHandler then reads that reply on the UI thread, builds a DataValueAl and opens
 * CameraAddInfoActivity.
 */
package com.example.onemetersunlight.activity.cardcase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.MainActivity;
import com.example.onemetersunlight.dispose.bean.DataValueAl;
import com.example.onemetersunlight.dispose.bean.Image;
import com.example.onemetersunlight.network.CustomProgressDialog;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.camera.CameraHelper;
import com.example.onemetersunlight.util.camera.MaskSurfaceView;
import com.example.onemetersunlight.util.camera.OnCaptureCallback;
import com.example.onemetersunlight.util.img.ClipImgActivity;
import com.example.onemetersunlight.util.img.Create;
import com.example.onemetersunlight.util.number.SpTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraAddCardActivity extends Activity implements
		OnCaptureCallback, View.OnClickListener {
	// 后台识别名片，完成后通知 myHandler 解析结果
	Thread thread = new Thread(new Runnable() {

		@Override
		public void run() {
			// Runs on this worker thread, so the network call stays off the UI thread; the empty
			// Message only signals completion, and the result is handed over through ocrResult. Each
			// recognition runs it on a new Thread, as a Thread can be started only once.
			recognize();
			Message m = new Message();
			myHandler.sendMessage(m);
		}

	});
	@ViewInject(R.id.surface_view)
	private MaskSurfaceView surfaceview;
	@ViewInject(R.id.image_view)
	private ImageView imageView;
	private String filepath;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so this method may touch views and start activities.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopProgressDialog();
			System.out.println("---------" + ocrResult);
			try {
				// ocrResult keeps its last value when the response status is not 200 or the
				// request throws; before any answer that is "", and parsing "" raises
				// JSONException, which is only printed, so the user stays on this screen with the
				// dialog already closed.
				JSONObject result_obj = new JSONObject(ocrResult);
				// Expected shape: outputs[0].outputValue.dataValue holds a second JSON document,
				// encoded as a string, which is parsed again below.
				JSONArray output_array = result_obj.getJSONArray("outputs");
				String output = output_array.getJSONObject(0)
						.getJSONObject("outputValue").getString("dataValue");
				JSONObject out = new JSONObject(output);

				if (out.getBoolean("success")) {
					String name = out.getString("name");
					JSONArray company_array = out.getJSONArray("company");
					JSONArray tel_cell_array = out.getJSONArray("tel_cell");
					String requestId = out.getString("request_id");
					StringBuilder companys = new StringBuilder();
					StringBuilder cells = new StringBuilder();

					int i = 0;
					String company = "";
					// Joins every element but the last with a trailing comma, and the block below
					// appends the last one. For ["A","B","C"] the loop adds "A," and "B,", then
					// "C" gives "A,B,C", and company becomes "A". An empty array leaves both
					// company and companys empty.
					for (i = 0; i < company_array.length() - 1; i++) {
						companys.append(company_array.getString(i) + ",");
					}
					if (company_array.length() > 0) {
						company = company_array.getString(0);
						companys.append(company_array.getString(company_array
								.length() - 1));
					}
					// Same join for mobile numbers; only the first one reaches the form, and the
					// joined string is only printed.
					for (i = 0; i < tel_cell_array.length() - 1; i++) {
						cells.append(tel_cell_array.getString(i) + ",");
					}
					String strTel = "";
					if (tel_cell_array.length() > 0) {
						strTel = tel_cell_array.getString(0);
						cells.append(tel_cell_array.getString(tel_cell_array
								.length() - 1));
					}

					JSONArray email_array = out.getJSONArray("email");
					String email = "";
					if (email_array.length() > 0) {
						email = email_array.getString(0);
					}
					JSONArray telWork_array = out.getJSONArray("tel_work");
					String telWork = "";
					if (telWork_array.length() > 0) {
						telWork = telWork_array.getString(0);
					}
					DataValueAl dv = new DataValueAl();
					dv.setName(name);
					dv.setCompany(company);
					dv.setTelCell(strTel);
					// The title may arrive wrapped in quotes, such as ["Manager"]. Here one=1 and
					// two=9, so substring(2, 9) gives Manager. A quote at index 0 fails one>0 and
					// the text is kept whole.
					String stTitle = out.getString("title");
					if(stTitle.length()>0){
					int one = stTitle.indexOf("\"");
					int two = stTitle.lastIndexOf("\"");
					if(one>0&&two>0)
					dv.setTitle(stTitle.substring(one+1, two));
					else
						dv.setTitle(stTitle);
					}
					dv.setEmail(email);
					dv.setDepartment(out.getString("department"));
					dv.setTelWork(telWork);
					// Same quote stripping as the title; an empty addr leaves the address unset.
					String strAdd = out.getString("addr");
					if(strAdd.length()>0){
						int one = strAdd.indexOf("\"");
						int two = strAdd.lastIndexOf("\"");
						if(one>0&&two>0)
						dv.setAddr(strAdd.substring(one+1, two));
						else
							dv.setAddr(strAdd);
					}
					dv.setRequestId(requestId);
					// textPath: the rotated copy saved by saveBitmapFile, or the cropped gallery file.
					dv.setPath(textPath);
					dv.setSuccess(out.getBoolean("success"));
					Intent intent = new Intent();
					intent.setClass(CameraAddCardActivity.this,
							CameraAddInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("dv", dv);
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing removes the capture screen, so going back from the info screen
					// does not return here.
					finish();

					System.out.println("name is " + name + ", Companys is "
							+ companys.toString() + "," + "Cells is "
							+ cells.toString());
				} else {
					System.out.println("predict error");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.handleMessage(msg);
		}
	};
	private String mFilePath;

	/**
	 * 删除文件
	 */
	private void deleteFile() {
		// Only removes a file that exists, and does nothing while no capture or crop has set
		// filepath.
		if (filepath != null && !filepath.equals("")) {
			File f = new File(filepath);
			if (f.exists()) {
				f.delete();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_camera_add_card);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		// "-1" is the fallback when no uid is stored.
		userId = SpTools.getString(CameraAddCardActivity.this, "uid", "-1");
		// Registers with the app-wide activity list kept by SysApplication.
		SysApplication.getInstance().addActivity(this);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The mask on the preview is fixed at 1000 by 600, whatever the display size.
		surfaceview.setMaskSize(1000, 600);
	}

	@Override
	public void onCapture(boolean success, String filepath) {
		// 拍照回调函数
		String message = "拍照成功";
		// Stored even on failure, so the recognition thread and deleteFile always see the latest
		// capture path.
		this.filepath = filepath;
		if (!success) {
			message = "拍照失败";
			// 继续预览
			CameraHelper.getInstance().startPreview();
			// 删除显示，显示预览
			imageView.setVisibility(View.GONE);
			surfaceview.setVisibility(View.VISIBLE);
		} else {
			// 保留文件
			startProgressDialog("正在识别");
			imageView.setVisibility(View.VISIBLE);
			surfaceview.setVisibility(View.GONE);
			imageView.setImageBitmap(BitmapFactory
					.decodeFile(filepath));
			// Recognition sends the untouched capture file, while the rotated copy made below is
			// only what the next screen receives.
			new Thread(thread).start();
			// A sample size of 2 halves each side, so a 2000 by 1200 capture decodes as 1000 by
			// 600.
			Bitmap bitmap = BitmapFactory.decodeFile(filepath,
					getBitmapOption(2));
			toturn(bitmap);
		}
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Rotates 90 degrees counter-clockwise and swaps the sides, so 1000 by 600 becomes 600 by
	 * 1000, then saves the result.
	 */
	public void toturn(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(-90);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap img = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);
		saveBitmapFile(img);
	}

	private BitmapFactory.Options getBitmapOption(int inSampleSize) {
		// Asks for a collection before a large decode; inPurgeable lets the system drop pixel
		// memory on older platforms.
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}

	private String textPath;

	/**
	 * Writes a full-quality JPEG to the external storage root, named from the current time down to
	 * milliseconds. textPath changes only when the write succeeds; otherwise it keeps its earlier
	 * value.
	 */
	public void saveBitmapFile(Bitmap bitmap) {
		String savePath = Environment.getExternalStorageDirectory().getPath();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String name = formatter.format(System.currentTimeMillis()) + ".jpg";
		savePath = savePath + "/" + name;
		File file = new File(savePath);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 把位图的压缩信息写入到字节输出流中

			// 将bos流flush到文件中
			bos.flush();
			bos.close();// 关闭bos字节输出流
			textPath = savePath;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@OnClick({ R.id.imageView1, R.id.imageView_capture,
			R.id.textView_tong_xunlu, R.id.textView_manual_add,
			R.id.imageView_xiance })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_capture:
			// Takes a picture with this activity as the callback, so the result arrives in
			// onCapture.
			CameraHelper.getInstance().tackPicture(this);

			break;
		case R.id.imageView1:
			Intent intent1 = new Intent();
			intent1.setClass(this, MainActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.textView_tong_xunlu:
			Intent intent2 = new Intent();
			// This screen is not finished here, so going back from the address book returns to the
			// camera.
			intent2.setClass(this, AddressBookActivity.class);
			startActivity(intent2);
			break;
		case R.id.textView_manual_add:
			Intent intent = new Intent();
			intent.setClass(this, HandAddCardActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.imageView_xiance:
			Create.systemPhoto(this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes to MainActivity and closes this screen, and returning false stops any
		// further handling of the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	String ocrResult = "";
	private HttpUtils httpUtils;
	private String userId;

	/**
	 * Blocks on the network, so it must run off the UI thread; it is only called from the worker
	 * Runnable.
	 */
	public void recognize() {
		String host = "https://dm-57.data.aliyun.com";
		String path = "/rest/160601/ocr/ocr_business_card.json";
		String method = "POST";
		String appcode = "YOUR_APPCODE";
		Map<String, String> headers = new HashMap<String, String>();
		// 【*】格式Authorization:APPCODE
		// (中间是英文空格)（不要忘了加上APPCODE,中间是英文空格）
		headers.put("Authorization", "APPCODE " + appcode);
		headers.put("Content-Type", "application/json; charset=UTF-8");
		Map<String, String> querys = new HashMap<String, String>();
		// If encoding fails this is null, and concatenation then puts the text null into the body.
		String imageBase64 = encodeBase64File(filepath);
		// The JSON body holds one input whose image carries the base64 text as dataValue.
		String bodys = "{\"inputs\":[{\"image\":{\"dataType\":50,\"dataValue\":\""
				+ imageBase64 + "\"}}]}";
		try {
			HttpResponse response = com.example.onemetersunlight.network.HttpUtils
					.doPost(host, path, method, headers, querys, bodys);
			int sta = response.getStatusLine().getStatusCode();
			// Any other status leaves ocrResult at its previous value.
			if (sta == 200) {
				ocrResult = EntityUtils.toString(response.getEntity());
			}

			// Any exception is only printed, so ocrResult keeps its last value and the handler
			// still runs.
			System.out.println(ocrResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将文件转成base64 字符串
	 * 
	 * @param path 文件路径
	 * @return base64 字符串，读取失败时为 null
	 */
	private String encodeBase64File(String path) {
		try {
			File file = new File(path);
			FileInputStream inputFile = new FileInputStream(file);
			// The buffer is sized to the whole file and filled with one read call.
			byte[] buffer = new byte[(int) file.length()];
			inputFile.read(buffer);
			inputFile.close();
			// NO_WRAP keeps the output on one line, as line breaks are not allowed inside the JSON
			// string it is placed in.
			return android.util.Base64.encodeToString(buffer,
					android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public CustomProgressDialog progressDialog = null;

	public void startProgressDialog(String message) {
		// An existing dialog is shown again with its first message, and message is ignored.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this, message);
		}
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so the next start builds a dialog with the new message.
			progressDialog = null;
		}
	}

	/**
	 * 选择图片
	 */
	private void selectImg() {
		// Offers camera or gallery; both hand their results back through onActivityResult.
		android.util.Log.i("选择图片", "----------");
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CameraAddCardActivity.this);
		builder.setTitle("提示");
		builder.setMessage("请选择操作");
		builder.setPositiveButton("照相机", new ImgCameraLisetener());
		builder.setNegativeButton("相册",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 打开系统图库
						Create.systemPhoto(CameraAddCardActivity.this);
					}
				});
		builder.setNeutralButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 照相机dialog
	 */
	class ImgCameraLisetener implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 打开相机
			mFilePath = Create.getCameraImage(CameraAddCardActivity.this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:// 系统相册
			if (data != null) {
				// Looks up the picked image through the content resolver, then sends its path to
				// the cropper with code 300; the cursor is closed afterwards in either case.
				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				Image image = Create.getImg(cursor, uri);
				if (image != null) {
					// 裁图
					Intent it = new Intent(this, ClipImgActivity.class);
					it.putExtra("img", image.getPath());
					startActivityForResult(it, 300);
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			break;
		case 200:// 照相机
			if (!mFilePath.equals("")) {
				Image img = Create.cameraCamera(mFilePath);
				// Cleared so a later result with the same code does not reuse this photo.
				mFilePath = "";
				if (img != null) {
					// 裁图
					Intent it = new Intent(this, ClipImgActivity.class);
					it.putExtra("img", img.getPath());
					startActivityForResult(it, 300);
				}
			}
			break;
		case 300:
			if (data != null) {
				String path = data.getStringExtra("path");
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				imageView.setImageBitmap(bitmap);
				// The cropped file is both sent for recognition and passed on unrotated, unlike a
				// preview capture.
				filepath = path;
				textPath = path;
				new Thread(thread).start();
			}
			break;
		}
	}
}
