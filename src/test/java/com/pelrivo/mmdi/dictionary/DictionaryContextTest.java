/*
 * Builds a dictionary folder that holds pipe-separated field and message type definitions and
 * points FileContextRegister at it. It then checks the lookups of the DictionaryContext singleton
 * by numeric id, by name and by MX_ID, and which message type a field belongs to. Finally it
 * decodes encoded OMMEntry values with a decimal correction factor.
 */
package com.pelrivo.mmdi.dictionary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrivo.mmdi.omm.OMMEntry;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DictionaryContextTest {

    @TempDir
    Path dir;

    @Test
    void loadsDefinitionsFromCsvAndDecodesAnEncodedField() throws Exception {
        Path en = dir.resolve("DICTIONARYMETA").resolve("EN");
        Files.createDirectories(en);
        Files.writeString(en.resolve("FIELD_DEFINITIONS.csv"),
                "FLD_ID|FLD_NM|FLD_DSC|DTP|DECIMAL_PLACES|DISP_FMT|ENC|MX_ID\n"
                        + "9001|LTP|Last traded price|2|2|#0.00|1|ltp\n"
                        + "9002|SYM|Symbol|5|0|s|0|sym\n");
        Files.writeString(en.resolve("MESSAGE_TYPE_DEFINITIONS.csv"),
                "MESSAGE_TYPE|REQ_TYP|MSG_DSC|FLD_LST\n" + "9|80|Quote|9001\u001c9002\n");
        FileContextRegister.workingDirectory = dir.toString();

        DictionaryContext context = DictionaryContext.getInstance();
        FieldDefinition price = context.getFieldDefinitionById(9001);
        assertEquals("LTP", price.getCode());
        // An ENC value of 1 marks LTP as encoded.
        assertTrue(price.isEncoded());
        assertEquals(2, context.getDataTypeByName("LTP"));
        // The String overload looks a field up by its MX_ID column, here "sym".
        assertEquals(5, context.getFieldDefinitionById("sym").getDataType());
        assertEquals(9, context.getMessageByFieldIndex(9002).getMessageType());
        // A field that no message type lists gives null instead of an exception.
        assertNull(context.getMessageByFieldIndex(9003));

        OMMEntry entry = new OMMEntry();
        entry.setId(9001);
        // A factor of 100 turns the raw 12345 of the next encoding into 123.45.
        entry.setDecimalCorrectionFactor(100);
        entry.setEncodeValue("w>A"); // 57 + 0 * 64 + 3 * 64^2 = 12345 in the price protocol's digits
        assertEquals(123.45, entry.decodeDoubleValue(), 1e-9);
        // The factor is reset to 1, so the decimals of the next value come only from the fraction
        // part of the encoding.
        entry.setDecimalCorrectionFactor(1);
        entry.setEncodeValue("->.P"); // minus, whole part ">" = 0, fraction "P" = 18 hundredths
        assertEquals(-0.18, entry.decodeDoubleValue(), 1e-9);
    }
}
