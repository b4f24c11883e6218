/*
 * Clips an ImageView's drawing to a circle or a rounded rectangle. The constructor reads the shape
 * and corner radius from XML attributes once, defaulting to circle and 10dp. onDraw rebuilds the
 * clip path from the current width and height on every draw, then lets ImageView paint inside it.
 */
package com.example.onemetersunlight.util.img;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.example.onemetersunlight.R;

/**
 * 圆形或圆角的 ImageView（属性 type: circle / round，borderRadius: 圆角半径）
 */
public class RoundImageView extends ImageView {

	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	private int type;
	private int borderRadius;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 10dp converted to pixels for this display, e.g. 30px at density 3.
		int defRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, defRadius);
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		path.reset();
		if (type == TYPE_CIRCLE) {
			// The radius is half the shorter side, so a 200x100 view gets a centred circle of
			// radius 50.
			path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		} else {
			rect.set(0, 0, w, h);
			path.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
		}
		// save and restore keep the clip from carrying over into later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
