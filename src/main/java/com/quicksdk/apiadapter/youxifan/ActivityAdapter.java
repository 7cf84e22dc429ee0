package com.quicksdk.apiadapter.youxifan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;
import com.dralato.release.YYReleaseSDK;

/**
 * Forwards each activity lifecycle callback to YYReleaseSDK. The one instance is created lazily by
 * the holder class at the bottom.
 */
public class ActivityAdapter implements IActivityAdapter {
	/**
	 * Empty until onApplicationInit runs. Classes that copy TAG in a constructor, field
	 * initializer or static initializer keep whatever value it had at that moment.
	 */
	public static String TAG = "";
	private static Context mContext;

	@Override
	public void onApplicationInit(Context applicationContext) {
		mContext = applicationContext;
		// For example, a channel name "abc" gives the tag "channel.abc".
		TAG = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		Log.i(TAG, "onApplicationInit");
	}

	@Override
	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
		YYReleaseSDK.getInstance().onCreate(activity);
	}

	@Override
	public void onStart(Activity a) {
		Log.i(TAG, "onStart");
		YYReleaseSDK.getInstance().onSdkStart(a);
	}

	@Override
	public void onResume(Activity a) {
		Log.i(TAG, "onResume");
		YYReleaseSDK.getInstance().onSdkResume(a);

	}

	@Override
	public void onPause(final Activity a) {
		Log.i(TAG, "onPause");
		YYReleaseSDK.getInstance().onSdkPause(a);
	}

	@Override
	public void onDestroy(Activity a) {
		Log.i(TAG, "onDestroy");
		// The SDK destroy call must come before System.exit, since nothing after exit runs.
		YYReleaseSDK.getInstance().onSdkDestory(a);
		mContext = null;
		System.exit(0);
	}

	@Override
	public void onStop(Activity a) {
		Log.i(TAG, "onStop");
		YYReleaseSDK.getInstance().onSdkStop(a);
	}

	@Override
	public void onRestart(Activity a) {
		Log.i(TAG, "onRestart");
		YYReleaseSDK.getInstance().onRestart(a);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	/**
	 * Needs onApplicationInit to have set mContext. Calling it before then, or after onDestroy,
	 * throws NullPointerException. getIdentifier returns 0 when the name is not found.
	 */
	public static int getResId(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent");
		YYReleaseSDK.getInstance().onNewIntent(intent, null);
	}

	@Override
	public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
		// The activity moves to the last argument here.
		YYReleaseSDK.getInstance().onActivityResult(requestCode, resultCode, data, a);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public ClassLoader getClassLoader() {
		return null;
	}

	@Override
	public Resources getResources() {
		return null;
	}

	@Override
	public void startActivity(Intent intent) {

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

	}

	public static ActivityAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static ActivityAdapter adapter = new ActivityAdapter();
	}
}
