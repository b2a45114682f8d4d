/*
 * Shows the welcome layout for one second, then reads a launch counter from private preferences
 * and opens either the guide screens or the main screen. In both cases it finishes itself, so Back
 * does not return to this screen.
 */
package com.calnerix.vegetablemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

public class LoadingAcitvity extends Activity {

	private ImageView ivWelcome;
	private SharedPreferences preferences;
	private int count;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		// The preferences file and its key are both named count. A missing key reads as 0, which
		// marks a first launch.
		this.preferences = this.getSharedPreferences("count", MODE_PRIVATE);
		this.count = preferences.getInt("count", 0);
		
		ivWelcome = (ImageView) this.findViewById(R.id.iv_welcome);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// first launch shows the guide screens, later launches go straight to the main screen
				if(count==0){
					SharedPreferences.Editor edit = preferences.edit();
					// The pre-increment stores 1 before the guide starts, so only the very first
					// launch takes this branch.
					edit.putInt("count", ++count);
					edit.commit();
					Intent i = new Intent();
					i.setClass(getApplicationContext(), GuideWelcomeActivity.class);
					startActivity(i);
					finish();
				}else{
					Intent i = new Intent();
					i.setClass(getApplicationContext(), NewPrimaryActivity.class);
					startActivity(i);
					finish();
				}
			}
		}, 1000);
	}
	
}
