/*
 * Reads the JSON reply from the pay screen and maps its error_code to the owning PayAdapter's
 * failure, success or cancel report. It resets PayAdapter.isPayIdle for those three outcomes and
 * for a reply it cannot read.
 */
package com.quicksdk.apiadapter.qh;

import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

class PayCallback implements IDispatcherCallback {

    final PayAdapter owner;

    PayCallback(PayAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onFinished(String data) {
        Log.d(owner.logTag,"mPayCallback, data is " + data);
		try {
			JSONObject json = new JSONObject(data);
			int pay_code = json.getInt("error_code");
			switch (pay_code) {
			case -1: // pay failed
				owner.payFailed("支付失败");
				PayAdapter.isPayIdle = true;
				break;
			case 0: // pay success
				owner.paySuccessed();
				PayAdapter.isPayIdle = true;
				break;
			case 1: // pay canceled
				owner.payCanceled();
				PayAdapter.isPayIdle = true;
				break;
			// Any other code reports nothing and leaves isPayIdle false, so the next
			// ActivityAdapter.onResume reports the order as cancelled.
			default:
				break;
			}
		} catch (Exception e) {
			// Unparsable data or a missing error_code reports failure and ends the payment.
			owner.payFailed(e);
			PayAdapter.isPayIdle = true;
		}
    }
}
