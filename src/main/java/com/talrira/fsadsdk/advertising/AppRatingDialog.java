package com.talrira.fsadsdk.advertising;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppRatingDialog implements DialogInterface.OnClickListener {

	AdManager mAdManager;
	Activity mActivity;
	int mMarketVariation = 0;

	String mAppName = null;
	String mPackageId = null;
	
	public AppRatingDialog(AdManager adManager, int marketVariation) {
		mAdManager = adManager;
		mActivity = mAdManager.getActivity();
		mMarketVariation = marketVariation;
		try
		{
			PackageManager pm = mActivity.getPackageManager();
			CharSequence name = pm.getApplicationLabel(pm.getPackageInfo(mActivity.getPackageName(), 0).applicationInfo);
			mAppName = name.toString();
			mPackageId = mActivity.getPackageName();
		}
		catch(Exception e)
		{ 
			
		}
	}

	// Store URI to open for rating, chosen by market variation
	public Uri getRatingUri()
	{
		Uri rateUri = null;
		switch(mMarketVariation)
		{
		case MarketVariation.MV_AMAZON_APPSTORE:
			rateUri = Uri.parse("amzn://apps/android?p=" + mPackageId);
			break;
		case MarketVariation.MV_SAMSUNG_APPSTORE:
			rateUri = Uri.parse("samsungapps://ProductDetail/" + mPackageId);
			break;
		case MarketVariation.MV_GOOGLE_PLAY:
		default:
			rateUri = Uri.parse("market://details?id=" + mPackageId);
			break;
		case MarketVariation.MV_AMAZON_STREAMING_BOX:
			rateUri = Uri.parse("amzn://apps/android?p=" + mPackageId);
			break;
		}
		return rateUri;
	}

	public void showDialog()
	{
		try
		{
			mAdManager.trackPageView("askRating");
            AlertDialog ad = new AlertDialog.Builder(mActivity).create();
            ad.setTitle("Rate " + mAppName + "?");
            ad.setMessage("Would you like to rate " + mAppName + " and possibly give some feedback?\n\nBy giving us constructive feedback you help us create the best possible experience for our users.");
            ad.setButton(DialogInterface.BUTTON_POSITIVE,"Yes",this);
            ad.setButton(DialogInterface.BUTTON_NEUTRAL,"No",this);
            ad.setButton(DialogInterface.BUTTON_NEGATIVE,"Never",this);
            ad.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which)
		{
		case DialogInterface.BUTTON_NEUTRAL:
			mAdManager.trackPageView("rateApp/no");
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			mAdManager.trackPageView("rateApp/never");
			AdManager.setPrefValueInt(mActivity.getApplicationContext(), "APP_RATED", 1);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			mAdManager.trackPageView("rateApp/yes");
	        Intent intent = new Intent(Intent.ACTION_VIEW, getRatingUri());
	        try
	        {
	        	mActivity.startActivity(intent);
	        }
	        catch(ActivityNotFoundException e)
	        {
	        	e.printStackTrace();
	        }
	        AdManager.setPrefValueInt(mActivity.getApplicationContext(), "APP_RATED", 1);
			break;
		}
	}
}
