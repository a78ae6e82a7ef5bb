/*
 * Shows an About screen with a fixed title, the app version from PackageUtil, a back button and a
 * service-hotline row. onCreate sets a title-less window, then findView binds the widgets and init
 * wires the listeners. Tapping the hotline row attaches a ServicePhoneSelectorView to the root
 * layout and animates it in. Its click callback with code 3 opens the dialer on a fixed number,
 * but only when the SIM is ready; otherwise it shows a toast.
 */
package com.privavex.android.modules.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ami.bal.util.PackageUtil;
import com.privavex.android.R;
import com.privavex.android.modules.base.App78BaseActivity;
import com.privavex.android.modules.user.utils.Util;
import com.privavex.android.modules.user.widget.ServicePhoneSelectorView;

public class AboutUsActivity extends App78BaseActivity {
    private ImageView backIv;
    private TextView contentTv;
    private RelativeLayout about_service_rl;
    private TextView about_us_version;
    private RelativeLayout mainrl;

    private ServicePhoneSelectorView servicePhoneSelectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.about_us);

        // findView must run before init, because init dereferences backIv, about_us_version and
        // about_service_rl; in the reverse order those calls hit null.
        findView();
        init();
    }

    @Override
    protected void findView() {


        backIv = (ImageView) findViewById(R.id.title_left_iv);
        contentTv = (TextView) findViewById(R.id.title_middle_tv);
        contentTv.setText("关于我们");
        about_us_version = (TextView) findViewById(R.id.about_us_version);

        mainrl = (RelativeLayout) findViewById(R.id.mainrl);
        about_service_rl = (RelativeLayout) findViewById(R.id.about_service_rl);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void init() {
        initSvphone();
        about_us_version.setText("版本号v"
                + PackageUtil.getAppVersionName());
        backIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so that this close uses the slide-right animations
                // instead of the default transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });


    }


    @Override
    protected void initHandler() {

    }

    /**
     * 初始化服务热线
     */
    private void initSvphone() {
        // The selector is created once and reused; it is only attached to the layout when the
        // hotline row is tapped.
        servicePhoneSelectView = new ServicePhoneSelectorView(this);
        servicePhoneSelectView
                .setOnsvPhoneClickListener(new ServicePhoneSelectorView.OnSvPhoneClickListener() {

                    @Override
                    public void onClick(int from) {
                        switch (from) {
                            // Only code 3 acts here; every other code reaches default and does
                            // nothing.
                            case 3:// 拨打服务热线
                                if (checkPhone()) {
                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // does not place the call, so it needs no call permission.
                                    Intent intent = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + "4000000000"));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    Util.showLToast(AboutUsActivity.this,
                                            "请检查您的sim卡");
                                }
                                break;
                            default:
                                break;

                        }

                    }
                });

        about_service_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The parent check stops repeated taps from adding the same view twice; calling
                // addView on a view that already has a parent throws IllegalStateException.
                if (servicePhoneSelectView.getParent() == null) {
                    mainrl.addView(servicePhoneSelectView);
                    servicePhoneSelectView.flyIn();

                }
            }
        });
    }

    /**
     * 判断是否能够打电话
     */
    private boolean checkPhone() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        boolean isFlag = true;
        // Only SIM_STATE_READY yields true. Absent, unknown and every other state, such as PIN
        // required, yield false, so the initial true is always overwritten.
        switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                isFlag = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                isFlag = false;
                break;
            case TelephonyManager.SIM_STATE_READY:
                isFlag = true;
                break;
            default:
                isFlag = false;
                break;


        }
        return isFlag;

    }
}
