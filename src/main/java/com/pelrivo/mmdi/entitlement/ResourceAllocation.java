/*
 * Holds the resource ids one exchange code grants and answers membership by binary search, so the
 * array given to setResourceIds must be sorted ascending, as addExchangeResourceAllocations does
 * before setting it.
 */
package com.pelrivo.mmdi.entitlement;

import com.dfn.pro.shared.DFNLogger;

import java.util.Arrays;

/**
 * Resource allocation class will contains the resource entitlements of a
 * particular user
 */

public class ResourceAllocation {
    private static DFNLogger logger = DFNLogger.getSharedInstance();
    private String exchangeCode = null;
    private int[] resourceIds = null;

    /**
     * Private so every instance is created with an exchange code.
     */
    private ResourceAllocation() {
        super();
    }

    public ResourceAllocation(String exchangeCode) {
        super();
        this.exchangeCode = exchangeCode;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public int[] getResourceIds() {
        return resourceIds;
    }

    public void setResourceIds(int[] resourceIds) {
        this.resourceIds = resourceIds;
    }

    public boolean isResourceEntitled(int resourceId) {
        int[] entitlementList = null;

        logger.info("<MMDISocket> | isResourceEntitled | Checking whether this user has entitleed for this exchange : " + exchangeCode + " resources id : " + resourceId);

        try {
            entitlementList = getResourceIds();
            // A null array makes binarySearch throw; the catch logs it and the method returns
            // false. An unsorted array can give a wrong answer rather than an error.
            return Arrays.binarySearch(entitlementList, resourceId) >= 0;
        } catch (Exception exp) {
            logger.error("<MMDISocket> | isResourceEntitled | Exception while searching the entitlement list on exchange : " + exchangeCode + " resource id : " + resourceId + " exception : " + exp + " returning false.");
        }

        return false;
    }
}
