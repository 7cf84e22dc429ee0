package com.dralato.release;

import com.dralato.release.model.UserInfoModel;

/**
 * The channel SDK reports every outcome through this one callback. onError carries a code: 1 init,
 * 2 login, 3 pay, 8 pay just finished.
 */
public interface ICallback {

    void setGameInfoSuccess(String msg);

    void paySuccess(String msg);

    void onError(int code, String msg);

    void logoutSuccess();

    void loginSuccess(UserInfoModel userModel);

    void initSuccess();

    void exitSuccess();

    void createRoleSuccess();
}
