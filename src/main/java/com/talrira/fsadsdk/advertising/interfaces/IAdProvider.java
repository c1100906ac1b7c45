package com.talrira.fsadsdk.advertising.interfaces;

import com.talrira.fsadsdk.advertising.AdManager;

/**
 * The purpose of this interface is to provide implementing classes access to
 * the AdManager instance via the setAdManager method.
 *
 */
public interface IAdProvider
{
    void setAdManager(AdManager manager);
    
    /**
     * This property should keep track of the time since the provider was last used.
     * 
     * @return The time since this provider was last used.
     */
    long getTimeSinceLastUsed();
    
    
    /**
     * This method should reset the property used for getTimeSinceLastUsed.
     */
    void resetUsage();
}
