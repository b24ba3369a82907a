package com.pelrivo.mmdi.util;

public class DataDisintegrator {

    private String g_sSeperator = "\u0002";
    private String g_sData = null;
    private String g_sTag = null;


    /** Creates a new instance of DataDisintegrator */
    public DataDisintegrator(String sSeperator) {
        g_sSeperator = sSeperator;

    }

    public void setData(String msg) {
        if (msg == null) {
            g_sTag = null;
            g_sData = null;
            return;
        }

        int iPos = msg.indexOf(g_sSeperator);
        if (iPos > 0) {
            g_sTag = msg.substring(0, iPos);
            try {
                g_sData = msg.substring(iPos + 1).trim();

            } catch (Exception e) {
                g_sData = "";
            }
        } else {
            g_sTag = null;
            g_sData = null;
        }
    }
    public void setDataWithoutTrim(String msg) {
        if (msg == null) {
            g_sTag = null;
            g_sData = null;
            return;
        }

        int iPos = msg.indexOf(g_sSeperator);
        if (iPos > 0) {
            g_sTag = msg.substring(0, iPos);
            try {
                g_sData = msg.substring(iPos + 1);

            } catch (Exception e) {
                g_sData = "";
            }
        } else {
            g_sTag = null;
            g_sData = null;
        }
    }

    public String getTag() {
        return g_sTag;
    }

    public String getData() {
        return g_sData;
    }

    public void setSeperator(String sSeperator) {
        g_sSeperator = sSeperator;
    }
    
}
