/*
 * Part of the stand-in for the native price-file COM library (see PriceFileLibrary): the server
 * object behind MLSecurityFinder's class, reached through the project's IMLSecurityFinderVTBL.
 * findSecurity searches the price directories under the search root (system property
 * pricefile.searchRoot, else the current directory; its subdirectories too while
 * bScanSubDirectories) for securities whose name and symbol match sName and sSymbol (case
 * ignored, * and ? wildcards, empty or null matches all), in path order; getSecFileName gives the
 * full path of a security's file. While getBSecLeft, the current security can be read;
 * findNextSecurity moves to the next. The search dialog shows no window: it keeps its settings.
 */
package com.pelrivo.stubs.pricefile;

import com.pelrivo.stubs.pricefile.PriceDirectory.Security;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PriceFileSecurityFinder {

    private final List<String[]> found = new ArrayList<>();
    private int current;
    private boolean displaySearchDialog;
    private boolean scanSubDirectories = true;
    private String searchDialogTitle = "";
    private int searchDialog;

    public void findSecurity(String sName, String sSymbol) {
        closeSearch();
        Path root = Path.of(System.getProperty("pricefile.searchRoot", System.getProperty("user.dir")));
        List<Path> directories;
        try (Stream<Path> tree = Files.walk(root, scanSubDirectories ? Integer.MAX_VALUE : 0)) {
            directories = tree.filter(p -> PriceDirectory.isPriceDirectory(p.toString())).sorted()
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw PriceDirectory.fail("can't search " + root + ": " + e.getMessage());
        }
        for (Path directory : directories) {
            for (Security security : PriceDirectory.open(directory.toString()).securities) {
                if (matches(sName, security.name) && matches(sSymbol, security.symbol)) {
                    found.add(new String[] {security.name, directory.resolve(security.fileName).toString(),
                        security.symbol});
                }
            }
        }
    }

    private static boolean matches(String mask, String value) {
        if (mask == null || mask.isEmpty()) {
            return true;
        }
        String regex = Pattern.quote(mask).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(value).matches();
    }

    public String getSecName() {
        return current()[0];
    }

    public String getSecFileName() {
        return current()[1];
    }

    public String getSecSymbol() {
        return current()[2];
    }

    private String[] current() {
        if (current >= found.size()) {
            throw PriceDirectory.fail("no security found");
        }
        return found.get(current);
    }

    public void findNextSecurity() {
        current();
        current++;
    }

    public boolean getBSecLeft() {
        return current < found.size();
    }

    public int getINrSecurities() {
        return found.size();
    }

    public void closeSearch() {
        found.clear();
        current = 0;
    }

    public boolean getBDisplaySearchDialog() {
        return displaySearchDialog;
    }

    public void setBDisplaySearchDialog(boolean bDisplaySearchDialog) {
        displaySearchDialog = bDisplaySearchDialog;
    }

    public void destroySearchDialog() {
        searchDialog = 0;
    }

    public boolean getBScanSubDirectories() {
        return scanSubDirectories;
    }

    public void setBScanSubDirectories(boolean bScanSubDirectories) {
        scanSubDirectories = bScanSubDirectories;
    }

    public String getSSearchDialogTitle() {
        return searchDialogTitle;
    }

    public void setSSearchDialogTitle(String sSearchDialogTitle) {
        searchDialogTitle = sSearchDialogTitle;
    }

    public int getHSearchDlg() {
        return searchDialog;
    }

    public void setHSearchDlg(int hSearchDlg) {
        searchDialog = hSearchDlg;
    }
}
