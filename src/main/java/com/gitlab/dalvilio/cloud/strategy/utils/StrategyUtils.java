/*
 * Static checks that report whether a header name is in one of two fixed sets of "n-d-" names: six
 * core names and eight inner names.
 */
package com.gitlab.dalvilio.cloud.strategy.utils;

import org.apache.commons.lang3.StringUtils;

public class StrategyUtils {
    
    /**
     * Matching is exact and case-sensitive through StringUtils.equals, so a null name returns
     * false and "N-D-Version" does not match "n-d-version".
     */
    public static boolean isCoreHeaderContains(String headerName) {
        return StringUtils.equals(headerName, "n-d-version")
                || StringUtils.equals(headerName, "n-d-region")
                || StringUtils.equals(headerName, "n-d-address")
                || StringUtils.equals(headerName, "n-d-version-weight")
                || StringUtils.equals(headerName, "n-d-region-weight")
                || StringUtils.equals(headerName, "n-d-address-blacklist");
    }
    
    /**
     * These names cover the service group, type, id, address, version, region, env and zone, and
     * none of them is in the core set. So "n-d-service-version" is true here but false in
     * isCoreHeaderContains.
     */
    public static boolean isInnerHeaderContains(String headerName) {
        return StringUtils.equals(headerName, "n-d-service-group")
                || StringUtils.equals(headerName, "n-d-service-type")
                || StringUtils.equals(headerName, "n-d-service-id")
                || StringUtils.equals(headerName, "n-d-service-address")
                || StringUtils.equals(headerName, "n-d-service-version")
                || StringUtils.equals(headerName, "n-d-service-region")
                || StringUtils.equals(headerName, "n-d-service-env")
                || StringUtils.equals(headerName, "n-d-service-zone");
    }
    
}
