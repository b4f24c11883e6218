/*
 * Lets the user edit an existing product or service: it loads the record's title, description,
 * quantity, price and pictures from the server, lets the user add, preview, zoom and delete
 * pictures, and posts the edited record back. getGoodsInfo fills the fields and queues picture
 * URLs in listUrl. A background thread then downloads each picture into images, and myHandler
 * refreshes the grid on the main thread. The images list is shared by the grid adapter, the
 * dialogs and both requests, and its last entry is always the add placeholder. New pictures go in
 * front of it, and the save button runs updateGoods, which checks the fields and uploads every
 * picture except the placeholder. initdata needs httpUtils, userId and id, which initView sets.
 */
package com.example.onemetersunlight.activity.mycard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.adapter.GridViewAddAdapter;
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
import com.example.onemetersunlight.dispose.bean.GetGoodsInfoBean;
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

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑产品与服务
 */
public class UpdateProductAndServiceInfoActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.editText_brand_name)
	private EditText edBrandName;// 品牌名称
	@ViewInject(R.id.editText_brand_describe)
	private EditText edBrandDescribe;// 品牌描述
	@ViewInject(R.id.editText_brand_numbers)
	private EditText etBrandNumbers;// 数量
	@ViewInject(R.id.editText_brand_price)
	private EditText etBrandPrice;// 价格

	 
	@ViewInject(R.id.gridView_img)
	private GridView gvImg;// 图片列表

	private HttpUtils httpUtils;
	private GridViewAddAdapter adapter; // 图片数据适配器
	/**
	 * Camera output path, set by the camera listener and read under request code 200; "" means no
	 * capture is pending.
	 */
	private String mFilePath = "";
	/**
	 * Backs the grid adapter. The add placeholder stays last: crops are inserted at index 0,
	 * downloads just before the last entry, and only non-last positions can be deleted.
	 */
	private List<Image> images = new ArrayList<Image>(); // 图片数据
	private Dialog previewDialog; // 图片详情dialog
	/**
	 * Shared with TouchListener, which moves and scales this view's image matrix.
	 */
	ImageView imageViewPatch; // 图片详情dialog的图片

	/**
	 * Absolute picture URLs from the loaded record, filled before the download thread starts and
	 * read only by it.
	 */
	private List<String> listUrl = new ArrayList<String>();
	private String userId;
	private String id;  //要编辑的id
	private String type;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_update_product_and_service_info);
		ViewUtils.inject(this);
		
		httpUtils = new HttpUtils();
		// "-1" is sent as the user id when no id has been saved.
		userId = SpTools.getString(UpdateProductAndServiceInfoActivity.this, "uid", "-1");
		
		/******* 以下是图片上传的代码 ********/
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.mp_tianjiatupian);
		// The add placeholder. As the only entry, it makes position 0 the "add" cell until
		// pictures arrive.
		Image img = new Image();
		img.setBitmap(bmp);
		images.add(img);
		adapter = new GridViewAddAdapter(UpdateProductAndServiceInfoActivity.this, images);
		gvImg.setAdapter(adapter);
		Utility.setListViewHeightBasedOnChildren(gvImg, 3);
		gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The last cell is the placeholder. Adding is allowed while size is at most 6,
				// which means at most 5 real pictures plus the placeholder, so the sixth picture
				// is the last one allowed.
				if (position == images.size() - 1) { // 新增
					if (images.size() <= 6) {
						selectImg();
					} else {
						Toast.makeText(UpdateProductAndServiceInfoActivity.this, "最多上传6张图片", 3000).show();
					}
				} else {
					// Any other cell is a real picture, shown in the zoomable preview with a
					// delete button.
					pictureDialog(position,
							images.get(position).getBitmap());
				}
			}
		});

		
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// The launching intent must carry extras. The id is sent with the load and update
		// requests, the type with the update only.
		id=bundle.getString("id");
		type=bundle.getString("type");
	}
	

	/**
	 * 图片适配器点击获取图片对话框
	 * 
	 * @param position
	 * @param bm
	 */
	private void pictureDialog(final int position, Bitmap bm) {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.picture_dialog_css, null);
		Button delete = (Button) layout.findViewById(R.id.button_delete);
		delete.setVisibility(View.VISIBLE);
		imageViewPatch = (ImageView) layout.findViewById(R.id.picture_dialog_csss);
		ImageButton button_cols = (ImageButton) layout.findViewById(R.id.button_cols);
		button_cols.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				previewDialog.dismiss();
			}
		});
		imageViewPatch.setImageBitmap(bm);
		// Kept in a field so the close button and the delete confirmation can both dismiss it.
		previewDialog = new AlertDialog.Builder(UpdateProductAndServiceInfoActivity.this).setView(layout).show();
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteImage(position);
			}
		});
		imageViewPatch.setOnTouchListener(new TouchListener());
	}

	/**
	 * 删除图片
	 * 
	 * @param index
	 */
	private void deleteImage(final int index) {
		// Asks for confirmation before removing. index is the grid position the preview was opened
		// for, never the placeholder's.
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				UpdateProductAndServiceInfoActivity.this);
		builder.setTitle("提示");
		builder.setMessage("你确定要删除该图片吗？");
		builder.setPositiveButton("删除",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// After removal the adapter is notified and the grid height is recomputed,
						// then the preview whose picture is gone is closed.
						images.remove(index);
						adapter.notifyDataSetChanged();
						Utility.setListViewHeightBasedOnChildren(gvImg, 3);
						previewDialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						builder.create().dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		
		setzhong("编辑产品与服务", View.VISIBLE);
		setZuo(UpdateProductAndServiceInfoActivity.this, R.drawable.m_back, View.VISIBLE);
		  
	}

	@Override
	protected void initdata() {
	  // Loads the record being edited. It uses userId and id, so it needs initView to have run
	  // first.
	  getGoodsInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery (100) and camera (200) results are both sent to ClipImgActivity under code 300.
		// Only the cropped result (300) is added to images.
		switch (requestCode) {
		case 100: // 相册
			if (data != null) {
				Uri uri = data.getData(); // 得到uri，后面就是将uri转化成file的过程。
				Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
				Image image = Create.getImg(cursor, uri);
				if (image != null) {
					Intent intent = new Intent(UpdateProductAndServiceInfoActivity.this, ClipImgActivity.class);
					intent.putExtra("img", image.getPath());
					startActivityForResult(intent, 300);
				}
			}
			break;
		case 200: // 拍照获取
			// A cancelled camera result, or one with no pending path, is ignored.
			if (resultCode != RESULT_CANCELED && !mFilePath.equals("")) {
				Image image = Create.cameraCamera(mFilePath);
				// Cleared right away so a later camera result cannot reuse an old path.
				mFilePath = "";
				if (image != null) {
					Intent intent = new Intent(UpdateProductAndServiceInfoActivity.this, ClipImgActivity.class);
					intent.putExtra("img", image.getPath());
					startActivityForResult(intent, 300);
				}
			}
			break;
		case 300: // 裁剪修改后的图片返回图片本地路径
			if (data != null) {
				String mimg = data.getStringExtra("path");
				if ( mimg != null) {
					Image image = Create.cameraCamera(mimg);
					if (image != null) {
						// Inserted at index 0 so the placeholder stays last.
						images.add(0, image);
						adapter.notifyDataSetChanged();
						Utility.setListViewHeightBasedOnChildren(gvImg, 3);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 图片选择
	 */
	private void selectImg() {
		Log.i("选择图片", "----------");
		// Offers camera or gallery. Neither button starts the crop here; that happens when the
		// result comes back in onActivityResult.
		AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProductAndServiceInfoActivity.this);
		builder.setTitle("提示");
		builder.setMessage("请选择操作");
		builder.setPositiveButton("照相机", new ImgCameraLisetener());
		builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Create.systemPhoto(UpdateProductAndServiceInfoActivity.this);
			}
		});
		builder.setNeutralButton("取消", null);
		builder.create().show();
	}

	class ImgCameraLisetener implements
			android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Stores the path the capture will write to, for the code-200 branch of
			// onActivityResult.
			mFilePath = Create.getCameraImage(UpdateProductAndServiceInfoActivity.this);
		}
	}

	@Override
	@OnClick({ R.id.button_stm })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_stm: // 确认编辑信息
			updateGoods();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds and posts the update. It returns early, without a request, on an empty title or
	 * description or when there is no real picture. Quantity and price are sent only when filled
	 * in.
	 */
	private void updateGoods() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("id", id);
		if ("".equals(edBrandName.getText().toString().trim())) {
			Toast.makeText(UpdateProductAndServiceInfoActivity.this, "产品名称不允许为空！", 3000).show();
			return;
		} else {
			params.add("title", edBrandName.getText().toString().trim());
		}

		if ("".equals(edBrandDescribe.getText().toString().trim())) {
			Toast.makeText(UpdateProductAndServiceInfoActivity.this, "产品描述不允许为空！", 3000).show();
			return;
		} else {
			params.add("intro", edBrandDescribe.getText().toString().trim());
		}

		if ("".equals(etBrandNumbers.getText().toString().trim())) {
		
		} else {
			params.add("number", etBrandNumbers.getText().toString().trim());
		}
		if ("".equals(etBrandPrice.getText().toString().trim())) {	
		} else {
			// 价格
			double f = Double.valueOf(etBrandPrice.getText().toString().trim());
			// Rounds the typed value to two decimals before scaling, so extra digits do not reach
			// the cent value.
			DecimalFormat df = new DecimalFormat("###.00");
			String s = df.format(f);
			f = Double.valueOf(s);
			// The price is sent in hundredths. For example, "12.5" is formatted to "12.50", parsed
			// back as 12.5, multiplied to 1250.0 and sent as "1250". Rounded, so 19.99 gives 1999.
			f = f * 100;
			s = String.valueOf(Math.round(f));
			params.add("price", s);
		}

		params.add("type", type);

		// A size of 1 means only the placeholder is left, so saving needs at least one real
		// picture.
		if (images.size() > 1) {
			List<Bitmap> files = new ArrayList<Bitmap>();
			// Stops before the last index so the placeholder bitmap is not uploaded.
			for (int i = 0; i < images.size() - 1; i++) {
				files.add(images.get(i).getBitmap());
			}
			params.addBitmap("pic", files);
		}else{
			Toast.makeText(UpdateProductAndServiceInfoActivity.this, "图片详情不允许为空！", 3000).show();
			return;
		}

		String url = "http://cards.example/Home/Goods/UpdateGoods";
		System.out.println("路径" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),
				new RequestCallBack<String>() {
					public void onStart() {
						startProgressDialog("上传中");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						System.out.println("返回值--" + responseInfo.result);
						Gson gson = new Gson();
						try {
							BaseParserBean baseParserBean = gson.fromJson(
									responseInfo.result, BaseParserBean.class);
							// A result of "1" means success and closes the screen. Either way the
							// server's message is shown.
							if (baseParserBean.getResult().equals("1")) {
								Toast.makeText(
										UpdateProductAndServiceInfoActivity.this,
										baseParserBean.getErrmsg(), 3000).show();
								finish();
							} else {
								Toast.makeText(
										UpdateProductAndServiceInfoActivity.this,
										baseParserBean.getErrmsg(), 3000).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						System.out.println("error3" + error.getExceptionCode());
						System.out.println("error2" + msg);

					}
				});
	}

	
	/**
	 * A Java thread can be started only once, so getGoodsInfo must run at most once per activity.
	 */
	Thread thread=new Thread(new Runnable() {

		// Downloads one picture at a time in listUrl order, so the grid keeps the server's picture
		// order.
		public void run() {
			
			for(int i=0;i<listUrl.size();i++){
				getBitmap(listUrl.get(i));
			}
			// getBitmap queues each insert on the main thread before this message is sent, so the
			// grid refresh runs after all inserts.
			myHandler.sendEmptyMessage(0);
			
		}
		
	});
	
	
	/**
	 * Created on the main thread, so the refresh and the progress dismissal run there after the
	 * downloads end.
	 */
	Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {

			adapter.notifyDataSetChanged();
			Utility.setListViewHeightBasedOnChildren(gvImg, 3);
			stopProgressDialog();
			
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * Called on the download thread. It opens the URL, decodes the stream into a bitmap and queues
	 * an insert into images; errors are printed and leave the bitmap null.
	 */
	public void getBitmap(String url) {
		Bitmap bm = null;
		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			HttpURLConnection http = (HttpURLConnection) conn;
			int length = http.getContentLength();
			conn.connect();
			InputStream is = conn.getInputStream();
			// 未知长度时使用默认缓冲区大小
			BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		Image image = new Image();
		image.setBitmap(bm);
		image.setPath(url);
		// Each download is inserted before the add placeholder, keeping the order of listUrl. A
		// failed download still adds an entry, with a null bitmap. The list is the adapter's, so it
		// changes on the UI thread only.
		runOnUiThread(new Runnable() {
			public void run() {
				images.add(images.size() - 1, image);
			}
		});
	}
  
	

	/**
	 * Posts uid and id and, on a result of "1", fills the form and starts the picture downloads.
	 * On any other result the form stays empty.
	 */
	private void getGoodsInfo() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("id", id);

		String url = "http://cards.example/Home/Goods/GetGoodsInfo";
		System.out.println("路径" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(),
				new RequestCallBack<String>() {
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();

						System.out.println("返回值--" + responseInfo.result);
						Gson gson = new Gson();
						try {
							GetGoodsInfoBean bean = gson.fromJson(
									responseInfo.result,
									GetGoodsInfoBean.class);
							
							if (bean.getResult().equals("1")) {
								 
								edBrandName.setText(bean.getInfo().getTitle());
								edBrandDescribe.setText(bean.getInfo().getIntro());
								
							 
								// An empty quantity is shown as the text "暂无" instead of a blank
								// field.
								if("".equals(bean.getInfo().getNumber())){
									etBrandNumbers.setText("暂无");
								}else{
									etBrandNumbers.setText(bean.getInfo().getNumber());  //数量
								}
								
								if("0".equals(bean.getInfo().getPrice())){
									etBrandPrice.setText("0");  //价格
								}else{	 
									// The server sends the price in hundredths, for example "1999"
									// becomes 19.99 before formatting.
									double price = Double.valueOf(bean.getInfo().getPrice()) / 100.0; 
									etBrandPrice.setText(Utils.getDoubleTwo(price));  //价格
								}
							  
								// The host is prefixed to each path in server order, which is the
								// order the grid will show.
								for (int i = 0; i < bean.getInfo().getPics().size(); i++) {
									listUrl.add("http://cards.example"
											+ bean.getInfo().getPics().get(i).getPic());
								}
								
								// Starts the downloads only after every URL has been queued.
								// Server picture paths are relative, so the host is prefixed
								// above. The progress shows until the pictures are in, so that
								// none is left out of a save.
								thread.start();
								startProgressDialog("");
								
							}
						 
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						System.out.println("error3" + error.getExceptionCode());
						System.out.println("error2" + msg);

					}
				});
	}
	


	/**
	 * 自定义图片详情触摸事件
	 */
	private final class TouchListener implements View.OnTouchListener {
		/** 记录是拖拉照片模式还是放大缩小照片模式 */
		private int mode = 0;// 初始状态
		/** 拖拉照片模式 */
		private static final int MODE_DRAG = 1;
		/** 放大缩小照片模式 */
		private static final int MODE_ZOOM = 2;

		/** 用于记录开始时候的坐标位置 */
		private PointF startPoint = new PointF();
		/**
		 * The matrix applied to the view, rebuilt on each move from the snapshot in currentMatrix.
		 */
		private Matrix matrix = new Matrix();
		/** 用于记录拖拉图片移动的坐标位置 */
		private Matrix currentMatrix = new Matrix();
		/** 两个手指的开始距离 */
		private float startDis;
		/** 两个手指的中间点 */
		private PointF midPoint;

		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int type = 0;
			// The view honours setImageMatrix only with the MATRIX scale type.
			imageViewPatch.setScaleType(ImageView.ScaleType.MATRIX);
			/** 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255 */
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 手指压下屏幕
			case MotionEvent.ACTION_DOWN:
				// One finger down starts a drag from the view's current matrix and the touch
				// point.
				mode = MODE_DRAG;
				currentMatrix.set(imageViewPatch.getImageMatrix());// 记录ImageView当前的移动位置
				startPoint.set(event.getX(), event.getY());// 开始点
				break;
			// 手指在屏幕上移动，改事件会被不断触发
			case MotionEvent.ACTION_MOVE:
				// 拖拉图片
				if (mode == MODE_DRAG) {
					float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
					float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
					// Each move starts again from the snapshot, so dx and dy are measured from the
					// first touch, not the last event.
					matrix.set(currentMatrix);// 在没有移动之前的位置基础上移动
					matrix.postTranslate(dx, dy);
				}
				// 放大缩小图片
				else if (mode == MODE_ZOOM) {
					float endDis = distance(event);// 结束距离
					if (endDis > 10f) {
						// The scale is the finger distance relative to the start, for example 150
						// px now over 100 px at the start gives 1.5, about the midpoint of the
						// fingers.
						float scale = endDis / startDis;
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				imageViewPatch.setImageMatrix(matrix);
				break;
			// 手指离开屏幕
			case MotionEvent.ACTION_UP:
				// 当触点离开屏幕，但是屏幕上还有触点(手指)
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture, so after a pinch the image cannot be
				// dragged until a new first touch.
				mode = 0;
				break;
			// 当屏幕上已经有触点(手指)，再有一个触点压下屏幕
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger switches to zoom. The snapshot and midpoint are taken only when
				// the fingers are more than 10 px apart.
				mode = MODE_ZOOM;
				/** 计算两个手指间的距离 */
				startDis = distance(event);
				/** 计算两个手指间的中间点 */
				if (startDis > 10f) { // 两个手指间的距离
					midPoint = mid(event);
					currentMatrix.set(imageViewPatch.getImageMatrix());// 记录ImageView当前的移动位置
				}
				if (type == 1)
					// 设置ImageView的Matrix
					imageViewPatch.setImageMatrix(matrix);
				break;
			default:
				break;
			}
			return true;
		}

		/** 计算两个手指间的距离 */
		private float distance(MotionEvent event) {
			// Uses pointers 0 and 1. It is called only after a second finger is down, since zoom
			// mode is set on a second finger and cleared when any finger lifts.
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			return FloatMath.sqrt(x * x + y * y);
		}

		/** 计算两个手指间的中间点 */
		private PointF mid(MotionEvent event) {
			float midX = (event.getX(1) + event.getX(0)) / 2;
			float midY = (event.getY(1) + event.getY(0)) / 2;
			return new PointF(midX, midY);
		}
	}
}
