/*
 * Builds the Discover screen: a pull-to-refresh list whose content is a header holding a looping
 * image banner and five shortcut tiles that open other screens. onCreateView inflates the header
 * and list layouts, findView wires the views and click handlers, and init sets up the list and
 * starts a refresh. A refresh calls loadAll, which fetches banner and notice data on a worker
 * thread, stores it in fields and posts BANNER to loadHandler, which writes the texts and rebuilds
 * the banner through startBannerVp. The banner's page listener and vpChangeHandler share vpIndex,
 * position and misChanged to keep the looping pages and the indicator dots in step.
 */
package com.privavex.android.modules.discover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ami.bal.util.HttpUtil;
import com.privavex.android.R;
import com.privavex.android.common.adapter.DefaultPageAdapter;
import com.privavex.android.common.entity.BannerProjectBean;
import com.privavex.android.common.widget.BannerInternetImageView;
import com.privavex.android.common.widget.SlideableViewPager;
import com.privavex.android.common.widget.pullrefreshview.DispatchChildListView;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshBase;
import com.privavex.android.common.widget.pullrefreshview.PullToRefreshListView;
import com.privavex.android.modules.base.App78BaseFragment;
import com.privavex.android.modules.college.activities.CollegeMainActivity;
import com.privavex.android.modules.discover.activities.ActivityAreaActivity;
import com.privavex.android.modules.discover.activities.CompensationActivity;
import com.privavex.android.modules.discover.activities.FindAppActivity;
import com.privavex.android.modules.discover.activities.RedEnvelopeActivity;
import com.privavex.android.modules.useraction.CustomEventUtil;
import com.privavex.android.modules.useraction.UserActionConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiscoverFragment extends App78BaseFragment {
    /**
     * Message codes for loadHandler; only BANNER has its own branch, while ERROR falls through to
     * the shared code that closes the refresh indicators.
     */
    private final static int BANNER = 1;
    private final static int ERROR = 5;

    private PullToRefreshListView bodyPtrlv;
    private DispatchChildListView contentLv;
    // 活动专区
    private RelativeLayout activity_rl;
    // 先行赔付
    private RelativeLayout compensation_rl;
    // 红包
    private RelativeLayout redpackage_rl;
    // 商学院
    private RelativeLayout college_rl;
    //找App
    private RelativeLayout find_app_rl;
    /*通知*/
    private TextView discover_item_activity_info;
    private TextView discover_item_compensation_info;
    private TextView discover_item_redpackage_info;
    private TextView discover_item_college_info;

    // 顶部广告
    private SlideableViewPager bannerVp;
    private RelativeLayout mainVpRl;
    private LinearLayout mainVpLl;
    /**
     * Replaced by loadAll's worker thread and read on the handler side by startBannerVp, which
     * accepts a null or empty list by leaving the banner as it is.
     */
    private List<BannerProjectBean> bannerProjectBeans = new ArrayList<BannerProjectBean>();
    /**
     * Pages given to the banner adapter; when there are two or more banners it holds two padding
     * pages, so its size is the banner count plus two.
     */
    private List<View> bannerInternetImageViewList = new ArrayList<View>();
    /**
     * The dot currently drawn as selected, remembered so the next page change can reset it to the
     * normal drawable.
     */
    private ImageView selectPointIv;

    private View headview;
    private View view;
    private String activity_info;
    private String advancePayment_info;
    private String redPacket_info;
    private String businessGuide_info;

    /**
     * Set by the worker thread and cleared in its finally block, so a failed load does not block
     * later refreshes.
     */
    private boolean isLoadingAll = false;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    // 线程操作
    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler() {
        // Runs for each message the worker sends; field values written by the worker before
        // sendEmptyMessage are applied to the views here.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BANNER:
                    // 更新刷新时间
                    setLastUpdateTime(bodyPtrlv);
                    /*-->开启顶部广告**/
                    startBannerVp();
                    //显示头布局数据
                    discover_item_activity_info.setText(activity_info);
                    discover_item_compensation_info.setText(advancePayment_info);
                    discover_item_redpackage_info.setText(redPacket_info);
                    discover_item_college_info.setText(businessGuide_info);
                    // All content arrives in one response, so pull-up loading stays off after
                    // every successful refresh.
                    bodyPtrlv.setHasMoreData(false);
                    bodyPtrlv.setScrollLoadEnabled(false);
                    break;
            }
            // 关闭刷新
            bodyPtrlv.onPullDownRefreshComplete();
            bodyPtrlv.onPullUpRefreshComplete();
        }

    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 显示头布局
        headview = inflater.inflate(R.layout.discover_heard_main, null);
        // 显示游览控件
        view = inflater.inflate(R.layout.discover_main, null);
        // findView must run before init, because init uses bodyPtrlv, bannerVp and headview's
        // children that findView looks up.
        findView();
        init();
        return view;
    }

    /**
     * Most views come from headview, not view, since the header is inflated separately and only
     * added to the list later in init.
     */
    private void findView() {
        // ListView 游览控件
        bodyPtrlv = (PullToRefreshListView) view
                .findViewById(R.id.discover_list);
        // 头布局的游览控件
        bannerVp = (SlideableViewPager) headview
                .findViewById(R.id.discoverheader_topbanner_vp);
        mainVpRl = (RelativeLayout) headview
                .findViewById(R.id.discoverheader_viewpager_rl);
        mainVpLl = (LinearLayout) headview
                .findViewById(R.id.discoverheader_toppoints_ll);
        // 活动专区
        activity_rl = (RelativeLayout) headview.findViewById(R.id.activity_rl);
        // 先行赔付
        compensation_rl = (RelativeLayout) headview.findViewById(R.id.compensation_rl);
        // 红包
        redpackage_rl = (RelativeLayout) headview.findViewById(R.id.redpackage_rl);
        // 商学院
        college_rl = (RelativeLayout) headview.findViewById(R.id.college_rl);
        // 找App
        find_app_rl = (RelativeLayout) headview.findViewById(R.id.find_app_rl);
        // 通知栏
        discover_item_activity_info = (TextView) headview.findViewById(R.id.discover_item_activity_info);
        discover_item_compensation_info = (TextView) headview.findViewById(R.id.discover_item_compensation_info);
        discover_item_redpackage_info = (TextView) headview.findViewById(R.id.discover_item_redpackage_info);
        discover_item_college_info = (TextView) headview.findViewById(R.id.discover_item_college_info);
        // One stateless OnClick instance per tile; it tells tiles apart by view id.
        activity_rl.setOnClickListener(new OnClick());
        compensation_rl.setOnClickListener(new OnClick());
        redpackage_rl.setOnClickListener(new OnClick());
        college_rl.setOnClickListener(new OnClick());
        find_app_rl.setOnClickListener(new OnClick());
    }

    /**
     * 点击事件
     */
    private class OnClick implements View.OnClickListener {
        /**
         * Each branch opens its screen and then applies the same slide-in-from-right transition; i
         * stays null if an unknown id arrives, and nothing starts.
         */
        @Override
        public void onClick(View v) {
            Intent i = null;
            switch (v.getId()) {
                // 活动专区
                case R.id.activity_rl:
                    i = new Intent(getContext(), ActivityAreaActivity.class);
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                // 先行赔付
                case R.id.compensation_rl:
                    i = new Intent(getContext(), CompensationActivity.class);
                    // The compensation screen receives the extra "from" set to "2".
                    i.putExtra("from", "2");
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                // 红包
                case R.id.redpackage_rl:
                    i = new Intent(getContext(), RedEnvelopeActivity.class);
                    // 自定义事件上报
                    CustomEventUtil.addEvent(getActivity(), UserActionConstant.DISCOVER_REDPACKAGE);
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                // 商学院
                case R.id.college_rl:
                    i = new Intent(getContext(), CollegeMainActivity.class);
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                // 找App
                case R.id.find_app_rl:
                    i = new Intent(getContext(), FindAppActivity.class);
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
            }
        }
    }


    /**
     * Public so that code outside the fragment can also trigger a reload; the pull listeners in
     * init call it too.
     */
    public void loadAll() {

        // Skips starting a new thread while a previous load has not yet finished.
        if (!isLoadingAll) {
            // 查询数据
            new Thread(new Runnable() {

                @Override
                public void run() {
                    isLoadingAll = true;
                    // 结果刷新
                    try {
                        String result = HttpUtil
                                .get("http://api.campus.example/campus_api/api/v1/banner/findArea/list");
                        JSONObject json = JSON.parseObject(result);
                        // 广告设置
                        bannerProjectBeans = JSON.parseArray(
                                json.getString("bannerImg"),
                                BannerProjectBean.class);
                        // findArea is a nested object read from its string form; if the key is
                        // absent this parse or the next getString throws, and the catch below
                        // reports ERROR.
                        JSONObject findArea = JSONObject.parseObject(json.getString("findArea"));
                        activity_info = findArea.getString("activity");
                        advancePayment_info = findArea.getString("advancePayment");
                        redPacket_info = findArea.getString("redPacket");
                        businessGuide_info = findArea.getString("businessGuide");
                        // Only after every field is set does the handler get BANNER, so
                        // startBannerVp sees the banner list and texts from the same response.
                        loadHandler.sendEmptyMessage(BANNER);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure keeps the previous banner and texts on screen and only ends
                        // the refresh.
                        loadHandler.sendEmptyMessage(ERROR);
                    } finally {
                        isLoadingAll = false;
                    }
                }
            }).start();
        }
    }

    /**
     * Returns an empty string for zero, otherwise the time as month-day hour:minute in the default
     * time zone.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * Called on each successful load with the current clock, so the label shows when data last
     * arrived rather than when the pull began.
     */
    private void setLastUpdateTime(PullToRefreshListView ptrlv) {
        String text = formatDateTime(System.currentTimeMillis());
        ptrlv.setLastUpdatedLabel(text);
    }

    /**
     * 初始化顶部广告
     */
    protected void initTopBanner() {
        // 将图片宽度填满屏幕，高度自适应调整
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        // The banner is as wide as the screen, and its height keeps the placeholder drawable's
        // aspect ratio.
        float width = metric.widthPixels;
        Bitmap tempAD = BitmapFactory.decodeResource(getResources(),
                R.drawable.zwt_750_220);
        // For example, a screen 1080 pixels wide and a decoded bitmap of 540 by 160 give 1080 /
        // 540 * 160 = 320 pixels; the float division keeps the fraction until the final cast.
        int height = (int) ((width / tempAD.getWidth()) * tempAD.getHeight());
        // The bitmap is decoded only to read its size, so it is recycled right after.
        tempAD.recycle();
        bannerVp.getLayoutParams().height = height;
        mainVpRl.getLayoutParams().height = height;
        // Shows a single placeholder page until startBannerVp replaces the adapter with real
        // pages.
        bannerInternetImageViewList = new ArrayList<View>();
        BannerInternetImageView tempIv = new BannerInternetImageView(
                getContext(), "2", 0);
        bannerInternetImageViewList.add(tempIv);
        DefaultPageAdapter pageAdapter = new DefaultPageAdapter(
                bannerInternetImageViewList);
        bannerVp.setAdapter(pageAdapter);
    }

    /**
     * 顶部广告
     */
    private void startBannerVp() {
        // 顶部广告
        if (bannerProjectBeans != null && bannerProjectBeans.size() > 0) {
            final List<BannerProjectBean> bannerProjectBeansforshow = new ArrayList<BannerProjectBean>();
            // A single banner is shown as is; with more, the list is padded to last, all items,
            // first, so A,B,C becomes C,A,B,C,A and swiping past either end lands on a copy.
            if (bannerProjectBeans.size() == 1) {
                for (BannerProjectBean bpb : bannerProjectBeans) {
                    bannerProjectBeansforshow.add(bpb);
                }
            } else {
                // 首尾各补一页，用于循环滑动
                bannerProjectBeansforshow
                        .add(bannerProjectBeans.get(bannerProjectBeans.size() - 1));
                for (BannerProjectBean bpb : bannerProjectBeans) {
                    bannerProjectBeansforshow.add(bpb);
                }
                bannerProjectBeansforshow.add(bannerProjectBeans.get(0));
            }
            // One view per padded entry; each gets its data only when its page is selected, except
            // the first shown page set below.
            bannerInternetImageViewList = new ArrayList<View>();
            for (int i = 0; i < bannerProjectBeansforshow.size(); i++) {
                BannerInternetImageView tempIv = new BannerInternetImageView(
                        getContext(), "2", i);
                bannerInternetImageViewList.add(tempIv);
            }
            DefaultPageAdapter pageAdapter = new DefaultPageAdapter(
                    bannerInternetImageViewList);
            bannerVp.setAdapter(pageAdapter);
            // Set anew on each rebuild, so a refresh replaces the previous listener with one that
            // sees the new padded list.
            bannerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int page) {
                    misChanged = true;
                    int index = page;
                    // Maps padding pages to their real twins: with five pages, page 0 becomes 3
                    // and page 4 becomes 1, and other pages keep their own number.
                    if (page == 0) {
                        index = bannerInternetImageViewList.size() - 2;
                    } else if (page == bannerInternetImageViewList.size() - 1) {
                        index = 1;
                    } else {
                        index = page;
                    }
                    // vpIndex is the index vpChangeHandler advances from, so a manual swipe also
                    // moves its starting point.
                    vpIndex = index;
                    if (selectPointIv != null) {
                        selectPointIv.setBackgroundResource(R.drawable.point_normal);
                    }
                    // Dots are laid out one per page, so the real index finds the dot to
                    // highlight.
                    ImageView currentBt = (ImageView) mainVpLl.getChildAt(index);
                    currentBt.setBackgroundResource(R.drawable.point_read);
                    selectPointIv = currentBt;
                    ((BannerInternetImageView) bannerInternetImageViewList
                            .get(index)).setInternetData(bannerProjectBeansforshow
                            .get(index));
                    // Saved for the idle callback, which jumps from a padding copy to the real
                    // page.
                    position = index;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // The jump waits until scrolling settles so the swap from copy to real page
                    // happens without animation and cannot be seen; moving from page 3 (C) to page
                    // 4 (copy of A) ends on page 1.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        if (misChanged) {
                            misChanged = false;
                            bannerVp.setCurrentItem(position, false);
                        }
                    }
                }
            });
            // Dots are rebuilt from scratch on each refresh so their count matches the new page
            // list.
            mainVpLl.removeAllViews();
            // The normal dot drawable is decoded once and only used to size every dot's layout
            // params.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.point_normal);
            for (int i = 0; i < bannerInternetImageViewList.size(); i++) {
                ImageView pointIv = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bitmap.getWidth(),
                        bitmap.getHeight());
                // Margins are raw pixels, not density-scaled values.
                lp.leftMargin = 3;
                lp.rightMargin = 3;
                pointIv.setLayoutParams(lp);
                pointIv.setBackgroundResource(R.drawable.point_normal);
                // Dots for the two padding pages are hidden, so the visible dots equal the real
                // banner count.
                if (i == 0 || i == bannerInternetImageViewList.size() - 1) {
                    pointIv.setVisibility(View.GONE);
                } else {
                    pointIv.setVisibility(View.VISIBLE);
                }
                mainVpLl.addView(pointIv);
            }
            ImageView currentBt = (ImageView) mainVpLl.getChildAt(0);
            currentBt.setBackgroundResource(R.drawable.point_read);
            selectPointIv = currentBt;
            // With one banner the dots are hidden, border mode 0 is used and no auto scroll
            // starts; with more, border mode 1 is set and auto scroll runs with a 5000 ms
            // interval.
            if (bannerProjectBeans.size() == 1) {
                mainVpLl.setVisibility(View.GONE);
                bannerVp.setSlideBorderMode(0);
            } else {
                mainVpLl.setVisibility(View.VISIBLE);
                bannerVp.setSlideBorderMode(1);
                bannerVp.startAutoScroll();
                bannerVp.setInterval(5000);
            }
            // Fills the page shown first: page 1, the first real banner, when padded, or page 0
            // when there is only one.
            if (bannerProjectBeans.size() > 1) {
                ((BannerInternetImageView) bannerInternetImageViewList.get(1))
                        .setInternetData(bannerProjectBeansforshow.get(1));
            } else if (bannerProjectBeans.size() == 1) {
                ((BannerInternetImageView) bannerInternetImageViewList.get(0))
                        .setInternetData(bannerProjectBeansforshow.get(0));
            }
            // position starts at 1 and then holds the last selected real page, so a refresh
            // reopens on that page index.
            bannerVp.setCurrentItem(position, false);
        }
    }

    /**
     * @param dispatchChildListView ListView 布局
     */
    public void registerSlideableViewPager(DispatchChildListView dispatchChildListView) {
        // Registers the banner with the list so the list can pass horizontal swipes on the header
        // to the pager; bannerVp must already be looked up.
        dispatchChildListView.registerChildSlideable(bannerVp);
    }

    /**
     * Kept as a field so a recreated view reuses the same list and the isEmpty check keeps it at
     * one row.
     */
    ArrayList<String> emptyRows = new ArrayList<String>();

    /**
     * Sets the refresh list to single-page mode, puts the header into the inner list and hooks
     * both pull directions to loadAll.
     */
    private void init() {
        // One empty row so the list has content below the header; a recreated view keeps it.
        if (emptyRows.isEmpty()) emptyRows.add("");
        // Runs before data arrives so the header already has its final height and a placeholder
        // page.
        initTopBanner();
        bodyPtrlv.setPullLoadEnabled(false);
        bodyPtrlv.setHasMoreData(false);
        bodyPtrlv.setScrollLoadEnabled(false);
        // 游览控件
        contentLv = (DispatchChildListView) bodyPtrlv.getRefreshableView();
        // 不显示分割线
        contentLv.setDivider(null);
        // 添加头布局
        contentLv.addHeaderView(headview);
        // Must follow addHeaderView so the registered pager is the one inside the header the list
        // shows.
        registerSlideableViewPager(contentLv);
        /**************************上拉加载、下拉刷新*********************************************/
        bodyPtrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both pull directions reload the whole screen, as there is no paging.
                loadAll();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadAll();
            }
        });
        // The adapter is set after addHeaderView, as ListView expects for header views to be
        // shown.
        contentLv.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, emptyRows));
        // 刷新
        bodyPtrlv.doPullRefreshing(true, 500);
    }

    /**
     * Steps the auto-advance index forward: with five pages, vpIndex 2 becomes 3 and 3 becomes 4,
     * while 4 wraps to 0, and then moves the pager with animation.
     */
    @SuppressLint("HandlerLeak")
    private Handler vpChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With one page or none there is nothing to cycle, so messages are ignored.
            if (bannerInternetImageViewList.size() > 1) {
                if (vpIndex <= bannerInternetImageViewList.size() - 2) {
                    vpIndex++;
                } else {
                    vpIndex = 0;
                }
                bannerVp.setCurrentItem(vpIndex);
            }
        }
    };
    /**
     * Shared by the page listener and vpChangeHandler; it holds a page index in the padded list.
     */
    private int vpIndex = 0;
    /**
     * Starts at 1, the first real banner in a padded list; the page listener updates it.
     */
    private int position = 1;
    /**
     * Set on each page selection and cleared once the idle jump has run, so each selection causes
     * at most one jump.
     */
    private boolean misChanged = false;
}
