package com.melvilor.network.splash;

import android.graphics.Bitmap;

/**
 * A start image: the picture, how many seconds it shows, and the page its click opens ("" none).
 */
public class SplashInfo {
	public Bitmap bitmap = null;
	public int duration = 3;
	public String url = "";
}
