/*
 * Form that adds one product or service under the category passed as type. It has name,
 * description, quantity and price fields and up to six pictures. The picture grid always ends with
 * an "add" placeholder cell. Tapping the placeholder picks a photo from the camera or the gallery;
 * each pick is first sent to ClipImgActivity, and only the cropped result (request 300) is
 * inserted before the placeholder. Tapping any other cell asks before deleting that picture. save
 * checks the required fields, converts the price from yuan to fen and uploads the bitmaps with the
 * form; the screen closes only when the server returns result "1".
 */
package com.example.onemetersunlight.activity.mycard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.adapter.GridViewAddAdapter;
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
import com.example.onemetersunlight.dispose.bean.Image;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.gridorlistview.Utility;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 添加产品与服务（分类由 type 决定）
 */
public class AddProductActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.editText_brand_name)
	private EditText edBrandName;// 名称
	@ViewInject(R.id.editText_brand_describe)
	private EditText edBrandDescribe;// 描述
	@ViewInject(R.id.editText_brand_numbers)
	private EditText etBrandNumbers;// 数量
	@ViewInject(R.id.editText_brand_price)
	private EditText etBrandPrice;// 价格（元）
	@ViewInject(R.id.gridView_img)
	private GridView gvImg;// 图片

	private HttpUtils httpUtils;
	private GridViewAddAdapter adapter;
	/**
	 * User pictures are at indices 0 to size()-2, so the picture count is always size()-1.
	 */
	private List<Image> images = new ArrayList<Image>(); // 最后一张是“添加图片”
	/**
	 * Camera output path waiting for the 200 result; an empty string means no photo is pending.
	 */
	private String mFilePath = "";
	private String userId;
	private String type;// 分类id
	private String title;// 分类名

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_product);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		userId = SpTools.getString(this, "uid", "-1");
		Bundle bundle = getIntent().getExtras();
		type = bundle.getString("type");
		// title must be read here, because initTitle runs after initView and builds the header
		// from it.
		title = bundle.getString("title");

		Image add = new Image();
		add.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mp_tianjiatupian));
		images.add(add);
		adapter = new GridViewAddAdapter(this, images);
		gvImg.setAdapter(adapter);
		// This is called again after every insert or delete of a picture.
		Utility.setListViewHeightBasedOnChildren(gvImg, 3);
		gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last position is always the placeholder cell.
				if (position == images.size() - 1) {
					// size() counts the placeholder, so 6 or fewer means at most five pictures so
					// far. With six pictures, size() is 7 and the toast is shown instead.
					if (images.size() <= 6) {
						selectImg();
					} else {
						Utils.showToast(AddProductActivity.this, "最多上传6张图片");
					}
				} else {
					// Any other position is a real picture, and it is removed only after the
					// confirm dialog.
					deleteImage(position);
				}
			}
		});
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setzhong("添加" + title, View.VISIBLE);
		setZuo(this, R.drawable.m_back, View.VISIBLE);
	}

	@Override
	protected void initdata() {
	}

	// 相册或相机，两者都先裁剪
	private void selectImg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("请选择操作");
		builder.setPositiveButton("照相机", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The returned path is kept so the 200 result can build the Image from it.
				mFilePath = Create.getCameraImage(AddProductActivity.this);
			}
		});
		builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Create.systemPhoto(AddProductActivity.this);
			}
		});
		builder.setNeutralButton("取消", null);
		builder.create().show();
	}

	private void deleteImage(final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("你确定要删除该图片吗？");
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The placeholder index never reaches this method, because a tap on the last cell
				// goes to selectImg.
				images.remove(index);
				adapter.notifyDataSetChanged();
				Utility.setListViewHeightBasedOnChildren(gvImg, 3);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Image image = null;
		// Gallery (100) and camera (200) results only produce an Image for cropping; only the crop
		// result (300) changes the grid.
		switch (requestCode) {
		case 100: // 相册
			if (data != null) {
				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				image = Create.getImg(cursor, uri);
			}
			break;
		case 200: // 拍照
			// A cancelled shot or no pending path adds nothing. The path is cleared so a later 200
			// cannot reuse an old file.
			if (resultCode != RESULT_CANCELED && !mFilePath.equals("")) {
				image = Create.cameraCamera(mFilePath);
				mFilePath = "";
			}
			break;
		case 300: // 裁剪后的图片
			// Backing out of the cropper gives no data or no path, and then nothing is added.
			if (data != null && data.getStringExtra("path") != null) {
				Image clipped = Create.cameraCamera(data.getStringExtra("path"));
				if (clipped != null) {
					images.add(images.size() - 1, clipped);// 放在“添加图片”之前
					adapter.notifyDataSetChanged();
					Utility.setListViewHeightBasedOnChildren(gvImg, 3);
				}
			}
			break;
		default:
			break;
		}
		// image is set only by the 100 and 200 branches, so a cropped picture is never sent to the
		// cropper again.
		if (image != null) {
			Intent intent = new Intent(this, ClipImgActivity.class);
			intent.putExtra("img", image.getPath());
			startActivityForResult(intent, 300);
		}
	}

	@Override
	@OnClick({ R.id.button_stm })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_stm:
			save();
			break;
		default:
			break;
		}
	}

	private void save() {
		String name = edBrandName.getText().toString().trim();
		String intro = edBrandDescribe.getText().toString().trim();
		String number = etBrandNumbers.getText().toString().trim();
		String price = etBrandPrice.getText().toString().trim();
		// Name, description and at least one picture are required; quantity and price may be left
		// empty.
		if ("".equals(name)) {
			Utils.showToast(this, "产品名称不允许为空！");
			return;
		}
		if ("".equals(intro)) {
			Utils.showToast(this, "产品描述不允许为空！");
			return;
		}
		// A size below 2 means the grid holds only the placeholder.
		if (images.size() < 2) {
			Utils.showToast(this, "图片详情不允许为空！");
			return;
		}
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("title", name);
		params.add("intro", intro);
		params.add("number", number);
		// 元转为分，空价格为面议
		params.add("price", "".equals(price) ? "0" : String.valueOf(Math.round(Double.valueOf(price) * 100)));
		params.add("type", type);
		List<Bitmap> files = new ArrayList<Bitmap>();
		// The loop stops before the last index, so the placeholder bitmap is not uploaded.
		for (int i = 0; i < images.size() - 1; i++) {
			files.add(images.get(i).getBitmap());
		}
		params.addBitmap("pic", files);

		String url = "http://cards.example/Home/Goods/AddGoods";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// Both outcome callbacks close this dialog before doing anything else.
				startProgressDialog("上传中");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				try {
					BaseParserBean bean = new Gson().fromJson(responseInfo.result, BaseParserBean.class);
					Utils.showToast(AddProductActivity.this, bean.getErrmsg());
					// The server message is always toasted, but only result "1" closes the form;
					// otherwise it stays filled for another try.
					if ("1".equals(bean.getResult())) {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				Utils.showToast(AddProductActivity.this, msg);
			}
		});
	}
}
