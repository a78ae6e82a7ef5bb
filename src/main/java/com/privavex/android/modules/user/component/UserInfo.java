/*
 * Reads login and account state from SharePreferenceUtil each time it refreshes or handles a
 * click, so the panel reflects the current values rather than cached ones. The constructor looks
 * up every view in the container and registers this object as the click listener for each row. The
 * caller chooses between the two refresh methods. Most rows that need an account open
 * LoginActivity when the user is not logged in.
 */
package com.privavex.android.modules.user.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.common.utils.DrawableUtil;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.common.widget.RoundImageView;
import com.privavex.android.modules.project.BindPhoneActivity;
import com.privavex.android.modules.project.util.Const;
import com.privavex.android.modules.user.activity.AccountSettingActivity;
import com.privavex.android.modules.user.activity.ClaimProjectActivity;
import com.privavex.android.modules.user.activity.LoginActivity;
import com.privavex.android.modules.user.activity.MyConsultActivity;
import com.privavex.android.modules.user.activity.MyHistoryActivity;
import com.privavex.android.modules.user.activity.MyMessageActivity;
import com.privavex.android.modules.user.activity.ProjectConsultActivity;
import com.privavex.android.modules.user.activity.SettingActivity;
import com.privavex.android.modules.user.activity.TongBaoDownActivity;
import com.privavex.android.modules.user.activity.fragmentactivity.MyCollectionActivity;
import com.privavex.android.modules.user.activity.fragmentactivity.MyProjectActivity;
import com.privavex.android.modules.user.activity.fragmentactivity.MyRedPackageActivity;
import com.privavex.android.modules.user.activity.fragmentactivity.MyUpLoadProjectActivity;
import com.privavex.android.modules.user.utils.UserIconBitmapUtil;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionConstant;

/**
 * Drives the user-center panel inside container. It finds the rows, routes their clicks, and
 * switches between the logged-in look (refreshUserInfo) and the logged-out look
 * (refreshLoggedOutInfo).
 */
public class UserInfo implements View.OnClickListener {
	private Activity context;
	private RoundImageView headRiv;
	private RelativeLayout user_center_rl;
	private RelativeLayout myCollectRl;
	private RelativeLayout myConsultrl;
	private RelativeLayout user_downtbapk_rl;
	private RelativeLayout historyrl;
	private RelativeLayout user_myhb_rl;
	private RelativeLayout user_setting_rl;
	private RelativeLayout user_myproject_rl;
	private RelativeLayout user_uploadproject_rl;
	private RelativeLayout user_claimproject_rl;
	private RelativeLayout user_message_rl;
	private ImageView busimark_iv;
	private TextView nickNameTv;
	private TextView user_consult_tv;
	private ImageView red_pointIv;
	/**
	 * Divider shown and hidden together with the my-project row.
	 */
	private View line;
	public int newReply;
	/**
	 * View.setBackground needs API 16, hence the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	public UserInfo(Activity context, View container) {
		this.context = context;
		headRiv = (RoundImageView) container.findViewById(R.id.usercenter_head_riv);
		user_center_rl = (RelativeLayout) container.findViewById(R.id.user_center_rl);
		user_center_rl.setBackground( DrawableUtil.addStateListDrawable(context, R.drawable.grzx_bj, R.drawable.grzx_bj2));
		myConsultrl = (RelativeLayout) container.findViewById(R.id.myconsult_rl);
		myCollectRl = (RelativeLayout) container.findViewById(R.id.right_mycollect_rl);
		historyrl = (RelativeLayout) container.findViewById(R.id.historyrl);
		line = container.findViewById(R.id.myprl_line);
		user_myhb_rl = (RelativeLayout) container.findViewById(R.id.user_myhb_rl);
		user_uploadproject_rl = (RelativeLayout) container.findViewById(R.id.user_uploadproject_rl);
		user_claimproject_rl = (RelativeLayout) container.findViewById(R.id.user_claimproject_rl);
		user_myproject_rl = (RelativeLayout) container.findViewById(R.id.myproject_rl);
		user_message_rl = (RelativeLayout) container.findViewById(R.id.user_message_rl);
		user_consult_tv = (TextView)container.findViewById(R.id.user_consult_tv);
		busimark_iv = (ImageView) container.findViewById(R.id.busimark_iv);
		red_pointIv = (ImageView) container.findViewById(R.id.usermsg_redpoint_iv);
		nickNameTv = (TextView) container.findViewById(R.id.userinfo_nickname_tv);
		user_setting_rl = (RelativeLayout) container.findViewById(R.id.user_setting_rl);
		user_downtbapk_rl = (RelativeLayout) container.findViewById(R.id.user_downtbapk_rl);
		registListener();
		initHasNewMsg();
	}

	/**
	 * Only the constructor calls this, so the red point shows Const.hasNewMessage as it was at
	 * construction.
	 */
	private void initHasNewMsg() {
		if (Const.hasNewMessage) {
			red_pointIv.setVisibility(View.VISIBLE);
		} else {
			red_pointIv.setVisibility(View.GONE);
		}
	}

	/**
	 * The portrait comes from the first available source: the stored portrait URL, then a locally
	 * saved bitmap, then the default grzx_tx_s drawable.
	 */
	public void refreshUserInfo() {
		String iconurl = SharePreferenceUtil.getPortrait();
		if (!TextUtils.isEmpty(iconurl)) {
			headRiv.load(SharePreferenceUtil.getPortrait());
		} else {
			Bitmap bitmap = UserIconBitmapUtil.loadUserIconBitmap();
			if (bitmap != null) {
				headRiv.setImageBitmap(bitmap);
			} else {
				headRiv.setImageDrawable(context.getResources().getDrawable(R.drawable.grzx_tx_s));
			}
		}
		
		// Business accounts always get the project-message label, the badge, the my-project row
		// and its divider. The download row is added only when isTongBaoSign is true.
		if (SharePreferenceUtil.isBusiness()) {
			user_consult_tv.setText("项目留言");
			busimark_iv.setVisibility(View.VISIBLE);
			user_myproject_rl.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			if(SharePreferenceUtil.isTongBaoSign()){
				user_downtbapk_rl.setVisibility(View.VISIBLE);
			}else{
				user_downtbapk_rl.setVisibility(View.GONE);
			}
		} else {
			user_consult_tv.setText("我的留言");
			busimark_iv.setVisibility(View.GONE);
			user_downtbapk_rl.setVisibility(View.GONE);
			// Non-business accounts see the my-project row and divider only when isUpLoad is true.
			if(SharePreferenceUtil.isUpLoad()){
				line.setVisibility(View.VISIBLE);
				user_myproject_rl.setVisibility(View.VISIBLE);
				
			}else{
				line.setVisibility(View.GONE);
				user_myproject_rl.setVisibility(View.GONE);
			}
		}
		nickNameTv.setText(SharePreferenceUtil.getNickname());
		nickNameTv.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		nickNameTv.setTextColor(context.getResources().getColor(R.color.white));
		// setOnClickListener made the nickname clickable. Turning that off here stops a logged-in
		// user's tap on the name from reaching the LoginActivity case in onClick.
		nickNameTv.setClickable(false);
	}

	/**
	 * Resets every view that refreshUserInfo may have changed, except the red point, and makes the
	 * nickname clickable again so tapping it opens login.
	 */
	public void refreshLoggedOutInfo() {
		headRiv.setImageDrawable(context.getResources().getDrawable(R.drawable.grzx_tx_q));
		nickNameTv.setText("点击登录");
		nickNameTv.setBackgroundResource(R.drawable.login_bg);
		nickNameTv.setTextColor(context.getResources().getColor(R.color.zz_gray_22));
		nickNameTv.setClickable(true);
		busimark_iv.setVisibility(View.GONE);
		user_myproject_rl.setVisibility(View.GONE);
		user_downtbapk_rl.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		user_consult_tv.setText("我的留言");
	}

	private void registListener() {
		headRiv.setOnClickListener(this);
		user_center_rl.setOnClickListener(this);
		myCollectRl.setOnClickListener(this);
		user_uploadproject_rl.setOnClickListener(this);
		myConsultrl.setOnClickListener(this);
		historyrl.setOnClickListener(this);
		user_setting_rl.setOnClickListener(this);
		nickNameTv.setOnClickListener(this);
		user_claimproject_rl.setOnClickListener(this);
		user_myproject_rl.setOnClickListener(this);
		user_message_rl.setOnClickListener(this);
		user_myhb_rl.setOnClickListener(this);
		user_downtbapk_rl.setOnClickListener(this);
	}

	/**
	 * Each case launches one activity with the same push-left animation. overridePendingTransition
	 * is called right after startActivity, which is when Android applies it to that launch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header area and the avatar lead to the same place: account settings when logged in,
		// otherwise login.
		case R.id.user_center_rl:
			if(SharePreferenceUtil.isLogin()){
				Intent intent = new Intent(context, AccountSettingActivity.class);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			
			break;
		case R.id.usercenter_head_riv:
			if(SharePreferenceUtil.isLogin()){
				Intent intent = new Intent(context, AccountSettingActivity.class);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			
			break;
		// No login check is needed here, since the nickname is clickable only in the logged-out
		// state. The braces keep this intent local to the case, because a variable declared
		// directly in a case shares the whole switch scope.
		case R.id.userinfo_nickname_tv: {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
			break;
		case R.id.myconsult_rl:// 项目留言/我的留言
			if (SharePreferenceUtil.isLogin()) {
				// The business flag chooses which list opens, matching the label that
				// refreshUserInfo sets.
				if (SharePreferenceUtil.isBusiness()) {
					Intent consultIntent = new Intent(context, ProjectConsultActivity.class);
					context.startActivity(consultIntent);
				} else {
					Intent consultIntent = new Intent(context, MyConsultActivity.class);
					context.startActivity(consultIntent);
				}
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.right_mycollect_rl: {// 我的收藏
			if (SharePreferenceUtil.isLogin()) {
				Intent i = new Intent(context, MyCollectionActivity.class);
				// The user id travels under the "message" extra key.
				i.putExtra("message", SharePreferenceUtil.getUserid());
				context.startActivity(i);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}

		}
			break;
	
		case R.id.historyrl:
			// This intent is declared without braces and so belongs to the whole switch scope,
			// which is why the other cases use different names outside their own blocks.
			Intent intent=new Intent(context,MyHistoryActivity.class);
			context.startActivity(intent);
			context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
			//我的红包
		case R.id.user_myhb_rl:
			if (SharePreferenceUtil.isLogin()) {
				Intent redPackageIntent = new Intent(context, MyRedPackageActivity.class);
				context.startActivity(redPackageIntent);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Intent loginIntent = new Intent(context, LoginActivity.class);
				context.startActivity(loginIntent);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;	
			
		case R.id.user_uploadproject_rl:
			// 上传项目
			if (SharePreferenceUtil.isLogin()) {
				// Uploading needs a bound phone number. Without one, BindPhoneActivity opens with
				// "to" and "from" both set to "upload" instead.
				if (!TextUtils.isEmpty(SharePreferenceUtil.getPhonenum())) {
					Intent i = new Intent(context, MyUpLoadProjectActivity.class);
					i.putExtra("from", "upload");
					context.startActivity(i);
					context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					// The custom event is recorded only when the upload screen opens directly, not
					// on the phone-binding path.
					CustomEventUtil.addEvent(context, "59", "1");
				} else {
					Intent i = new Intent(context, BindPhoneActivity.class);
					Bundle b = new Bundle();
					b.putString("to", "upload");
					b.putString("from", "upload");
					i.putExtras(b);
					context.startActivity(i);
					context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				
			} else {
				Intent loginIntent = new Intent(context, LoginActivity.class);
				context.startActivity(loginIntent);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;

		case R.id.user_claimproject_rl:
			if (SharePreferenceUtil.isLogin()) {
			
				Intent i = new Intent(context, ClaimProjectActivity.class);
				i.putExtra("from", "claim");
				context.startActivity(i);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				// As with upload, the claim event is logged only when the user is logged in.
				CustomEventUtil.addEvent(context, UserActionConstant.CLAIM_PROJECT, "1");
			} else {
				Intent loginIntent = new Intent(context, LoginActivity.class);
				context.startActivity(loginIntent);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;

		// Messages, history, settings and the download row open without any login check.
		case R.id.user_message_rl:
			Intent messageIntent = new Intent(context, MyMessageActivity.class);
			context.startActivity(messageIntent);
			context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.myproject_rl:
			//我的项目
			if(SharePreferenceUtil.isLogin()){
				Intent i = new Intent(context, MyProjectActivity.class);
				context.startActivity(i);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				Intent i =new Intent(context,LoginActivity.class);
				context.startActivity(i);
				context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			
			break;
		case R.id.user_setting_rl:
			Intent settingIntent = new Intent(context, SettingActivity.class);
			context.startActivity(settingIntent);
			context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.user_downtbapk_rl:
			Intent tongbaoIntent = new Intent(context, TongBaoDownActivity.class);
			context.startActivity(tongbaoIntent);
			context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

}
