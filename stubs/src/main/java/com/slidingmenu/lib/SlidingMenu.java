/*
 * Stand-in for jfeinstein's SlidingMenu library (com.slidingmenu.lib.SlidingMenu): the library is
 * not available here. This is a real container: it takes the activity's window content, shows the
 * menu layout it is given behind it, and opens and closes the menu by sliding the content aside.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu behind the content. {@link #showMenu()} slides the content aside to uncover the
 * menu; a tap on the content that is still visible slides it back. There is no drag gesture and no
 * animation: the menu is either open or closed.
 */
public class SlidingMenu extends FrameLayout {

	/** The menu is on the left. */
	public static final int LEFT = 0;
	/** The menu is on the right. */
	public static final int RIGHT = 1;
	/** Dragging the content does not open the menu. */
	public static final int TOUCHMODE_NONE = 2;
	/** The menu takes the whole window, title bar included. */
	public static final int SLIDING_WINDOW = 0;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int behindWidth;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** {@link #LEFT} or {@link #RIGHT}: the side the menu is on. */
	public void setMode(int mode) {
		this.mode = mode;
		updateBehindLayout();
	}

	/**
	 * The stand-in has no drag gesture, so the menu opens only through {@link #showMenu()}, which
	 * is what {@link #TOUCHMODE_NONE} asks for.
	 */
	public void setTouchModeAbove(int touchMode) {
	}

	/** The width of the menu in pixels. */
	public void setBehindWidth(int width) {
		this.behindWidth = width;
		updateBehindLayout();
	}

	/**
	 * The library darkens the menu while it slides in; the stand-in does not slide, and an open
	 * menu is shown undimmed, so the degree has nothing to act on.
	 */
	public void setFadeDegree(float degree) {
	}

	/**
	 * Puts the menu into the activity's window: the window's content moves into this container,
	 * which takes its place. Views of the menu are then found by the activity's findViewById.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		// The content covers the menu until it slides aside, so it needs the window's background.
		decorChild.setBackgroundResource(background);
		decor.removeView(decorChild);
		decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		above.addView(decorChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the layout as the menu, replacing any earlier one. */
	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	/** Slides the content aside by the menu width and shows the menu. */
	public void showMenu() {
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(mode == RIGHT ? -behindWidth : behindWidth);
		menuShowing = true;
	}

	/** Slides the content back over the menu. */
	public void showContent() {
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
		menuShowing = false;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	private void updateBehindLayout() {
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		lp.width = behindWidth > 0 ? behindWidth : LayoutParams.MATCH_PARENT;
		lp.gravity = (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
		behind.setLayoutParams(lp);
	}

	/** While the menu is open, a touch on the uncovered content is taken to close the menu. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return menuShowing && ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnContent(ev.getX());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!menuShowing) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP && isOnContent(event.getX())) {
			showContent();
		}
		return true;
	}

	private boolean isOnContent(float x) {
		float left = above.getLeft() + above.getTranslationX();
		return x >= left && x < left + above.getWidth();
	}
}
