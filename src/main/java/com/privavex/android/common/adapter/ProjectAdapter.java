/*
 * Binds a list of ProjectBean entries to project_item rows. Each row gets a thumbnail sized from
 * the screen width, an optional grade badge, a new marker, city and category labels, and a tap
 * that opens ProjectDetailActivity for that project. The constructor fixes the thumbnail size and
 * the from tag once. getView reads the current list on every call, and when isHome is set, taps
 * also record a custom event and append the row position to the from tag.
 */
package com.privavex.android.common.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.common.entity.ProjectBean;
import com.privavex.android.common.widget.CacheImageView;
import com.privavex.android.modules.project.ProjectDetailActivity;
import com.privavex.android.modules.useraction.CustomEventUtil;

import java.util.List;

public class ProjectAdapter extends BaseAdapter {

	private Activity activity;

	private int iconWidth;

	private float proportion = 0.27f;

	private int iconHeight;

	private List<ProjectBean> projectBeans;

	private boolean isHome = false;

	private String from = "-1";

	public ProjectAdapter(Activity activity, List<ProjectBean> projectBeans,
			boolean ishome, String from) {
		this.activity = activity;
		this.projectBeans = projectBeans;

		// Thumbnail width is 27% of the screen width and height is three quarters of that, both
		// truncated. On a 1080-pixel-wide screen w is 291.6, so the icon is 291 by 218 pixels.
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		float w = metric.widthPixels * proportion;
		iconWidth = (int) w;
		iconHeight = (int) (w * 3 / 4);
		isHome = ishome;
		// An empty or null from falls back to "-1", so the value sent to the detail screen is
		// never empty.
		if (TextUtils.isEmpty(from)) {
			this.from = "-1";
		} else {
			this.from = from;
		}
	}

	/**
	 * Replaces the list without notifying; call notifyDataSetChanged afterwards so getCount and
	 * getView see the new data.
	 */
	public void setDatas(List<ProjectBean> projectBeans) {
		this.projectBeans = projectBeans;
	}

	@Override
	public int getCount() {
		return projectBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return projectBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder v = null;
		if (convertView == null) {
			v = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.project_item, null);

			v.newIcon = (ImageView) convertView
					.findViewById(R.id.project_item_top_new_image);
			v.iconIv = (CacheImageView) convertView
					.findViewById(R.id.project_item_top_image_iv);
			v.iconRl = (RelativeLayout) convertView
					.findViewById(R.id.project_item_top_image_rl);
			v.titleTv = (TextView) convertView
					.findViewById(R.id.project_item_top_title_tv);
			v.cataTv = (TextView) convertView
					.findViewById(R.id.project_item_top_cata_tv);
			v.cityTv = (TextView) convertView
					.findViewById(R.id.project_item_top_city_tv);
			v.moneyTv = (TextView) convertView
					.findViewById(R.id.project_item_top_money_tv);
			v.productTv = (TextView) convertView
					.findViewById(R.id.project_item_top_product_tv);

			v.paymentTv = (TextView) convertView
					.findViewById(R.id.project_item_top_payment_tv);

			v.vGradeIv = (ImageView) convertView
					.findViewById(R.id.project_item_top_vGrade_iv);

			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}
		// Resets the thumbnail to the default drawable first, so a recycled row starts from that
		// drawable instead of the previous project's picture.
		v.iconIv.setImageResource(R.drawable.zwt_200_150);
		final ProjectBean projectBean = projectBeans.get(position);

		String grade = projectBean.getGrade();
		// Grade "1", "2" or "3" picks the matching vip badge; an empty grade or any other value
		// hides the badge.
		if (TextUtils.isEmpty(grade)) {
			v.vGradeIv.setVisibility(View.GONE);
		} else {
			v.vGradeIv.setVisibility(View.VISIBLE);
			if ("1".equals(grade)) {
				v.vGradeIv.setImageResource(R.drawable.vip1);
			} else if ("2".equals(grade)) {
				v.vGradeIv.setImageResource(R.drawable.vip2);
			} else if ("3".equals(grade)) {
				v.vGradeIv.setImageResource(R.drawable.vip3);
			} else {
				v.vGradeIv.setVisibility(View.GONE);
			}
		}

		String isnew = projectBean.getIsNew() == null ? "" : projectBean.getIsNew();
		if (isnew.equals("1")) {
			v.newIcon.setVisibility(View.VISIBLE);
		} else {
			v.newIcon.setVisibility(View.GONE);
		}

		String url = projectBean.getSmallLogoPath();
		// 相对路径补全为接口地址
		if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
			url = "http://api.projects.example/app_api" + url;
		}
		v.iconIv.load(url);

		if (!TextUtils.isEmpty(projectBean.getCity())) {
			v.cityTv.setVisibility(View.VISIBLE);
			v.cityTv.setText(projectBean.getCity());
		} else {
			v.cityTv.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(projectBean.getProject_category())) {
			v.cataTv.setVisibility(View.VISIBLE);
			v.cataTv.setText(projectBean.getProject_category());
		} else {
			v.cataTv.setVisibility(View.GONE);
		}

		v.paymentTv.setVisibility(View.GONE);

		// Applies the screen-based size to both the image and its container on every bind.
		v.iconIv.getLayoutParams().width = iconWidth;
		v.iconIv.getLayoutParams().height = iconHeight;
		v.iconRl.getLayoutParams().width = iconWidth;
		v.iconRl.getLayoutParams().height = iconHeight;

		v.titleTv.setText(projectBean.getProjectname());
		v.moneyTv.setText(projectBean.getInvestment_amount());
		v.productTv.setText(projectBean.getProducts());

		// A new listener is set on each bind so it captures this call's position and projectBean,
		// and a recycled row never opens the project it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {

				if (isHome) {
					// The event payload is "2;" plus the position plus ";" plus the project id,
					// for example "2;3;<id>" for the fourth row.
					CustomEventUtil.addEvent(activity, "32", "2" + ";"
							+ position + ";" + projectBean.getProjectid());
				}
				Intent intent = new Intent(activity,
						ProjectDetailActivity.class);
				intent.putExtra("title", projectBean.getProjectname());
				intent.putExtra("pid", projectBean.getProjectid());
				// On the home list the position is joined as text, so from "5" with position 3
				// gives "53".
				if (isHome) {
					// 首页
					intent.putExtra("from", from + position);
				} else {
					intent.putExtra("from", from);
				}
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}

		});

		return convertView;

	}

	class ViewHolder {
		public CacheImageView iconIv;// ImageView图片
		public ImageView newIcon;
		public TextView titleTv;// 标题
		public TextView cataTv;// 分类
		public TextView cityTv;// 城市
		public TextView moneyTv;// 投资金额
		public TextView productTv; // 投资产品
		public TextView paymentTv; // 回款
		public RelativeLayout iconRl;
		public ImageView vGradeIv;// V认证
	}

}
