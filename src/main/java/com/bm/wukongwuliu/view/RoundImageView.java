/*
 * Clips the image to a circle and can draw two rings around it. The circle fits the shorter side;
 * when border_thickness is above 0, the image circle shrinks by that amount and two rings fill the
 * gap.
 */
package com.bm.wukongwuliu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bm.wukongwuliu.R;

/**
 * Circular ImageView with an optional two-colour ring (outside and inside half of border_thickness).
 */
public class RoundImageView extends ImageView {

	private int borderThickness;
	private int insideColor;
	private int outsideColor;
	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		// Attributes default to 0 thickness and transparent colours, so no ring is drawn without
		// them.
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, Color.TRANSPARENT);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, Color.TRANSPARENT);
		a.recycle();
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Half the shorter side, so the circle always fits.
		float radius = Math.min(cx, cy);
		path.reset();
		// The image is clipped inside the ring area.
		path.addCircle(cx, cy, radius - borderThickness, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (borderThickness > 0) {
			// With thickness 8, half is 4: the outer ring covers radius-4 to radius and the inner
			// covers radius-8 to radius-4.
			float half = borderThickness / 2f;
			paint.setStrokeWidth(half);
			paint.setColor(outsideColor);
			canvas.drawCircle(cx, cy, radius - half / 2, paint);
			paint.setColor(insideColor);
			canvas.drawCircle(cx, cy, radius - half - half / 2, paint);
		}
	}
}
