/*
 * Adapter contract in which each item position maps to a header id, plus a view for that
 * position's header.
 */
package com.calnerix.vegetablemarket.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);

}
