package com.dralato.release.model;

/**
 * The logged-in channel user; sessionId, appId and pid make up the token the game verifies.
 */
public class UserInfoModel {
    public String id;
    public String userName;
    public String sessionId;
    public String appId;
    public String pid;
}
