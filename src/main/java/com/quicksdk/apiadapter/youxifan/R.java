package com.quicksdk.apiadapter.youxifan;

public final class R {

	private R() {
    }
}
