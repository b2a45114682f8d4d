/*
 * Lists followed sellers, showing each FollowBean's name, management type, positive-rating
 * percentage, sales count and a rounded avatar. The list passed to the constructor is held by
 * reference and is appended to or replaced through setdata. getView binds each row from getItem
 * and attaches a tap handler. The handler opens the stall detail screen with the seller's id and
 * photo only when the bean's business status is "1"; for any other status it shows a short toast.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.stallower.StallDetailActivity;
import com.calnerix.vegetablemarket.bean.FollowBean;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private Context mContext;
	private List<FollowBean> mList;
	private DisplayImageOptions avatarOptions;
	
	public FollowAdapter(Context context, List<FollowBean> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = list;
		// The avatar options show the default stall drawable while loading or for an empty URI,
		// cache in memory and on disk, honour EXIF orientation, and reset the view before each
		// load. The corner radius of 1000 px is large enough to round a square avatar into a
		// circle.
		avatarOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.stall_default)
		.showImageForEmptyUri(R.drawable.stall_default)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.resetViewBeforeLoading(true)
		.displayer(new RoundedBitmapDisplayer(1000)).build();	
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public FollowBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Null or empty input is ignored entirely and causes no redraw. Otherwise isClear decides
	 * whether the new rows replace the current ones or are appended after them, for example when
	 * loading further pages.
	 */
	public void setdata(ArrayList<FollowBean> list, boolean isClear) {

		if (list!=null && list.size()>0) {
			if (isClear) {
				mList.clear();
			}
			
			Log.i("tag", "mList"+mList.size()+"--------------");
			mList.addAll(list);
			
			notifyDataSetChanged();
		}
	}
	private int passIndex;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		passIndex = position;
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_follow, null);

			holder.rl_owner = (LinearLayout) convertView.findViewById(R.id.follow_item_lv);
			holder.owner_name = (TextView) convertView.findViewById(R.id.owner_name);
			holder.type = (TextView) convertView.findViewById(R.id.owner_type);
			holder.avatar= (ImageView) convertView.findViewById(R.id.avatar);
			
			holder.rlOwnerAll = (RelativeLayout) convertView.findViewById(R.id.rl_owner);
			
			holder.sales = (TextView) convertView.findViewById(R.id.sale_volume);
            holder.tvGood = (TextView) convertView.findViewById(R.id.Good_reviews);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final FollowBean bean = getItem(position);
		
		// The listener is rebuilt on every bind, so it captures the bean for the current position
		// rather than one left over on a recycled row.
		holder.rlOwnerAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean.getBusiness_status().equals("1")) {
					Intent in = new Intent(mContext, StallDetailActivity.class);
					in.putExtra("sellerid", bean.getId());
					in.putExtra("avatar", bean.getSeller_photo());
					in.putExtra("type", "2");
					mContext.startActivity(in);
				}else {
					Toast.makeText(mContext, "该商家暂未营业!", Toast.LENGTH_SHORT).show();
				}
					
			}
		});
		

		holder.owner_name.setText(bean.getName());
		holder.tvGood.setText("好评率"+bean.getHaopinglv()+"%");
		holder.type.setText("  ("+bean.getSeller_management_type()+")");


		// With no photo path, the default stall drawable is set as the view's background. The load
		// below still runs, using the server prefix alone.
		if (TextUtils.isEmpty(bean.getSeller_photo())) {
			holder.avatar.setBackgroundResource(R.drawable.stall_default);
		}
		
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
		
		// The avatar URL is the server base returned by HttpData.server followed by the seller's
		// relative photo path.
		ImageLoader.getInstance().displayImage(HttpData.server("http://api.market.example/V2.2")+bean.getSeller_photo(), holder.avatar, avatarOptions);
		
		// An empty sales field is shown as zero sold instead of leaving the number blank.
		if (TextUtils.isEmpty(bean.getSeller_product_number())) {
			holder.sales.setText("已销0份");
		}else{
			holder.sales.setText("已销"+bean.getSeller_product_number()+"份");
		}
		
		return convertView;
	}
	
	class Holder{
		LinearLayout rl_owner;
		ImageView avatar;
		TextView owner_name, type, like;
		ImageButton praise_cart;
		TextView sales;
		RelativeLayout rlOwnerAll;
        TextView tvGood;


	}

}
