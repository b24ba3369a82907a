package com.pelrivo.mmdi.data.cache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;

/**
* Manage cache management.
*/
public class DFNCacheManager{

	/**
	 * CacheManager runs as a singleton. we should have single CacheManager object.
	 */
	private static CacheManager cacheManager = null;
	public static final String cachePath = "C:\\DFNPath2";
	
    /**
	 * This method should not be accessible from outside of the class.
	 * All external request will be come through getCache() method.  
	 * @return CacheManager object
	 */
	private static CacheManager getCacheManager(){
		if(cacheManager == null){
			cacheManager = CacheManager.getInstance();
		}
		
		return cacheManager;//we use same object to create multiple ehcaches.
	}
	
	public static Cache getCache(DFNCacheList cacheListEnum){
		Cache ehCache = null;	
		CacheManager cacheManager = getCacheManager();
		
		// We have 3 step in this block.
		try{//step-1: try for Cache object with cacheListEnum name
			// The cache name is the enum constant's name, so each constant owns exactly one cache,
			// e.g. "FlagImgDataCacheList".
			ehCache = cacheManager.getCache(cacheListEnum.toString());
			if(ehCache == null){
				//step-2: if step-1 Cache is not created then add required Cache to cacheManager
				cacheManager.addCache(cacheListEnum.toString());
				//step-3: retrieve Cache object and configure them according to configuration. 
				ehCache = cacheManager.getCache(cacheListEnum.toString());
				//Set/Reset all required configuration based DFNCacheList
				CacheConfiguration config = ehCache.getCacheConfiguration();
				// These limits and policies are applied only when this call created the cache; a
				// cache that already exists keeps whatever configuration it has.
				config.setMaxEntriesLocalHeap(cacheListEnum.getMaxEntriesLocalHeap());
				config.setMaxEntriesLocalDisk(cacheListEnum.getMaxEntriesLocalDisk());
				// Added below configuration to store data in Disk swap

				config.setEternal(true);
				config.getPersistenceConfiguration().setStrategy("localTempSwap");
				config.setMemoryStoreEvictionPolicy("LFU");
				config.setOverflowToOffHeap(true);
			}
		}catch(CacheException ce){
			//step - 2.1(optional): if Cache already created in another thread then sync problem may occur.So try to return same cache again.
			ehCache = cacheManager.getCache(cacheListEnum.toString());
		}
		// On the exception path this is whatever the manager now holds under that name.
		return ehCache;
	}
}
