package com.pelrivo.mmdi.pool;

/**
 * Settings of a KeyedResourcePool: how many idle resources it keeps for one key.
 */
public class ResourcePoolConfig {

    private int maxIdlePerKey = 8;

    public int getMaxIdlePerKey() {
        return maxIdlePerKey;
    }
}
