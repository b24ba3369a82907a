package com.pelrivo.mmdi.pool;

/**
 * Creates, checks and destroys the resources a KeyedResourcePool keeps for each key.
 */
public interface ResourceFactory<K, V> {

    public V create(K key) throws Exception;

    public void destroy(K key, V resource) throws Exception;

    public boolean validate(K key, V resource);

    public void close();
}
