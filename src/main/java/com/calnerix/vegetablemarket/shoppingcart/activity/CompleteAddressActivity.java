/*
 * Shows a two-page pager for choosing between delivery to the door and self pickup, with two radio
 * buttons kept in step with the pager. initView fetches the views and attaches the adapter, and
 * initEvent then installs two listeners: selecting a page checks the matching button, and checking
 * a button moves the pager and restyles both buttons. Page selection and button checks drive each
 * other, so a change made from either side ends with the page and the checked button agreeing.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calnerix.vegetablemarket.R;

import java.util.ArrayList;
import java.util.List;

public class CompleteAddressActivity extends FragmentActivity{

	private ViewPager viewPager;
	/**
	 * getCount reads this list's size, so it fixes the page count at two, while getItem hands out
	 * the fragment fields by position rather than the list entries.
	 */
	private List<Fragment> listFragmemt;
	/**
	 * Page 0 fragment, created in initView; getItem recreates it only if it is still null.
	 */
	private DeliveryToDoorFragment afragment;
	/**
	 * Page 1 fragment, left null until getItem first asks for position 1.
	 */
	private DeliveryToDoorFragment bfragment;
	private RadioGroup mRadioGroup;
	private RadioButton rbConginess;
	private RadioButton rbSelfTake;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compete_address);
		// initView must run first, because both listeners use the pager and buttons that it looks
		// up.
		initView();
		initEvent();
	}
	
	void initView(){
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_selt_conginess);
		rbConginess = (RadioButton) findViewById(R.id.rb_conginees_to_door);
		rbSelfTake = (RadioButton) findViewById(R.id.rb_self_take);
        afragment = new DeliveryToDoorFragment();  
        listFragmemt = new ArrayList<Fragment>();  
        listFragmemt.add(afragment);  
        listFragmemt.add(afragment);  
        FragmentManager fm = getSupportFragmentManager();  
        MyAdapter adapter = new MyAdapter(fm,listFragmemt);  
        viewPager.setAdapter(adapter);  
	}
	void initEvent(){
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {  
            public void onPageSelected(int position) {  
               // Page 0 maps to the door-delivery button and any other page to the self-take
               // button.
               if(position==0){  
                   rbConginess.setChecked(true);  
                 }else{  
                  rbSelfTake.setChecked(true);  
                 }  
            }  
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}  
            public void onPageScrollStateChanged(int state) {}  
        });  
  
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
            @SuppressLint("NewApi")
			public void onCheckedChanged(RadioGroup group, int checkedId) {  
            	
                // Each case moves the pager to its page and swaps the styles, so the checked
                // button gets black text and its checked drawable and the other gets gray text and
                // its plain drawable.
                switch (checkedId) {  
				case R.id.rb_conginees_to_door:  
				  viewPager.setCurrentItem(0);  
				  rbConginess.setTextColor(getResources().getColor(R.color.black));
				  rbSelfTake.setTextColor(getResources().getColor(R.color.gray));
				  rbConginess.setBackground(getResources().getDrawable(R.drawable.switch_button_left_checked));
				  rbSelfTake.setBackground(getResources().getDrawable(R.drawable.switch_button_right));
				  break;  
				case R.id.rb_self_take:  
				  viewPager.setCurrentItem(1);  
				  rbSelfTake.setTextColor(getResources().getColor(R.color.black));
				  rbConginess.setTextColor(getResources().getColor(R.color.gray));
				  rbConginess.setBackground(getResources().getDrawable(R.drawable.switch_button_left));
				  rbSelfTake.setBackground(getResources().getDrawable(R.drawable.switch_button_right_checked));
				  break;  
              }  
            }  
        });  
  
	}
	 public class MyAdapter extends FragmentPagerAdapter{
	
	        List<Fragment> list;
	       
	        public MyAdapter(FragmentManager fm, List<Fragment> list) {
	            super(fm);
	            this.list=list;
	        }
	
	        
	        public int getCount() {
	            return list.size();
	        }
	
	     
	        /**
	         * Position 0 returns afragment and position 1 returns bfragment, creating either one
	         * if it is null; any other position would return null, but getCount limits positions
	         * to 0 and 1.
	         */
	        public Fragment getItem(int position) {
	            Fragment frag = null;
	          
	            switch(position){
	           
	            case 0:
	                 if(afragment==null){
	                	 afragment = new DeliveryToDoorFragment();  
	                 }  
	                 frag=afragment;
	                break;
	            case 1:
	                if(bfragment==null){
	                	bfragment = new DeliveryToDoorFragment();  
	                    
	                }
	                frag=bfragment;
	                break;
	
	            }
	            return frag;
	        }
	
	    }
}
