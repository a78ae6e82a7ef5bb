/*
 * Shows a "my red packets" screen: a ViewPager holding a single NormalRedPackageFragment, with two
 * tab labels and a cursor image below them. onCreate first runs InitWidth to size the cursor and
 * work out the offset and pWidth, then findView to bind the views, then init to attach the page
 * and the page listener. Both tab clicks and the first window focus select page 0.
 * ViewPagerOnPageChangeListener recolours the tabs and slides the cursor from currIndex to the
 * selected position.
 */
package com.privavex.android.modules.user.activity.fragmentactivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.modules.base.App78BaseFragmentActivity;
import com.privavex.android.modules.user.adapter.FragmentAdapter;
import com.privavex.android.modules.user.fragment.NormalRedPackageFragment;
import com.privavex.android.modules.user.utils.DisplayHelper;

import java.util.ArrayList;

/**
 * 
 * @ClassName: MyRedPackageActivity 
 * @Description: 我的红包
 */
public class MyRedPackageActivity extends App78BaseFragmentActivity {

	private ImageView ivBottomLine;
	private int pWidth;
	private int offset; // 移动的偏移量
	private int currIndex = 0; // 当前页卡编号
	private ViewPager mViewPager;
	private TextView Ftv1, Ftv2;
	private ImageView titleLeftIv;
	private TextView titleMidTv;
	protected boolean isFirst = true;; // 首次加载数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, because Android rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.user_myredpackage);
		InitWidth();
		findView();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * 
	 * @Title InitWidth
	 * @Description 计算游标的尺寸
	 */
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line1);
		int displayW = DisplayHelper.getWidthPixels(this);
		Bitmap bmpTemp = BitmapFactory.decodeResource(getResources(),
				R.drawable.wdp_hd);
		// The cursor is scaled to a third of the screen width and 5 px tall, whatever the size of
		// the drawable.
		Bitmap b = Bitmap.createScaledBitmap(bmpTemp, displayW / 3, 5, true);
		ivBottomLine.setImageBitmap(b);
		// 图片宽度
		pWidth = b.getWidth();
		// 计算移动偏量
		offset = (displayW / 2 - pWidth) / 2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margin centres the cursor under the left half, for example on 720 px: pWidth 240,
		// offset (360 - 240) / 2 = 60, so the cursor spans 60 to 300.
		lp.setMargins(offset, 0, 0, 0);
		ivBottomLine.setLayoutParams(lp);
	}

	protected void findView() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleMidTv = (TextView) findViewById(R.id.title_middle_tv);
		titleMidTv.setText("我的红包");
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		Ftv1 = (TextView) findViewById(R.id.creator_college_top_bt1);
		Ftv2 = (TextView) findViewById(R.id.creator_college_top_bt2);
		// Both tabs are built with index 0, so clicking either one selects page 0.
		Ftv1.setOnClickListener(new MyOnClickListener(0));
		Ftv2.setOnClickListener(new MyOnClickListener(0));
	}

	protected void loadData() {
	}



	public void init() {
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		// The pager is given one fragment, so it has a single page at index 0.
		NormalRedPackageFragment p1=new NormalRedPackageFragment();
		
		list.add(p1);
		FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), list);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(0);
		// This styling matches case 0 of onPageSelected, except that Ftv2's text colour is left to
		// the layout.
		Ftv1.setTextColor(getResources().getColor(R.color.white));
		Ftv1.setBackgroundResource(R.color.red);
		Ftv2.setBackgroundResource(R.color.white);
		mViewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
		titleLeftIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(isFirst){
			// Only the first focus gain clicks the first tab, and isFirst keeps later focus
			// changes from repeating it.
			findViewById(R.id.creator_college_top_bt1).performClick();
			isFirst = false;
		}
	}
	protected void initHandler() {

	}

	public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		/**
		 * This callback is empty, so currIndex changes only in onPageSelected.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			TranslateAnimation animation = null;
			switch (position) {
			case 0:
				Ftv1.setTextColor(getResources().getColor(R.color.white));
				Ftv2.setTextColor(getResources().getColor(R.color.red));
				Ftv1.setBackgroundResource(R.color.red);
				Ftv2.setBackgroundResource(R.color.white);
				break;
			case 1:
				Ftv1.setTextColor(getResources().getColor(R.color.red));
				Ftv2.setTextColor(getResources().getColor(R.color.white));
				Ftv1.setBackgroundResource(R.color.white);
				Ftv2.setBackgroundResource(R.color.red);
				break;
			default:
				break;
			}
			// one is the distance between the tab centres, 2 * offset + pWidth, about half the
			// screen, for example 2 * 60 + 240 = 360 on 720 px.
			int one = offset * 2 + pWidth;
			animation = new TranslateAnimation(currIndex * one, one * position,
					0, 0);
			// currIndex is updated after the animation is built, so that the slide starts from the
			// page being left.
			currIndex = position;
			// Fill-after keeps the cursor at its end position, because the animation does not
			// change the view's layout margin.
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
		}

	}

	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Each listener keeps its own target page, fixed when it is constructed.
		 */
		private int index = 0;
		public MyOnClickListener(int i) {
			index=i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
