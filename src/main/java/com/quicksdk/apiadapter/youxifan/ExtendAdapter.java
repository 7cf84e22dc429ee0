package com.quicksdk.apiadapter.youxifan;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only funcType 105 is supported. Every other value is reported unsupported and ignored.
 */
public class ExtendAdapter implements IExtendAdapter {

	private String tag;
	/**
	 * Both values stay false and 0 until the setters are called, and getVerifiedInfo reports
	 * whatever they hold.
	 */
	private boolean adultChannel; // 设置是否成人
	private int ageChannel; // 设置年龄范围
	
	public ExtendAdapter() {
		tag = ActivityAdapter.TAG;
	}

	@Override
	public boolean isFunctionSupported(int funcType) {
		Log.d(tag, "isSupportedFunc");
		return funcType == 105; // 检测响应的函数是否被支持
	}

	@Override
	public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
		Log.d(tag, "callFunctionWithParams" + "&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		if (funcType == 105){
			// With no callback, the result is only logged and passed to the plugin.
			getVerifiedInfo(activity, null);
		}
	}

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params) {
        Log.d(tag, "callFunctionWithParamsCallBack" + "&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        if (funcType == 105){
            getVerifiedInfo(activity, callBack);
        }
    }


    private void getVerifiedInfo(Activity activity, BaseCallBack callBack){
		boolean realName = adultChannel; 
		int age = ageChannel;
		JSONObject objInfo = new JSONObject();
		// If a put throws, the remaining keys are skipped and the partial object is still used.
		try {
			objInfo.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());
			objInfo.put("age", age);
			objInfo.put("realName", realName); // 成人
			objInfo.put("resumeGame", true); // 沉迷游戏是否继续
			objInfo.put("other", UserAdapter.getInstance().getUserInfo(activity).getExtra()); // 其他自定义

		} catch (JSONException e) {
		}

		Log.d(tag, objInfo.toString());

        if(callBack!=null) {
            // The callback receives the JSONObject itself, not its string form.
            callBack.onSuccess(objInfo);
        }

        UserAdapter.getInstance().getUserInfo(activity).setRealName(realName ? "1" : "0");
        // Age is reduced to two values: 18 or more becomes "18", anything else "0". For example,
        // 25 gives "18" and 17 gives "0".
        UserAdapter.getInstance().getUserInfo(activity).setAge((age>=18)?"18":"0");
        Extend.getInstance().callPlugin(
                activity, 10086,
                UserAdapter.getInstance().getUserInfo(activity));
    }

	@Override
	public String callFunction(Activity activity, int funcType) {
		Log.d(tag, "callFunction" + " ==== " + funcType);
		return "";
	}

	public void setAdultChannel(boolean adultChannel) {
		this.adultChannel = adultChannel;
		Log.d(tag, "adultChannel=======" + adultChannel);
	}

	public void setAgeChannel(int ageChannel) {
		this.ageChannel = ageChannel;
		Log.e(tag, "ageChannel=======" + ageChannel);
	}

	public static ExtendAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static ExtendAdapter adapter = new ExtendAdapter();
	}
}
