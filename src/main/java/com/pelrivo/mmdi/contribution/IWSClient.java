/*
 * Contract for calling a web service and returning the response as a message context; the
 * deprecated calls rely on a URL and timeout set beforehand.
 */
package com.pelrivo.mmdi.contribution;

import com.pelrivo.mmdi.omm.OMMMsgContext;

import java.util.Map;

public interface IWSClient {

    OMMMsgContext submitRequest(DCPConfig config, Map<String, String> parameters, boolean compressRequest) throws Exception;

    @Deprecated
    OMMMsgContext postToWS(String msgData) throws Exception;

    @Deprecated
    OMMMsgContext getToWS(String msgData) throws Exception;

    @Deprecated
    void overrideURL(String URL);

    @Deprecated
    void setReadTimout(int timout);
}
