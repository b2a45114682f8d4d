/*
 * Shows purchasable vegetables one row per bean, each with name, spec, price, sold count, cover
 * picture and a star rating. The adapter copies the beans into its own ArrayList, and refreshUi
 * replaces that copy wholesale before asking the list view to redraw.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.bean.OtherBuyBean;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.view.RoundFourAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class OtherVegetableBuyAdapter extends BaseAdapter {

	private Context context;
	private List<OtherBuyBean> list = new ArrayList<OtherBuyBean>();
	private LayoutInflater inflater;

	/**
	 * The caller's list is copied, so later changes to it are not seen until refreshUi is called.
	 * listo must be non-null, because addAll on null throws.
	 */
	public OtherVegetableBuyAdapter(Context c,List<OtherBuyBean> listo) {
		this.context = c;
		list.clear();
		list.addAll(listo);
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The copy is cleared first, so a null or empty argument leaves the adapter with no rows.
	 */
	public void refreshUi(List<OtherBuyBean> listoBeans) {

		list.clear();
		if (listoBeans != null && listoBeans.size() > 0) {
			list.addAll(listoBeans);
		}

		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.item_other_vegetabke_buy, null);
			holder.starsBar=(RatingBar) convertView.findViewById(R.id.rbar_buyvegetable);
			holder.vegetableImage=(RoundFourAngleImageView) convertView.findViewById(R.id.iv_vegetable_image);
			holder.vegetableName=(TextView)convertView.findViewById(R.id.tv_vegetable_name);
			holder.vegetableSpec=(TextView)convertView.findViewById(R.id.tv_vegetable_spec);
			holder.saleNum=(TextView)convertView.findViewById(R.id.tv_sold_num);
			holder.vegetablePrice=(TextView) convertView.findViewById(R.id.tv_vegetable_price);
			
			convertView.setTag(holder);
		}else{
			
			holder=(Holder) convertView.getTag();
		}
		
		holder.vegetableName.setText(list.get(position).getName());
		holder.vegetableSpec.setText(list.get(position).getSpec_name());
		// The sale price must parse as a float, otherwise Float.valueOf throws
		// NumberFormatException.
		holder.vegetablePrice.setText(context.getResources().getString(R.string.str_money_tag)+ChrisLeeUtils.formatMoney(Float.valueOf(list.get(position).getSpec_sale_price())));
		
		// A null or empty sold count is shown as 0.
		if(TextUtils.isEmpty(list.get(position).getScount())){
			
			holder.saleNum.setText("0");
		}else{
			
			holder.saleNum.setText(list.get(position).getScount());
		}
		AsyncController.setImageView(holder.vegetableImage, list.get(position).getCover_pictures(),
				AsyncController.getImageOptions());
		// Every row gets the same fixed 3.5-star rating, and no value from the bean is read.
		holder.starsBar.setRating(3.5F);
		
		return convertView;
	}

	class Holder{
		
		RatingBar starsBar;
		RoundFourAngleImageView vegetableImage;//图片
		TextView vegetableName;//姓名
		TextView vegetablePrice;//价格
		TextView vegetableSpec;//规格
		TextView saleNum;//销售数量
	}

}
