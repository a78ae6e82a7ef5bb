/*
 * Shows two fragments as swipeable pages in a ViewPager, with two tab labels above them and a
 * sliding underline. Tapping a label selects its page. Every page change, by tap or swipe, goes
 * through ViewPagerOnPageChangeListener, which recolors the labels and slides the underline from
 * the old index to the new one. InitWidth sizes the underline and its start margin from the screen
 * width, and those values set the slide distance.
 */
package com.privavex.android.modules.user.activity.fragmentactivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.modules.base.App78BaseFragmentActivity;
import com.privavex.android.modules.user.adapter.FragmentAdapter;
import com.privavex.android.modules.user.fragment.CollectProjectFragment;
import com.privavex.android.modules.user.fragment.TopicFragment;
import com.privavex.android.modules.user.utils.DisplayHelper;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionConstant;

import java.util.ArrayList;

/**
 * 我的收藏
 * 
 */
public class MyCollectionActivity extends App78BaseFragmentActivity {

	private ViewPager mViewPager;
	private TextView titleMidTv;
	private ImageView titleLeftIv;

	private ImageView ivBottomLine;

	private TextView Ftv1, Ftv2;

	/**
	 * Page the underline currently sits under. It is the start point of the next slide.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Left margin that centers the underline within the first half of the screen.
	 */
	private int offset;// 动画图片偏移量
	private int pWidth;// 单个动画图宽度

	/**
	 * Guards the one-time click in onWindowFocusChanged.
	 */
	protected boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_mycollection_list);

		// Must run after setContentView, because it looks up the underline view in the layout.
		InitWidth();// 头部的滑动效果开始

		findView();

		init();
		CustomEventUtil.addEvent(getApplicationContext(), UserActionConstant.USER_COLLECT);// 自建事件
	}

	/**
	 * 初始化动画
	 * 
	 */
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line1);

		int screenW = DisplayHelper.getWidthPixels(this);// 屏幕宽度
		// 动画图片宽度
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wdp_hd);

		// Scaled to a third of the screen width and 5 px high. On a 1080 px screen, pWidth becomes
		// 360.
		Bitmap b = Bitmap.createScaledBitmap(bitmap, screenW / 3, 5, true);

		ivBottomLine.setImageBitmap(b);
		pWidth = b.getWidth();// 获取图片宽度
		// Centers the line within half the screen. On that screen, (540 - 360) / 2 gives 90 px.
		offset = (screenW / 2 - pWidth) / 2;// 计算偏移量
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(offset, 0, 0, 0);
		ivBottomLine.setLayoutParams(params);
	}

	protected void findView() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleMidTv = (TextView) findViewById(R.id.title_middle_tv);
		titleMidTv.setText("我的收藏");

		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		Ftv1 = (TextView) findViewById(R.id.creator_college_top_bt1);
		Ftv2 = (TextView) findViewById(R.id.creator_college_top_bt2);

		Ftv1.setOnClickListener(new MyOnClickListener(0));
		Ftv2.setOnClickListener(new MyOnClickListener(1));
	}

	protected void loadData() {

	}

	public void init() {

		ArrayList<Fragment> list = new ArrayList<Fragment>();
		CollectProjectFragment collectfragment= new CollectProjectFragment();
		TopicFragment topicfragment = new TopicFragment();
		list.add(collectfragment);
		list.add(topicfragment);
		FragmentAdapter fragmentadapter = new FragmentAdapter(getSupportFragmentManager(), list);
		mViewPager.setAdapter(fragmentadapter);
		mViewPager.setCurrentItem(0);
		// Only the first label is styled as selected here. After this, onPageSelected keeps both
		// labels in step.
		Ftv1.setTextColor(getResources().getColor(R.color.white));
		Ftv1.setBackgroundResource(R.color.red);
		Ftv2.setBackgroundResource(R.color.light_gray_7);
		mViewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());

		titleLeftIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCollectionActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Acts on the first focus change only, clicking the first label once the window is shown.
		if (isFirst) {
			findViewById(R.id.creator_college_top_bt1).performClick();
			isFirst = false;
		}
	}

	public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				// 重新设置位置颜色
				Ftv1.setTextColor(getResources().getColor(R.color.white));
				Ftv2.setTextColor(getResources().getColor(R.color.red));
				Ftv1.setBackgroundResource(R.color.red);
				Ftv2.setBackgroundResource(R.color.light_gray_7);
				break;
			case 1:

				Ftv1.setTextColor(getResources().getColor(R.color.red));
				Ftv2.setTextColor(getResources().getColor(R.color.white));
				Ftv1.setBackgroundResource(R.color.light_gray_7);
				Ftv2.setBackgroundResource(R.color.red);
				break;
			}
			// One slide step is half the screen width. On a 1080 px screen, 90 * 2 + 360 = 540 px,
			// so page 1's position sits 540 px right of page 0's.
			int one = offset * 2 + pWidth;
			// The slide starts from the old currIndex, so currIndex must be updated only after the
			// animation is built. Going from page 0 to page 1 moves the line from 0 to 540 px.
			Animation anim = new TranslateAnimation(currIndex * one, one * position, 0f, 0f);
			currIndex = position;

			anim.setFillAfter(true);// True:图片停在动画结束位置
			anim.setDuration(300);

			ivBottomLine.startAnimation(anim);

		}

	}

	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index bound to its label when the listener is created. A click selects that page.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}

	}

	protected void initHandler() {

	}

}
