package com.talrira.fsadsdk.advertising.utils;

import com.talrira.fsadsdk.advertising.MarketVariation;

/**
 * ApiResolver class
 */
public class ApiResolver {

	/**
	 * These paths end with "?" so resolveUrl can append parameters directly.
	 */
	public static final String STARTUP_REQUEST_URL = "api/startup_request?";
	public static final String GET_CAMPAIGN_URL = "api/campaigns?";
	public static final String PROMO_INCREMENT_URL = "api/increment_promotion_clicks?";
	public static final String AD_INCREMENT_URL = "api/increment_ad_requests?";
	public static final String ADVERT_IMAGE_URL = "api/get_advert_image?";
	public static final String PROMOTION_IMAGE_URL = "api/get_promotion_image?";

	/**
	 * Defaults stay in use until the setters replace them; each ends with "/" because paths are
	 * appended without a separator.
	 */
	private String  baseAddress =  "http://203.0.113.10:3000/app_dev.php/",
			platform,
			promotionStorageUrl = "http://203.0.113.10/promotions/",
			advertisementStorageUrl = "http://203.0.113.10/advertisements/";

	//region Sets
	public ApiResolver setBaseAddress(String baseAddress) {
		this.baseAddress = baseAddress;
		return this;
	}

	public ApiResolver setPromotionStorageUrl(String promotionStorageUrl) {
		this.promotionStorageUrl = promotionStorageUrl;
		return this;
	}

	public ApiResolver setAdvertisementStorageUrl(String advertisementStorageUrl) {
		this.advertisementStorageUrl = advertisementStorageUrl;
		return this;
	}
	//endregion Sets

	//region Gets
	public String getBaseAddress() {
		return baseAddress;
	}

	/**
	 * Overwrites the platform chosen in the constructor.
	 */
	public void setMarketVariation(int marketVariation) {
		this.platform = MarketVariation.derivePlatformName(marketVariation);
	}

	public String getPlatform() {
		return platform;
	}

	public String getAdvertisementStorageUrl() {
		return advertisementStorageUrl;
	}

	public String getPromotionStorageUrl() {
		return promotionStorageUrl;
	}
	//endregion Gets

	/**
	 * Constructor for API resolver determining the platform name.
	 *
	 * @param marketVariation determines which Appstore the app has been uploaded to
	 */
	public ApiResolver(int marketVariation) {

		this.platform = MarketVariation.derivePlatformName(marketVariation);
	}

	/**
	 * resolveUrl
	 *
	 * @param webMethod the api to access
	 * @param urlBuilder the parameters to be passed
	 * @return full api url
	 */
	public String resolveUrl(String webMethod, UrlBuilder urlBuilder) {
		// buildUrl(false) is used because the web method already ends with "?"; passing true would
		// give "??". buildUrl consumes the builder's key-value pairs, so one builder serves one
		// call unless it is refilled and cleared.
		return baseAddress + webMethod + urlBuilder.buildUrl(false);
	}

}
