/*
 * Runs a payment through the Matrix ContainerActivity and reports the outcome to the pay notifier
 * from QuickSDK. pay stores the activity, order id and order, saves the role info, clears
 * isPayIdle, and launches the pay screen. getPayIntent fills the screen's extras from the current
 * user, the order and CheckGameRoleInfo. PayCallback later calls paySuccessed, payFailed or
 * payCanceled and sets isPayIdle back, while ActivityAdapter.onResume cancels an order whose flag
 * was never reset. The order fields are shared instance state, so only one payment is tracked at a
 * time.
 */
package com.quicksdk.apiadapter.qh;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {

	/**
	 * Base for notify_uri; getPayIntent appends the product code directly after it.
	 */
	public static final String CALLBACK_URL = "http://callback.example/callback/12/";
	/**
	 * One callback instance serves every payment launched by this adapter.
	 */
	protected IDispatcherCallback payCallback = new PayCallback(this); 
	String logTag = ActivityAdapter.logTag;
	private Activity payActivity = null;
	/**
	 * Set false when the pay screen is launched. Set back to true by PayCallback for codes -1, 0
	 * and 1 and for a reply it can't read, by a pay that fails to start, or by
	 * ActivityAdapter.onResume.
	 */
	public static boolean isPayIdle = true;
	/**
	 * 单例模式
	 */
	public static PayAdapter getInstance() {
		return PayAdapterHolder.instance;
	}

	@Override
	public String getPayParams() {
		return null;
	}
    /**
     * App label sent as app_name. It is overwritten with the real label whenever the lookup in
     * getPayIntent succeeds.
     */
    private String appName = "game";
	@Override
	public void pay(Activity activity,String orderId, String productName, OrderInfo payInfo,
			GameRoleInfo roleInfo) {
		Log.d(logTag,"pay");
		// A missing order fails at once and leaves isPayIdle unchanged. orderInfo is cleared, so
		// payFailed(String) reports an empty order id.
		if(payInfo == null){
			Log.e(logTag,"pay orderInfo is null error, return");
			orderInfo = null;
			payFailed("没有订单信息");
			return;
		}
		// These fields must be set before doSdkPay, because getPayIntent and the later callbacks
		// read them.
		this.activity = activity;
		this.orderId = orderId;
		this.orderInfo = payInfo;
		try {
			// 保存游戏信息
			CheckGameRoleInfo.setGameRoleInfo(roleInfo);
			// 启动360充值界面
			payActivity = activity;
			// Cleared before launch so onResume can tell that a payment is still open. If
			// launching throws, the catch reports the failure and sets the flag back.
			isPayIdle = false;
			doSdkPay(AppConfig.getInstance().isLandScape(),true, true);
		}catch(Exception e){
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
			isPayIdle = true;
		}
	}

	@Override
	public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		// 360 charge is not supported!
	}

	private OrderInfo orderInfo;
	private Activity activity;
	private String orderId;

	public String getGoodsDes() {

		// A count of 1 is left out of the description. Count 3 of goods named gem gives "3gem",
		// and count 1 gives "gem".
		String des = orderInfo.getCount()==1?"":orderInfo.getCount()+"";
		return des + orderInfo.getGoodsName();
	}

	public String getCallbackURL() {
		StringBuilder sb = new StringBuilder();
		sb.append("http://callback.example/callback/");
		sb.append(AppConfig.getInstance().getChannelType());
		sb.append("/");
		sb.append(AppConfig.getInstance().getProductCode());
		return sb.toString();
	}

	public String getOrderId() {
		// Prefers the order id passed to pay, and falls back to the order's CP order id when that
		// id is null or empty.
		return TextUtils.isEmpty(orderId) ? orderInfo.getCpOrderID() : orderId;
	}

	public void payCanceled() {
		Log.d(logTag,"pay canceled");
		if(QuickSDK.getInstance().getPayNotifier() != null){
			QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
		}
	}

	/**
	 * Success reports the stored order id, the CP order id and the order's extra params. Cancel
	 * and failure report only the CP order id.
	 */
	public void paySuccessed() {
		Log.d(logTag, "pay success");
		if(QuickSDK.getInstance().getPayNotifier() != null){
			QuickSDK.getInstance().getPayNotifier().onSuccess(orderId, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
		}
	}
	/**
	 * Builds the pay intent, adds function code 1025, and launches it through Matrix with the
	 * shared payCallback, which receives the result.
	 */
	protected void doSdkPay(boolean isHor, boolean isShow,boolean isQuickPay) {
		Intent intent = getPayIntent(isHor, isShow);
		intent.putExtra("function_code", 1025);
		Matrix.invokeActivity(activity,intent, payCallback );
	}

	public void payFailed(Throwable e) {
		Log.e(logTag, "pay failed");
		// This overload expects orderInfo to be set, as it is once pay has accepted an order, and
		// reports the exception's message.
		SdkAdapter.printThrowableInfo(e);
		if(QuickSDK.getInstance().getPayNotifier()!= null)
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), e.getMessage(),"");
	}
	/**
	 * A null order and a null message are both turned into empty strings, so this overload can run
	 * before any order is stored.
	 */
	public void payFailed(String e) {
		Log.e(logTag, "pay failed: "+e);
		if(QuickSDK.getInstance().getPayNotifier()!= null)
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),null == e?"":e,"");
	}

	/**
	 * 获取充值Intent
	 */
	protected Intent getPayIntent(boolean isHor, boolean isShow) {
		Bundle data = new Bundle();

		data.putBoolean("screen_orientation", isHor);
		// The token and user id come from the user that UserAdapter currently holds for this
		// activity.
		data.putString("access_token", UserAdapter.getInstance().getUserInfo(activity)
				.getChannelToken());
		data.putString("qihoo_user_id", UserAdapter.getInstance().getUserInfo(activity)
				.getUID());

		// 这些字段告诉服务器的客户端信息.
		int amount = (int) Math.round(orderInfo.getAmount() * 100.0);

		// Converted to hundredths and rounded to the nearest fen: 6.0 gives 600, and 0.29 gives 29
		// although 0.29 * 100.0 is 28.999999999999996.
		data.putString("amount", amount + "");
		data.putString("rate", "10");
		data.putString("product_name", getGoodsDes());
		data.putString("product_id", orderInfo.getGoodsID());
		data.putString("notify_uri", CALLBACK_URL + AppConfig.getInstance().getProductCode());
		// 游戏名称
		try {
			// The label is read through payActivity. A missing package is only logged, and appName
			// keeps its previous value.
			PackageManager pm = payActivity.getApplication().getPackageManager();
			ApplicationInfo info;
			info = pm.getApplicationInfo(payActivity.getPackageName(), 0);
			appName = (String) pm.getApplicationLabel(info);
			Log.d(logTag,appName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(logTag,e.toString());			
		}
		data.putString("app_name", appName);
		// The role name and id come from the info saved in pay, with CheckGameRoleInfo's fallbacks
		// for empty fields.
		data.putString("app_user_name", CheckGameRoleInfo.getGameRoleName());
		data.putString("app_user_id", CheckGameRoleInfo.getGameRoleID());
		data.putString("app_ext_1", "");
		data.putString("app_ext_2", "");
		// Uses the same order-id choice as getOrderId.
		data.putString("app_order_id", TextUtils.isEmpty(orderId) ? orderInfo.getCpOrderID() : orderId);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(data);
		return intent;
	}
}
