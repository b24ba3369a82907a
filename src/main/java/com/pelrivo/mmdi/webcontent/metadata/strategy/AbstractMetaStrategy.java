/*
 * Builds an event carrying a meta file's type, language, status code, path key and register from
 * the request, then hands it to the request's listener, which is called directly, so callers check
 * it for null first.
 */
package com.pelrivo.mmdi.webcontent.metadata.strategy;

import com.pelrivo.mmdi.omm.event.OMMEvent;
import com.pelrivo.mmdi.omm.event.OMMEventContext;
import com.pelrivo.mmdi.webcontent.RequestConfig;

public class AbstractMetaStrategy {


    public void notifyDownloadStatus(FileType fileType,int downloadStatus,String key,RequestConfig requestConfig){
        OMMEventContext ctx = new OMMEventContext();
        ctx.setFileType(fileType);
        OMMEvent ommEvent = new OMMEvent();
        ommEvent.setFileLanguage(requestConfig.getLanguage());
        ommEvent.setDownloadStatus(downloadStatus);
        ommEvent.setFilePath(key);
        ommEvent.setRegister(requestConfig.getRegister());
        ctx.setOmmEvent(ommEvent);
        requestConfig.getListener().onEvent(ctx);
    }
}
