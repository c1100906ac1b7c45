package com.dormevo.service.config;

import com.dormevo.api.Grant;
import com.dormevo.api.PaymentWallPackage;
import com.dormevo.DefaultLocale;
import com.dormevo.service.Environment;

import java.util.HashMap;
import java.util.Locale;

/**
 * Class serves as the configuration file in which many of the service's properties are stored.
 */
public class PricingConfigV3 {
    private String programId;
    private Environment environment;
    private String stagingServerUrl;
    private String developmentServerUrl;
    private String productionServerUrl;
    private PaymentWallPackage paymentWallPackage;
    private HashMap<String, PaymentWallPackage> paymentWallPackages;
    private String billingCountrySku;
    private String defaultLocale;
    private Grant fallbackGrant;

    /**
     * Retrieve the server URL relative to the requested environment
     *
     * @param environmentEnum Staging/Development/Production
     * @return String URL for environment
     */
    public String getServerUrl(Environment environmentEnum) {
        switch (environmentEnum) {
            case STAGING:
                return this.stagingServerUrl;
            case DEVELOPMENT:
                return this.developmentServerUrl;
            case PRODUCTION:
                return this.productionServerUrl;
            default:
                throw new IllegalArgumentException("Unrecognized environment " + environmentEnum.toString());
        }
    }

    /**
     * Retrieve the ProgramId
     *
     * @return String ProgramId
     */
    public String getProgramId() {
        return this.programId;
    }

    public boolean switchConfigLocale(Locale locale) {
        if (paymentWallPackages != null && paymentWallPackages.containsKey(locale.toString())) {
            this.paymentWallPackage = paymentWallPackages.get(locale.toString());
            return true;
        }
        return false;
    }

    public PaymentWallPackage getPaymentWallPackage() {
        return this.paymentWallPackage;
    }

    public HashMap<String, PaymentWallPackage> getPaymentWallPackages() {
        return paymentWallPackages;
    }

    public Grant getFallbackGrant() {
        return fallbackGrant;
    }

    /**
     * Retrieve the environment to which the service should reference
     *
     * @return Environment instance
     */
    public Environment getEnvironment() {
        if (this.environment == null) {
            return Environment.PRODUCTION;
        }
        return this.environment;
    }

    public String getBillingCountrySku() {
        return this.billingCountrySku;
    }

    public String getDefaultLocale() {
        return defaultLocale != null ? this.defaultLocale : DefaultLocale.DEFAULT_LOCALE;
    }
}
