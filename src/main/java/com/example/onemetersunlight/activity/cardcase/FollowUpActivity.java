/*
 * Shows the follow-up (visit) records for the record whose "id" arrives in the launching intent,
 * fetched from the server one page at a time into an XListViewNew. The user can add a new record
 * with text, a picked time and at most one photo from the camera or the gallery. After a
 * successful add, an alarm is set for the picked time and the list reloads from page 1.
 * Pull-to-refresh and load-more both go through mHandler after a delay, and share the page,
 * isLoadMore and followLists state with getInfoFollow. Tapping the thumbnail opens a preview
 * dialog where TouchListener drags and pinch-zooms the image and a button deletes it.
 */
package com.example.onemetersunlight.activity.cardcase;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.adapter.GetFollowListAdapter;
import com.example.onemetersunlight.dispose.bean.BaseParserBean;
import com.example.onemetersunlight.dispose.bean.GetFollowListBean;
import com.example.onemetersunlight.dispose.bean.Image;
import com.example.onemetersunlight.network.MRequestParams;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.img.Create;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.show.Utils;
import com.example.onemetersunlight.util.time.DateTimePickDialogUtil;
import com.example.onemetersunlight.util.time.DateTimeUtils;
import com.example.onemetersunlight.util.time.TimeUitl;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListViewNew;

/**
 * 跟踪记录
 */
public class FollowUpActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in initView and used for the adapter and toasts, so it is only valid once initView has
	 * run.
	 */
	private Context context;
	@ViewInject(R.id.listView_info)
	private XListViewNew mSlideListView;
	/**
	 * Backing list shared with followListAdapter; it is changed in place (clear/addAll plus
	 * notifyDataSetChanged), so replacing the reference after the adapter is built would leave the
	 * adapter on the old list.
	 */
	private List<GetFollowListBean.GetFollowList> followLists;
	@ViewInject(R.id.textView_start_time)
	private TextView tvTime;
	/**
	 * Taken from the intent extra "id"; sent as "carid" in both requests and passed to the alarm
	 * helper.
	 */
	private String id;
	private GetFollowListAdapter followListAdapter;
	@ViewInject(R.id.ImageView_three)
	private ImageView imgThree;
	/**
	 * Read from shared preferences under "uid", falling back to "-1" when nothing is stored.
	 */
	private String userId;
	@ViewInject(R.id.editText_content)
	private EditText tdContent;
	/**
	 * Path of the pending camera photo, set when the camera option is chosen and consumed in
	 * onActivityResult; it is kept across recreation through the saved state.
	 */
	private String mFilePath;
	/**
	 * Holds at most one image, because every photo result clears the list before adding; its
	 * bitmaps are uploaded as "pic".
	 */
	private List<Image> images = new ArrayList<Image>();
	private AlertDialog alertDialog;
	private HttpUtils httpUtils;
	ImageView imageViewPatch;
	/**
	 * Written by the list listener and read later by mHandler to choose between the next page and
	 * a full reload.
	 */
	private boolean isLoadMore;
	/**
	 * Time of the previous refresh; zero means no refresh has happened yet, so no refresh-time
	 * label is set.
	 */
	private long mPreUpdateTime;
	/**
	 * Page size sent as "num"; page is 1-based and advances by one per load-more.
	 */
	private int num = 10;
	private int page = 1;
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
		// Saves the camera path so a photo taken after the system recreates this activity can
		// still be found.
		outState.putString("mFilePath", mFilePath);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_follow_up);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		userId = SpTools.getString(FollowUpActivity.this, "uid", "-1");
		SysApplication.getInstance().addActivity(this);
		context = this;
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("客户拜访记录", View.VISIBLE);
		setlySelect("添加", View.VISIBLE);
		// Needs initView to have run first, since it uses the injected list view and context.
		xListView();
	}

	private void xListView() {
		WindowManager wm = this.getWindowManager();
		// The screen width is handed to the adapter.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		followLists = new ArrayList<GetFollowListBean.GetFollowList>();
		followListAdapter = new GetFollowListAdapter(context, followLists, width);
		mSlideListView.setAdapter(followListAdapter);
		// 设置可以加载更多
		mSlideListView.setPullLoadEnable(true);
		// 设置可以刷新
		mSlideListView.setPullRefreshEnable(true);
		// 设置监听器
		mSlideListView.setXListViewListener(new XListViewNew.IXListViewListener() {
			@Override
			public void onRefresh() {
				isLoadMore = false;
				// The empty message only triggers mHandler after 2000 ms; the
				// refresh-versus-load-more choice is made there from isLoadMore at handling time.
				mHandler.sendMessageDelayed(Message.obtain(), 2000);
				// Shows when the previous refresh happened, e.g. a refresh at time T labels the
				// next pull with T, then records the current time.
				if (mPreUpdateTime != 0) {
					mSlideListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
							mPreUpdateTime)));
				}
				mPreUpdateTime = System.currentTimeMillis();
				System.out.println("--onRefresh---");
			}

			@Override
			public void onLoadMore() {
				isLoadMore = true;
				mHandler.sendMessageDelayed(Message.obtain(), 2000);
				System.out.println("--onLoadMore---");
			}
		});
		mSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	@Override
	protected void initdata() {
		Intent intent = getIntent();
		// The extra "id" must be present; it keys every request this screen sends.
		id = intent.getExtras().getString("id");
		getInfoFollow();
	}

	/**
	 * These click bindings are wired by ViewUtils.inject in initView.
	 */
	@OnClick({ R.id.imageView_uploading_record, R.id.ly_select, R.id.ImageView_three, R.id.textView_start_time })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_uploading_record:
			selectImg();
			break;
		case R.id.ly_select:// 副标题
								// 添加
			addInfo();
			break;
		case R.id.textView_start_time:// 选择日期
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(FollowUpActivity.this);
			// The picker writes the chosen value into tvTime as "yyyy-MM-dd HH:mm", the format
			// that addInfo later splits and converts.
			dateTimePicKDialog.dateTimePicKDialogsea(tvTime, "yyyy-MM-dd HH:mm", DateTimeUtils.getNowDateS());
			break;
		case R.id.ImageView_three:
			pictureDialog(imgThree);
			break;
		default:
			break;
		}
	}

	/**
	 * 添加信息
	 */
	private void addInfo() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("carid", id);
		// Params are built first, but nothing is sent unless the trimmed content is non-empty and
		// a time has been picked.
		if ("".equals(tdContent.getText().toString().trim())) {
			Utils.showToast(context, "拜访内容不允许为空！");
		} else {
			params.add("content", tdContent.getText().toString().trim());
			if (images.size() > 0) {
				List<Bitmap> files = new ArrayList<Bitmap>();
				for (int i = 0; i < images.size(); i++) {
					files.add(images.get(i).getBitmap());
				}
				params.addBitmap("pic", files);
			}

			// An unpicked time is detected by exact match with the placeholder text, so the
			// layout's initial text must equal this string.
			if ("请选择时间".equals(tvTime.getText().toString().trim())) {
				Utils.showToast(context, "请选择时间!");
			} else {
				// The displayed time is converted by DateTimeUtils.dataOnes before being sent as
				// "ftime".
				String edTimes = DateTimeUtils.dataOnes(tvTime.getText().toString().trim());
				params.add("ftime", edTimes);

				String url = "http://server.example/Home/Follow/AddFollow";
				System.out.println("路径" + url);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {

					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						System.out.println("返回值--" + responseInfo.result);
						Gson gson = new Gson();
						BaseParserBean pb;
						try {
							pb = gson.fromJson(responseInfo.result, BaseParserBean.class);
							if (pb.getResult().equals("1")) {
								Utils.showToast(FollowUpActivity.this, pb.getErrmsg());
								// 设置闹钟
								String str = tvTime.getText().toString();
								// Splits at the first space, so "yyyy-MM-dd HH:mm" yields the date
								// part and " HH:mm" with its leading space; text without a space
								// makes substring throw, which the catch below swallows.
								String strOne = str.substring(0, str.indexOf(" "));
								String strTwo = str.substring(str.indexOf(" "), str.length());
								boolean bo = TimeUitl.setAlarm(id, strOne, strTwo,
										context);
								// The list is reset to page 1 and refetched only when the alarm
								// was set; otherwise the toast is the only feedback.
								if (bo) {
									page = 1;
									followLists.clear();
									followListAdapter.notifyDataSetChanged();
									getInfoFollow();
								}
							} else {
								Utils.showToast(FollowUpActivity.this, pb.getErrmsg());
							}
						} catch (Exception e) {
							// Parse errors or a missing result field end up here after the
							// progress dialog has already been stopped.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						System.out.println("error3" + error);
						System.out.println("error2" + msg);
					}
				});
			}
		}
	}

	/**
	 * 获取信息
	 */
	private void getInfoFollow() {
		MRequestParams params = new MRequestParams();
		params.add("uid", userId);
		params.add("carid", id);
		// page and num select the slice; callers clear followLists before asking for page 1 so
		// rows are not duplicated.
		params.add("page", String.valueOf(page));
		params.add("num", String.valueOf(num));
		String url = "http://server.example/Home/Follow/GetFollowList";
		System.out.println("路径" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params.getParams(), new RequestCallBack<String>() {

			@Override
			public void onStart() {
				startProgressDialog("");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				System.out.println("返回值--" + responseInfo.result);
				Gson gson = new Gson();
				GetFollowListBean pb;
				try {
					pb = gson.fromJson(responseInfo.result, GetFollowListBean.class);
					if (pb.getResult().equals("1")) {
						// Rows are only appended, so an empty page, such as loading past the end,
						// leaves the list unchanged.
						if (pb.getList().size() > 0) {
							followLists.addAll(pb.getList());
							followListAdapter.notifyDataSetChanged();
						}
					} else {
						Utils.showToast(FollowUpActivity.this, pb.getErrmsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				System.out.println("error3" + error);
				System.out.println("error2" + msg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is the gallery result and 200 is the camera result.
		switch (requestCode) {
		case 100:
			// 相册
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				// Create.getImg builds the Image from the content cursor; a null result leaves the
				// current photo in place.
				Image image = Create.getImg(cursor, uri);
				if (image != null) {
					// A new picture replaces any earlier one, keeping images at a single entry.
					images.clear();
					images.add(image);
					imgThree.setVisibility(View.VISIBLE);
					imgThree.setImageBitmap(image.getBitmap());
				}
			}
			break;
		case 200:
			// 相机
			if (resultCode == RESULT_CANCELED || mFilePath.equals("")) {
				return;
			}
			Image camera = Create.cameraCamera(mFilePath);
			// Cleared right after decoding so a later result cannot reuse a stale path.
			mFilePath = "";
			if (camera != null) {
				images.clear();
				images.add(camera);
				imgThree.setVisibility(View.VISIBLE);
				imgThree.setImageBitmap(camera.getBitmap());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 图片详情
	 * 
	 * @param imgThree
	 */
	private void pictureDialog(final ImageView imgThree) {
		// Copies the thumbnail's drawable into a dialog; the shown dialog is stored in alertDialog
		// so that both the close button and a confirmed delete can dismiss it.
		View outerView = LayoutInflater.from(this).inflate(  
                R.layout.picture_dialog_css, null);
		Button delete = (Button) outerView.findViewById(R.id.button_delete);
		delete.setVisibility(View.VISIBLE);
		imageViewPatch = (ImageView) outerView.findViewById(R.id.picture_dialog_csss);
		ImageButton button_cols = (ImageButton) outerView.findViewById(R.id.button_cols);
		button_cols.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		imageViewPatch.setImageDrawable(imgThree.getDrawable());
        alertDialog = new AlertDialog.Builder(this)  
                .setView(outerView).show();
		// Set after show(), so alertDialog already refers to this dialog when deleteImage
		// dismisses it.
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteImage(imgThree);
			}

		});
		// A fresh listener per dialog, so drag and zoom state starts clean each time the preview
		// opens.
		imageViewPatch.setOnTouchListener(new TouchListener());
	}
	/** 
	 * 对触屏事件进行监听实现图片的放大缩小 
	 */  
	private final class TouchListener implements View.OnTouchListener {  
	    /** 记录是拖拉照片模式还是放大缩小照片模式 */  
	    private static final int MODE_INIT = 0;// 初始状态    
	    /** 拖拉照片模式 */  
	    private static final int MODE_DRAG = 1;    
	    /** 放大缩小照片模式 */  
	    private static final int MODE_ZOOM = 2;    
	    /**
	     * DOWN enters drag, a second finger enters zoom, and any finger lifting returns to the
	     * initial mode, so lifting one of two fingers stops zooming without resuming the drag.
	     */
	    private int mode = MODE_INIT;// 初始状态    
	    /** 用于记录开始时候的坐标位置 */  
	    private PointF startPoint = new PointF();    
	    /** 用于记录拖拉图片移动的坐标位置 */  
	    private Matrix matrix = new Matrix();    
	    /** 用于记录图片要进行拖拉时候的坐标位置 */  
	    private Matrix currentMatrix = new Matrix();  
	    /** 两个手指的开始距离 */ 
	    private float startDis;     
	    /** 两个手指的中间点 */ 
	    private PointF midPoint;     
	    @SuppressLint("NewApi")
		@Override  
	    public boolean onTouch(View v, MotionEvent event) {  
	    	int type = 0;
	    	// Switching to MATRIX scaling is needed for setImageMatrix to have a visible effect.
	    	imageViewPatch.setScaleType(ImageView.ScaleType.MATRIX);
	        switch (event.getAction() & MotionEvent.ACTION_MASK) {  
	        // 主点按下  
	        case MotionEvent.ACTION_DOWN:    
	            mode = MODE_DRAG;    
	            // Snapshot of the matrix at touch-down; each move is applied to this snapshot
	            // rather than to the previous move.
	            currentMatrix.set(imageViewPatch.getImageMatrix());// 记录ImageView当前的移动位置    
	            startPoint.set(event.getX(), event.getY());// 开始点    
	            break;    
	        // 副点按下    
	        case MotionEvent.ACTION_POINTER_DOWN:    
	            mode = MODE_ZOOM;    
	            startDis = distance(event);    
	            // Only when the fingers are more than 10 px apart are the midpoint and base matrix
	            // captured, which keeps a near-zero start distance out of the scale division.
	            if (startDis > 10f) { // 两点距离大于10时记录中间点和当前矩阵  
	                midPoint = mid(event);    
	                currentMatrix.set(imageViewPatch.getImageMatrix());// 记录ImageView当前的缩放倍数    
	            }    
	            if (type == 1) {
	                imageViewPatch.setImageMatrix(matrix);
	            }
	            break;  
	        case MotionEvent.ACTION_UP:    
	        case MotionEvent.ACTION_POINTER_UP:    
	            mode = MODE_INIT;    
	            break;  
	        case MotionEvent.ACTION_MOVE:    
	            if (mode == MODE_DRAG) {// 是主点按下时的移动    
	                // The offset is measured from the touch-down point, e.g. moving from (100,100)
	                // to (130,90) gives postTranslate(30,-10) on the snapshot, so movement does
	                // not accumulate.
	                float dx = event.getX() - startPoint.x;// 得到x轴的移动距离    
	                float dy = event.getY() - startPoint.y;// 得到y轴的移动距离    
	                // 在没有移动之前的位置上进行移动    
	                matrix.set(currentMatrix);    
	                matrix.postTranslate(dx, dy);    
	            } else if (mode == MODE_ZOOM) {// 是副点按下时的移动    
	                float endDis = distance(event);// 结束距离              
	                if (endDis > 10f) { // 两个手指并拢在一起的时候像素大于10    
	                    // Ratio of current to starting finger spread: a start of 200 px and a
	                    // current 300 px scales by 1.5 about the midpoint.
	                    float scale = endDis / startDis;// 得到缩放倍数    
	                    matrix.set(currentMatrix);    
	                    matrix.postScale(scale, scale,midPoint.x,midPoint.y);    
	                }    
	            }    
	            // Applied on every move; in the initial mode the matrix is unchanged, so the image
	            // stays put.
	            imageViewPatch.setImageMatrix(matrix);  
	            break;    
	        default:
	            break;
	        }  
	        // Consuming every event keeps the MOVE and UP events for this gesture coming to this
	        // listener.
	        return true;  
	    }  
	    /** 
	     * 计算两个手指间的距离 
	     */  
	    private float distance(MotionEvent event) {  
	        // Reads pointer indices 0 and 1; it is called only on a second-finger down and during
	        // zoom moves, when two pointers exist.
	        float x = event.getX(1) - event.getX(0);    
	        float y = event.getY(1) - event.getY(0);    
	        // 使用勾股定理返回两点之间的距离    
	        return FloatMath.sqrt(x * x + y * y);  
	    }
	    /** 
	     * 计算两个手指间的中间点 
	     */  
	    private PointF mid(MotionEvent event) {  
	        // The plain average of the two finger positions, e.g. (100,200) and (300,400) give
	        // (200,300).
	        float midX = (event.getX(1) + event.getX(0)) / 2;    
	        float midY = (event.getY(1) + event.getY(0)) / 2;    
	        return new PointF(midX, midY);    
	    }  
	} 
	/**
	 * 删除图片
	 * @param imgThree
	 */
	private void deleteImage(final ImageView imgThree) {
		// Asks for confirmation; on confirm, the single stored image is removed, the thumbnail
		// hidden and the preview closed.
		final AlertDialog.Builder builder = new AlertDialog.Builder(FollowUpActivity.this);
		builder.setTitle("提示");
		builder.setMessage("你确定要删除该图片吗？");
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				images.remove(0);
				imgThree.setVisibility(View.GONE);
				builder.create().dismiss();
				alertDialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builder.create().dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Runs on the main thread after the 2000 ms delay: load-more advances page and fetches the
	 * next slice, while refresh clears the list, resets page to 1 and refetches. The list header
	 * or footer is stopped right after the request is sent, not when its response arrives.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			if (isLoadMore) {
				page = page + 1;
				getInfoFollow();
				mSlideListView.stopLoadMore();
			} else {
				followLists.clear();
				followListAdapter.notifyDataSetChanged();
				page = 1;
				getInfoFollow();
				mSlideListView.stopRefresh();
			}
		};

		private LinearLayout findViewById(int viewId) {
			return null;
		}

	};

	/**
	 * 选择图片
	 */
	private void selectImg() {
		// Offers the camera on the positive button and the gallery on the negative one; the result
		// comes back through onActivityResult.
		Log.i("选择图片", "----------");
		final AlertDialog.Builder builder = new AlertDialog.Builder(FollowUpActivity.this);
		builder.setTitle("提示");
		builder.setMessage("请选择操作");
		builder.setPositiveButton("照相机", new ImgCameraLisetener());
		builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Create.systemPhoto(FollowUpActivity.this);
			}
		});
		builder.setNeutralButton("取消", null);
		builder.create().show();
	}

	/**
	 * Stores the path returned by Create.getCameraImage so that the camera branch of
	 * onActivityResult can decode the photo taken there.
	 */
	class ImgCameraLisetener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mFilePath = Create.getCameraImage(FollowUpActivity.this);
		}
	}

}
