/*
 * Shows a centered dialog that pages through policy content in a ViewPager, with one indicator dot
 * per page, and turns pages automatically until it is dismissed. The
 * GdprHelper.checkIsGDPREnforcedCountry check sets the page and dot count and whether the bottom
 * description is visible. The Handler runnable and the pager's idle callback share currentPage, so
 * automatic and manual paging carry on from the same page. The next button dismisses the dialog,
 * notifies the listener, records agreement through GdprHelper and reports the click. Showing the
 * dialog reports a separate event.
 */
package com.ixvotec.policy.gdpr;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotec.commondialog.R;

/**
 * 名称：GdprPolicyDialog.java<br>
 * 功能：GDPR政策声明弹框
 */
public class GdprPolicyDialog extends Dialog implements View.OnClickListener {
    /**
     * 下一步按钮ID
     */
    private static final int NEXT_BUTTON_ID = 100001;

    /**
     * 自动滚动初始延迟时间
     */
    private static final long AUTO_SCROLL_DELAY_MS = 3 * 1000;
    /**
     * 自动滚动间隔时间
     */
    private static final long AUTO_SCROLL_INTERVAL_MS = 5 * 1000;
    /**
     * 末尾带法案的总页数
     */
    public static int PAGE_NUM = 2;
    /**
     * 非欧盟国家总页数
     */
    public static int PAGE_NUM_NOT_EU = 1;
    /**
     * 根视图，这里区别于父类中的RootView
     */
    private View rootView;
    private View nextButton;
    private TextView bottomDesc;
    private ViewPager viewPager;
    private GDPRDialogViewPagerAdapter pagerAdapter;
    private GdprDialogListener dialogListener;

    private LinearLayout dotLayout;
    private boolean isAttached = false;

    private Activity activity;

    private int initialPage = 100;
    private boolean secondPageViewed = false;
    /**
     * 是否已经手动滚动
     */
    private boolean hasScrolled = false;
    /**
     * 当前显示的页
     */
    private int currentPage = 0;

    /**
     * Bound to the looper of the thread that builds the dialog. It carries only the auto-scroll
     * runnable, so clearing all of its callbacks stops auto-scrolling.
     */
    private Handler handler = new Handler();

    /**
     * Moves on one page and posts itself again every five seconds. The modulo wraps the last page
     * back to the first: with two pages currentPage goes 0, 1, 0, and with one page 1 % 1 keeps it
     * at 0.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            int totalPage;
            if (GdprHelper.checkIsGDPREnforcedCountry(activity)) {
                totalPage = PAGE_NUM;
            } else {
                totalPage = PAGE_NUM_NOT_EU;
            }
            currentPage = (currentPage + 1) % totalPage;
            viewPager.setCurrentItem(currentPage, true);
            handler.postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
        }
    };

    /**
     * Builds every view here rather than in show, so the country check and the dialog width are
     * fixed when the dialog is constructed.
     */
    public GdprPolicyDialog(@NonNull Activity activity, int initialPage) {
        super(activity);
        this.activity = activity;
        this.initialPage = initialPage;
        initViews();
    }

    private void initViews() {
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ixvotec_dialog_gdpr_policy_main_layout);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            // Replaces the default dialog window background, so only the layout's own drawing
            // shows.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }

        //RootView
        rootView = findViewById(R.id.root);
        nextButton = findViewById(R.id.next_btn);
        // Swaps the layout ID for a constant, so the switch in onClick can use it as a case label.
        nextButton.setId(NEXT_BUTTON_ID);
        //底部描述
        bottomDesc = findViewById(R.id.bottom_desc);
        boolean isEU = GdprHelper.checkIsGDPREnforcedCountry(activity);
        bottomDesc.setVisibility(isEU ? View.VISIBLE : View.GONE);

        //ViewPager
        viewPager = findViewById(R.id.main_pager);
        pagerAdapter = new GDPRDialogViewPagerAdapter(activity);
        // Called by the adapter. The flag is set on the first call and never reset in this class.
        pagerAdapter.setListener(new GDPRDialogViewPagerAdapter.OnScrollChangeListener() {
            @Override
            public void onScrollChange() {
                if (!hasScrolled) {
                    hasScrolled = true;
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Marks the dot at the selected index and resets all the others. Each page needs a
                // dot at the same index, which initDots provides from the same page count.
                for (int i = 0; i < dotLayout.getChildCount(); i++) {
                    if (i == position) {
                        dotLayout.getChildAt(i).setBackgroundResource(R.drawable.ixvotec_bg_gdpr_dialog_circle_selected);
                    } else {
                        dotLayout.getChildAt(i).setBackgroundResource(R.drawable.ixvotec_bg_gdpr_dialog_circle_normal);
                    }
                }

                if (position == 1) {
                    secondPageViewed = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Syncing on idle makes the next automatic step continue from a page the
                        // user swiped to, not from the last automatic one.
                        currentPage = viewPager.getCurrentItem();
                        break;
                    default:
                        break;
                }
            }
        });
        //Dots
        dotLayout = findViewById(R.id.dot_layout);
        initDots();

        // Removes itself on its first call, so it runs once. It then drops any pending posts and
        // schedules the first auto-scroll three seconds after layout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(autoScrollRunnable, AUTO_SCROLL_DELAY_MS);
            }
        });

        adjustDialogWidth();

        nextButton.setOnClickListener(this);
    }

    /**
     * Sets the root width to the screen width minus 24dp, leaving a margin on each side. For
     * example, a 1080px screen where dp2px returns 72 gives 1008px.
     */
    private void adjustDialogWidth() {
        int width = ScreenUtils.getScreenWidth(activity.getApplicationContext());
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = width - ScreenUtils.dp2px(activity.getApplicationContext(), 24.0F);
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Adds one dot per page, counted with the same country check the runnable uses. Half the
     * margin on each side puts 6dp between neighbouring dots and 3dp at the ends. The count must
     * be at least one, since the first dot is then marked selected.
     */
    private void initDots() {
        final int dotSize = ScreenUtils.dp2px(activity, 6.0F);
        final int dotMargin = ScreenUtils.dp2px(activity, 6.0F);
        // Clearing first keeps the dots from doubling if this runs again.
        dotLayout.removeAllViews();
        // 初始化dotLayout的所有小点
        int pageNum;
        if (GdprHelper.checkIsGDPREnforcedCountry(activity)) {
            pageNum = PAGE_NUM;
        } else {
            pageNum = PAGE_NUM_NOT_EU;
        }
        for (int i = 0; i < pageNum; i++) {
            View view = new View(activity);
            // 实例化一个显示点的布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = dotMargin / 2;
            params.rightMargin = dotMargin / 2;
            params.topMargin = dotMargin / 2;
            params.bottomMargin = dotMargin / 2;
            // 给每个小点设定背景
            view.setBackgroundResource(R.drawable.ixvotec_bg_gdpr_dialog_circle_normal);
            // 将小点放入点布局
            dotLayout.addView(view, params);
        }
        dotLayout.getChildAt(0).setBackgroundResource(R.drawable.ixvotec_bg_gdpr_dialog_circle_selected);
    }

    @Override
    public void show() {
        // Skips showing when the activity is finishing, and then also skips the report. Every
        // actual show reports windows 1, action 10.
        if (activity == null || !activity.isFinishing()) {
            super.show();
            GdprReporter gdprReporter = new GdprReporter();
            gdprReporter.report(activity, 1, 10);
        }
    }

    @Override
    public void dismiss() {
        // Calls super.dismiss only while the window is attached. The handler is cleared either
        // way, so auto-scrolling stops even if the dialog never appeared.
        if (isAttached) {
            super.dismiss();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The back key does nothing, and outside touches were disabled in initViews, so the next
     * button is the dialog's own way to close.
     */
    @Override
    public void onBackPressed() {
        //Disable Back Button
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        switch (v.getId()) {
            case NEXT_BUTTON_ID:
                // Dismissing first stops auto-scroll. The listener runs next, then agreement is
                // stored and windows 1, action 1 is reported.
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onPositiveClick();
                }
                GdprHelper.setGDPRAgreed(activity);
                GdprReporter gdprReporter = new GdprReporter();
                gdprReporter.report(activity, 1, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
    }

    /**
     * Optional. Without a listener, a click on next still dismisses the dialog, stores agreement
     * and reports.
     */
    public void setDialogListener(GdprDialogListener listener) {
        this.dialogListener = listener;
    }
}
