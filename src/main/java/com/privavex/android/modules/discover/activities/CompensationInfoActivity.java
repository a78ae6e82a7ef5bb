/*
 * Shows a static information page. init sets the title, makes the back arrow close the screen with
 * a right-slide animation, and loads an HTML file bundled with the app into the WebView. findView
 * must run before init, because init uses the views it looks up; loadData and initHandler are
 * empty because this screen fetches nothing.
 */
package com.privavex.android.modules.discover.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.modules.base.App78BaseActivity;

/**
 * 先行赔付页面
 */

public class CompensationInfoActivity extends App78BaseActivity {


    private TextView titleTv;
    private ImageView returnIv;
    private WebView compensation_info_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compensation_info);
        findView();
        init();
    }

    /**
     * 获取所有UI控件
     */
    @Override
    protected void findView() {
        returnIv=(ImageView) findViewById(R.id.title_left_iv);
        titleTv=(TextView) findViewById(R.id.title_middle_tv);
        compensation_info_web=(WebView) findViewById(R.id.compensation_info_web);
    }

    @Override
    protected void loadData() {

    }

    /**
     * 初始化页面 处理业务
     */
    @Override
    protected void init() {
        titleTv.setText("先行赔付");
        returnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // The android_asset path reads the page from files packaged inside the app, so no network
        // is needed to show it.
        compensation_info_web.loadUrl("file:///android_asset/data/page.html");
    }

    @Override
    protected void initHandler() {

    }
}
