/*
 * Fragment page that shows the names of the first three TestPicBean items in a fixed three-slot
 * layout. The list arrives through the constructor; onCreateView inflates the layout, looks up the
 * nine views with findviewById, and then fills the names through initView only when a list was
 * given. findviewById must run before initView, since initView writes into the fields it sets.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.TestPicBean;

import java.util.List;

public class FragmentPicVegtable extends Fragment {
	
	private List<TestPicBean> mList;
	private TextView tvNameOne;
	private TextView tvNameTwo;
	private TextView tvNameThree;
	private TextView tvPriceOne;
	private TextView tvPriceTwo;
	private TextView tvPriceThree;
	private ImageView ivPicOne;
	private ImageView ivPicTwo;
	private ImageView ivPiThree;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.item_cai_detail_picvp, null);
		findviewById(view);
		// With the no-argument constructor mList is null, and the views keep whatever the layout
		// defines.
		if (mList != null) {
			initView();
		}
		return view;
	}

	public FragmentPicVegtable(List<TestPicBean> list){
		Log.i("==tag","FragmentPicVegtable====");
		this.mList=list;
	}

	public FragmentPicVegtable(){
	}
	
	
	
	public void findviewById(View view) {
		ivPicOne=(ImageView) view.findViewById(R.id.iv_pic_one);
		ivPicTwo=(ImageView) view.findViewById(R.id.iv_pic_two);
		ivPiThree=(ImageView) view.findViewById(R.id.iv_pic_three);
		tvNameOne=(TextView) view.findViewById(R.id.tv_name_one);
		tvNameTwo=(TextView) view.findViewById(R.id.tv_name_two);
		tvNameThree=(TextView) view.findViewById(R.id.tv_name_three);
		tvPriceOne=(TextView) view.findViewById(R.id.tv_price_one);
		tvPriceTwo=(TextView) view.findViewById(R.id.tv_price_two);
		tvPriceThree=(TextView) view.findViewById(R.id.tv_price_three);
	}
	
	

	public void initView() {
		// Reads indexes 0 to 2 with no size check, so the list needs at least three items or get
		// throws IndexOutOfBoundsException.
		for(int i=0;i<3;i++){
			switch (i) {
			case 0:
				tvNameOne.setText(mList.get(i).getName());
				break;
			case 1:
				tvNameTwo.setText(mList.get(i).getName());
				break;
			case 2:
				tvNameThree.setText(mList.get(i).getName());
				break;
			default:
				break;
			}
		}
	}

}
