/*
 * Checks that DFNCacheManager returns the same ehcache Cache each time one list entry is asked
 * for, that an Element put into it can be read back by key, and that a different entry gets its
 * own cache without that Element. java.io.tmpdir is pointed at a temporary folder first.
 */
package com.pelrivo.mmdi.data.cache;

import net.sf.ehcache.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class DFNCacheManagerTest {

    @TempDir
    Path dir;

    /** A cache is created once per list entry and keeps what is put in it. */
    @Test
    void cacheKeepsAndReturnsElement() {
        System.setProperty("java.io.tmpdir", dir.toString());
        DFNCacheManager.getCache(DFNCacheList.LanguageDataCacheList).put(new Element("EN.1", "Last"));

        // Both calls must return the identical object, not two caches with the same contents.
        assertSame(DFNCacheManager.getCache(DFNCacheList.LanguageDataCacheList),
                DFNCacheManager.getCache(DFNCacheList.LanguageDataCacheList));
        assertEquals("Last", DFNCacheManager.getCache(DFNCacheList.LanguageDataCacheList).get("EN.1").getObjectValue());
        // The same key in another list's cache is absent, so the lists do not share storage.
        assertNull(DFNCacheManager.getCache(DFNCacheList.FlagImgDataCacheList).get("EN.1"));
    }
}
