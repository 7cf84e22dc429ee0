/*
 * Handles login, logout and role reporting on the channel SDK and turns channel results into
 * framework notifications. Login has two stages. The channel's success arrives through
 * SdkAdapter's callback, which calls loginSuccessed. That stores a UserInfo and checks it through
 * Connect, and the checked user with real-name and age data reaches the game's login notifier.
 * Role updates fill SdkAdapter's shared GameInfo and use roleReportStep to choose a create report,
 * a first full report or a level update. Each channel call uses the callback that SdkAdapter.init
 * built.
 */
package com.quicksdk.apiadapter.youxifan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 登录，注销，角色信息
 */
public class UserAdapter implements IUserAdapter{

	private String tag = ActivityAdapter.TAG;

	/**
	 * This is null until a channel login succeeds and is set back to null on logout. getUserInfo
	 * returns it unchanged.
	 */
	private UserInfo userInfo = null;// 保存当前用户登录账号信息

	/**
	 * Holds 0 before login, 1 after SdkAdapter sees a channel login, and 2 or more after the first
	 * full report. It is protected so SdkAdapter in this package can set it.
	 */
	protected int roleReportStep = 0;

	/**
	 * Silent login has no separate path and runs the normal channel login.
	 */
	public void silenceLogin(Activity activity) throws IllegalArgumentException {	
		login(activity);
	}
	
	@Override
	public void login(final Activity activity) {
		Log.d(tag, "login");
		try {
			// attachBaseContext runs on the caller's thread, before the login is posted to the UI
			// thread.
			YYReleaseSDK.getInstance().attachBaseContext(activity);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The callback is null here if SdkAdapter.init never ran. Results come back
					// through its loginSuccess or onError with code 2.
					YYReleaseSDK.getInstance().sdkLogin(activity, SdkAdapter.getInstance().getCallback());
				}
			});
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}
	}

	@Override
	public void logout(final Activity activity) {
		Log.d(tag, "logout");
		try {
			// Passes the shared GameInfo, so the last reported role goes along with logout. The
			// outcome returns through the callback's logoutSuccess.
			YYReleaseSDK.getInstance().onSdkLogOut(activity, SdkAdapter.getInstance().getGameInfo(), SdkAdapter.getInstance().getCallback());
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	@Override
	public void setGameRoleInfo(final Activity activity, final GameRoleInfo roleInfo, final boolean createRole) {
		Log.d(tag, "setGameRoleInfo");
		// The role check runs on the caller's thread, before the GameInfo update is posted.
		CheckGameRoleInfo.setGameRoleInfo(roleInfo);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The shared object is changed in place, so logout later sends these same values.
				GameInfo gameInfo = SdkAdapter.getInstance().getGameInfo();
				gameInfo.setZoneId(roleInfo.getServerID());
				gameInfo.setZoneName(roleInfo.getServerName());
				// An empty or null role ID is sent as "0".
				gameInfo.setRoleId(TextUtils.isEmpty(roleInfo.getGameRoleID()) ? "0" : roleInfo.getGameRoleID());
				gameInfo.setRoleName(roleInfo.getGameRoleName());
				gameInfo.setRoleLevel(roleInfo.getGameRoleLevel());
				gameInfo.setServerId(roleInfo.getServerID());
				gameInfo.setVipLevel(roleInfo.getVipLevel());
				gameInfo.setRolePower(roleInfo.getGameRolePower());
				gameInfo.setPartyName(roleInfo.getPartyName());
				gameInfo.setBalance(roleInfo.getGameBalance());
				gameInfo.setCreateTime(roleInfo.getRoleCreateTime());

				// Creating a role sends both createRole and a full setGameInfo report, adds one to
				// the step and returns without a level update. For example, step 0 before login
				// becomes 1, so the next selection sends another full report.
				if (createRole) {
					Log.d(tag, "run: createRole");
					//创建游戏内角色时在此触发，在其他分支通过 levelUpdate() 上传报送中间流程
					YYReleaseSDK.getInstance().createRole(activity, gameInfo, SdkAdapter.getInstance().getCallback());
					YYReleaseSDK.getInstance().setGameInfo(activity, gameInfo, true, SdkAdapter.getInstance().getCallback());
					roleReportStep++;
					return;
				}
				//选择游戏角色
				if (roleReportStep == 1) {
					YYReleaseSDK.getInstance().setGameInfo(activity, gameInfo, true, SdkAdapter.getInstance().getCallback());

					roleReportStep++;
				}
				if (roleReportStep > 1) {
					YYReleaseSDK.getInstance().levelUpdate(activity, gameInfo);
				}
			}
		});
	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	private void loginToRealName(final Activity activity) {
		// Checks the stored user through Connect. On success the returned UserInfo goes to the
		// game, and only its real-name value is copied into the stored userInfo.
		Connect.getInstance().login(activity, userInfo, new LoginNotifier() {

			@Override
			public void onSuccess(UserInfo userinfo) {
				Log.d(tag, "userinfo.getUID()" + "=======" + userinfo.getUID());
				Log.d(tag, "userinfo.getUserName()" + "=======" + userinfo.getUserName());
				Log.d(tag, "userinfo.getToken()" + "=======" + (TextUtils.isEmpty(userinfo.getToken()) ? "" : "***"));
				Log.d(tag, "userinfo.getChannelToken()" + "=======" + (TextUtils.isEmpty(userinfo.getChannelToken()) ? "" : "***"));
				Log.d(tag, "userinfo.getRealName()=======" + userinfo.getRealName());
				Log.e(tag, "userinfo.getAge()" + "=======" + userinfo.getAge());
				Log.e(tag, "userinfo.getExtra()=======" + userinfo.getExtra());
				try {
					// A JSONException is only printed, and the login still completes.
					JSONObject jsonObject = new JSONObject(userinfo.getExtra());
					jsonObject.optString("pi");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The user counts as adult only when the real-name value is exactly "1". Null or
				// empty gives false.
				boolean isAdult = !TextUtils.isEmpty(userinfo.getRealName()) && userinfo.getRealName().equals("1");
				//保存当前登录的userinfo信息
				UserAdapter.this.userInfo.setRealName(userinfo.getRealName());
				//保存当前的防沉迷状态以及年龄信息
				ExtendAdapter.getInstance().setAdultChannel(isAdult);
				// An empty or non-numeric age, as for a user without real-name data, counts as 0.
				ExtendAdapter.getInstance().setAgeChannel(Utiles.stringToInt(userinfo.getAge(), 0));

				if (QuickSDK.getInstance().getLoginNotifier() != null) {
					QuickSDK.getInstance().getLoginNotifier().onSuccess(userinfo);
				}
			}

			@Override
			public void onFailed(String message, String errorno) {
				if (QuickSDK.getInstance().getLoginNotifier() != null) {
					// Any failure sends this fixed message, and the received message and errorno
					// are ignored.
					QuickSDK.getInstance().getLoginNotifier().onFailed("登录失败:MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL", "");
				}
			}

			@Override
			public void onCancel() {
				if (QuickSDK.getInstance().getLoginNotifier() != null) {
					QuickSDK.getInstance().getLoginNotifier().onCancel();
				}
			}
		});
	}

	public void loginSuccessed(Activity activity, String uid, String userName, String token) {
		Log.d(tag, "login successed");
		// Each login replaces the previous UserInfo with a fresh object. Real-name data is added
		// only after the Connect check succeeds.
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// 如果有使用快速实名制，在登录接口回来后，需要调用以下代码以开启快速实名制
		loginToRealName(activity);
	}

	public void loginFailed(Throwable e) {
		Log.e(tag, "login failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onFailed(e.getMessage(), "");
		}
	}

	public void loginFailed(String msg) {
		Log.e(tag, "login failed content：" + msg);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}

	public void loginCanceled() {
		Log.d(tag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	/**
	 * Stores the user the same way as a login. Completion goes through loginToRealName to the
	 * login notifier, not the switch-account notifier.
	 */
	public void switchAccountSuccessed(Activity activity, String uid, String userName, String token) {
		Log.d(tag, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// 如果有使用快速实名制，在登录接口回来后，需要调用以下代码以开启快速实名制
		loginToRealName(activity);
	}

	public void switchAccountFailed(String msg) {
		Log.e(tag, "switchAccount failed content：" + msg);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}

	public void switchAccountCanceled() {
		Log.d(tag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	/**
	 * 用户退出渠道账户成功
	 */
	public void logoutSuccessed() {
		Log.d(tag, "logout successed");
		// Clearing the stored user makes getUserInfo return null until the next login.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	public void logoutFailed(Throwable e) {
		Log.e(tag, "logout failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed(e.getMessage(), "");
		}
	}

	public void logoutFailed(String msg) {
		Log.e(tag, "logout failed content：" + msg);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}
	
	/**
	 * Lazily created singleton. SdkAdapter's callback and other adapters reach this instance
	 * through getInstance.
	 */
	private static class AdapterHolder {
		private static UserAdapter adapter = new UserAdapter();
	}

	public static UserAdapter getInstance() {
		return UserAdapter.AdapterHolder.adapter;
	}
}
