/*
 * Tests PayMethodView's layout under Robolectric. Choosing the MOBILE_QCOIN method puts a scroll
 * view with the pay details and a version label, pinned bottom-right, into the root layout.
 * Choosing the same method again keeps those views, another method leaves one child, and a switch
 * to landscape changes the label's right margin from 15 to 25 dp. The second test maps
 * combinations of balance, discount flags and pay type onto payMethodList.displayMode.
 */
package com.zentero.qcoinpay.payview.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentero.qcoinpay.json.models.OrderInfo;
import com.zentero.qcoinpay.json.models.PayInfo;
import com.zentero.qcoinpay.payview.customview.CustomScrollView;
import com.zentero.qcoinpay.utils.PayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayMethodViewTest {

    /**
     * Every field is a string, including the amount, the balance and the "Y"/"N" flags.
     */
    private static PayInfo info(String amount, String balance, String available, String enabled, String payType) {
        PayInfo info = new PayInfo();
        info.amount = amount;
        info.balance = balance;
        info.discountAvailable = available;
        info.discountEnabled = enabled;
        info.payType = payType;
        return info;
    }

    /**
     * A new view per case keeps one case's state out of the next.
     */
    private static int modeFor(Activity activity, PayInfo info) {
        PayMethodView view = new PayMethodView(activity, new OrderInfo(), null);
        view.setPayInfo(info);
        view.selectPayMethod("MOBILE_QCOIN");
        return view.payMethodList.displayMode;
    }

    @Test
    public void qcoinMethodShowsTheListInAScrollViewWithTheVersion() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PayMethodView view = new PayMethodView(activity, new OrderInfo(), null);
        view.setPayInfo(info("5", "10", "Y", "Y", "1"));
        view.selectPayMethod("MOBILE_QCOIN");
        RelativeLayout root = view.getRootLayout();
        CustomScrollView scroll = (CustomScrollView) root.getChildAt(0);
        String shown = texts(scroll.getChildAt(0));
        // The first child of the scroll view lists the amount, the balance and the discount line
        // as separate text views.
        assertTrue(shown, shown.contains("金额：5") && shown.contains("余额：10") && shown.contains("已享折扣"));
        TextView version = (TextView) root.getChildAt(1);
        assertEquals("版本：1.0.0", version.getText().toString());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) version.getLayoutParams();
        // A rule value of -1 is RelativeLayout.TRUE, meaning the label is anchored to the parent's
        // bottom and right edges.
        assertEquals(-1, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(-1, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(PayUtils.dip2px(activity, 15), params.rightMargin);

        view.selectPayMethod("MOBILE_QCOIN");
        // Choosing the same method again reuses the existing scroll view instead of adding a
        // second one.
        assertSame(scroll, root.getChildAt(0));
        assertEquals(2, root.getChildCount());
        // Another method leaves only one child in the root.
        view.selectPayMethod("BANK_CARD");
        assertEquals(1, root.getChildCount());
        view.selectPayMethod("MOBILE_QCOIN");
        // Coming back rebuilds the same text and reattaches the very same version label.
        assertEquals(shown, texts(((CustomScrollView) root.getChildAt(0)).getChildAt(0)));
        assertSame(version, root.getChildAt(1));

        // The landscape qualifier changes the configuration, and updateLayout then widens the
        // label's right margin to 25 dp without adding children.
        RuntimeEnvironment.setQualifiers("+land");
        view.updateLayout(PayUtils.getConfiguration(activity));
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, PayUtils.getConfiguration(activity).orientation);
        assertEquals(PayUtils.dip2px(activity, 25), ((RelativeLayout.LayoutParams) root.getChildAt(1).getLayoutParams()).rightMargin);
        assertEquals(2, root.getChildCount());
    }

    /**
     * Joins each child's text with a newline after it; every direct child must be a TextView.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            sb.append(((TextView) group.getChildAt(i)).getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void displayModeFollowsBalanceDiscountAndPayType() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A zero balance gives 4 whatever the flags; balance 3 below the amount of 5 gives 4 with
        // pay type "1" and 3 with "2".
        assertEquals(4, modeFor(activity, info("5", "0", "Y", "Y", "1")));
        assertEquals(4, modeFor(activity, info("5", "3", "Y", "N", "1")));
        assertEquals(3, modeFor(activity, info("5", "3", "N", "N", "2")));
        // With enough balance the mode is 2 with no discount, 1 when discount is enabled but not
        // available, and 0 when it is available but not enabled.
        assertEquals(2, modeFor(activity, info("5", "10", "N", "N", "1")));
        assertEquals(1, modeFor(activity, info("5", "5", "N", "Y", "1")));
        assertEquals(0, modeFor(activity, info("5", "10", "Y", "N", "1")));
    }
}
