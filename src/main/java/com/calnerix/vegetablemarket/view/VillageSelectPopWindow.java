/*
 * Popup window that lists villages, appears at the bottom of the target view's window, and reports
 * show, hide and row taps to one listener. The constructor builds the adapter and then inflates
 * and wires the layout in initWindow, so villageTextView exists before setVillageBean can use it.
 * show and hide only change visibility when needed but notify the listener on every call. A tap is
 * reported only by row index, so the listener maps it to a village.
 */
package com.calnerix.vegetablemarket.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.AddressListViewAdapter;
import com.calnerix.vegetablemarket.bean.VillageBean;

import java.util.List;

/**
 * @FileName：VillageSelectPopWindow
 * @Description： 小区选择弹出窗
 */
public class VillageSelectPopWindow extends PopupWindow {
	private LayoutInflater mInflater;
	private View contentView;
	private Context context;
	private View targetView;
	private ListView listView;
	private TextView villageTextView;
	private OnVillageSelectActionListener onVillageSelectActionListener;
	private VillageBean villageBean;
	private AddressListViewAdapter adapter;

	/**
	 * targetView is only used as the anchor passed to showAtLocation.
	 */
	public VillageSelectPopWindow(Context context, View targetView) {
		this.context = context;
		this.targetView = targetView;
		adapter = new AddressListViewAdapter(context);
		initWindow();
	}

	public OnVillageSelectActionListener getOnVillageSelectActionListener() {
		return onVillageSelectActionListener;
	}

	public void setOnVillageSelectActionListener(
			OnVillageSelectActionListener onVillageSelectActionListener) {
		this.onVillageSelectActionListener = onVillageSelectActionListener;
	}

	public VillageBean getVillageBean() {
		return villageBean;
	}

	/**
	 * A null bean shows the prompt asking the user to choose a delivery village instead of a name.
	 */
	public void setVillageBean(VillageBean villageBean) {
		this.villageBean = villageBean;
		if (villageBean != null) {
			villageTextView.setText(villageBean.getVillage_name());
		} else {
			villageTextView.setText("请选择您的配送小区");
		}
	}

	private void initWindow() {
		mInflater = LayoutInflater.from(context);
		contentView = mInflater.inflate(R.layout.popwindow_village_select,
				null);
		setContentView(contentView);
		listView = (ListView) contentView.findViewById(R.id.lv_villagelist);
		villageTextView = (TextView) contentView
				.findViewById(R.id.tv_village_name);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// With no listener set, row taps are ignored.
				if (onVillageSelectActionListener != null) {
					onVillageSelectActionListener.onItemClick(position);
				}
			}
		});

		// Tapping the header closes the popup through hide, so the listener also gets onHide.
		contentView.findViewById(R.id.rl_top_header).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hide();
					}
				});

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets a touch outside the window dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.popwin_anim_style);
	}

	public void show() {
		if (!this.isShowing()) {
			// On older Android versions a PopupWindow needs a background drawable for outside
			// touches and back presses to dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			// Placed at the bottom of the window holding targetView, offset by 100 pixels on the y
			// axis.
			showAtLocation(targetView, Gravity.BOTTOM, 0, -100);
		}
		// The listener is told onShow even if the popup was already visible.
		if (onVillageSelectActionListener != null) {
			onVillageSelectActionListener.onShow();
		}
	}

	public void hide() {
		if (this.isShowing()) {
			this.dismiss();
		}
		if (onVillageSelectActionListener != null) {
			onVillageSelectActionListener.onHide();
		}
	}

	/**
	 * Only asks the list view to redraw from the adapter's current data.
	 */
	public void refresh(List<VillageBean> list) {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Callbacks from the popup: onShow and onHide follow show and hide calls, onItemClick passes
	 * the tapped row index.
	 */
	public interface OnVillageSelectActionListener {
		public void onShow();

		public void onHide();

		public void onItemClick(int index);
	}

}
