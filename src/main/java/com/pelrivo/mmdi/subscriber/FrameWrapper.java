/*
 * Carries one frame decoded by EventSource, either a realtime text frame or a zipped snapshot
 * stream; run reads both getters and treats a null as absent.
 */
package com.pelrivo.mmdi.subscriber;

import java.util.zip.ZipInputStream;

// entity for all the frames.

class FrameWrapper {
    private String REALTIME_FRAME = null;
    private ZipInputStream SNAPSHOT_FRAME = null;

    private byte[] b = null;

    public String getREALTIME_FRAME() {
        return REALTIME_FRAME;
    }

    public void setREALTIME_FRAME(String REALTIME_FRAME) {
        this.REALTIME_FRAME = REALTIME_FRAME;
    }

    public ZipInputStream getSNAPSHOT_FRAME() {
        return SNAPSHOT_FRAME;
    }

    public void setSNAPSHOT_FRAME(ZipInputStream SNAPSHOT_FRAME) {
        this.SNAPSHOT_FRAME = SNAPSHOT_FRAME;
    }

    public byte[] getB() {
        return b;
    }

    public void setB(byte[] b) {
        this.b = b;
    }

}
