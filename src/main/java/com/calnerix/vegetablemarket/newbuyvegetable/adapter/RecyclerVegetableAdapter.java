/*
 * Shows products as rows of up to three picture cards, with one inner list per row, and shows an
 * entry view in place of the last row. The constructor copies the outer list and works out card
 * sizes from the screen width. onCreateViewHolder inflates the row and finds its views.
 * onBindViewHolder applies the shared sizes, fills in names, prices and the first cover picture,
 * and makes each picture open VegetableDetailesActivity with that product's seller id and id. A
 * row tap listener, if set before binding, gets taps on whole rows.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.VegetableDetailesActivity;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.NewProductVegeBean;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.NewVegetableBean;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class RecyclerVegetableAdapter extends RecyclerView.Adapter<RecyclerVegetableAdapter.ViewHolder>{
	
	/**
	 * This is the adapter's own outer list. addAll shares the inner lists, but later changes to
	 * the caller's outer list are not seen here.
	 */
	private List<List<NewProductVegeBean>> lists = new ArrayList<List<NewProductVegeBean>>();
	private Context context;
	private ImageView[] dots;
	private int screenWidth;
	private NewVegetableBean beans;
	public static String ACTION_CHANGECOLOR = "change dots color";
	private OnItemClickListener mOnItemClickListener;
	public static MyVegtablePicAdapter.changeDotsColorListener changDotsColorListener;
	private RecyclerView rvVegetables;
	private int width;
	private int height;
	private  LinearLayout.LayoutParams layoutParamsOne;
	private  LinearLayout.LayoutParams layoutParams;
	private RelativeLayout.LayoutParams  params;
	private LayoutInflater inflater;
	private int lastX;
	public RecyclerVegetableAdapter(Context context,List<List<NewProductVegeBean>> list,NewVegetableBean bean,RecyclerView rvVegetables) {
		super();
		this.context = context;
		this.lists.clear();
		lists.addAll(list);
		beans = bean;
		this.rvVegetables = rvVegetables;
		inflater = LayoutInflater.from(context);
		// Card width is the screen width minus 36dp and two 26dp gaps, divided by three. For
		// example, a 1080px screen at density 3 gives (1080 - 108 - 156) / 3 = 272px.
		screenWidth = (Util.getScreenWidthInt(context) - Util.dp2px(context, 36) - Util.dp2px(context, 26)*2)/3;
		width = screenWidth;
		Log.i("==tag",width+"=width==Util.getScreenWidthInt(context)=="+Util.getScreenWidthInt(context));
		// Integer maths keeps the picture at 88 wide to 85 high. For example, 272 * 85 / 88 = 262
		// after truncation.
		height = (screenWidth * 85/88);
		// The first card has no margin and the other two get a 26dp left margin. Every bound row
		// shares these same parameter objects.
		layoutParamsOne = new  LinearLayout.LayoutParams(screenWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams = new  LinearLayout.LayoutParams(screenWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(Util.dp2px(context, 26), 0, 0, 0);
		params = new  RelativeLayout.LayoutParams(width,height);
	}
	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
		this.mOnItemClickListener = mOnItemClickListener;
	}
	@Override
	public int getItemCount() {
		return lists.size();
	}
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The listener is read at bind time, so it must be set before rows are bound. The tap
		// reports the position captured here, not the adapter's current position.
		if(mOnItemClickListener != null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onItemCLick(holder.itemView, position);
				}
			});
		}
		
		// Sizes are applied on every bind because the same containers and images are reused across
		// rows.
		holder.rl_pic_one.setLayoutParams(layoutParamsOne);
		holder.rl_pic_two.setLayoutParams(layoutParams);
		holder.rl_pic_three.setLayoutParams(layoutParams);
		holder.ivPicOne.setLayoutParams(params);
		holder.ivPicTwo.setLayoutParams(params);
		holder.ivPiThree.setLayoutParams(params);
		// the last item shows the entry view instead of pictures
		if (lists.size() - 1 > 0 && lists.size() - 1 == position) {
			holder.ll_pic_total.setVisibility(View.GONE);
			holder.ll_pic_enter.setVisibility(View.VISIBLE);
			holder.ll_pic_enter.setLayoutParams(new LinearLayout.LayoutParams(Util.getScreenWidthInt(context),LinearLayout.LayoutParams.MATCH_PARENT));
		} else {
			holder.ll_pic_total.setVisibility(View.VISIBLE);
			holder.ll_pic_enter.setVisibility(View.GONE);
			// A reused row may have hidden slots from a shorter row, so both slots are made
			// visible again before the product count decides.
			holder.rl_pic_two.setVisibility(View.VISIBLE);
			holder.rl_pic_three.setVisibility(View.VISIBLE);
			int dataLength = lists.get(position).size();
			List<NewProductVegeBean> beans = lists.get(position);
			if (dataLength == 1) {
				// INVISIBLE, unlike GONE, keeps the empty slots' space, so the card that remains
				// stays on the left at its fixed width.
				holder.rl_pic_two.setVisibility(View.INVISIBLE);
				holder.rl_pic_three.setVisibility(View.INVISIBLE);
				if(beans.get(0) != null){
					String nameOne = beans.get(0).getName()+ " "+
							beans.get(0).getSpec_name();
					holder.tvNameOne
							.setText(nameOne);
					// The sale price is turned into a string, parsed as a Float, formatted, and
					// then put after the money-tag string resource.
					holder.tvPriceOne
							.setText(context.getResources().getString(R.string.str_money_tag)
									+ ChrisLeeUtils.formatMoney(Float.valueOf(beans
											.get(0).getSpec_sale_price()+"")));
					// Only the first URL of a comma-separated cover_pictures value is shown. A
					// value without commas is used as it is.
					String picurlOne = "";
					if(beans.get(0).getCover_pictures().contains(",")){
						picurlOne = beans.get(0).getCover_pictures().split(",")[0];
					}else{
						picurlOne = beans.get(0).getCover_pictures();
					}
					AsyncController.setImageView(holder.ivPicOne, picurlOne,
							AsyncController.getImageOptions());
				}
			}else if (dataLength == 2) {
				holder.rl_pic_three.setVisibility(View.INVISIBLE);
				if(beans.get(0) != null){
					holder.tvNameOne
							.setText(beans.get(0).getName() + " "
									+ beans.get(0).getSpec_name());
					holder.tvPriceOne
							.setText(context.getResources().getString(R.string.str_money_tag)
									+ ChrisLeeUtils.formatMoney(Float.valueOf(beans
											.get(0).getSpec_sale_price()+"")));
					String picurlOne = "";
					if(beans.get(0).getCover_pictures().contains(",")){
						picurlOne = beans.get(0).getCover_pictures().split(",")[0];
					}else{
						picurlOne = beans.get(0).getCover_pictures();
					}
					AsyncController.setImageView(holder.ivPicOne, picurlOne,
							AsyncController.getImageOptions());
					}
				if(beans.get(1) != null){
					holder.tvNameTwo
					.setText(beans.get(1).getName() + " "
							+ beans.get(1).getSpec_name());
					holder.tvPriceTwo
							.setText(context.getResources().getString(R.string.str_money_tag)
									+ ChrisLeeUtils.formatMoney(Float.valueOf(beans
											.get(1).getSpec_sale_price()+"")));
					String picurlTwo = "";
					if(beans.get(1).getCover_pictures().contains(",")){
						picurlTwo = beans.get(1).getCover_pictures().split(",")[0];
					}else{
						picurlTwo = beans.get(1).getCover_pictures();
					}
					AsyncController.setImageView(holder.ivPicTwo, picurlTwo,
							AsyncController.getImageOptions());
				}
			} else{
				// This branch reads indexes 0 to 2, so a row with more than three products shows
				// only the first three.
				if(beans.get(0) != null){
					holder.tvNameOne
							.setText(lists.get(position).get(0).getName()
									+ " " + lists.get(position).get(0).getSpec_name());
					holder.tvPriceOne
					.setText(context.getResources().getString(R.string.str_money_tag)
							+ ChrisLeeUtils.formatMoney(Float.valueOf(lists.get(position).get(0).getSpec_sale_price())));
					String picurlOne = "";
					if(beans.get(0).getCover_pictures().contains(",")){
						picurlOne = beans.get(0).getCover_pictures().split(",")[0];
					}else{
						picurlOne = beans.get(0).getCover_pictures();
					}
					AsyncController.setImageView(holder.ivPicOne, picurlOne,
							AsyncController.getImageOptions());
				}
				if(beans.get(1) != null){
					holder.tvNameTwo
					.setText(lists.get(position).get(1).getName()
							+ " " + lists.get(position).get(1).getSpec_name());
					holder.tvPriceTwo
							.setText(context.getResources().getString(R.string.str_money_tag)
									+ ChrisLeeUtils.formatMoney(Float.valueOf(lists.get(position).get(1).getSpec_sale_price()+"")));
					String picurlTwo = "";
					if(beans.get(1).getCover_pictures().contains(",")){
						picurlTwo = beans.get(1).getCover_pictures().split(",")[0];
					}else{
						picurlTwo = beans.get(1).getCover_pictures();
					}
					AsyncController.setImageView(holder.ivPicTwo, picurlTwo,
							AsyncController.getImageOptions());
				}
				if(beans.get(2) != null){
					holder.tvNameThree
							.setText(lists.get(position).get(2).getName()
									+ " " + lists.get(position).get(2).getSpec_name());
					holder.tvPriceThree
					.setText(context.getResources().getString(R.string.str_money_tag)
							+ ChrisLeeUtils.formatMoney(Float.valueOf(lists.get(position).get(2).getSpec_sale_price()+"")));
					String picurlThree = "";
					if(beans.get(2).getCover_pictures().contains(",")){
						picurlThree = beans.get(2).getCover_pictures().split(",")[0];
					}else{
						picurlThree = beans.get(2).getCover_pictures();
					}
					AsyncController.setImageView(holder.ivPiThree, picurlThree,
							AsyncController.getImageOptions());
				}
					}
			// Each picture opens the detail screen for the product at the same index of the row
			// bound at this position, passing its seller id and id as extras.
			holder.ivPicOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_one = new Intent(context, VegetableDetailesActivity.class);
					intent_one.putExtra("sellerId", lists.get(position).get(0).getSeller_id());
					intent_one.putExtra("id", lists.get(position).get(0).getId());
					context.startActivity(intent_one);
				}
			});
			holder.ivPicTwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_two = new Intent(context, VegetableDetailesActivity.class);
					intent_two.putExtra("sellerId", lists.get(position).get(1).getSeller_id());
					intent_two.putExtra("id", lists.get(position).get(1).getId());
					context.startActivity(intent_two);
				}
			});
			holder.ivPiThree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_three = new Intent(context, VegetableDetailesActivity.class);
					intent_three.putExtra("sellerId", lists.get(position).get(2).getSeller_id());
					intent_three.putExtra("id", lists.get(position).get(2).getId());
					context.startActivity(intent_three);
				}
			});
		}
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		// Inflating against the parent without attaching lets the RecyclerView add the view itself
		// while the view still gets the parent's type of layout params.
		View convertView = inflater.inflate(R.layout.item_cai_detail_picvp_recycler_view, viewGroup, false);
		ViewHolder holder = new ViewHolder(convertView);

		holder.ivPicOne = (ImageView) convertView.findViewById(R.id.iv_pic_one);
		holder.ivPicTwo = (ImageView) convertView.findViewById(R.id.iv_pic_two);
		holder.ivPiThree = (ImageView) convertView.findViewById(R.id.iv_pic_three);
		holder.tvNameOne = (TextView) convertView.findViewById(R.id.tv_name_one);
		holder.tvNameTwo = (TextView) convertView.findViewById(R.id.tv_name_two);
		holder.tvNameThree = (TextView) convertView.findViewById(R.id.tv_name_three);
		holder.tvHuaDong = (TextView) convertView.findViewById(R.id.tv_huadong);
		holder.tvPriceOne = (TextView) convertView.findViewById(R.id.tv_price_one);
		holder.tvPriceTwo = (TextView) convertView.findViewById(R.id.tv_price_two);
		holder.tvPriceThree = (TextView) convertView.findViewById(R.id.tv_price_three);  
		holder.ll_pic_total = (LinearLayout) convertView.findViewById(R.id.ll_pic_total);
		holder.ll_pic_enter = (LinearLayout) convertView.findViewById(R.id.ll_pic_enter);
		holder.rl_pic_one = (RelativeLayout) convertView.findViewById(R.id.rl_pic_one);
		holder.rl_pic_two = (RelativeLayout) convertView.findViewById(R.id.rl_pic_two);
		holder.rl_pic_three = (RelativeLayout) convertView.findViewById(R.id.rl_pic_three);
		return holder;
	}

	/**
	 * The views are found in onCreateViewHolder rather than here, so each field is set once for
	 * each new holder and reused on every bind.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		ImageView ivPicOne;
		ImageView ivPicTwo;
		ImageView ivPiThree;
		TextView tvNameOne;
		TextView tvNameTwo;
		TextView tvNameThree;
		TextView tvHuaDong;
		TextView tvPriceOne;
		TextView tvPriceTwo;
		TextView tvPriceThree;
		LinearLayout ll_pic_total;  
		LinearLayout ll_pic_enter;
		RelativeLayout rl_pic_one;
		RelativeLayout rl_pic_two;
		RelativeLayout rl_pic_three;
		public ViewHolder(View arg0) {
			super(arg0);
		}
	}
	/**
	 * Callback for taps on a whole row, given the row view and the position it was bound at.
	 */
	public interface OnItemClickListener{
		public void onItemCLick(View view, int postion);
	}
}
