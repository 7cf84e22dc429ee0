/*
 * Connects the framework's init and exit calls to the channel SDK and sends the channel's callback
 * events back to the framework. init builds one ICallback and keeps it in a field. UserAdapter
 * reuses that callback for login, logout and role reports, so init must run before those calls.
 * Callback events go to this class's init and exit notifiers, to UserAdapter and to PayAdapter.
 * UserAdapter fills the shared GameInfo with role data, and logout passes it to the channel.
 */
package com.quicksdk.apiadapter.youxifan;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.dralato.release.ICallback;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.UserInfoModel;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
* 初始化，退出
 */
public class SdkAdapter implements ISdkAdapter{

	/**
	 * Reuses ActivityAdapter's tag, so these adapters' logs share one log tag.
	 */
	private static String TAG = ActivityAdapter.TAG;

	/**
	 * Nothing ever changes this flag, so isShowExitDialog always returns true.
	 */
	private boolean channelHasExitDialog=true;

	/**
	 * There is one GameInfo for the whole process. UserAdapter overwrites its fields on each role
	 * update instead of making a new object.
	 */
	private GameInfo gameInfo = new GameInfo();
	public GameInfo getGameInfo(){
		return gameInfo;
	}

	/**
	 * This stays null until init assigns it, so getCallback returns null for callers that run
	 * before init.
	 */
	private ICallback callback;
	public ICallback getCallback(){
		return callback;
	}

	@Override
	public void init(final Activity activity) {
		Log.d(TAG, "init1");
		try {
			// The field is assigned before sdkInit gets it, so the channel and UserAdapter see the
			// same callback instance.
			callback= new ICallback() {

				@Override
				public void setGameInfoSuccess(String msg) {
					Log.d(TAG,"上传角色信息成功&&msg："+msg);
				}

				@Override
				public void paySuccess(String msg) {
					PayAdapter.getInstance().paySuccessed();
				}

				@Override
				public void onError(int code, String msg) {
					Log.d(TAG, "onError  arg0=="+code+"arg1=="+msg);
					// Code 1 is init failure, 2 is login failure, 3 is payment failure and 8 is
					// payment finished. Any other code acts only when msg is "PAY_JUST_FINISHED".
					// For example, onError(3, "x") gives payFailed("支付失败:x").
					switch (code) {
						case 1:
							initFailed("初始化失败:" + msg);
							break;
						case 2:
							// Appending "" turns a null msg into the text "null" instead of
							// passing null on.
							UserAdapter.getInstance().loginFailed(msg + "");
							break;
						case 3:
							PayAdapter.getInstance().payFailed("支付失败:"+msg);
							break;
						case 8:
							PayAdapter.getInstance().sendPayFinish();
							break;
						default:
							if (msg.equals("PAY_JUST_FINISHED")) {
								PayAdapter.getInstance().sendPayFinish();
							}
							break;
					}
				}

				@Override
				public void logoutSuccess() {
					// The floating window is hidden before the logout is reported to the
					// framework.
					YYReleaseSDK.getInstance().hideWinFloat(activity);
					UserAdapter.getInstance().logoutSuccessed();
				}

				@Override
				public void loginSuccess(UserInfoModel userModel) {
					//渠道返回userModel.sessionId appId  pid
					StringBuffer sd = new StringBuffer("sessionId=").append(userModel.sessionId)
							.append("&appId=")
							.append(userModel.appId)
							.append("&pid=")
							.append(userModel.pid);
					Log.d(TAG,"appId=" + userModel.appId + "&pid=" + userModel.pid);

					// Sets UserAdapter's role report state to 1, so its next role update without
					// role creation sends the first full setGameInfo report.
					UserAdapter.getInstance().roleReportStep = 1;
					Log.e("test0","userModel.userName "+userModel.userName+"userModel.userID "+userModel.id);

					// The channel user name is used as both UID and user name. The token is the
					// query string built above, such as sessionId=abc&appId=10&pid=7.
					UserAdapter.getInstance().loginSuccessed(activity, userModel.userName, userModel.userName, sd.toString());
				}

				@Override
				public void initSuccess() {
					initSuccessed();
					// Device info and shake unlocking happen only after the channel reports a
					// successful init.
					channelGetDeviceInfo(activity);
				}

				@Override
				public void exitSuccess() {
					Log.d(TAG, "退出成功");
					exitSuccessed();
				}

				@Override
				public void createRoleSuccess() {
					Log.d(TAG, "createRoleSuccess");
				}
			};
			// The init result comes back through the callback as initSuccess or as onError with
			// code 1.
			YYReleaseSDK.getInstance().sdkInit(activity, callback);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			// Only exceptions thrown while setting up init reach this catch. They are reported as
			// init failure with the exception's message.
			initFailed(e);
		}
	}

	private void channelGetDeviceInfo(Activity activity) {
		String deviceInfo = AppConfig.getInstance().getConfigValue("get_deivce_info");
		Log.d(TAG, "channelGetDeviceInfo: deviceInfo == " + deviceInfo);
		// Only the exact value "true" turns on both unlock calls. Any other value skips both.
		if (deviceInfo.equals("true")){
			YYReleaseSDK.getInstance().unlockGetDeviceInfo(activity);
			YYReleaseSDK.getInstance().unlockShakeFunction(activity);
		}
	}

	@Override
	public void checkUpdate(Activity activity) {
		
	}

	@Override
	public void exit(final Activity activity) {
		Log.d(TAG, "exit");
		try {
			// onBackKey is posted to the UI thread. Exit success is reported only when the channel
			// calls exitGame. The catch covers only posting, not errors inside run.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					YYReleaseSDK.getInstance().onBackKey(activity, new OnKeyPress(){
						@Override
						public void exitGame() {
							exitSuccessed();
						}
					});
				}
			});
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}
	
	@Override
	public boolean isShowExitDialog() {
		return channelHasExitDialog;
	}

	@Override
	public String getSdkSubVersion() {
		return "9";
	}

	@Override
	public String getChannelSdkVersion() {
		return "9.5";
	}

	public void initSuccessed() {
		Log.d(TAG, "init successed");
		// If no init notifier is registered, the result is dropped with only the log line.
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	public void initFailed(Throwable e) {
		Log.e(TAG, "init failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			// Unlike the String overload, this passes e.getMessage() unchanged, so it can be null.
			QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
		}
	}

	public void initFailed(String msg) {
		Log.e(TAG, "init failed:" + msg);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}

	public void exitSuccessed() {
		Log.d(TAG, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	public void exitFailed(Throwable e) {
		Log.e(TAG, "exit failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
		}
	}

	public void exitFailed(String msg) {
		Log.e(TAG, "exit failed :" + msg);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}

	/**
	 * The full stack trace is logged as one entry between begin and end markers.
	 */
	public static void printThrowableInfo(Throwable e) {
		Log.e(TAG, "====printThrowableInfo begin====");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		Log.e(TAG, sw.toString());
		Log.e(TAG, "====printThrowableInfo end====");
	}
	
	/**
	 * The holder class is initialized on the first getInstance call, and the JVM runs class
	 * initialization once, so every caller gets the same adapter.
	 */
	private static class AdapterHolder {
		private static SdkAdapter adapter = new SdkAdapter();
	}
	
	public static SdkAdapter getInstance() {
		return SdkAdapter.AdapterHolder.adapter;
	}
}
