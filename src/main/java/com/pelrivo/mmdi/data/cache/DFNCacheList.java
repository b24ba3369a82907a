/*
 * Names each cache and sets its entry limits. DFNCacheManager.getCache uses a constant's name as
 * the Ehcache cache name and applies these heap and disk limits only when it first creates that
 * cache.
 */
package com.pelrivo.mmdi.data.cache;

/**
 * It is for configuration parameters.
 */
public enum DFNCacheList {		
	/**
	 * The first number is the heap entry limit and the second is the disk entry limit, so this
	 * cache holds 400 entries on heap and 10000 on disk.
	 */
	DictionaryContextCacheFieldMappingsById(400,				10000		),
	DictionaryContextCacheFieldMappingsByName(300,				10000		),
	DictionaryContextCacheFieldMappingsByJson(100,				10000		),
	DictionaryContextCacheMessageMappings(	400,				10000		),
	LanguageDataCacheList(					100,				10000		),
	FlagImgDataCacheList(					5,					500			);
	
	/**
	 * Every constant uses the two-argument constructor, so both time fields stay at the default 0.
	 */
	private int timeToIdleSeconds;
	private int timeToLiveSeconds;
	private int maxEntriesLocalHeap;
	private int maxEntriesLocalDisk;
	
	private DFNCacheList(int maxEntriesLocalHeap, 								
			int maxEntriesLocalDisk) {
		
		this.maxEntriesLocalHeap = maxEntriesLocalHeap;
		this.maxEntriesLocalDisk = maxEntriesLocalDisk;
	}
	private DFNCacheList(int timeToIdleSeconds,
			int timeToLiveSeconds,
			int maxEntriesLocalHeap, 
			int maxEntriesLocalDisk) {
		
		this.timeToIdleSeconds = timeToIdleSeconds;
		this.timeToLiveSeconds = timeToLiveSeconds;
		this.maxEntriesLocalHeap = maxEntriesLocalHeap;
		this.maxEntriesLocalDisk = maxEntriesLocalDisk;
	}
	
	public int getTimeToIdleSeconds() {
		return timeToIdleSeconds;
	}
	public int getTimeToLiveSeconds() {
		return timeToLiveSeconds;
	}
	public int getMaxEntriesLocalHeap() {
		return maxEntriesLocalHeap;
	}
	public int getMaxEntriesLocalDisk() {
		return maxEntriesLocalDisk;
	}
}
