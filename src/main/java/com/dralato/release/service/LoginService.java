package com.dralato.release.service;

/**
 * Whether a channel user is logged in; login sets it and logout clears it.
 */
public class LoginService {
    public static boolean isLogin;
}
