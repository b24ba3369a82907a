/*
 * Checks the rules for adding custom field definitions. Through the DictionaryContext singleton, a
 * custom definition is found by id and by name, and its id cannot be registered a second time.
 * Through a DefaultStore built over a folder with a one-row FIELD_DEFINITIONS.csv, a custom
 * definition may take neither the id nor the name of the loaded field. The loaded field stays
 * unchanged after both refusals.
 */
package com.pelrivo.mmdi.dictionary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefaultStoreTest {

    @TempDir
    Path dir;

    @Test
    void customFieldDefinitionIsFoundByIdAndNameAndItsIdIsNotReused() throws Exception {
        FileContextRegister.workingDirectory = dir.toString();
        DictionaryContext context = DictionaryContext.getInstance();
        FieldDefinition custom = new FieldDefinition(900, "MY_RATIO", "Ratio", 2, 2, "#0.00", false, "MR");

        context.setCustomFieldDefinition(900, "MY_RATIO", custom);

        assertSame(custom, context.getFieldDefinitionById(900));
        assertSame(custom, context.getFieldDefinitionByName("MY_RATIO"));
        // Registering id 900 again fails even under a new name, so ids stay unique.
        assertThrows(Exception.class, () -> context.setCustomFieldDefinition(900, "OTHER", custom));
    }

    @Test
    void customFieldDefinitionMayNotTakeTheIdOrNameOfALoadedField() throws Exception {
        Path en = Files.createDirectories(dir.resolve("DICTIONARYMETA").resolve("EN"));
        // The file is pipe-separated with a header row; its single row defines field 9001 named
        // LTP.
        Files.writeString(en.resolve("FIELD_DEFINITIONS.csv"),
                "FLD_ID|FLD_NM|FLD_DSC|DTP|DECIMAL_PLACES|DISP_FMT|ENC|MX_ID\n" + "9001|LTP|Last traded price|2|2|#0.00|1|ltp\n");
        // The working directory is set after the file is written and before the store is built, so
        // the store sees the file.
        FileContextRegister.workingDirectory = dir.toString();
        DefaultStore store = new DefaultStore();
        FieldDefinition custom = new FieldDefinition(901, "MY_LTP", "Mine", 2, 2, "#0.00", false, "ML");

        // The first call clashes only on the id 9001 and the second only on the name LTP; each
        // must throw.
        assertThrows(Exception.class, () -> store.setCustomFieldDefinition(9001, "MY_LTP", custom));
        assertThrows(Exception.class, () -> store.setCustomFieldDefinition(901, "LTP", custom));
        // After both refusals, id 9001 still maps to the LTP definition loaded from the file.
        assertEquals("LTP", store.getFieldById(9001).getCode());
    }
}
