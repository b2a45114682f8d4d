/*
 * Shows the stall vegetables screen by inflating its layout, with no behaviour of its own.
 */
package com.calnerix.vegetablemarket.activity.stallower;

import android.os.Bundle;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;

public class StallVegetableActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stall_vegatables);
	}
	
}
