/*
 * Shows time strings as radio buttons and lets the user pick one, reporting the pick through
 * static listeners. The states map keeps the checked state per time text. getView first marks the
 * preset chooseTime there, then sets each button from the map. A click clears every entry and
 * records the clicked button. It then drops chooseTime so later binds rely on the map alone,
 * redraws, and asks for the chooser to close. Both static listeners must be set before any click.
 */
package com.calnerix.vegetablemarket.shoppingcart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.calnerix.vegetablemarket.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class TimeAdapter extends BaseAdapter {

	private static final String TAG = "TimeAdapter";
	private Context context;
	private String chooseTime;
	/**
	 * Replaced by the constructor's list, which must be non-null because getCount reads its size.
	 */
	private List<String> times = new ArrayList<String>();
	private int index = -1;
	private LayoutInflater inflater;
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	public interface TimeButtonClickListener {
		void getCheckedTime(String checkedTime);
	}
	public static interface ICloseTimeChoose{
		void closeTimeChoose();
	}
	/**
	 * Static, so every TimeAdapter instance reports to whichever listener was assigned last.
	 */
	public static TimeButtonClickListener timeButtonClickListener;
	public static ICloseTimeChoose closeTimeChoose;

	public TimeAdapter(Context context, List<String> times, String chooseTime) {
		this.context = context;
		this.times = times;
		this.chooseTime  = chooseTime;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return times.size();
	}

	@Override
	public Object getItem(int position) {
		return times.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_send_time_grid, null);
			holder.timeButton = (RadioButton) convertView
					.findViewById(R.id.rb_send_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.timeButton.setText(times.get(position));
		
		holder.timeButton.setChecked(false);
		// With times "9:00" and "10:00" and chooseTime "10:00", only "10:00" is put into states as
		// true.
		if(chooseTime != null && !"".equals(chooseTime)){
			if(holder.timeButton.getText().toString().equals(chooseTime)){
				states.put(chooseTime, true);
			}
		}
		if(holder.timeButton.getText().toString().equals(chooseTime)){
			holder.timeButton.setChecked(true);
		}
		
		// Set again on every bind, and it reads the button's text at click time, so a recycled row
		// reports its current time.
		holder.timeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e(TAG, holder.timeButton.getText().toString()+"--00--"+holder.timeButton.isChecked());
				// If the button reads checked after the click, its text is reported; otherwise
				// null is reported as no choice.
				if(holder.timeButton.isChecked()){
					holder.timeButton.setChecked(true);
					timeButtonClickListener.getCheckedTime(holder.timeButton.getText().toString());
					Log.e(TAG, holder.timeButton.getText().toString()+"--22--"+holder.timeButton.isChecked());
				}else{
					holder.timeButton.setChecked(false);
					timeButtonClickListener.getCheckedTime(null);
					Log.e(TAG, holder.timeButton.getText().toString()+"--11--"+holder.timeButton.isChecked());
				}
				// In the example, clicking "9:00" sets "10:00" to false and "9:00" to true, and
				// with chooseTime now null the redraw checks only "9:00".
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				states.put(holder.timeButton.getText().toString(),
						holder.timeButton.isChecked());
				refresh(null);
				closeTimeChoose.closeTimeChoose();
			}

		});
		boolean res = false;
		// The null test comes first, so the Boolean is never unboxed while null; an unseen time is
		// stored as false.
		if (states.get(holder.timeButton.getText().toString()) == null
				|| states.get(holder.timeButton.getText().toString()) == false) {
			res = false;
			states.put(holder.timeButton.getText().toString(), false);
		} else
			res = true;
		
		// This last call decides the checked state, overriding the earlier setChecked calls.
		holder.timeButton.setChecked(res);
		return convertView;
	}

	private void refresh(String chooseTime) {
		this.chooseTime  = chooseTime;
		notifyDataSetChanged();
	}

	class Holder {
		RadioButton timeButton;
	}

	

}
