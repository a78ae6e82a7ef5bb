/*
 * Shows a two-page "my projects" screen: a ViewPager holding a CheckingFragment and a
 * CheckResultFragment, with two tab labels above it and a cursor image below the tabs. onCreate
 * builds the screen in a fixed order: InitWidth sizes the cursor and works out the offset and
 * pWidth, findView binds the views and tab clicks, and init attaches the pages and the page
 * listener. Tab clicks, the first window focus and a shared upload flag read in onResume all move
 * the pager. ViewPagerOnPageChangeListener then recolours the tabs and slides the cursor, using
 * currIndex as the page it slides from.
 */
package com.privavex.android.modules.user.activity.fragmentactivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.modules.base.App78BaseFragmentActivity;
import com.privavex.android.modules.forum.utils.Bimp;
import com.privavex.android.modules.user.adapter.FragmentAdapter;
import com.privavex.android.modules.user.fragment.CheckResultFragment;
import com.privavex.android.modules.user.fragment.CheckingFragment;
import com.privavex.android.modules.user.utils.DisplayHelper;

import java.util.ArrayList;

/**
 * 
 * @ClassName: MyProjectActivity 
 * @Description: 我的项目
 */
public class MyProjectActivity extends App78BaseFragmentActivity {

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
		// The no-title feature must be requested before setContentView installs the layout,
		// because Android rejects window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.user_myproject);
		// InitWidth runs first so that offset and pWidth are set before any page change reads them
		// to build the cursor animation.
		InitWidth();
		findView();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the static Bimp.UPLOADPROJECT holds exactly "uploadproject", each resume returns
		// the pager to page 0, since the flag is not cleared here.
		if (Bimp.UPLOADPROJECT != null &&!TextUtils.isEmpty(Bimp.UPLOADPROJECT) &&Bimp.UPLOADPROJECT.equals("uploadproject")) {
			mViewPager.setCurrentItem(0);//切换至审核中项目界面
		}
		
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
		// The left margin centres the cursor under the first half-width tab, for example on a 1080
		// px screen: pWidth 360, offset (540 - 360) / 2 = 90, so the cursor spans 90 to 450 around
		// the centre at 270.
		lp.setMargins(offset, 0, 0, 0);
		ivBottomLine.setLayoutParams(lp);
	}

	protected void findView() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleMidTv = (TextView) findViewById(R.id.title_middle_tv);
		titleMidTv.setText("我的项目");
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		Ftv1 = (TextView) findViewById(R.id.creator_college_top_bt1);
		Ftv2 = (TextView) findViewById(R.id.creator_college_top_bt2);
		// The first tab selects page 0 and the second selects page 1, both with a smooth scroll.
		Ftv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0, true);
			}
		});
		Ftv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1, true);
			}
		});
	}

	protected void loadData() {
	}



	public void init() {
		// The list order sets the page indices, with the checking fragment at 0 and the result
		// fragment at 1, matching the tabs and the page chosen in onResume.
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		CheckingFragment p1=new CheckingFragment();
		CheckResultFragment p2=new CheckResultFragment();
		
		list.add(p1);
		list.add(p2);
		FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), list);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(currIndex);
		// This styling matches case 0 of onPageSelected, except that Ftv2's text colour is left to
		// the layout.
		Ftv1.setTextColor(getResources().getColor(R.color.white));
		Ftv1.setBackgroundResource(R.color.red);
		Ftv2.setBackgroundResource(R.color.light_gray_7);
		mViewPager.addOnPageChangeListener(new ViewPagerOnPageChangeListener());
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
			// On the first focus gain, clicking the first tab selects page 0, and isFirst stops
			// later focus changes from resetting the page.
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

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// currIndex follows the page the pager rests on, and onPageSelected uses it as the
			// start of the slide.
			if (positionOffsetPixels == 0) currIndex = position;
		}

		@Override
		public void onPageSelected(int position) {
			TranslateAnimation animation = null;
			switch (position) {
			case 0:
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
			default:
				break;
			}
			// one is the distance between the two tab centres, 2 * offset + pWidth, which is about
			// half the screen, for example 2 * 90 + 360 = 540 on 1080 px.
			int one = offset * 2 + pWidth;
			// The cursor slides from the previous page's position to the new one, for example from
			// 0 to 540 when going from page 0 to page 1.
			animation = new TranslateAnimation(currIndex * one, one * position,
					0, 0);
			// currIndex is updated only after the animation is built, so that the start point uses
			// the page being left.
			currIndex = position;
			// The animation does not move the view's layout, so without fill-after the cursor
			// would jump back to its margin position under the first tab.
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
		}

	}

	public class MyOnClickListener implements View.OnClickListener {

		/**
		 * The constructor writes the activity's shared currIndex rather than a field of its own,
		 * so onClick goes to whatever page currIndex holds at the moment of the click.
		 */
		public MyOnClickListener(int i) {
			currIndex = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(currIndex);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
