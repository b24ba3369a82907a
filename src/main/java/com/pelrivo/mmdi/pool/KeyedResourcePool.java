package com.pelrivo.mmdi.pool;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps idle resources per key. A checkout reuses a valid idle resource of that key or has the
 * factory create one; a checkin keeps it for the next checkout, or destroys it when the key
 * already has as many idle resources as the config allows.
 */
public class KeyedResourcePool<K, V> {

    private final ResourceFactory<K, V> factory;
    private final ResourcePoolConfig config;
    private final Map<K, Deque<V>> idle = new ConcurrentHashMap<K, Deque<V>>();

    public KeyedResourcePool(ResourceFactory<K, V> factory, ResourcePoolConfig config) {
        this.factory = factory;
        this.config = config;
    }

    public V checkout(K key) throws Exception {
        Deque<V> resources = idle(key);
        while (true) {
            V resource;
            synchronized (resources) {
                resource = resources.pollFirst();
            }
            if (resource == null) {
                return factory.create(key);
            }
            if (factory.validate(key, resource)) {
                return resource;
            }
            factory.destroy(key, resource);
        }
    }

    public void checkin(K key, V resource) throws Exception {
        Deque<V> resources = idle(key);
        synchronized (resources) {
            if (resources.size() < config.getMaxIdlePerKey()) {
                resources.addFirst(resource);
                return;
            }
        }
        factory.destroy(key, resource);
    }

    /**
     * Destroys the idle resources of one key.
     */
    public void close(K key) {
        Deque<V> resources = idle.remove(key);
        if (resources == null) {
            return;
        }
        synchronized (resources) {
            for (V resource : resources) {
                try {
                    factory.destroy(key, resource);
                } catch (Exception e) {
                    // the resource is dropped either way
                }
            }
            resources.clear();
        }
    }

    /**
     * Destroys every idle resource and closes the factory.
     */
    public void close() {
        for (K key : idle.keySet()) {
            close(key);
        }
        factory.close();
    }

    private Deque<V> idle(K key) {
        return idle.computeIfAbsent(key, k -> new ArrayDeque<V>());
    }
}
