package com.pelrivo.mmdi.filesystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class FileSystemManagerTest {

    @TempDir
    Path dir;

    /** A profile file written and read back, plain and encrypted. */
    @Test
    void writesAndReadsPlainAndEncrypted() throws Exception {
        String auth = "30\u00021\u001c22\u0002S-17\u001c35\u0002u1";
        String plain = dir.resolve(FileSystemPath.AUTHQS_FILE).toString();
        String secret = dir.resolve(FileSystemPath.AUTH_FILE).toString();

        FileSystemManager.writeFile(auth, plain, false);
        FileSystemManager.writeFile(auth, secret, true);

        assertEquals(auth, Files.readString(Path.of(plain)));
        assertFalse(Files.readString(Path.of(secret)).contains("S-17"));
        assertEquals(auth, FileSystemManager.readFileInUserMachine(plain, false));
        assertEquals(auth, FileSystemManager.readFileInUserMachine(secret, true));
        assertNull(FileSystemManager.readFileInUserMachine(dir.resolve("none.txt").toString(), false));
    }
}
