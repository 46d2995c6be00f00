/*
 * Runs the SDK's floating icon for the host app from a singleton that init2 fills with a context
 * and an activity. init2 checks the manifest on a background thread, prepares data, loads float
 * info and then queues a show request as handler message 1. Showing marks the float as shown and,
 * after a 3-second delay, loads the menu config. Its callback stores the menu items in a static
 * field, and showGameUnionUi draws the menu and reports statistics. A login broadcast from this
 * package starts the show path again. hideFloat and destroy clear the shared static state, and the
 * destroyed flag stops callbacks that arrive after teardown.
 */
package com.qihoo.gamecenter.sdk.suspend.appcheck;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.stat.StatConstants;
import com.qihoo.gamecenter.sdk.common.stat.StatisticsReporter;
import com.qihoo.gamecenter.sdk.common.tools.ToastUtil;
import com.qihoo.gamecenter.sdk.login.plugin.state.LoginPluginState;
import com.qihoo.gamecenter.sdk.suspend.init.prepare.SuspendInitializer;
import com.qihoo.gamecenter.sdk.suspend.log.SuspendLog;
import com.qihoo.gamecenter.sdk.suspend.storage.IconStorage;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatInfoLoader;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatWindow;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatWindowManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatingIconManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuConfigCallback;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.model.MenuItemConfig;
import com.qihoo.gamecenter.sdk.suspend.personal.PersonalRegistrar;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinCache;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinHelper;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinLoader;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinTimer;
import com.qihoo.gamecenter.sdk.support.utils.AppUtils;
import com.qihoo.gamecenter.sdk.support.utils.LogUtils;
import com.qihoo.sdkplugging.host.ApkPluggingManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppCheck {
	
	private static Set primarySet = new HashSet<>();
	private static Set secondarySet = new HashSet<>();
	/**
	 * Created lazily by getInstance and set back to null by destroy, so the next getInstance
	 * builds a fresh object with no context until init2 runs.
	 */
	private static AppCheck instance = null;
	/**
	 * Static flag set by onShowFloat and cleared by hideFloat; showGameUnionUi returns early when
	 * it is false, so a hide during the 3-second delay stops the menu from appearing.
	 */
	private static boolean floatShown = false; 
	/**
	 * Static list written by the loadConfFromServer callback and emptied and nulled by hideFloat;
	 * showGameUnionUi needs it to be non-empty.
	 */
	private static List menuItems = null; 
	/**
	 * Lets only one delayed load be queued at a time; show requests that arrive while it is set
	 * only set floatShown again.
	 */
	private static boolean delayedShowPending = false;
	private Context context = null;
	private Activity activity = null;
	/**
	 * Bound to the looper of the thread that builds the singleton. Codes: 1 show, 2 hide, 3 reload
	 * menu, 4 run-game hide. Exceptions and Errors are caught and logged so they never escape the
	 * looper.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1: {
					SuspendLog.log("QAppCheck", "receive  ON_SHOW_FLOAT_MSG");
					AppCheck.this.onShowFloat((FloatRequest) msg.obj);
					break;
				}
				case 2: {
					SuspendLog.log("QAppCheck", "ON_HIDE_FLOAT_MSG");
					AppCheck.this.hideFloat();
					break;
				}

				case 3: {
					SuspendLog.log("QAppCheck", "RELOAD_FLOAT_MENU_ITEM_CONF");
					AppCheck.this.onReloadMenuConf((FloatRequest) msg.obj);
					break;
				}
				case 4: {
					SuspendLog.log("QAppCheck", "HIDE_UI_WITH_RUN_GAME");
					AppCheck.this.onRunGameHide((FloatRequest) msg.obj);
					break;
				}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				SuspendLog.log("QAppCheck", "ex: " + ex.toString());
			} catch (Error ex) {
				ex.printStackTrace();
				SuspendLog.log("QAppCheck", "err: " + ex.toString());
			}
		}
	};

	/**
	 * Set from the menu config callback; passed to showMenu, and its icon URL goes into the show
	 * statistics.
	 */
	private FloatInfoLoader.FloatInfo floatInfo = null;
	/**
	 * Created only after float info has loaded in init2, and handed to showMenu.
	 */
	private FloatWindow floatWindow = null;
	private List menuList = null;
	private boolean available = true;
	/**
	 * Reset by init2 and set after the delayed load has started.
	 */
	private boolean delayedShowDone = false;
	/**
	 * Registered by init2 after float info loads and unregistered by destroy.
	 */
	BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			boolean loginResult = intent.getBooleanExtra("login_success", false);
			
	        String senderPackage = intent.getStringExtra("packagename");
	        
			LogUtils.info("QAppCheck", "   sender  pkg:"+senderPackage);
			// A broadcast with no package extra is treated as this app's own; otherwise the
			// package must match, ignoring case. Only a successful login with a non-empty user id
			// shows the float, but plugins are told of every login status that passes this check,
			// failures included.
			if(TextUtils.isEmpty(senderPackage) || 
					senderPackage.equalsIgnoreCase(AppCheck.getInstance().getAppPackageName())){
			String qid = LoginPluginState.getUserId();

			if ((loginResult) && (!TextUtils.isEmpty(qid))) {
				AppCheck.this.onLoginSuccess(context);

			}
			ApkPluggingManager.getInstance().notifyAllWorkPluginLoginStatusChange(loginResult);
			
			}else{
				LogUtils.info("QAppCheck", "broadcast sender pname is not this app's . sender  pkg:", 
						senderPackage  ,  " , curPkg:"+AppCheck.getInstance().getAppPackageName());
			}
		}
	};
	/**
	 * Set by destroy and cleared by init2; async callbacks check it so they do nothing after
	 * teardown.
	 */
	boolean destroyed = false;

	private AppCheck() {

	}

	public static AppCheck getInstance() {
		if (instance == null) {
			instance = new AppCheck();
		}
		return instance;
	}

	/**
	 * The Handler is made on the calling thread, so that thread must have a looper; the toast and
	 * the later throw run there. context must already be set, as init2 does before calling this.
	 */
	public void checkManifestConfig() {
		final android.os.Handler handler = new android.os.Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String checkResult = "";
				try {
					PackageManager pm = context.getPackageManager();
					if (pm != null) {
						@SuppressWarnings("deprecation")
						PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
								PackageManager.GET_SERVICES | PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS);

						if (packageInfo != null) {
							ServiceInfo[] serviceInfo = packageInfo.services;
							ActivityInfo[] activityInfos = packageInfo.activities;
							ActivityInfo[] receiverInfo = packageInfo.receivers;

							// Services are checked first, then activities, then receivers; each
							// later scan runs only if nothing has matched yet, so at most one
							// component is named.
							if ((serviceInfo != null) && (serviceInfo.length > 0)) {
								for (int i = 0; i < serviceInfo.length; i++) {
									if (serviceInfo[i] != null) {
										if ("com.qihoo.gamecenter.sdk.suspend.remote.QRemoteService"
												.equals(serviceInfo[i].name)) {
											checkResult = "检测到com.qihoo.gamecenter.sdk.suspend.remote.QRemoteService！";
											break;
										}
										if ("com.qihoo.gamecenter.sdk.suspend.local.QLocalService"
												.equals(serviceInfo[i].name)) {
											checkResult = "检测到com.qihoo.gamecenter.sdk.suspend.local.QLocalService！";
											break;
										}
									}

								}
							}
							if (TextUtils.isEmpty(checkResult)
									&& (activityInfos != null) && (activityInfos.length > 0)) {
								for (int i = 0; i < activityInfos.length; i++) {
									if ((activityInfos[i] == null) || !"com.qihoo.gamecenter.sdk.suspend.personal.PersonalActivity"
											.equals(activityInfos[i].name)) {
										continue;
									}
									checkResult = "检测到com.qihoo.gamecenter.sdk.suspend.personal.PersonalActivity！";
									break;
								}
							}
							if ((TextUtils.isEmpty(checkResult))
									&& (receiverInfo != null) && (receiverInfo.length > 0)) {
								for (int i = 0; i < receiverInfo.length; i++) {
									if ((receiverInfo[i] == null)
											|| !"com.qihoo.gamecenter.sdk.suspend.local.QBootReceiver"
													.equals(receiverInfo[i].name)) {
										continue;
									}
									checkResult = "检测到com.qihoo.gamecenter.sdk.suspend.local.QBootReceiver！";
									break;
								}
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
					LogUtils.error("QAppCheck", "checkManifestCfg error!", e.getLocalizedMessage());
				}
				// The hint lists all four components, whichever one was found.
				if (!TextUtils.isEmpty(checkResult)) {
					String hint = "SDK配置错误：" + checkResult
							+ "\n需要去掉Manifest中如下组件的相关配置："
							+ "\ncom.qihoo.gamecenter.sdk.suspend.remote.QRemoteService"
							+ "\ncom.qihoo.gamecenter.sdk.suspend.local.QLocalService"
							+ "\ncom.qihoo.gamecenter.sdk.suspend.personal.PersonalActivity"
							+ "\ncom.qihoo.gamecenter.sdk.suspend.local.QBootReceiver";
					showConfigError(handler, hint);
				}
			}
		}).start();
	}

	private void reset() {
	}

	  /**
	   * Returns the same value as getAppPackageName, or an empty string before a context is set.
	   */
	  public String getPackageName()
	  {
	    if (this.context != null) {
	      return this.context.getPackageName();
	    }
	    return "";
	  }

	public List getMenuList() {
		return this.menuList;
	}

	public FloatInfoLoader.FloatInfo getFloatInfo() {
		return this.floatInfo;
	}

	public String getAppPackageName() {
		if (this.context == null) {
			return "";
		}
		return this.context.getPackageName();
	}

	/**
	 * Queues the show request through the handler, then clears the AppUtils cache.
	 */
	private void onLoginSuccess(Context context) {
		SuspendLog.log("QAppCheck", "loginSuccess");
		sendShowFloatMessage();
		AppUtils.clearCache();
	}

	/**
	 * The request carries this app's package name and the current time in milliseconds as a
	 * decimal string; sending it as message 1 makes onShowFloat run on the handler's thread.
	 */
	private void sendShowFloatMessage() {
		Message msg = new Message();
		msg.what = 1;
		String timestamp = System.currentTimeMillis() + "";
		FloatRequest info = new FloatRequest();
		info.setPackageName(getAppPackageName());
		info.setTime(timestamp);
		msg.obj = info;
		this.handler.sendMessage(msg);
	}

	/**
	 * The URL is saved only if the callback still finds a context and the config has a non-empty
	 * URL.
	 */
	protected void loadIconConfig() {
		if (this.context != null) {
			IconConfigLoader.load(this.context, new IconConfigLoader.LoadCallback() {
				@Override
				public void onLoaded(IconConfigLoader.IconConfig config) {
					if ((AppCheck.this.context != null) && (config != null)
							&& (!TextUtils.isEmpty(config.url))) {
						IconStorage.saveIconUrl(AppCheck.this.context, config.url);
					}
				}
			});
		}
	}

	/**
	 * A null argument keeps the earlier context or activity, so calling again with nulls reuses
	 * the old ones. hideFloat runs before the async load so that state from an earlier session is
	 * cleared first.
	 */
	public void init2(final Context context, Activity activity) {
		SuspendLog.log("QAppCheck", " come to QAppCheck init().");
		if (context != null) {
			this.context = context;
		}
		if (activity != null) {
			this.activity = activity;
		}
		this.destroyed = false;
		this.delayedShowDone = false;
		loadIconConfig();
		checkManifestConfig();

		FloatingIconManager.get(this.activity);
		hideFloat();

		// Bound to the caller's looper: SuspendInitializer.prepare runs on the worker thread, then
		// FloatInfoLoader is started back on the caller's thread.
		final Handler postHandler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				SuspendInitializer.prepare(AppCheck.this.context);
				postHandler.post(new Runnable() {
					public void run() {
						FloatInfoLoader.load(AppCheck.this.context, new FloatInfoLoader.LoadCallback() {
											@Override
											public void onLoaded(FloatInfoLoader.FloatInfo resultInfo) {
												SuspendLog.log("QAppCheck",
														"---------------------------4------------------ FloatInfoRequest.asyncHandle:"
																+ AppCheck.this.destroyed
																+ "   [FloatInfos:"
																+ (resultInfo == null ? "null"
																		: resultInfo.items
																				.size())
																+ "]");
												// A destroy that happens while loading leaves the
												// result unused: no window is built, no show is
												// queued and no receiver is registered.
												if (AppCheck.this.destroyed) {
													return;
												}
												FloatWindowManager manager = FloatWindowManager
														.getInstance();
												manager.setFloatInfo(resultInfo);
												AppCheck.this.floatWindow = new FloatWindow(AppCheck.this.context);
												AppCheck.this.sendShowFloatMessage();
												PersonalRegistrar.register(AppCheck.this.context,
														AppCheck.this.loginReceiver);
											}
										});
					}
				});
			}
		}).start();

		SuspendLog.log("QAppCheck", "---------  init  end -------------.");
	}

	/**
	 * Calls onReloadMenuConf directly, not through the handler, so it runs on the caller's thread
	 * without the 3-second delay and without setting floatShown.
	 */
	public void reloadFloatConfig() {
		String timestamp = System.currentTimeMillis() + "";
		FloatRequest info = new FloatRequest();
		info.setPackageName(getAppPackageName());
		info.setTime(timestamp);
		onReloadMenuConf(info);
	}

	/**
	 * Returns the same flag as isFloatShown, so the two checks in showGameUnionUi act as one.
	 */
	public boolean isWindowShown() {
		return isFloatShown();
	}

	public boolean isFloatShown() {
		return floatShown;
	}

	/**
	 * The icon is hidden before the menu is fetched; the callback ignores results that arrive
	 * after destroy.
	 */
	public void loadConfFromServer(final FloatRequest fInfo) {
		SuspendLog.log("QAppCheck", "loadConfFromServer destroyAndHide");
		FloatingIconManager iconMgr = FloatingIconManager.get(activity);
		iconMgr.hide();
		FloatWindowManager.getInstance().loadMenu(context, fInfo, new MenuConfigCallback() {
			@Override
			public void onMenuConfigReady(List menuItems, FloatRequest request, FloatInfoLoader.FloatInfo configInfo) {
				if (!destroyed) {
					SuspendLog.log("QAppCheck", "loadConfFromServer onMenuConfReady");
					AppCheck.menuItems = menuItems;
					floatInfo = configInfo;
					showGameUnionUi(request);
				}
			}
		});
	}

	/**
	 * The receiver is unregistered while context is still set. The singleton is then cleared and
	 * destroyed is set, so pending loads ignore their results. Bulletin helpers are released and
	 * the timer stopped; the plugin command is sent only when the plugin manager reports it can
	 * work.
	 */
	public void destroy() {
		hideFloat();
		reset();
		if (this.context != null) {
			PersonalRegistrar.unregister(this.context, this.loginReceiver);
		}
		instance = null;
		this.destroyed = true;

		BulletinHelper.getInstance().release();
		BulletinTimer.getInstance().stop();
		BulletinLoader.getInstance().setEnabled(true);
		BulletinCache.getInstance().release();

		if(ApkPluggingManager.getInstance().isPluginCanWork()){
		ApkPluggingManager.getInstance().doPluggingCommand(1, 31, 19,null);
		}

	}

	private void onRunGameHide(FloatRequest info) {
	}

	/**
	 * The shared list is cleared before it is dropped, so any other holder of the same list sees
	 * it empty.
	 */
	public void hideFloat() {
		floatShown = false;
		if (menuItems != null) {
			menuItems.clear();
		}
		menuItems = null;
		SuspendLog.log("QAppCheck", "onMsgHideGameUnionUi destroyAndHide");
		if (activity != null) {
			if (FloatingIconManager.get(activity) != null) {
				FloatingIconManager.get(activity).hide();
			}
		}


	}

	/**
	 * Example: two show requests one second apart. The first sets the pending flag and schedules a
	 * load; the second only sets floatShown again; a single load runs 3 seconds after the first.
	 */
	private void onShowFloat(final FloatRequest info) {
		if ((this.context == null) || (info == null)) {
			return;
		}
		floatShown = true;
		if (!delayedShowPending) {
			delayedShowPending = true;
			this.handler.postDelayed(new Runnable() {
					public void run() {
						AppCheck.this.loadConfFromServer(info);
						// Clearing the flag after the load starts lets a later show request
						// schedule a new delayed load.
						AppCheck.delayedShowPending = false;
						AppCheck.this.delayedShowDone = true;
					}
				}, 3000L);
		}
	}

	/**
	 * Needs a context; a null request is passed to loadConfFromServer as is.
	 */
	private void onReloadMenuConf(FloatRequest info) {
		if (this.context == null) {
			return;
		}
		loadConfFromServer(info);
	}

	public void setMenuList(List menuList) {
		this.menuList = menuList;
	}

	// Shows the error, then deliberately crashes the app so the misconfiguration gets noticed.
	private void showConfigError(final Handler handler, final String hint) {
		handler.post(new Runnable() {
			public void run() {
				ToastUtil.show(context, hint, 1);
				handler.postDelayed(new Runnable() {
					public void run() {
						throw new RuntimeException(hint);
					}
				}, 2000L);
			}
		});
	}

	/**
	 * Needs floatShown, a context and at least one menu item. The extra menu config is visible and
	 * has a fixed title. Any Throwable from showMenu or the reports is caught and ends in a toast
	 * instead.
	 */
	public void showGameUnionUi(FloatRequest info) {
		SuspendLog.log("QAppCheck", "showGameUnionUi");
		if ((!isFloatShown()) || (!isWindowShown())) {
			return;
		}
		if ((this.context == null) || (menuItems == null) || (menuItems.size() <= 0)) {
			return;
		}
		MenuItemConfig config = new MenuItemConfig();
		config.title = "更多";
		config.visible = true;
		try {
			FloatingIconManager iconMgr = FloatingIconManager.get(this.activity);
			iconMgr.showMenu(menuItems, config, this.floatWindow, this.floatInfo);
			if (this.context != null) {
				HashMap map = new HashMap();
				map.put("iconurl", this.floatInfo != null ? this.floatInfo.iconUrl : "");
				StatisticsReporter.report(this.context, "360sdk_support_base_floaticon_show", map);
				StatisticsReporter.report(this.context, StatConstants.FLOAT_ICON_KEY, map);
				HashMap paramsMap = new HashMap();
				paramsMap.put("from", "base_icon");
				// This report uses the activity as its context, unlike the two above.
				StatisticsReporter.report(this.activity, "360sdk_support_floaticon_show_total", paramsMap);
			}
		} catch (Throwable t) {
			ToastUtil.show(this.context, "由于activity初始化未完成，导致浮窗无法显示!");
		}
	}

	/**
	 * Does nothing until an activity has been set.
	 */
	public void updateFloatIconUrl(String url) {
		if (activity != null) {
			FloatingIconManager iconMgr = FloatingIconManager.get(activity);
			iconMgr.setIconUrl(url);
		}
	}
}
