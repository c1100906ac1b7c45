package com.talrira.fsadsdk.advertising.utils;

import com.talrira.fsadsdk.advertising.DeviceCapabilities;

/**
 * ApiHelper class
 */
public class ApiHelper {

	//GET Items
	private static String
			startupRequestUrl = "api/startup_request?package_name=PACKAGE_NAME&locale=LOCALE&version=VERSION&platform=PLATFORM&startCount=START_COUNT&currentversionstartcount=CVSC&DEV_CAPABILITIES&ADDITIONS",
			promotionImageUrlBase64 = "api/get_promotion_image?guid=GUID&promotion_image=PROMOTION_IMAGE&has_image=1",
			promotionImageUrl = "api/get_promotion_image?guid=GUID&promotion_image=PROMOTION_IMAGE&locale=LOCALE&platform=PLATFORM&ADDITIONS",
			campaignUrl = "api/campaigns?package_name=PACKAGE_NAME&locale=LOCALE&request=REQUEST&platform=PLATFORM&version=VERSION&startCount=START_COUNT&currentversionstartcount=CVSC&DEV_CAPABILITIES&ADDITIONS",
			promoIncrementUrl = "api/increment_promotion_clicks?guid=GUID&locale=LOCALE&platform=PLATFORM&ADDITIONS",
			adIncrementUrl = "api/increment_ad_requests?guid=GUID&locale=LOCALE&platform=PLATFORM&ADDITIONS",
			advertImageUrl = "api/get_advert_image?guid=GUID&advert_image=ADVERT_IMAGE&locale=LOCALE&platform=PLATFORM&ADDITIONS";


	/**
	 * Constructs a API advert image URL.
	 *
	 * @param baseAddress   base address
	 * @param guid          guid
	 * @param advertImage   advert Image
	 * @param locale        locale
	 * @param platform      platform
	 * @param additionalParameters additional parameters
	 * @return Constructs a API advert image URL
	 */
	public static String getAdvertImageUrl(String baseAddress, String guid, String advertImage, String locale, String platform, String additionalParameters) {
		// baseAddress is joined without a separator and every path starts with "api/", so the base
		// must end with "/". String.replace swaps every occurrence and throws NullPointerException
		// on a null value, so each argument must be non-null; pass an empty string for no
		// additions.
		return baseAddress +
				advertImageUrl.replace("GUID", guid).replace("ADVERT_IMAGE", advertImage).replace("LOCALE", locale).replace("PLATFORM", platform).replace("ADDITIONS", additionalParameters);
	}

	/**
	 * Constructs a API promotion image URL that requests the image data.
	 *
	 * @param baseAddress    base address
	 * @param guid           guid
	 * @param promotionImage promotion Image
	 * @return Constructs a API promotion image URL that requests the image data
	 */
	public static String getBase64PromotionImageUrl(String baseAddress, String guid, String promotionImage) {

		// Only GUID and the image name are filled in; has_image=1 is fixed, and no locale,
		// platform or additions are sent.
		return baseAddress +
				promotionImageUrlBase64.replace("GUID", guid).replace("PROMOTION_IMAGE", promotionImage);
	}

	/**
	 * Constructs a API promotion image URL
	 *
	 * @param baseAddress       base address
	 * @param guid              guid
	 * @param promotionImage    promotion Image
	 * @param locale            locale
	 * @param platform          platform
	 * @param additionalParameters additional parameters
	 * @return Constructs a API promotion image URL
	 */
	public static String getPromotionsImageUrl(String baseAddress, String guid, String promotionImage, String locale, String platform, String additionalParameters) {
		// Each replace works on the string built so far, so a value inserted early that contains a
		// later placeholder word, such as GUID inside the additions, is rewritten too. Values go
		// in as given, without URL encoding.
		return baseAddress +
				promotionImageUrl.replace("LOCALE", locale).replace("PLATFORM", platform).replace("ADDITIONS", additionalParameters).replace("GUID", guid).replace("PROMOTION_IMAGE", promotionImage);
	}

	/**
	 * Constructs a API call to increment the amount of requests that has been made by a
	 * given Guid.
	 *
	 * @param baseAddress         base address
	 * @param guid                guid
	 * @param locale              locale
	 * @param platform            platform
	 * @param additionalParameters additional parameters
	 * @return Constructs a API call to increment the amount of requests that has been made by a
	 * given Guid.
	 */
	public static String getAdIncrementUrl(String baseAddress, String guid, String locale, String platform, String additionalParameters) {

		return baseAddress +
				adIncrementUrl.replace("LOCALE", locale).replace("PLATFORM", platform).replace("ADDITIONS", additionalParameters).replace("GUID", guid);
	}

	/**
	 * Constructs a API call to increment the amount of promotion clicks that has been made by a
	 * given Guid.
	 *
	 * @param baseAddress         base address
	 * @param guid                guid
	 * @param locale              locale
	 * @param platform            platform
	 * @param additionalParameters additional parameters
	 * @return Constructs a API call to increment the amount of promotion clicks that has been made by a
	 * given Guid.
	 */
	public static String getPromoIncrementUrl(String baseAddress, String guid, String locale, String platform, String additionalParameters) {

		return baseAddress +
				promoIncrementUrl.replace("LOCALE", locale).replace("PLATFORM", platform).replace("ADDITIONS", additionalParameters).replace("GUID", guid);
	}

	/**
	 * Construction of the full campaign URL
	 *
	 * @param baseAddress              base address
	 * @param packageName              package name
	 * @param locale                   locale
	 * @param platform                 platform
	 * @param requestNumber            request number
	 * @param version                  version
	 * @param startCount               start count
	 * @param currentVersionStartCount current version start count
	 * @param additionalParameters     additional parameters
	 * @return Construction of the full campaign URL
	 */
	public static String getCampaignUrl(String baseAddress, String packageName, String locale, String platform, int requestNumber, String version, int startCount, int currentVersionStartCount, String additionalParameters) {

		// Placeholders match case-sensitively, so the lowercase "startCount" and
		// "currentversionstartcount" keys survive the START_COUNT and VERSION replacements.
		// DEV_CAPABILITIES has no key of its own, so the string from DeviceCapabilities is placed
		// as-is between the surrounding & separators.
		return baseAddress +
				campaignUrl.replace("PACKAGE_NAME", packageName).replace("LOCALE", locale).
						replace("PLATFORM", platform).
						replace("REQUEST", Integer.toString(requestNumber)).
						replace("VERSION", version).
						replace("ADDITIONS", additionalParameters).
						replace("START_COUNT", Integer.toString(startCount)).
						replace("CVSC", Integer.toString(currentVersionStartCount)).
						replace("DEV_CAPABILITIES", DeviceCapabilities.getDeviceCapabilitiesAsRequestParams());
	}

	/**
	 * Constructs a API start up request.
	 *
	 * @param baseAddress               base address
	 * @param packageName               package name
	 * @param locale                    locale
	 * @param version                   version
	 * @param platform                  platform
	 * @param startCount                start count
	 * @param currentVersionStartCount  current version start count
	 * @param additionalParameters      additional parameters
	 * @return Constructs a API start up request
	 */
	public static String getStartUpRequestUrl(String baseAddress, String packageName, String locale, String version, String platform, int startCount, int currentVersionStartCount, String additionalParameters) {

		// Same substitution as the campaign URL, minus the request number; this template has no
		// REQUEST placeholder.
		return baseAddress +
				startupRequestUrl.replace("PACKAGE_NAME", packageName).replace("LOCALE", locale).replace("VERSION", version).replace("PLATFORM", platform).replace("START_COUNT", Integer.toString(startCount)).replace("CVSC", Integer.toString(currentVersionStartCount)).
						replace("ADDITIONS", additionalParameters).
						replace("DEV_CAPABILITIES", DeviceCapabilities.getDeviceCapabilitiesAsRequestParams());
	}

}
