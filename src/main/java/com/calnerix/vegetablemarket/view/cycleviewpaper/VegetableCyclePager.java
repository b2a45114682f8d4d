package com.calnerix.vegetablemarket.view.cycleviewpaper;

import android.content.Context;

/**
 * The image pager of the vegetable detail page: a CycleViewAdMainCyclePager whose own views are
 * built with the context the page gives it.
 */
public class VegetableCyclePager extends CycleViewAdMainCyclePager {

	public void setContext(Context context) {
		this.context = context;
	}
}
