/*
 * Shows a list of pictures loaded by BitmapCacheUtils at a width given by the caller, and opens a
 * tapped picture in a dialog where it can be dragged and pinch-zoomed. getView wires each
 * thumbnail to pictureDialog. pictureDialog puts the thumbnail's current drawable into the dialog
 * image and attaches a new TouchListener. It also stores the dialog and its image view in fields
 * that the close button and TouchListener read, so each opening replaces the previous ones.
 */
package com.example.onemetersunlight.dispose.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.dispose.bean.GetShowPicBean;
import com.example.onemetersunlight.util.img.BitmapCacheUtils;

import java.util.List;

public class GetShowPicAdapter extends BaseAdapter {

	private Context context;
	private List<GetShowPicBean.GetShowPic> datas;
	/**
	 * Pixel width applied to every thumbnail; the height follows the image.
	 */
	private int width;
	/**
	 * Read only in pictureDialog, to get the screen width that sizes the dialog.
	 */
	private WindowManager wm;
	private AlertDialog dialog;
	/**
	 * Image view of the most recently opened dialog, set by pictureDialog and moved by
	 * TouchListener.
	 */
	ImageView imageViewPatch;

	public GetShowPicAdapter(Context context,
			List<GetShowPicBean.GetShowPic> datas, int width, WindowManager wm) {
		this.context = context;
		this.datas = datas;
		this.width = width;
		this.wm = wm;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			item = new Item();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_exhibition_image_css, parent, false);
			item.img = (ImageView) convertView.findViewById(R.id.imageView_tu);
			/* 宽度设为传入的宽度，高度自适应 */
			ViewGroup.LayoutParams lp = item.img.getLayoutParams();
			lp.width = width;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			item.img.setLayoutParams(lp);
			item.img.setMaxWidth(width);

			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// A new BitmapCacheUtils is made on every bind. The URL is a fixed host prefix joined to
		// the item's pic path.
		BitmapCacheUtils bitmapCacheUtils = new BitmapCacheUtils(context);
		bitmapCacheUtils.display(item.img,
				"http://app.example" + datas.get(position).getPic());

		
		// The listener is replaced on every bind, so a reused cell opens the image it currently
		// shows. holder gives the anonymous class a final reference.
		final Item holder = item;
		
		item.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pictureDialog(holder.img);
			}
		});

		return convertView;
	}

	private class Item {
		ImageView img;

	}

	// 显示大图
	private void pictureDialog(ImageView source) {
		View outerView = LayoutInflater.from(context).inflate(
				R.layout.picture_dialog_css, null);

		imageViewPatch = (ImageView) outerView
				.findViewById(R.id.picture_dialog_csss);
		ImageButton button_cols = (ImageButton) outerView
				.findViewById(R.id.button_cols);
		button_cols.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		// The dialog reuses the drawable the thumbnail holds at tap time instead of loading the
		// picture again.
		imageViewPatch.setImageDrawable(source.getDrawable());

		// The window attributes are read after show(). Only the width is then changed, to the
		// display width; the height stays as the dialog set it.
		dialog = new AlertDialog.Builder(context).setView(outerView).show();

		/* 以下代码设置窗体大小 */
		Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialog.getWindow().setAttributes(p);

		// A new listener per dialog starts with no mode and identity matrices.
		imageViewPatch.setOnTouchListener(new TouchListener());

	}

	private WindowManager getWindowManager() {
		return null;
	}

	/**
	 * Turns touch events on the dialog image into an image matrix. One finger drags; two fingers
	 * more than 10 px apart zoom around their midpoint. Each gesture rebuilds from a snapshot of
	 * the matrix taken when it starts, so moves are not stacked on one another.
	 */
	private final class TouchListener implements View.OnTouchListener {
		private PointF startPoint = new PointF();
		private PointF midPoint;

		// 图片的变换矩阵
		private Matrix matrix = new Matrix();
		private Matrix currentMatrix = new Matrix();

		/** 拖拉照片模式 */
		private static final int MODE_DRAG = 1;

		/** 放大缩小照片模式 */
		private static final int MODE_ZOOM = 2;

		/**
		 * 开始缩放时两指之间的距离
		 */
		private float startDis;

		/**
		 * 0 means no gesture. In that mode a move only reapplies the last matrix.
		 */
		private int mode = 0;// 初始状态

		// 拖拉图片处理
		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean isMatrix = false;
			// The MATRIX scale type is needed for setImageMatrix to take effect; it is set again
			// on each event.
			imageViewPatch.setScaleType(ImageView.ScaleType.MATRIX);
			// Masking drops the pointer-index bits, so a second finger's down and up match
			// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				mode = MODE_DRAG;
				// This snapshot is taken at touch-down. Each drag move rebuilds from it using the
				// total offset since the down event.
				currentMatrix.set(imageViewPatch.getImageMatrix());// 记录imageView当前的移动位置
				startPoint.set(event.getX(), event.getY());// 开始点
				break;

			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				// Lifting any finger ends the gesture, so a finger left on screen does not drag
				// until all fingers are lifted and one is put down again.
				mode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == MODE_DRAG) {
					float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
					float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
					// 在没有移动之前的位置上进行移动
					matrix.set(currentMatrix);

					matrix.postTranslate(dx, dy);
				} else if (mode == MODE_ZOOM) {
					float endDis = distance(event);// 结束距离
					if (endDis > 10f) { // 两个手指并拢在一起的时候像素大于10
						// Scale is relative to the pinch start. For example, fingers 100 px apart
						// at start and 150 px apart now give 1.5, applied to the snapshot around
						// the start midpoint.
						float scale = endDis / startDis;// 得到缩放倍数
						matrix.set(currentMatrix);

						matrix.postScale(scale, scale, midPoint.x, midPoint.y);

					}
				}
				// Runs on every move, including when no mode is set.
				imageViewPatch.setImageMatrix(matrix);
				break;

			// 当有两个手指按在屏幕上时候
			case MotionEvent.ACTION_POINTER_DOWN:
				// Distance from pointer 0 to pointer 1; only the first two pointers are used.
				startDis = distance(event);

				// 两指相距不足10像素时不缩放（没有中心点，起始距离也太小）
				if (startDis > 10f) {
					mode = MODE_ZOOM;
					midPoint = mid(event); // 中心点
					// The snapshot is retaken here, so the zoom starts from the matrix as dragged
					// so far.
					currentMatrix.set(imageViewPatch.getImageMatrix());

				}
				if (isMatrix == true) {
					imageViewPatch.setImageMatrix(matrix);

				}
				break;

			}
			// Returning true for every event keeps the rest of the gesture coming to this view.
			return true;

		}

		// 计算两个触摸点之间的距离
		private float distance(MotionEvent event) {

			// For example, pointers at (0,0) and (30,40) give 50.
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			return FloatMath.sqrt(x * x + y * y);
		}

		// 计算两个触摸点的中点
		private PointF mid(MotionEvent event) {
			float x = event.getX(1) + event.getX(0);
			float y = event.getY(1) + event.getY(0);

			return new PointF(x / 2, y / 2);
		}

	}

}
