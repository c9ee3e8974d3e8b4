/*
 * Static helpers on a Context or Activity: resource ids looked up by name, the package's own
 * PackageInfo behind the name-and-version text and the version code, the store page for a package
 * and the more-games dialog. getPackageInfo is shared by the two version methods.
 */
package com.midavel.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.midavel.android.recommend.MoreDialog;

/**
 * App-wide helpers: resource look-up by name, the app's name and version, and the store pages.
 */
public class Constant {

	/**
	 * The id of the resource of that name and type in this app, 0 where there is none.
	 */
	public static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	/**
	 * Flags 0 asks only for the basic package fields, which is enough for versionName, versionCode
	 * and applicationInfo.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			// The running app's own package is always installed.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The app's label and version name, e.g. "Spank Booty 1.0".
	 */
	public static String getAppNameVersion(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = getPackageInfo(context);
		return info.applicationInfo.loadLabel(pm) + " " + info.versionName;
	}

	public static int getVersionNumber(Context context) {
		return getPackageInfo(context).versionCode;
	}

	/**
	 * Opens the store page of the package.
	 */
	public static void showApp(Activity activity, String pkgName) {
		// The market: scheme is opened by the store app; with no activity that handles it,
		// startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=" + pkgName)));
	}

	public static void startMore(Activity activity) {
		// A new dialog is built on every call.
		new MoreDialog(activity).show();
	}
}
