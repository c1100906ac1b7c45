package com.dormevo.api;

import java.util.Map;
import java.util.Set;

/**
 * This interface allows applications to send information about the user back to the server to
 * be used to determine the current user state.
 */

public
interface UserProfile {

    /**
     * Sends the user's advertising id to the server.
     *
     * @param  advertisingId
     */
    void setAdvertisingId(String advertisingId);

    /**
     * Directly associates strings with a DormeVo UserProfile object. This is
     * primarily used to record if particular user events have occurred. These are not validated
     * or checked in any particular way and are purely for backend use.
     *
     * @param tag
     */
    void addTag(String tag);

    /**
     * Directly remove strings associated with a DormeVo UserProfile object. This is
     * primarily used in conjunction with addTag to negate a tag.
     *
     * @param tag
     */
    void removeTag(String tag);

    /**
     * Retrieves all the tags associated with the user.
     */
    Set<String> getTags();

    /**
     * Adds the expected attributions data for Appsflyer to the user.
     *
     * @param attributionData
     */
    void addAppsflyerAttribution(Map<String,String> attributionData);

    /**
     * Sends the Appsflyer attribution data to the server as a single string.
     *
     * @param attributionData
     */
    void addAppsflyerAttribution(String attributionData);

    /**
     * Sends a string containing the attribution data from Kochava.
     *
     * @param deepLinkData
     */
    void addKochavaAttribution(String deepLinkData);
}
