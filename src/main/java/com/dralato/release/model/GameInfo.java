/*
 * Carries the role fields the game reports to the channel. Each setter stores its string as given,
 * with no checks. toString joins all eleven fields into one key=value text separated by &, in a
 * fixed order from zoneId to createTime.
 */
package com.dralato.release.model;

/**
 * The role the game reports to the channel. toString lists the fields for the channel's log.
 */
public class GameInfo {
    /**
     * Every field is a string, level, power and balance included, so numbers reach the channel as
     * text.
     */
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String vipLevel;
    private String rolePower;
    private String partyName;
    private String balance;
    private String createTime;

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Values go in as they are, with no URL encoding. A field never set prints as the word
        // null, so with only roleId set to r1 the text starts zoneId=null&zoneName=null&roleId=r1.
        return "zoneId=" + zoneId + "&zoneName=" + zoneName + "&roleId=" + roleId + "&roleName=" + roleName
                + "&roleLevel=" + roleLevel + "&serverId=" + serverId + "&vipLevel=" + vipLevel
                + "&rolePower=" + rolePower + "&partyName=" + partyName + "&balance=" + balance
                + "&createTime=" + createTime;
    }
}
