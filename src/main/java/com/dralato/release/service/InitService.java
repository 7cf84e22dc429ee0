package com.dralato.release.service;

import com.dralato.release.model.UserInfoModel;

/**
 * Holds the channel user of the current login; null while nobody is logged in.
 */
public class InitService {
    public static UserInfoModel mUserInfoModel;
}
