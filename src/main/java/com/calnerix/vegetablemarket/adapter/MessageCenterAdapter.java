/*
 * Lists message-centre entries, reading from and changing a list that the caller passes in.
 * refreshUi replaces or appends entries, or empties the list when given none. Rows whose type is
 * "1" get an image loaded through Universal Image Loader with shared display options, plus title,
 * detail, data and time text. Any other row has its image load cancelled and all its fields
 * cleared, so a recycled view shows nothing from an earlier row.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.MessageCenterBean;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater; // 视图容器
	private List<MessageCenterBean> mMessageBeans;
	/**
	 * Built once and used for every image. The placeholder shows while loading and for an empty
	 * URI. Loaded images are cached in memory and on disk, and drawn with a 1000 px corner radius.
	 */
	private DisplayImageOptions iamgeOptions;

	public MessageCenterAdapter(Context context, List<MessageCenterBean> messagebeans) {
		mContext = context;
		// The caller's list is kept by reference, so refreshUi's clear and addAll change the
		// caller's list too.
		mMessageBeans = messagebeans;
		mInflater = LayoutInflater.from(mContext);

		iamgeOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.tuangou1) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.tuangou1) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
				.displayer(new RoundedBitmapDisplayer(1000))
				.build();
	}

	public void refreshUi(List<MessageCenterBean> beans,boolean isClear) {

		// Non-empty input either replaces or appends, depending on isClear. Null or empty input
		// always empties the list.
		if (beans != null && beans.size() > 0) {
			if (isClear) {
				mMessageBeans.clear();
			}
			mMessageBeans.addAll(beans);
			notifyDataSetChanged();
		} else {
			mMessageBeans.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Logs the row count on every call, and the list view calls this often.
		Log.i("tag", mMessageBeans.size() +"消息中心消息列表的长度"	+ "----");
		return mMessageBeans.size();
	}

	@Override
	public MessageCenterBean getItem(int position) {
		return mMessageBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		MessageCenterBean bean = getItem(position);
		if (convertView == null) {
			view = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_messagecenter, null);
			view.iamge = (ImageView) convertView.findViewById(R.id.message_image);
			view.title = (TextView) convertView.findViewById(R.id.message_title);
			view.detial = (TextView) convertView.findViewById(R.id.message_detial);
			view.data = (TextView) convertView.findViewById(R.id.message_data);
			view.time = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		bean = getItem(position);
		// Only rows whose message type is "1" are filled. Other rows are shown empty.
		if (bean.getMsgtype().equals("1")) {
			// The loader singleton must be initialised before displayImage, so the default
			// configuration is applied here before each load.
			ImageLoaderConfiguration configuration = ImageLoaderConfiguration
					.createDefault(mContext);
			ImageLoader
					.getInstance()
					.init(configuration);
			ImageLoader.getInstance().displayImage(HttpData.server("http://www.shop-server.example/V2.0")+bean.getImage(), view.iamge,
					iamgeOptions);
			Log.i("tag","http://www.shop-server.example/V2.0"+bean.getImage() +	"==========="	+bean.getImage());
			view.title.setText(bean.getTitle());
			view.detial.setText(bean.getDetial());
			view.data.setText(bean.getData());
			// Shows only the first 16 characters of the time, so the value must be at least that
			// long.
			view.time.setText(bean.getTime().substring(0, 16));
		} else {
			// A recycled view may still have an image load pending from a type-1 row. Cancelling
			// stops it arriving later, and the check skips this when no type-1 row has set up the
			// loader.
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().cancelDisplayTask(view.iamge);
			}
			view.iamge.setImageDrawable(null);
			view.title.setText("");
			view.detial.setText("");
			view.data.setText("");
			view.time.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iamge;
		TextView title, detial, data, time;

	}
}
