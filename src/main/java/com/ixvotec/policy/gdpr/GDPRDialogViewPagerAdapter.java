/*
 * Supplies the GDPR dialog's pages, each a scrollable text view built on demand. The page count is
 * fixed once in the constructor from the country check, and each page's scroll callback notifies
 * the single listener. The ViewPager creates and removes pages through instantiateItem and
 * destroyItem.
 */
package com.ixvotec.policy.gdpr;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvotec.commondialog.R;

/**
 * 名称：GDPRDialogViewPagerAdapter.java<br>
 * 功能：GDPR弹框的页面，每页是一段可滚动的政策文字
 */
public class GDPRDialogViewPagerAdapter extends PagerAdapter {
    /**
     * 各页文字，最后一页是法案说明，只在GDPR国家显示
     */
    private static final int[] PAGE_TEXTS = {R.string.ixvotec_gdpr_page_privacy, R.string.ixvotec_gdpr_page_rights};

    private Activity activity;
    private int pageCount;
    private OnScrollChangeListener listener;

    public interface OnScrollChangeListener {
        void onScrollChange();
    }

    public GDPRDialogViewPagerAdapter(Activity activity) {
        this.activity = activity;
        // The count is decided once from GdprHelper's SIM or locale country check, so a later
        // change of SIM or locale does not alter it.
        this.pageCount = GdprHelper.checkIsGDPREnforcedCountry(activity)
                ? GdprPolicyDialog.PAGE_NUM : GdprPolicyDialog.PAGE_NUM_NOT_EU;
    }

    public void setListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ScrollView page = new ScrollView(activity) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // The listener is read at each scroll, so a listener set after pages exist still
                // receives later events.
                if (listener != null) {
                    listener.onScrollChange();
                }
            }
        };
        TextView text = new TextView(activity);
        int padding = ScreenUtils.dp2px(activity, 16.0F);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(Color.parseColor("#333333"));
        text.setTextSize(14);
        // position indexes PAGE_TEXTS directly, so it must stay below that array's length.
        text.setText(PAGE_TEXTS[position]);
        page.addView(text);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
