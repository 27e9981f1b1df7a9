package com.galdatia.jewellery.makeup.fashion;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Global {
	public static int width;
	public static Bitmap tmpbitmap, Stikerdone_bmp;
	public static int[] caps = {R.drawable.cap1, R.drawable.cap2};
	public static int[] crown = {R.drawable.crown1, R.drawable.crown2};
	public static int[] goggle = {R.drawable.goggle1, R.drawable.goggle2};

	// The exit screen's "more apps" feed: here the stand-in in stubs/feed (see README); set the real feed's address here.
	public static String HelptodeveloperURL = "http://localhost:8000/feed.xml";
	// The featured app: the feed item whose Applink equals appspackage shows these instead of its own.
	public static String appspackage = "market://details?id=com.example.featured";
	public static String appsname = "Featured Frames";
	public static String appsicon = "http://localhost:8000/featured.png";
	public static String appslink = "https://play.google.com/store/apps/details?id=com.example.featured";

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
