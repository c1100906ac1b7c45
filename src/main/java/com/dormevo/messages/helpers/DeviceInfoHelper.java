/*
 * Turns a device description into a flat map of strings, turns such a map back into a device
 * description, and makes copies whose free-text fields have control characters replaced.
 * buildDeviceInfoMap writes each non-null field under a fixed key, and buildDeviceInfoFromMap
 * reads those same keys and feeds the values to DeviceInfoBuilder, so a key renamed in one method
 * must be renamed in the other. Enum values travel as their constant names, numbers as their
 * decimal text and the time zone as its ID. The class holds no state and every method is static,
 * so calls need no particular order.
 */
package com.dormevo.messages.helpers;

import com.dormevo.messages.kinds.AndroidScreenSizeKind;
import com.dormevo.messages.kinds.ConnectivityKind;
import com.dormevo.messages.kinds.DeviceKind;
import com.dormevo.messages.kinds.DeviceWallet;
import com.dormevo.messages.kinds.MarketKind;
import com.dormevo.messages.payload.DeviceInfo;
import com.dormevo.messages.payload.builder.DeviceInfoBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 
 * Converts device info into a map < String,String > and back.
 * 
 * Each field is stored as a String under its field name.
 * 
 */
public class DeviceInfoHelper {

	/**
	 * Change any DeviceInfo object into a map.
	 * 
	 * @param devInfo the device info to convert
	 * @return a map holding the non-null fields as strings
	 */
	public static Map < String, String > buildDeviceInfoMap(DeviceInfo devInfo ) {
		// A null devInfo fails with a NullPointerException on the first getter call below, because
		// nothing checks it. Each field is added only when its getter returns non-null, so an
		// absent key means the field was unset.
		Map < String, String > map = new HashMap< String, String >();
		
		if ( devInfo.getManufacturer() != null) {
			map.put("manufacturer", devInfo.getManufacturer());
		}
		
		if ( devInfo.getModel() != null) {
			map.put("model", devInfo.getModel());
		}
		
		if ( devInfo.getProduct() != null) {
			map.put("product", devInfo.getProduct());
		}
	
		if ( devInfo.getDeviceBrand() != null) {
			map.put("deviceBrand", devInfo.getDeviceBrand());
		}
		
		if ( devInfo.getCpuName() != null) {
			map.put("cpuName", devInfo.getCpuName());
		}
	
		if ( devInfo.getOsVersion() != null) {
			map.put("osVersion", devInfo.getOsVersion());
		}
		
		if ( devInfo.getSdkVersion() != null) {
			map.put("sdkVersion", devInfo.getSdkVersion());
		}
		
		if ( devInfo.getAndroidFingerprint() != null) {
			map.put("androidFingerprint", devInfo.getAndroidFingerprint());
		}
		
		if ( devInfo.getAndroidDevice() != null) {
			map.put("androidDevice", devInfo.getAndroidDevice());
		}
		
		if ( devInfo.getAndroidBoard() != null) {
			map.put("androidBoard", devInfo.getAndroidBoard());
		}
		
		if ( devInfo.getAndroidDisplay() != null) {
			map.put("androidDisplay", devInfo.getAndroidDisplay());
		}
		
		if ( devInfo.getCarrierName() != null) {
			map.put("carrierName", devInfo.getCarrierName());
		}
		
		if ( devInfo.getMvnoName() != null) {
			map.put("mvnoName", devInfo.getMvnoName());
		}
		
		if ( devInfo.getEcosystem() != null) {
			// Enum fields are stored by name() so that valueOf in buildDeviceInfoFromMap can turn
			// the text back into the same constant.
			map.put("ecosystem", devInfo.getEcosystem().name());
		}
		
		if ( devInfo.getDeviceKind() != null) {
			map.put("deviceKind", devInfo.getDeviceKind().name());
		}
		
		if ( devInfo.getFormFactor() != null) {
			map.put("formFactor", devInfo.getFormFactor().name());
		}
		if ( devInfo.getWallet() != null) {
			map.put("wallet", devInfo.getWallet().name());
		}
		
		if ( devInfo.getTotalRAMInKB() != null) {
			map.put("totalRAMInKB", devInfo.getTotalRAMInKB().toString());
		}
		
		if ( devInfo.getPrimaryStorageTotalInMB() != null) {
			map.put("primaryStorageTotalInMB", devInfo.getPrimaryStorageTotalInMB().toString());
		}
		
		if ( devInfo.getPrimaryStorageFreeInMB() != null) {
			map.put("primaryStorageFreeInMB", devInfo.getPrimaryStorageFreeInMB().toString());
		}
		
		if ( devInfo.getPrimaryStorageUsed() != null) {
			map.put("primaryStorageUsed", devInfo.getPrimaryStorageUsed().toString());
		}
		
		if ( devInfo.getSecondaryStorageTotalInMB() != null) {
			map.put("secondaryStorageTotalInMB", devInfo.getSecondaryStorageTotalInMB().toString());
		}
		
		if ( devInfo.getSecondaryStorageFreeInMB() != null) {
			map.put("secondaryStorageFreeInMB", devInfo.getSecondaryStorageFreeInMB().toString());
		}
		
		if ( devInfo.getSecondaryStorageUsed() != null) {
			map.put("secondaryStorageUsed", devInfo.getSecondaryStorageUsed().toString());
		}
		
		if ( devInfo.getScreenHeightPixels() != null) {
			map.put("screenHeightPixels", devInfo.getScreenHeightPixels().toString());
		}
		
		if ( devInfo.getScreenWidthPixels() != null) {
			map.put("screenWidthPixels", devInfo.getScreenWidthPixels().toString());
		}
		
		if ( devInfo.getScreenDiagonalInches() != null) {
			map.put("screenDiagonalInches", devInfo.getScreenDiagonalInches().toString());
		}
		
		if ( devInfo.getXDpi() != null) {
			map.put("xDpi", devInfo.getXDpi().toString());
		}
		
		if ( devInfo.getYDpi() != null) {
			map.put("yDpi", devInfo.getYDpi().toString());
		}
		
		if ( devInfo.getDensityDpi() != null) {
			map.put("densityDpi", devInfo.getDensityDpi().toString());
		}
		
		if ( devInfo.getConnectivity() != null) {
			map.put("connectivity", devInfo.getConnectivity().toString());
		}
		
		if ( devInfo.getAndroidScreenSize() != null) {
			map.put("androidScreenSize", devInfo.getAndroidScreenSize().name());
		}
		
		if ( devInfo.getTimeZone() != null) {
			// The zone is kept as its ID string, such as a region name, and buildDeviceInfoFromMap
			// rebuilds it with TimeZone.getTimeZone.
			map.put("timeZone", devInfo.getTimeZone().getID());
		}
		
		if ( devInfo.getUtcOffsetMinutes() != null) {
			map.put("utcOffsetMinutes", devInfo.getUtcOffsetMinutes().toString());
		}
		
		if ( devInfo.getBatteryLevel() != null) {
			map.put("batteryLevel", devInfo.getBatteryLevel().toString());
		}
		
		// Unlike every other field, charging is written with no null check, so the map always has
		// this key and is never empty. A device that is not charging is stored as "false".
		map.put("charging", Boolean.toString(devInfo.isCharging()));
		
		return map;
	}
	
	/**
	 * Change a map into any DeviceInfo object.
	 * 
	 * @param map the field values keyed by field name
	 * @return the rebuilt device info
	 */
	public static DeviceInfo buildDeviceInfoFromMap(Map < String, String > map ) {
		
		// Each lookup returns null for a missing key, and that null decides below whether a setter
		// runs. Keys not listed here are ignored.
		String manufacturer = map.get("manufacturer");
		String model = map.get("model");
		String product = map.get("product");
		String deviceBrand = map.get("deviceBrand");
		String ecosystem = map.get("ecosystem");
		String deviceKind = map.get("deviceKind");	
		String formFactor = map.get("formFactor");
		String wallet = map.get("wallet");
		String cpuName = map.get("cpuName");
		
		String totalRAMInKB = map.get("totalRAMInKB");
		
		String primaryStorageTotalInMB = map.get("primaryStorageTotalInMB");
		String primaryStorageFreeInMB = map.get("primaryStorageFreeInMB");
		String primaryStorageUsed = map.get("primaryStorageUsed");
		String secondaryStorageTotalInMB = map.get("secondaryStorageTotalInMB");
		String secondaryStorageFreeInMB = map.get("secondaryStorageFreeInMB");
		String secondaryStorageUsed = map.get("secondaryStorageUsed");
		String screenHeightPixels = map.get("screenHeightPixels");
		String screenWidthPixels = map.get("screenWidthPixels");
		String screenDiagonalInches = map.get("screenDiagonalInches");
		String xDpi = map.get("xDpi");
		String yDpi = map.get("yDpi");
		String densityDpi = map.get("densityDpi");
		String osVersion = map.get("osVersion");
		String sdkVersion = map.get("sdkVersion");
		String connectivity = map.get("connectivity");
		String androidFingerprint = map.get("androidFingerprint");
		String androidDevice = map.get("androidDevice");
		String androidBoard = map.get("androidBoard");
		String androidDisplay = map.get("androidDisplay");
		String androidScreenSize = map.get("androidScreenSize");
		String carrierName = map.get("carrierName");
		String mvnoName = map.get("mvnoName");
		String timeZone = map.get("timeZone");
		String utcOffsetMinutes = map.get("utcOffsetMinutes");
		String batteryLevel = map.get("batteryLevel");
		String charging = map.get("charging");
		
		DeviceInfoBuilder builder = new DeviceInfoBuilder();
		
		// These free-text setters run even when the value is null, so a missing key passes null to
		// the builder rather than leaving its default.
		builder.setManufacturer(manufacturer);
		builder.setModel(model);
		builder.setProduct(product);
		builder.setDeviceBrand(deviceBrand);
		builder.setCpuName(cpuName);
		
		builder.setAndroidFingerprint(androidFingerprint);
		builder.setAndroidDevice(androidDevice);
		builder.setAndroidBoard(androidBoard);
		builder.setAndroidDisplay(androidDisplay);
		
		builder.setOsVersion(osVersion);

		builder.setSdkVersion(sdkVersion);
		
		builder.setCarrierName(carrierName);
		
		builder.setMvnoName(mvnoName);
		
		// Typed fields are set only when their key is present, so the builder keeps its own
		// default for absent ones. A name that matches no constant makes valueOf throw
		// IllegalArgumentException and the whole conversion fails.
		if ( ecosystem != null ) {
			builder.setEcosystem(MarketKind.valueOf(ecosystem));	
		}
		
		if ( deviceKind != null ) {
			builder.setDeviceKind(DeviceKind.valueOf(deviceKind));	
		}
		
		if ( formFactor != null ) {
			builder.setFormFactor(DeviceKind.valueOf(formFactor));	
		}
		
		if ( wallet != null ) {
			builder.setWallet(DeviceWallet.valueOf(wallet));	
		}

		if ( totalRAMInKB != null ) {
			// Numeric text is parsed with Integer.parseInt, which throws NumberFormatException on
			// blank, decimal or out-of-range text. For example, "2048" gives 2048, but "2048.0"
			// fails.
			builder.setTotalRAMInKB(Integer.parseInt(totalRAMInKB));	
		}
		
		if ( primaryStorageTotalInMB != null ) {
			builder.setPrimaryStorageTotalInMB(Integer.parseInt(primaryStorageTotalInMB));	
		}
		
		if ( primaryStorageFreeInMB != null ) {
			builder.setPrimaryStorageFreeInMB(Integer.parseInt(primaryStorageFreeInMB));	
		}
		
		if ( primaryStorageUsed != null ) {
			builder.setPrimaryStorageUsed(Integer.parseInt(primaryStorageUsed));	
		}
		
		if ( secondaryStorageTotalInMB != null ) {
			builder.setSecondaryStorageTotalInMB(Integer.parseInt(secondaryStorageTotalInMB));	
		}
		
		if ( secondaryStorageFreeInMB != null ) {
			builder.setSecondaryStorageFreeInMB(Integer.parseInt(secondaryStorageFreeInMB));	
		}
		
		if ( secondaryStorageUsed != null ) {
			builder.setSecondaryStorageUsed(Integer.parseInt(secondaryStorageUsed));	
		}
		
		if ( screenHeightPixels != null ) {
			builder.setScreenHeightPixels(Integer.parseInt(screenHeightPixels));	
		}
		
		if ( screenWidthPixels != null ) {
			builder.setScreenWidthPixels(Integer.parseInt(screenWidthPixels));	
		}
		
		if ( screenDiagonalInches != null ) {
			// Double.parseDouble reverses the Double toString() used when writing the map, so a
			// value such as 5.5 stored as "5.5" comes back as 5.5.
			builder.setScreenDiagonalInches(Double.parseDouble(screenDiagonalInches));	
		}
		
		if ( xDpi != null ) {
			builder.setXDpi(Double.parseDouble(xDpi));	
		}
		
		if ( yDpi != null ) {
			builder.setYDpi(Double.parseDouble(yDpi));	
		}
		
		if ( densityDpi != null ) {
			builder.setDensityDpi(Integer.parseInt(densityDpi));	
		}
		
		if ( connectivity != null ) {
			builder.setConnectivity(ConnectivityKind.valueOf(connectivity));	
		}
		
		if ( androidScreenSize != null ) {
			builder.setAndroidScreenSize(AndroidScreenSizeKind.valueOf(androidScreenSize));	
		}

		if ( timeZone != null ) {
			// TimeZone.getTimeZone never returns null. An ID it does not recognise yields the GMT
			// zone instead of an error, so a bad value changes the zone without any exception.
			builder.setTimeZone(TimeZone.getTimeZone(timeZone));	
		}
		
		if ( utcOffsetMinutes != null ) {
			builder.setUtcOffsetMinutes(Integer.parseInt(utcOffsetMinutes));	
		}  
		
		if ( batteryLevel != null ) {
			builder.setbatteryLevel(Integer.parseInt(batteryLevel));	
		} 
		
		if ( charging != null ) {
			// Boolean.parseBoolean gives true only for "true" in any letter case. Any other text,
			// such as "yes" or "1", becomes false.
			builder.setCharging(Boolean.parseBoolean(charging));	
		} 
		
		// The map is only read, never changed, and the result holds whatever the builder makes of
		// the values set above.
		return builder.build();
	}
	
	/**
	 * Sanitize by replacing each control character with "&&"
	 * @param value the string to sanitize, may be null
	 * @return the sanitized string, or null if value is null
	 */
	public static String sanitizeString(final String value) {
		// Stays null when value is null, so callers can pass optional fields straight through.
		String sanitizedString = null;
		
		if (value != null) {
			// \p{Cntrl} matches the ASCII control characters, codes 0 to 31 and 127, and each one
			// becomes the two-character "&&". For example, "a\nb" becomes "a&&b", and "x\r\n"
			// becomes "x&&&&", which is two characters longer than the input.
			sanitizedString = value.replaceAll("\\p{Cntrl}", "&&");
		}
		
		return sanitizedString;
	}
	
	/**
	 * Builds a new DeviceInfo from the fields of device, passing each free-text field through
	 * sanitizeString and copying enums, numbers, the time zone and the already-cleaned version
	 * fields as they are. A null device fails with a NullPointerException on the first getter.
	 */
	public static DeviceInfo sanitize(final DeviceInfo device) {
		// The constructor takes its arguments by position, so this order must match its parameter
		// list exactly. Swapping two fields of the same type, such as two storage sizes, would
		// compile but silently store each value in the other field.
		DeviceInfo sanitizedDevice = new DeviceInfo(sanitizeString(device.getManufacturer()),
									    sanitizeString(device.getModel()),
									    sanitizeString(device.getProduct()),
									    sanitizeString(device.getDeviceBrand()),
									    device.getEcosystem(),
									    device.getDeviceKind(),
									    device.getFormFactor(),
									    device.getWallet(),
									    sanitizeString(device.getCpuName()),
									    device.getTotalRAMInKB(),
									    device.getPrimaryStorageTotalInMB(),
									    device.getPrimaryStorageFreeInMB(),
									    device.getPrimaryStorageUsed(),
									    device.getSecondaryStorageTotalInMB(),
									    device.getSecondaryStorageFreeInMB(),
									    device.getSecondaryStorageUsed(),
									    device.getScreenHeightPixels(),
									    device.getScreenWidthPixels(),
									    device.getScreenDiagonalInches(),
									    device.getXDpi(),
									    device.getYDpi(),
									    device.getDensityDpi(),
									    sanitizeString(device.getOsVersion()),
									    device.getOsVersionCleaned(),
									    sanitizeString(device.getSdkVersion()),
									    device.getSdkVersionCleaned(),
									    device.getConnectivity(),
									    sanitizeString(device.getAndroidFingerprint()),
									    sanitizeString(device.getAndroidDevice()),
									    sanitizeString(device.getAndroidBoard()),
									    sanitizeString(device.getAndroidDisplay()),
									    device.getAndroidScreenSize(),
									    sanitizeString(device.getCarrierName()),
										sanitizeString(device.getMvnoName()),
										device.getTimeZone(),
										device.getUtcOffsetMinutes(),
										device.getBatteryLevel(),
										device.isCharging());
		// The caller gets a separate object, and the shown code never changes the one passed in.
		return sanitizedDevice;
	}
}
