package com.quicksdk.apiadapter.youxifan;

import com.quicksdk.entity.GameRoleInfo;

/**
 * The role check run before a role or an order goes to the channel.
 */
public class CheckGameRoleInfo {

	/**
	 * Fills the role's empty fields with "0" (the friend list with "{}"), in place.
	 */
	public static void setGameRoleInfo(GameRoleInfo roleInfo) {
		Utiles.checkRoleInfo(roleInfo, "0");
	}
}
