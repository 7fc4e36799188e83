package com.norvinex.android.module.addr.manager;

/**
 * One region row (province, city or county) of the region table and the address assets.
 */
public class AddrDaoBean {
    private String id;
    private String name;
    private String parentId;
    private String path;
    private String zip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * The text a picker wheel shows for this region: its name.
     */
    public String getPickerViewText() {
        return name;
    }
}
