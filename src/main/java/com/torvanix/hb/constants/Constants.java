package com.torvanix.hb.constants;

public class Constants {
	public static final int DEFAULT_TIME_OUT_MS = 1000;// default timeout setting
}
