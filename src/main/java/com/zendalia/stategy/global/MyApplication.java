/*
 * Holds process-wide objects set up once in onCreate: the application context, a Handler, the
 * thread that ran onCreate and the input method service, each returned by a static getter.
 * onCreate also installs CrashHandler as the default handler for uncaught exceptions and
 * configures the shared ImageLoader that the adapters use. Each getter returns null until onCreate
 * has run.
 */
package com.zendalia.stategy.global;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.zendalia.stategy.content.crash.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application {

	private static Context context;
	private static Handler handler;
	private static Thread mainThread;
	private static InputMethodManager inputMethodManager;
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Set before the remaining setup, so an exception thrown later in onCreate already reaches
		// CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// Built with no Looper argument, so it posts to the looper of the calling thread, which
		// here is the main thread.
		handler = new Handler();
		mainThread = Thread.currentThread();
		initImageLoader(this);
	}

	/**
	 * ImageLoader must be initialised before displayImage is called. Here the disk cache holds up
	 * to 50 MB (52,428,800 bytes), the memory cache is an LRU of 5 MB, and the newest queued
	 * request is served first (LIFO).
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		// Thread.NORM_PRIORITY is 5, so loader threads run at priority 3.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024);
		config.memoryCache(new LruMemoryCache(5 * 1024 * 1024));
		config.memoryCacheSize(5 * 1024 * 1024);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoader.getInstance().init(config.build());
	}
	
	public static Context getContext(){
		return context;
	}
	
	public static Handler getHandler(){
		return handler;
	}
	
	public static Thread getMainThread(){
		return mainThread;
	}
	public static InputMethodManager getInputMethodManager() {
		return inputMethodManager;
	}
}
