/*
 * Draws a vertical wheel of strings centred on the selected item, and moves the selection while a
 * finger drags. setData and setDefault set the list and the index and reset the drag offset.
 * onTouchEvent adds vertical movement to offset and steps selected by one row each time offset
 * passes half a row, calling the listener's selecting at every step and endSelect when the finger
 * lifts. onDraw paints the rows around selected, shifted by offset, between two lines that frame
 * the centre row. Colours, text sizes, row height and row count come from the NumberPicker styled
 * attributes.
 */
package com.bm.wukongwuliu.view.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bm.wukongwuliu.R;

import java.util.ArrayList;

/**
 * Wheel of strings: itemNumber rows, the middle one is the selected item. Dragging moves the
 * selection row by row (selecting), lifting the finger ends it (endSelect).
 */
public class ScrollerNumberPicker extends View {

	private ArrayList<String> data = new ArrayList<String>();
	/**
	 * Index into data of the centre row; setData, setDefault and the move loops keep it inside
	 * data's bounds whenever data is not empty.
	 */
	private int selected;
	/** drag offset (px) of the rows against the selected row */
	private float offset;
	/**
	 * Y of the previous touch event, so each MOVE adds only the distance moved since the last one.
	 */
	private float lastY;
	private OnSelectListener onSelectListener;

	private int normalTextColor;
	private float normalTextSize;
	private int selectedTextColor;
	private float selectedTextSize;
	/**
	 * Row height in px; onMeasure asks for unitHeight * itemNumber, for example 40dp * 5 = 200dp
	 * with the defaults.
	 */
	private float unitHeight;
	private int itemNumber;
	private int lineColor;
	/**
	 * When false, touches are still consumed but change nothing.
	 */
	private boolean isEnable;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Density turns the dp defaults into px; at density 2 the default row height is 80px and
		// the selected text is 36px.
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
		normalTextColor = a.getColor(R.styleable.NumberPicker_normalTextColor, 0xff999999);
		normalTextSize = a.getDimension(R.styleable.NumberPicker_normalTextSize, 15 * density);
		selectedTextColor = a.getColor(R.styleable.NumberPicker_selecredTextColor, 0xff333333);
		selectedTextSize = a.getDimension(R.styleable.NumberPicker_selecredTextSize, 18 * density);
		unitHeight = a.getDimension(R.styleable.NumberPicker_unitHight, 40 * density);
		itemNumber = a.getInt(R.styleable.NumberPicker_itemNumber, 5);
		lineColor = a.getColor(R.styleable.NumberPicker_lineColor, 0xfff06878);
		isEnable = a.getBoolean(R.styleable.NumberPicker_isEnable, true);
		a.recycle();
		// Centre alignment makes drawText's x the middle of the row, so onDraw passes the view's
		// horizontal centre.
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(ArrayList<String> data) {
		// A null list becomes an empty one, which onTouchEvent's isEmpty check relies on; the old
		// selection is kept only if it still fits, otherwise it falls back to 0.
		this.data = data == null ? new ArrayList<String>() : data;
		if (selected >= this.data.size()) {
			selected = 0;
		}
		offset = 0;
		invalidate();
	}

	public void setDefault(int index) {
		// An index outside the list is ignored and leaves the current selection unchanged.
		if (index >= 0 && index < data.size()) {
			selected = index;
			offset = 0;
			invalidate();
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Preferred height; resolveSize lets an exact or at-most parent spec override or cap it.
		int height = (int) (unitHeight * itemNumber);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true here still claims the gesture, so a disabled or empty wheel swallows
		// touches instead of passing them to its parent.
		if (!isEnable || data.isEmpty()) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag once it has started on
			// the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// A downward finger move makes offset positive, which pushes rows down and brings
			// earlier items towards the centre.
			offset += event.getY() - lastY;
			lastY = event.getY();
			// a row dragged past half its height becomes the selected row
			while (offset > unitHeight / 2 && selected > 0) {
				offset -= unitHeight;
				selected--;
				selecting();
			}
			// With unitHeight 80, an upward drag of 130px gives offset -130: it becomes -50 with
			// selected +1, then 30 with selected +2, so a fast drag can cross several rows in one
			// event.
			while (offset < -unitHeight / 2 && selected < data.size() - 1) {
				offset += unitHeight;
				selected++;
				selecting();
			}
			// At the first or last item the loops stop, and this clamp keeps the rows from sliding
			// more than half a row past the end.
			offset = Math.max(-unitHeight / 2, Math.min(unitHeight / 2, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting snaps the rows back onto the centre; data.get cannot fail here because the
			// empty case returned earlier.
			offset = 0;
			invalidate();
			if (onSelectListener != null) {
				onSelectListener.endSelect(selected, data.get(selected));
			}
			break;
		}
		return true;
	}

	/**
	 * Called once per row crossed, so a listener sees every item passed through, not only the last
	 * one.
	 */
	private void selecting() {
		if (onSelectListener != null) {
			onSelectListener.selecting(selected, data.get(selected));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		paint.setColor(lineColor);
		paint.setStrokeWidth(2);
		// The two lines sit half a row above and below the centre and frame the selected row.
		canvas.drawLine(0, centerY - unitHeight / 2, getWidth(), centerY - unitHeight / 2, paint);
		canvas.drawLine(0, centerY + unitHeight / 2, getWidth(), centerY + unitHeight / 2, paint);
		// One extra row is drawn beyond each edge so rows sliding in with the offset are already
		// painted; for itemNumber 5, half is 3 and indices selected-3 to selected+3 are tried.
		int half = itemNumber / 2 + 1;
		for (int i = selected - half; i <= selected + half; i++) {
			if (i < 0 || i >= data.size()) {
				continue;
			}
			float rowY = centerY + (i - selected) * unitHeight + offset;
			boolean isSelected = i == selected;
			paint.setColor(isSelected ? selectedTextColor : normalTextColor);
			paint.setTextSize(isSelected ? selectedTextSize : normalTextSize);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on rowY
			// instead of putting the baseline there.
			canvas.drawText(data.get(i), centerX, rowY - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	/**
	 * Both callbacks receive the index into the current data list and the string at that index.
	 */
	public interface OnSelectListener {
		public void endSelect(int id, String text);

		public void selecting(int id, String text);
	}
}
