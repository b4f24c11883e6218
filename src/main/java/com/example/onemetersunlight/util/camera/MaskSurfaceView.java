/*
 * Stacks a camera preview SurfaceView and a MaskView of the same size. The surface's lifecycle
 * drives the shared CameraHelper: it opens the camera when the surface is created, starts the
 * preview when it changes and releases the camera when it is destroyed. MaskView darkens
 * everything outside a centred box of the size given to setMaskSize and outlines that box in
 * white.
 */
package com.example.onemetersunlight.util.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 相机预览，上面盖一层遮罩，中间留出名片大小的取景框
 */
public class MaskSurfaceView extends FrameLayout {

	private int maskWidth;
	private int maskHeight;
	private final MaskView maskView;

	public MaskSurfaceView(Context context) {
		this(context, null);
	}

	public MaskSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceView surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				CameraHelper.getInstance().openCamera(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				CameraHelper.getInstance().startPreview();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				CameraHelper.getInstance().releaseCamera();
			}
		});
		maskView = new MaskView(context);
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added after the surface, so the mask draws on top of the preview.
		addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 取景框的宽高（像素），超出视图时按视图大小
	 */
	public void setMaskSize(int width, int height) {
		maskWidth = width;
		maskHeight = height;
		// Only the mask is redrawn; the preview is left as it is.
		maskView.invalidate();
	}

	private class MaskView extends View {

		private final Paint shade = new Paint();
		private final Paint frame = new Paint();

		MaskView(Context context) {
			super(context);
			shade.setColor(Color.argb(128, 0, 0, 0));
			frame.setColor(Color.WHITE);
			frame.setStyle(Paint.Style.STROKE);
			frame.setStrokeWidth(4);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			// Clamping keeps the box inside the view; with the default 0x0 size the whole view is
			// shaded.
			int mw = Math.min(maskWidth, w);
			int mh = Math.min(maskHeight, h);
			// For a 1080x1920 view with a 900x560 mask, left is 90, top 680, right 990 and bottom
			// 1240.
			int left = (w - mw) / 2;
			int top = (h - mh) / 2;
			int right = left + mw;
			int bottom = top + mh;
			// Four bands, top, bottom, left and right, shade the area around the box without
			// overlapping.
			canvas.drawRect(0, 0, w, top, shade);
			canvas.drawRect(0, bottom, w, h, shade);
			canvas.drawRect(0, top, left, bottom, shade);
			canvas.drawRect(right, top, w, bottom, shade);
			canvas.drawRect(left, top, right, bottom, frame);
		}
	}
}
