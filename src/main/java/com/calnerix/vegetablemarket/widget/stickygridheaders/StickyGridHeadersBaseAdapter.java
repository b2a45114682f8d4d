/*
 * Adapter contract for grids grouped under headers: implementers report how many headers exist,
 * how many items each header holds, and a view for each header.
 */
package com.calnerix.vegetablemarket.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头部的 {@link ListAdapter}。
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	/**
	 * 得到头部的总数,即标签的总数量
	 */
	int getNumHeaders();

	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * 得到对应标签下的元素总数量
	 */
	int getCountForHeader(int header);

}
