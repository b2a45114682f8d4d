package com.calnerix.vegetablemarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings turned by dragging up or down: the chosen string sits large in the middle,
 * its neighbours smaller and fainter above and below, and the list wraps around. When a drag ends
 * the wheel settles on the nearest string and reports it to the onSelectListener. setData starts
 * on the middle string.
 */
public class PickerView extends View {

	/** Distance between two strings, in small-text sizes. */
	private static final float MARGIN_ALPHA = 2.8f;
	/** Pixels the wheel moves per step while it settles. */
	private static final float SPEED = 2;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private Paint mPaint;
	private float mMaxTextSize = 80;
	private float mMinTextSize = 40;
	private float mMaxTextAlpha = 255;
	private float mMinTextAlpha = 120;
	private int mColorText = 0x333333;
	private int mViewHeight;
	private int mViewWidth;
	private float mLastDownY;
	/** How far the wheel is dragged from the chosen string, in pixels. */
	private float mMoveLen = 0;
	private onSelectListener mSelectListener;

	private final Runnable settleTask = new Runnable() {
		@Override
		public void run() {
			if (Math.abs(mMoveLen) < SPEED) {
				mMoveLen = 0;
				invalidate();
				performSelect();
				return;
			}
			mMoveLen = mMoveLen - mMoveLen / Math.abs(mMoveLen) * SPEED;
			invalidate();
			postDelayed(this, 10);
		}
	};

	public PickerView(Context context) {
		super(context);
		init();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setColor(mColorText);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * Shows these strings; the middle one is chosen. The list is read, not changed.
	 */
	public void setData(List<String> datas) {
		mDataList = datas;
		mCurrentSelected = datas.size() / 2;
		invalidate();
	}

	/**
	 * Chooses the string at this index, without telling the listener.
	 */
	protected void selectIndex(int index) {
		mCurrentSelected = index;
		mMoveLen = 0;
		removeCallbacks(settleTask);
		invalidate();
	}

	/**
	 * The index of the string shown, or -1.
	 */
	protected int indexOf(String text) {
		return mDataList.indexOf(text);
	}

	private void performSelect() {
		if (mSelectListener != null && !mDataList.isEmpty()) {
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mViewHeight = getMeasuredHeight();
		mViewWidth = getMeasuredWidth();
		mMaxTextSize = mViewHeight / 4.0f;
		mMinTextSize = mMaxTextSize / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = mDataList.size();
		if (size == 0) {
			return;
		}
		drawText(canvas, mDataList.get(mCurrentSelected), mMoveLen);
		// Neighbours above and below until they leave the view; the list wraps around.
		float spacing = MARGIN_ALPHA * mMinTextSize;
		for (int i = 1; i < size && spacing * i - Math.abs(mMoveLen) < mViewHeight / 2f + mMaxTextSize; i++) {
			drawText(canvas, mDataList.get(((mCurrentSelected - i) % size + size) % size), mMoveLen - spacing * i);
			drawText(canvas, mDataList.get((mCurrentSelected + i) % size), mMoveLen + spacing * i);
		}
	}

	/** Draws one string offset from the middle, smaller and fainter the further it is. */
	private void drawText(Canvas canvas, String text, float offset) {
		float scale = parabola(mViewHeight / 4.0f, offset);
		float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
		mPaint.setTextSize(size);
		mPaint.setColor(mColorText);
		mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));
		float x = mViewWidth / 2.0f;
		float y = mViewHeight / 2.0f + offset;
		FontMetricsInt fmi = mPaint.getFontMetricsInt();
		float baseline = y - (fmi.bottom / 2.0f + fmi.top / 2.0f);
		canvas.drawText(text, x, baseline, mPaint);
	}

	/** 1 at the middle, falling to 0 at zero distance from the middle. */
	private float parabola(float zero, float x) {
		float f = (float) (1 - Math.pow(x / zero, 2));
		return f < 0 ? 0 : f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			return super.onTouchEvent(event);
		}
		float spacing = MARGIN_ALPHA * mMinTextSize;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(settleTask);
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += (event.getY() - mLastDownY);
			mLastDownY = event.getY();
			int size = mDataList.size();
			// A drag of more than half a step moves the choice one string along.
			while (mMoveLen > spacing / 2) {
				mCurrentSelected = (mCurrentSelected - 1 + size) % size;
				mMoveLen -= spacing;
			}
			while (mMoveLen < -spacing / 2) {
				mCurrentSelected = (mCurrentSelected + 1) % size;
				mMoveLen += spacing;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(settleTask);
			post(settleTask);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Hears the string the wheel settles on.
	 */
	public interface onSelectListener {
		void onSelect(String text);
	}
}
