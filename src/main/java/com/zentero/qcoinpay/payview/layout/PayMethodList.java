package com.zentero.qcoinpay.payview.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentero.qcoinpay.callback.PayCallback;
import com.zentero.qcoinpay.json.models.PayInfo;

/**
 * The Q-coin pay method with the order's amount and the balance, and a line for the display mode:
 * 0 and 1 the balance covers the amount (1 with the discount on), 2 and 3 no discount (3 for pay
 * type 2, the phone card), 4 the balance falls short.
 */
public class PayMethodList {

	/**
	 * Indexed by display mode 0 to 4; the order must match the modes listed above.
	 */
	static final String[] MODE_TEXTS = { "Q币余额支付", "Q币余额支付（已享折扣）", "Q币余额支付（无折扣）",
			"手机充值卡支付", "Q币余额不足" };

	private final LinearLayout view;
	private final TextView amountText;
	private final TextView modeText;
	private ScrollView scrollView;
	/**
	 * Stays -1 until setDisplayMode is first called.
	 */
	int displayMode = -1;

	public PayMethodList(Activity activity, PayCallback callback) {
		view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(activity);
		title.setText("Q币支付");
		view.addView(title);
		amountText = new TextView(activity);
		view.addView(amountText);
		modeText = new TextView(activity);
		view.addView(modeText);
	}

	public void setPayInfo(PayInfo payInfo) {
		// The amounts are shown unformatted; a null field shows as "null".
		amountText.setText("金额：" + payInfo.amount + "  余额：" + payInfo.balance);
	}

	/**
	 * A mode outside 0 to 4 throws ArrayIndexOutOfBoundsException, and by then displayMode already
	 * holds the bad value.
	 */
	public void setDisplayMode(int mode) {
		displayMode = mode;
		modeText.setText(MODE_TEXTS[mode]);
	}

	/**
	 * Takes the view out of the scroll view that last held it, so that a new one can take it.
	 */
	public View getView() {
		if (scrollView != null) {
			// A view has only one parent, so it must leave the old scroll view before another one
			// can add it.
			scrollView.removeView(view);
		}
		return view;
	}

	/**
	 * Records the holder so that getView can detach the view from it later.
	 */
	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}
}
