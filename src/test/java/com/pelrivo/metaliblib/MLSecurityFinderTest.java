/*
 * Builds three daily securities in a directory tree: ACRT at the root, ACME in x and BOLT in x/y.
 * It points the finder at the root through the pricefile.searchRoot system property and checks
 * wildcard symbol searches with and without subdirectory scanning.
 */
package com.pelrivo.metaliblib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.types.ClsCtx;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MLSecurityFinderTest {

    @TempDir
    Path dir;

    /**
     * Collects one line per match until no security is left, then checks that the finder's own
     * count equals the number collected.
     */
    private static List<String> found(IMLSecurityFinder finder, String symbol) {
        finder.findSecurity(new BStr(""), new BStr(symbol));
        List<String> found = new ArrayList<>();
        while (finder.getBSecLeft().getValue()) {
            found.add(finder.getSecSymbol() + " " + finder.getSecName() + " " + finder.getSecFileName());
            finder.findNextSecurity();
        }
        assertEquals(found.size(), finder.getINrSecurities().getValue());
        return found;
    }

    @Test
    void findsSecuritiesInTheDirectoryTree() {
        IMLWriter writer = MLWriter.create(ClsCtx.INPROC_SERVER);
        String[][] securities = {{"", "ACRT", "Acorn"}, {"x", "ACME", "Acme Corp"}, {"x/y", "BOLT", "Bolt Ltd"}};
        for (String[] security : securities) {
            writer.createDirectory(new BStr(dir.resolve(security[0]).toString()));
            writer.appendSecurity(new BStr(security[2]), new BStr(security[1]), new PERIODICITY(PERIODICITY.DAILY));
        }
        // Set before the finder is created, so the search starts from the test's temporary root.
        System.setProperty("pricefile.searchRoot", dir.toString());

        IMLSecurityFinder finder = MLSecurityFinder.create(ClsCtx.INPROC_SERVER);
        // "ac*" matches ACRT and ACME despite its lower case, but not BOLT. The root's match comes
        // first, and each security lives in F1.txt of its own directory.
        assertEquals(List.of("ACRT Acorn " + dir.resolve("F1.txt"), "ACME Acme Corp " + dir.resolve("x/F1.txt")),
                found(finder, "ac*"));
        finder.setBScanSubDirectories(new VariantBool(false));
        // With scanning off, only the root is searched. "AC??" needs exactly two more characters,
        // which ACRT has.
        assertEquals(List.of("ACRT Acorn " + dir.resolve("F1.txt")), found(finder, "AC??"));
    }
}
