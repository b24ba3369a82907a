/*
 * Runs a strategy in a fixed order: initialize first, then requestData and writeFiles only when
 * initialize returns true, with exceptions passed to the caller.
 */
package com.pelrivo.mmdi.webcontent.metadata.strategy;

public class FileContext {

    private MetaFileStrategy metaFileStrategy;

    public FileContext(MetaFileStrategy metaFileStrategy) {
        this.metaFileStrategy = metaFileStrategy;
    }

    public void executeStrategy() throws Exception {
        if(metaFileStrategy.initialize()) {
            metaFileStrategy.requestData();
            metaFileStrategy.writeFiles();
        }
    }
}
