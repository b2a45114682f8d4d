/*
 * Fills a four-row message-center list in which each row position stands for a fixed category with
 * its own icon and title. Each item is read as a MessageshouBean for its summary and date, and a
 * fixed default line replaces an empty summary. refreshUi replaces the whole list and redraws it.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.messagecenter.bean.MessageshouBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * @ClassName: MessageListAdapter
 * @Description: 消息中心推送消息listview中的adapter
 */
public class MessageListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Items are cast to MessageshouBean in getView, one per category row, so the list must hold
	 * beans in category order.
	 */
	private List<Object> mList = new ArrayList<Object>();

	public MessageListAdapter(Context context, List<Object> list) {
		this.mContext = context;
		// Copies the caller's items, so later changes to that list show only after refreshUi.
		this.mList.clear();
		this.mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 刷新ui
	 * 
	 * @param list
	 */
	public void refreshUi(List<Object> list) {
		// A null or empty argument leaves the adapter empty rather than keeping the old rows.
		this.mList.clear();
		if (list != null && list.size() > 0) {
			this.mList.addAll(list);
		}
		this.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; the holder in its tag keeps the
		// row's four views.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_message_list, null);
			viewHolder.ivImage = (ImageView) convertView
					.findViewById(R.id.iv_image);
			viewHolder.tvMessageTitle = (TextView) convertView
					.findViewById(R.id.tv_meaaage_title);
			viewHolder.tvMessageDetail = (TextView) convertView
					.findViewById(R.id.tv_message_detail);
			viewHolder.tvMessageTime = (TextView) convertView
					.findViewById(R.id.tv_message_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 判断显示内容
		switch (position) {
		// Position alone picks the icon and title: 0 promotions, 1 order helper, 2 system
		// messages, 3 hot news; positions past 3 set neither here.
		case 0:
			viewHolder.ivImage.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.cuixiao));
			viewHolder.tvMessageTitle.setText("活动促销");
			break;
		case 1:
			viewHolder.ivImage.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.dingdan));
			viewHolder.tvMessageTitle.setText("订单助手");
			break;
		case 2:
			viewHolder.ivImage.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.xitong));
			viewHolder.tvMessageTitle.setText("系统消息");
			break;
		case 3:
			viewHolder.ivImage.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.zixun));
			viewHolder.tvMessageTitle.setText("热门资讯");
			break;

		default:
			break;
		}
		// For each of the four rows, a non-empty server summary is shown; an empty or null summary
		// falls back to that category's fixed line. For example, row 1 with an empty summary shows
		// the order-status default.
		if (position == 0 || position == 3) {
			if (position == 0) {
				if (TextUtils.isEmpty(((MessageshouBean) (mList.get(position)))
						.getSummary())) {
					viewHolder.tvMessageDetail.setText("精选促销活动");
				} else {
					viewHolder.tvMessageDetail
							.setText(((MessageshouBean) (mList.get(position)))
									.getSummary());
				}
			}
			if (position == 3) {
				if (TextUtils.isEmpty(((MessageshouBean) (mList.get(position)))
						.getSummary())) {
					viewHolder.tvMessageDetail.setText("时时为您推荐当下热门资讯信息");
				} else {
					viewHolder.tvMessageDetail
							.setText(((MessageshouBean) (mList.get(position)))
									.getSummary());
				}
			}

		} else if (position == 1 || position == 2) {
			if (position == 1) {
				if (TextUtils.isEmpty(((MessageshouBean) (mList.get(position)))
						.getSummary())) {
					viewHolder.tvMessageDetail.setText("订单状态及相关事项通知");
				} else {
					viewHolder.tvMessageDetail
							.setText(((MessageshouBean) (mList.get(position)))
									.getSummary());
				}

			}
			if (position == 2) {
				if (TextUtils.isEmpty(((MessageshouBean) (mList.get(position)))
						.getSummary())) {
					viewHolder.tvMessageDetail.setText("系统通知一个不漏");
				} else {
					viewHolder.tvMessageDetail
							.setText(((MessageshouBean) (mList.get(position)))
									.getSummary());
				}
			}
		}
		// The date is set for every position, and each item must be a MessageshouBean or the cast
		// throws.
		viewHolder.tvMessageTime.setText(((MessageshouBean) (mList
				.get(position))).getCreate_date());
		return convertView;
	}

	/**
	 * Views of one row, kept in the row's tag for reuse.
	 */
	class ViewHolder {
		ImageView ivImage;
		TextView tvMessageTitle;
		TextView tvMessageDetail;
		TextView tvMessageTime;
	}
}
