/*
 * Checks FileContextRegister.initialize while no user is logged in. By default it throws
 * MMDIException with code -2003. With metafile downloading allowed in Settings, it takes the
 * directory and starts with a version store that reports NOT_AVAILABLE.
 */
package com.pelrivo.mmdi.webcontent.metadata.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.util.Settings;
import com.pelrivo.mmdi.webcontent.metadata.strategy.FileType;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Nobody logged in (this test class runs in a JVM of its own). */
class FileContextRegisterNoLoginTest {

    @Test
    void initializeRefusesAUserNotLoggedIn(@TempDir Path dir) {
        assertEquals(-2003, assertThrows(MMDIException.class, () -> FileContextRegister.getInstance().initialize(dir.toFile(), "EN"))
                .getERROR_CODE());
    }

    @Test
    void allowMetafileDownloadingLetsInitializeThrough(@TempDir Path dir) throws Exception {
        Settings.setALLOW_METAFILE_DOWNLOADING(true);
        // Settings is static and test order is not fixed, so the finally block turns the setting
        // off again before the other test can see it.
        try {
            FileContextRegister register = FileContextRegister.getInstance();
            register.initialize(dir.toFile(), "EN");
            assertEquals(dir.toFile().getAbsolutePath(), register.getWorkingDirectory());
            assertEquals("NOT_AVAILABLE", register.getFileMetaStore().getMetaFileVersion(FileType.SYSTEMMETA, "EN"));
        } finally {
            Settings.setALLOW_METAFILE_DOWNLOADING(false);
        }
    }
}
