/*
 * Builds the pay-method screen: a RelativeLayout root that, for the "MOBILE_QCOIN" method, holds a
 * scroll view wrapping a PayMethodList, plus a version label pinned to the bottom-right corner.
 * The list's display mode is picked from the PayInfo figures, so setPayInfo must be called before
 * selectPayMethod. updateLayout moves the version label after a configuration change without
 * rebuilding the list.
 */
package com.zentero.qcoinpay.payview.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zentero.qcoinpay.callback.PayCallback;
import com.zentero.qcoinpay.common.Strings;
import com.zentero.qcoinpay.json.models.PayInfo;
import com.zentero.qcoinpay.json.models.OrderInfo;
import com.zentero.qcoinpay.payview.customview.CustomScrollView;
import com.zentero.qcoinpay.utils.PayUtils;
import com.zentero.qcoinpay.utils.VersionInfo;

/**
 * 支付方式的界面
 */
public class PayMethodView {

	private RelativeLayout rootLayout;
	private CustomScrollView scrollView;
	private PayInfo payInfo;
	private Activity activity;
	public PayMethodList payMethodList;
	public String payMethod;
	private PayCallback callback;
	private TextView versionText;
	private LayoutParams versionParams;

	public PayMethodView(Activity activity, OrderInfo orderInfo, PayCallback callback) {
		this.activity = activity;
		this.callback = callback;
		initViews();
	}

	public void initViews() {
		rootLayout = new RelativeLayout(activity);
		payMethodList = new PayMethodList(activity, callback);
	}

	public RelativeLayout getRootLayout() {
		return rootLayout;
	}

	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	/**
	 * Both strings are parsed as floats, so a null or non-numeric value throws. Equal values count
	 * as enough: amount "10.00" with balance "10" gives true.
	 */
	public boolean isAmountEnough() {
		return Float.parseFloat(payInfo.amount) <= Float
				.parseFloat(payInfo.balance);
	}

	public boolean isBalanceZero() {
		return Float.parseFloat(payInfo.balance)== 0;
	}

	/**
	 * True only when neither flag is exactly "Y"; any other value, including null, counts as off.
	 */
	public boolean isNoDiscount() {
		return !"Y".equals(payInfo.discountAvailable)&& !"Y".equals(payInfo.discountEnabled);
	}

	public boolean isDiscountEnabled() {
		return "Y".equals(payInfo.discountEnabled);
	}

	public void selectPayMethod(String paymethod) {

		// Choosing the method already shown returns early, so the list and scroll view are not
		// rebuilt.
		if (payMethod != null&& payMethod.equals(paymethod))
		{
			return;
		}
		payMethod = paymethod;
		// Clearing the root also drops the version label; it is added back at the end of this
		// method.
		rootLayout.removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// Modes are checked in this order. A zero balance gives 4. With no discount, payType "2"
		// gives 3 and anything else gives 2. Otherwise, an amount within the balance gives 1 if
		// the discount is enabled and 0 if not, and a short balance gives 4. Example: balance "5",
		// amount "8", discountAvailable "Y" is not zero and has a discount but is short, so the
		// mode is 4.
		if (paymethod.equals("MOBILE_QCOIN")) {
			payMethodList.setPayInfo(payInfo);
			if (isBalanceZero()) {
				payMethodList.setDisplayMode(4);
			} else if (isNoDiscount()) {
				if ("2".equals(payInfo.payType))
				{
					payMethodList.setDisplayMode(3);
				} else
				{
					payMethodList.setDisplayMode(2);
				}
			} else {
				if (isAmountEnough()) {
					if (isDiscountEnabled())
					{
						payMethodList.setDisplayMode(1);
					} else
					{
						payMethodList.setDisplayMode(0);
					}
				} else
				{
					payMethodList.setDisplayMode(4);
				}
			}

			// A new scroll view is made on each switch. The list's view fills the width and wraps
			// its height, and the list keeps a reference to the scroll view.
			scrollView = new CustomScrollView(activity);
			scrollView.addView(payMethodList.getView(),
					new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
			rootLayout.addView(scrollView, params);

			payMethodList.setScrollView(scrollView);
		}

		// This runs for every method, so any other method string leaves only the version label on
		// screen.
		Configuration config = PayUtils.getConfiguration(activity);
		updateVersionText(config);
	}

	private void updateVersionText(Configuration config) {
		// version tips
		if (versionText == null) {
			versionText = new TextView(activity);
			versionText.setId(PayUtils.generateViewId());
			versionText.setSingleLine();
			versionText.setTextColor(0xff333333);
			versionText.setTextSize(10);
			versionText.setText(Strings.get(Strings.StringKey.version_start)
					+ VersionInfo.VERSION);
		} else {
			rootLayout.removeView(versionText);
		}
		// The right margin is 15dp in portrait and 25dp in landscape.
		int rightMargin = PayUtils.dip2px(activity, 15);

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rightMargin = PayUtils.dip2px(activity, 25);
		}

		versionParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		versionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		versionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		versionParams.rightMargin = rightMargin;
		rootLayout.addView(versionText, versionParams);
	}

	/**
	 * Only the version label reacts to a configuration change.
	 */
	public void updateLayout(Configuration config) {
		updateVersionText(config);
	}
}
