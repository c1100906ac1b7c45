package com.talrira.fsadsdk.advertising;

/**
 * Static class for market variation constants and static helper methods
 * 
 */
public class MarketVariation{

	/**
	 * Values 3, 4 and 7 are not assigned. derivePlatformName maps any value not listed here to
	 * "android".
	 */
	public static final int MV_GOOGLE_PLAY = 0;
	public static final int MV_AMAZON_APPSTORE = 1;
	public static final int MV_SAMSUNG_APPSTORE = 2;
	public static final int MV_MYGAMEZ = 5;
	public static final int MV_NOKIA_STORE = 6;
	public static final int MV_AMAZON_STREAMING_BOX = 8;
	public static final int MV_ANDROID_TV = 9;

	/**
	 * Get the default ad provider priority for the given market variation
	 * @param providerPriority
	 * @param locale
	 * @param marketVariation
	 * @return The provider priority, with Samsung first on the Samsung app store
	 */
	public static String getDefaultAdPriority(String providerPriority, String locale, int marketVariation)
	{
		String adProviderPriority = providerPriority;
		
		// Add Samsung to the provider list if it is available
		if(marketVariation == MV_SAMSUNG_APPSTORE)
		{
			// Prepending puts samsung at index 0, so the comparators rank it first. "admob,inmobi"
			// becomes "samsung,admob,inmobi".
			adProviderPriority = "samsung"+","+providerPriority;
		}
		
		return adProviderPriority;
	}

	/**
	 * Convert the market variation enum value to a string that represents the platform
	 * @param marketVariation
	 * @return String representation of the market variation
	 */
	public static String derivePlatformName(int marketVariation)
	{
		// Default platform
		String platform = "android";

		// There is no default case, so any other value keeps "android".
		switch(marketVariation)
		{
		case MV_GOOGLE_PLAY:
			// Use default
			break;
		case MV_AMAZON_APPSTORE:
			platform = "amazon";
			break;
		case MV_AMAZON_STREAMING_BOX:
			platform = "amazonsb";
			break;
		case MV_SAMSUNG_APPSTORE:
			platform = "samsung";
			break;
		case MV_MYGAMEZ:
			platform = "mygamez";
			break;
		case MV_NOKIA_STORE:
			platform = "nokia";
			break;
		case MV_ANDROID_TV:
			platform = "androidtv";
			break;
		}
		return platform;
	}
	
}
