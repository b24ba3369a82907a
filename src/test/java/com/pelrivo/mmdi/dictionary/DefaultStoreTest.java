package com.pelrivo.mmdi.dictionary;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;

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
        assertThrows(Exception.class, () -> context.setCustomFieldDefinition(900, "OTHER", custom));
    }
}
