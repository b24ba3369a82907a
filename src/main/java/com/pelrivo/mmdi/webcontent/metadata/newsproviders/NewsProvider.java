package com.pelrivo.mmdi.webcontent.metadata.newsproviders;

/**
 * One news provider of the NWSP metadata: its id, description and parent.
 */
public class NewsProvider {

    private String ID;
    private String desc;
    private String parent;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
