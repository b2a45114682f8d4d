/*
 * Fragment form of the delivery address list, built on the same layout as CompleteAddrActivity.
 * The address field opens the search screen for a result, and the location row opens the map
 * screen without passing coordinates. The list footer and any row tap both open
 * ManageAddressActivity. Nothing is loaded or broadcast here, unlike the activity.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.shoppingcart.adapter.ConsigneeAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeliveryToDoorFragment extends Fragment implements View.OnClickListener{
	private ConsigneeAddressAdapter adapter;
	private EditText editAddress;
	private RelativeLayout rvLocation;
	private ListView lvConsigneeAddress;
	private List list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_delivery_door, null);
		initView(v);
		return v;
	}

	/**
	 * Making the field unfocusable lets a tap reach onClick instead of opening the keyboard.
	 */
	void initView(View v) {
		editAddress = (EditText) v.findViewById(R.id.edtTxt_address);
		rvLocation = (RelativeLayout) v.findViewById(R.id.rv_location);
		lvConsigneeAddress=(ListView) v.findViewById(R.id.lv_consignee_address);
		editAddress.setOnClickListener(this);
		rvLocation.setOnClickListener(this);
		editAddress.setFocusable(false);
		editAddress.setFocusableInTouchMode(false);
		editAddress.clearFocus(); 
		initViewListView();
	}
	
	void initViewListView(){
		 View view=LayoutInflater.from(getActivity()).inflate(R.layout.listview_addfooter_address, null);
		 // The footer must be added before setAdapter, an order older Android versions require.
		 lvConsigneeAddress.addFooterView(view);
		 view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("tag", "---d-5--------");
				startActivity(new Intent(getActivity(),ManageAddressActivity.class));
			}
		});
		 list=new ArrayList();
		 
			lvConsigneeAddress.setAdapter(adapter);
			Log.i("tag", list.size()+"----t--------");
			lvConsigneeAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.i("tag", position+"---d---------");
					// The row is marked in the adapter and the list redrawn before
					// ManageAddressActivity opens; no default is set on the server.
					adapter.notifyDataSetInvalidated();
					adapter.setItemIndex(position);
					adapter.notifyDataSetInvalidated();
					startActivity(new Intent(getActivity(),ManageAddressActivity.class));
				}
				 
			});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edtTxt_address:
			Intent intent = new Intent(getActivity(), SearchAddressShoppingCartActivity.class);
			intent.putExtra("new", 2);
			// Same extras and request code as the activity's search launch; the result is
			// delivered to this fragment.
			startActivityForResult(intent, 1000);
			break;
		case R.id.rv_location:
		    // Started without lat or lon, unlike the activity's map launch.
		    startActivity(new Intent(getActivity(),LocationAddressActivity.class));
			break;
		}
	}
}
