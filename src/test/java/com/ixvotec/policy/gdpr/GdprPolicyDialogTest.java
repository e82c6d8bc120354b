/*
 * Shows GdprPolicyDialog over a started AppActivity under a chosen locale and checks its layout,
 * paging, agreement and report lines. Under de-DE it has two pages and a description, turns the
 * page itself after 3 seconds, and a Next click closes it, calls onPositiveClick, stores
 * gdpr_agreed in gdpr_pref and adds two report lines. Under zh-CN it has one page and no
 * description, yet a French SIM country still counts as enforced.
 */
package com.ixvotec.policy.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixvotec.commondialog.R;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdprPolicyDialogTest {
    /**
     * An array so the anonymous listener below can set it.
     */
    private final boolean[] agreed = new boolean[1];
    private int from;

    private GdprPolicyDialog show() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        GdprPolicyDialog dialog = new GdprPolicyDialog(activity, 0);
        dialog.setDialogListener(new GdprDialogListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
                agreed[0] = true;
            }
        });
        // Taken before show(), so the lines checked later include those written while the dialog
        // opens.
        from = GameEngine.getCalls().size();
        dialog.show();
        // Runs the work show() posts to the main looper before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void euShowsTwoPagesAndAgreesOnNext() {
        GdprPolicyDialog dialog = show();
        assertEquals(2, ((ViewGroup) dialog.findViewById(R.id.dot_layout)).getChildCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottom_desc).getVisibility());
        // 3 s later the pager turns to the second page by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ((ViewPager) dialog.findViewById(R.id.main_pager)).getCurrentItem());

        ArrayList<View> next = new ArrayList<View>();
        // Finds every view whose text is the Next string; only the Buttons among them are clicked.
        dialog.getWindow().getDecorView().findViewsWithText(next,
                dialog.getContext().getString(R.string.ixvotec_gdpr_next), View.FIND_VIEWS_WITH_TEXT);
        for (View view : next) {
            if (view instanceof Button) {
                view.performClick();
            }
        }

        assertFalse(dialog.isShowing());
        assertTrue(agreed[0]);
        assertTrue(dialog.getContext().getSharedPreferences("gdpr_pref", Context.MODE_PRIVATE)
                .getBoolean("gdpr_agreed", false));
        List<String> lines = GameEngine.getCalls().subList(from, GameEngine.getCalls().size());
        // Regex prefix shared by both lines: any uptime, a one-digit network code and windows=1,
        // with the action value appended per line.
        String line = "reportData cmplaysdk_gdpr uptime=\\d+&network=\\d&windows=1&action=";
        // Exactly two lines between show() and the click, in the order action 10 then action 1.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).matches(line + "10"));
        assertTrue(lines.get(1).matches(line + "1"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void outsideEuShowsOnePageWithoutDescription() {
        GdprPolicyDialog dialog = show();
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.dot_layout)).getChildCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.bottom_desc).getVisibility());
        // the SIM country goes before the locale
        Context context = dialog.getContext();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        // The locale is still zh-CN, so this true comes from the SIM country alone.
        assertTrue(GdprHelper.checkIsGDPREnforcedCountry(context));
    }
}
