/*
 * Holds process-wide settings that init fills in once (app context, plugin id and version, HTTP
 * cache directory) and builds one OkHttpClient lazily on request. init must run before getClient,
 * because the client's cache uses cacheDir and the storage root is read from appContext.
 */
package com.qihoo.net.http;

import okhttp3.OkHttpClient;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class HttpClientProvider
{
	public static Context appContext = null; // 不应该持有activity的context，否则在activity销毁的时候容易造成内存泄漏
	public static int pluginId = -1;
	public static int pluginVersion = -1;
	public static String cacheDir = null;
	protected OkHttpClient.Builder clientBuilder = null;
	protected OkHttpClient client = null;

	/**
	 * 初始化，调用过一次之后就不用调用
	 * 
	 * @param pid
	 *            插件id
	 * @param pver
	 *            插件中的版本号
	 */
	public static void init(Context context, int pid, int pver)
	{
		appContext = context;
		pluginId = pid;
		pluginVersion = pver;
		// getStorageRoot reads appContext, so the assignment above has to come first.
		cacheDir = getStorageRoot() + "httpCache" + File.separator;
		/* 如果缓存路径不存在则创建出来，方便okhttp可以写入 */
		File cacheFile = new File(cacheDir);
		if (!cacheFile.exists()) {
			// The directory is created up front so that OkHttp's cache can write into it.
			cacheFile.mkdirs();
		}
	}

	/**
	 * 获取SDK存储目录根节点. 外部存储未挂载且可移除时获取应用内部目录，否则获取外部缓存目录.
	 * 
	 * @return 存储根路径.
	 */
	private static String getStorageRoot()
	{
		final String rootPath;
		// The internal files directory is used only when external storage is both unmounted and
		// removable; every other case uses the external cache directory.
		if ((!"mounted".equals(Environment.getExternalStorageState()))
				&& (Environment.isExternalStorageRemovable())) {
			rootPath = appContext.getFilesDir().getAbsolutePath();
		}
		else {
			rootPath = appContext.getExternalCacheDir().getAbsolutePath();
		}
		return rootPath + File.separator;
	}

	/**
	 * 获取http的client实例
	 */
	public OkHttpClient getClient()
	{
		// The client is built on the first call and reused afterwards. It uses 30-second connect,
		// write and read timeouts and a disk cache of 104857600 bytes (100 × 1024 × 1024, that is
		// 100 MB).
		if (client == null || clientBuilder == null) {
			clientBuilder = new OkHttpClient.Builder()
					.connectTimeout(30L,
							TimeUnit.SECONDS)
					.writeTimeout(30L,
							TimeUnit.SECONDS)
					.readTimeout(30L,
							TimeUnit.SECONDS)
					.cache(
							new okhttp3.Cache(new File(cacheDir),
									104857600L));
			client = clientBuilder.build();
		}
		return client;
	}

}
