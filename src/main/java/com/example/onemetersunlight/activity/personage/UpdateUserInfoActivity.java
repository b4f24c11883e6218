/*
 * Shows and edits the signed-in user's profile and head picture, talking to the app server over
 * three HTTP POST endpoints. After the views are injected, one request loads the profile into
 * eight edit fields, and each field's watcher shows or hides its label. The submit button checks
 * the required fields and posts the profile. A head-picture change runs as a chain of results:
 * camera (200) or gallery (100), then ClipImgActivity (300), then an upload. The shared state is
 * userId, one HttpUtils instance and the pending camera path mFilePath.
 */
package com.example.onemetersunlight.activity.personage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
import com.example.onemetersunlight.dispose.bean.GetUserInfobean;
import com.example.onemetersunlight.dispose.bean.Image;
import com.example.onemetersunlight.dispose.bean.SetUserHeadpicBean;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;
import com.example.onemetersunlight.util.img.ClipImgActivity;
import com.example.onemetersunlight.util.img.Create;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.show.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateUserInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Camera photo path set when the camera option is chosen and read once by the 200 result. It
	 * is reset to "" after use and kept in the saved state so it survives the activity being
	 * recreated.
	 */
	private String mFilePath;

	@ViewInject(R.id.textView_name)
	private TextView tvName;

	@ViewInject(R.id.textView_job)
	private TextView tvJob;

	@ViewInject(R.id.textView_com_name)
	private TextView tvComName;

	@ViewInject(R.id.textView_phone)
	private TextView tvPhone;

	@ViewInject(R.id.textView_qq)
	private TextView tvQq;

	@ViewInject(R.id.textView_youxiang)
	private TextView tvYouXiang;

	@ViewInject(R.id.textView_weixin)
	private TextView tvWeiXin;

	@ViewInject(R.id.textView_address)
	private TextView tvAddress;

	@ViewInject(R.id.editText_name)
	private EditText edName;

	@ViewInject(R.id.editText_job)
	private EditText edJob;

	@ViewInject(R.id.editText_com_name)
	private EditText edComName;

	@ViewInject(R.id.editText_phone)
	private EditText edPhone;

	@ViewInject(R.id.editText_qq)
	private EditText edQQ;

	@ViewInject(R.id.editText_email)
	private EditText edEmail;

	@ViewInject(R.id.editText_weixin)
	private EditText edWeiXin;

	@ViewInject(R.id.editText_address)
	private EditText edAddress;

	@ViewInject(R.id.imageView_head)
	private ImageView imgHead;

	/**
	 * Read from SpTools key "uid" with default "-1" and sent as "uid" in all three requests.
	 */
	private String userId;
	/**
	 * One client is shared by the load, upload and submit requests. It is created in initView, so
	 * no request may run before initView.
	 */
	private HttpUtils httpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 拍照时界面被重建，取回相机照片的路径
		if (savedInstanceState != null) {
			mFilePath = savedInstanceState.getString("mFilePath");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a recreated activity would lose the camera path and case 200 would skip
		// the photo.
		outState.putString("mFilePath", mFilePath);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_update_user_info);
		// The @ViewInject fields stay null until this call, so it must come before any listener is
		// attached below.
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		userId = SpTools.getString(UpdateUserInfoActivity.this, "uid", "-1");

		// Each of the eight watchers follows this pattern: when the trimmed text is empty its
		// label is GONE, otherwise VISIBLE. For example, "  " trims to "" and hides the label.
		// setText from the server load or a clear button also fires these watchers.
		edName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable et) {
				String s = et.toString().trim();

				if ("".equals(s)) {
					tvName.setVisibility(View.GONE);
				} else {
					tvName.setVisibility(View.VISIBLE);
				}

			}
		});

		edJob.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable et) {
				String s = et.toString().trim();

				if ("".equals(s)) {
					tvJob.setVisibility(View.GONE);
				} else {
					tvJob.setVisibility(View.VISIBLE);
				}

			}
		});

		edComName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable et) {
				String s = et.toString().trim();

				if ("".equals(s)) {
					tvComName.setVisibility(View.GONE);
				} else {
					tvComName.setVisibility(View.VISIBLE);
				}

			}
		});

		edPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable et) {
				String s = et.toString().trim();

				if ("".equals(s)) {
					tvPhone.setVisibility(View.GONE);
				} else {
					tvPhone.setVisibility(View.VISIBLE);
				}

			}
		});

		edQQ.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable et) {
				String s = et.toString().trim();

				if ("".equals(s)) {
					tvQq.setVisibility(View.GONE);
				} else {
					tvQq.setVisibility(View.VISIBLE);
				}

			}
		});

		edEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable et) {
				String s = et.toString().trim();

				if ("".equals(s)) {
					tvYouXiang.setVisibility(View.GONE);
				} else {
					tvYouXiang.setVisibility(View.VISIBLE);
				}

			}
		});

		edWeiXin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable et) {
				String s = et.toString().trim();

				if ("".equals(s)) {
					tvWeiXin.setVisibility(View.GONE);
				} else {
					tvWeiXin.setVisibility(View.VISIBLE);
				}

			}
		});

		edAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable et) {
				String s = et.toString().trim();

				if ("".equals(s)) {
					tvAddress.setVisibility(View.GONE);
				} else {
					tvAddress.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(UpdateUserInfoActivity.this, R.drawable.m_back, View.VISIBLE);
		setzhong("个人信息", View.VISIBLE);
	}

	@Override
	protected void initdata() {
		getUserInfo();
	}

	/**
	 * Posts the uid and, when result is "1", loads the head image and fills every field. Any other
	 * result shows the server's errmsg as a toast.
	 */
	private void getUserInfo() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);

		String getUserInfoUrl = "http://app-server.example/Home/User/GetUserInfo";

		httpUtils.send(HttpRequest.HttpMethod.POST, getUserInfoUrl, params.getParams(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The progress dialog opened in onStart is closed first in both success
						// and failure, so a parse error cannot leave it showing.
						stopProgressDialog();
						System.out.println("返回值--" + responseInfo.result);
						Gson gson = new Gson();
						GetUserInfobean bp;
						// A malformed body, a null bean or a null info object ends in the catch
						// below, which only prints the stack trace. In that case fields already
						// set keep their values.
						try {
							bp = gson.fromJson(responseInfo.result, GetUserInfobean.class);
							if (bp.getResult().equals("1")) {
								BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(
										UpdateUserInfoActivity.this);
								// The server returns a host-relative picture path, so the host is
								// prefixed here.
								bitmapCacheUtils.display(imgHead,
										"http://app-server.example" + bp.getInfo().getHeadpic());
								edName.setText(bp.getInfo().getName());
								edJob.setText(bp.getInfo().getJobtitle());
								edComName.setText(bp.getInfo().getCom());
								edPhone.setText(bp.getInfo().getTel());
								edQQ.setText(bp.getInfo().getQq());
								edEmail.setText(bp.getInfo().getEmail());
								edWeiXin.setText(bp.getInfo().getWeixin());
								edAddress.setText(bp.getInfo().getAddress());
							} else {
								Utils.showToast(UpdateUserInfoActivity.this,
										bp.getErrmsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						Utils.showToast(UpdateUserInfoActivity.this, "网络异常，请稍后重试");
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});

	}

	/**
	 * Request codes form a pipeline: 100 (gallery Uri) and 200 (camera file) both open
	 * ClipImgActivity for 300, and 300 uploads the cropped file. resultCode is not consulted, so
	 * each branch relies on its own data or path check.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// 相册
			if (data != null) {
				Uri uri = data.getData();
				// The cursor is passed to Create.getImg together with the Uri, so it must stay
				// open until getImg returns.
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				Image image = Create.getImg(cursor, uri);
				if (image != null) {
					Intent intent = new Intent(this, ClipImgActivity.class);
					intent.putExtra("img", image.getPath());
					startActivityForResult(intent, 300);
				}
				// query may return null; the cursor is closed only after getImg is done with it.
				if (cursor != null) {
					cursor.close();
				}
			}
			break;
		case 200:
			// A null or empty path means no camera capture is pending, so the result is ignored.
			if (mFilePath != null && !mFilePath.equals("")) {
				Image image = Create.cameraCamera(mFilePath);
				// The path is cleared before cropping starts, so a second 200 result cannot reuse
				// the same photo.
				mFilePath = "";
				if (image != null) {
					Intent intent = new Intent(this, ClipImgActivity.class);
					intent.putExtra("img", image.getPath());
					startActivityForResult(intent, 300);
				}
			}
			break;
		case 300:
			if (data != null) {
				// ClipImgActivity returns the cropped file's path under the "path" extra.
				String path = data.getStringExtra("path");
				BitmapFactory.decodeFile(path);
				// The file goes into a one-element list because addFile takes a list of files.
				List<File> mfiles = new ArrayList<File>();
				File file = new File(path);
				mfiles.add(file);
				okInfor(mfiles);
			}
			break;

		}
	}

	/**
	 * Sends uid and the cropped file as the multipart field "headpic". On result "1" it shows the
	 * new picture and stores its host-relative path under SpTools key "headpic". Any other result
	 * shows a fixed upload-failed toast.
	 */
	private void okInfor(List<File> mfiles) {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.addFile("headpic", mfiles);

		String setUserHead = "http://app-server.example/Home/User/SetUserHeadpic";

		httpUtils.send(HttpRequest.HttpMethod.POST, setUserHead, params.getParams(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						startProgressDialog("");

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						System.out.println("返回值--" + responseInfo.result);
						Gson gson = new Gson();
						SetUserHeadpicBean bp;
						// A parse failure here is caught and ignored, so neither a toast nor the
						// stored value changes.
						try {
							bp = gson.fromJson(responseInfo.result,
									SetUserHeadpicBean.class);
							if (bp.getResult().equals("1")) {
								BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(
										UpdateUserInfoActivity.this);
								System.out.println("---------http://app-server.example"
										+ bp.getHeadpic());
								bitmapCacheUtils.display(imgHead,
										"http://app-server.example" + bp.getHeadpic());
								SpTools.setString(UpdateUserInfoActivity.this,
										"headpic", bp.getHeadpic());
							} else {
								Utils.showToast(UpdateUserInfoActivity.this,
										"照片上传失败");
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						Utils.showToast(UpdateUserInfoActivity.this, "网络异常，请稍后重试");
						System.out.println("error3--" + error.getExceptionCode());
						System.out.println("error2--" + msg);
					}
				});
	}

	/**
	 * Camera is the positive button and gallery the negative. Cancel has a null listener, so it
	 * only dismisses the dialog.
	 */
	private void selectImg() {
		Log.i("选择图片", "----------");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("请选择操作");
		builder.setPositiveButton("照相机", new ImgCameraLisetener());
		builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Create.systemPhoto(UpdateUserInfoActivity.this);
			}
		});
		builder.setNeutralButton("取消", null);
		builder.create().show();
	}

	/**
	 * An inner, non-static class, so it can write the activity's mFilePath.
	 */
	class ImgCameraLisetener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The path is stored before the camera returns, because the 200 branch reads it from
			// this field rather than from the result intent.
			mFilePath = Create.getCameraImage(UpdateUserInfoActivity.this);
		}
	}

	/**
	 * The head image opens the picker, button_stim submits, and each imageView_0N clears its
	 * paired field. Clearing fires that field's watcher, which hides the label.
	 */
	@OnClick({ R.id.button_stim, R.id.imageView_head, R.id.imageView_01, R.id.imageView_02, R.id.imageView_03,
			R.id.imageView_04, R.id.imageView_05, R.id.imageView_06, R.id.imageView_07, R.id.imageView_08 })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_head:
			selectImg();
			break;

		case R.id.imageView_01:
			edName.setText("");
			break;
		case R.id.imageView_02:
			edJob.setText("");
			break;
		case R.id.imageView_03:
			edComName.setText("");
			break;
		case R.id.imageView_05:
			edQQ.setText("");
			break;
		case R.id.imageView_06:
			edEmail.setText("");
			break;
		case R.id.imageView_07:
			edWeiXin.setText("");
			break;
		case R.id.imageView_08:
			edAddress.setText("");
			break;
		case R.id.button_stim:
			stim();
			break;

		default:
			break;
		}
	}

	/**
	 * Name, job title and company are required and checked in that order; the first empty one
	 * shows its toast and returns before anything is sent. For example, name "A" and a blank job
	 * show "请填写职务" and send nothing.
	 */
	private void stim() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);

		if (!"".equals(edName.getText().toString().trim())) {

			params.add("name", edName.getText().toString().trim());
		} else {
			Utils.showToast(UpdateUserInfoActivity.this, "请填写名称");
			return;
		}

		if (!"".equals(edJob.getText().toString().trim())) {
			params.add("jobtitle", edJob.getText().toString().trim());
		} else {
			Utils.showToast(UpdateUserInfoActivity.this, "请填写职务");
			return;
		}

		if (!"".equals(edComName.getText().toString().trim())) {
			params.add("com", edComName.getText().toString().trim());
		} else {
			Utils.showToast(UpdateUserInfoActivity.this, "请填写公司名称");
			return;
		}

		// Optional fields are added only when non-empty, so the server gets no key at all rather
		// than an empty value.
		if (!"".equals(edQQ.getText().toString().trim())) {
			params.add("qq", edQQ.getText().toString().trim());
		}

		if (!"".equals(edEmail.getText().toString().trim())) {
			params.add("email", edEmail.getText().toString().trim());
		}

		if (!"".equals(edWeiXin.getText().toString().trim())) {
			params.add("weixin", edWeiXin.getText().toString().trim());
		}

		if (!"".equals(edAddress.getText().toString().trim())) {
			params.add("address", edAddress.getText().toString().trim());
		}

		String setUserData = "http://app-server.example/Home/User/SetUserData";
		System.out.println("---------" + setUserData);
		httpUtils.send(HttpRequest.HttpMethod.POST, setUserData, params.getParams(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						System.out.println("返回值--" + responseInfo.result);
						Gson gson = new Gson();
						BaseParserBean bp;
						try {
							bp = gson.fromJson(responseInfo.result, BaseParserBean.class);
							if (bp.getResult().equals("1")) {
								// The screen closes only after the server answers "1". Otherwise
								// the user stays on it with the errmsg toast and the entered
								// values intact.
								finish();

							} else {
								Utils.showToast(UpdateUserInfoActivity.this,
										bp.getErrmsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						Utils.showToast(UpdateUserInfoActivity.this, "网络异常，请稍后重试");
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});

	}

}
