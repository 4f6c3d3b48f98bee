/*
 * Works out which whitelisted user apps were installed or removed since the last run.
 * refreshInstalledApps asks the package manager for installed packages and keeps the non-system
 * ones. It filters them through AppListController's whitelist and diffs the result against the
 * locally stored game packages. Then it deletes removed packages from the cache and adds new ones.
 * The diff is kept in static fields, so getRemovedPackages and getAddedPackages describe the most
 * recent refresh and must be read after it.
 */
package com.zendalia.stategy.content.installapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.zendalia.stategy.common.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class InstalledAppListUtils {
	private static final Logger logger = Logger.getLogger("HjInstalledAppListUtils");

	private static Context appContext;

	private static HashSet<String> addedPackages;
	private static HashSet<String> removedPackages;

	public static HashSet<String> refreshInstalledApps(Context context) {
		appContext = context.getApplicationContext();
		List<PackageInfo> packages = null;
		try {
		    packages = appContext.getPackageManager().getInstalledPackages(0);
		} catch (Exception e) {
            // On failure the previous refresh's added set is returned, which is null if no refresh
            // has run yet.
            return addedPackages;
        }

		HashMap<String, String> appMap = new HashMap<String, String>();
		HashSet<String> userPackages = new HashSet<String>();
		for (PackageInfo info : packages) {
			// 只收集非系统应用
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
			    userPackages.add(info.packageName);
			    logger.debug(info.packageName);
			}
		}

		// Only packages the whitelist query returns become keys, so non-whitelisted user apps
		// never enter the diff.
		appMap.putAll(AppListController.getInstance(context).queryWhiteList(userPackages));
		
		// Example: local {a, b} and current {b, c} give added {c} and removed {a}.
		diffPackages(AppListController.getInstance(context).getLocalGamePackages(), appMap.keySet());
		// Removals are deleted from the cache before additions are stored.
		uncacheRemovedPackages();
		cacheAddedPackages();
		logger.debug("delset :" + removedPackages.toString() + "--addset :" + addedPackages.size());

		return addedPackages;
	}

	public static HashSet<String> getRemovedPackages() {
		return removedPackages;
	}

	public static HashSet<String> getAddedPackages() {
		return addedPackages;
	}

	private static void uncacheRemovedPackages() {
		AppListController.getInstance(appContext).deleteCache(removedPackages);
	}

	private static void cacheAddedPackages() {
		AppListController.getInstance(appContext).setCache(addedPackages);
	}

	/**
	 * 比较本地记录与当前列表，得出新增和删除的包名
	 */
	private static void diffPackages(HashSet<String> local, Collection<String> current) {
		logger.debug("local :" + local.toString());
		logger.debug(current.toString());
		// New sets on each call, so sets returned earlier are not modified by a later refresh.
		addedPackages = new HashSet<String>();
		removedPackages = new HashSet<String>();
		for (String packageName : current) {
			if (!local.contains(packageName)) {
				addedPackages.add(packageName);
				logger.debug("add :" + packageName);
			}
		}
		for (String packageName : local) {
			if (!current.contains(packageName)) {
				removedPackages.add(packageName);
				logger.debug("del :" + packageName);
			}
		}
	}
}
