/*
 * Part of the stand-in for the native price-file COM library (see PriceFileLibrary): the server
 * object behind MLProgressBar's class, reached through the project's IMLProgressBarVTBL. It shows
 * no window and keeps the window's state: position kept within the range, step, texts and the
 * cancel button, which no one can press on a window not shown.
 */
package com.pelrivo.stubs.pricefile;

public class PriceFileProgressBar {

    private int parent;
    private boolean shown;
    private int lower;
    private int upper = 100;
    private int position;
    private int step = 10;
    private String status = "";
    private String title = "";
    private boolean enableCancelButton;
    private boolean cancel;

    public void create(int hwndParent) {
        parent = hwndParent;
        shown = true;
    }

    public void destroy() {
        shown = false;
    }

    public void offsetPos(int nOffset) {
        setPos(position + nOffset);
    }

    public void setPos(int nPos) {
        position = Math.max(lower, Math.min(upper, nPos));
    }

    public void setRange(int nLower, int nUpper) {
        lower = nLower;
        upper = nUpper;
        setPos(position);
    }

    public void setStatus(String sStatus) {
        status = sStatus;
    }

    public void setWindowTitle(String sTitle) {
        title = sTitle;
    }

    public void setStep(int nStep) {
        step = nStep;
    }

    public void stepIt() {
        offsetPos(step);
    }

    public boolean getBEnableCancelButton() {
        return enableCancelButton;
    }

    public void setBEnableCancelButton(boolean bEnableCancelButton) {
        enableCancelButton = bEnableCancelButton;
    }

    public boolean getBCancel() {
        return cancel;
    }
}
