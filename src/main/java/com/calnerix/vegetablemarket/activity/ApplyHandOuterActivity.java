/*
 * Shows the courier-applicant screen in one of two states chosen by the launching intent: the
 * application form or an under-review image. Pressing apply opens the information form and closes
 * this screen, and pause and resume are reported to Baidu Mobile Stats.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.take.activity.PerfectInfomationActivity;

/**
 * 申请带菜员界面
 */
public class ApplyHandOuterActivity extends BaseActivity {

    /** 显示申请界面的ScrollView */
    private ScrollView applyScrollView;
    /** 显示审核中界面 */
    private ImageView shenhezhongImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apply_handouter);
        initTitle("申请带菜员");

        applyScrollView = (ScrollView) findViewById(R.id.apply_scrollview);
        shenhezhongImageView = (ImageView) findViewById(R.id.apply_shenhezhong);

        // Expects the "apply" extra to be present: "0" reveals the form, "1" the review image, and
        // any other value leaves both as the layout defines them.
        String apply = getIntent().getStringExtra("apply");
        if (apply.equals("0")) {
            applyScrollView.setVisibility(View.VISIBLE);
        }
        if (apply.equals("1")) {
            shenhezhongImageView.setVisibility(View.VISIBLE);
        }

        
        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到完善信息页面
                startActivity(new Intent(ApplyHandOuterActivity.this,PerfectInfomationActivity.class));
                // Finishing here means back from the information page skips this screen.
                finish();
            }
        });
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
