/*
 * Serializable description of a configurable form: id, description, header, list of form items,
 * share data, type and two upload switches. The upload switches are stored as strings and are read
 * only through boolean getters.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class FlexibleFormData implements Serializable {
    private static final long serialVersionUID = -6087589304009368146L;
    private String id = "";
    private String desc = "";
    private FlexibleFormHeader head = null;
    private List<FlexibleFormItem> form = null;
    /**
     * This class has no setter for this field or for upload_required; both start as "" and are
     * read only by the boolean getters.
     */
    private String allow_upload = "";
    private String upload_required = "";
    private FlexibleShareDate share = null;
    private String type = "";

    public boolean isUpload_required() {
        // Only the exact string "1" gives true; "0", "true" and the empty default all give false.
        return upload_required.equals("1");
    }

    public FlexibleShareDate getShare() {
        return share;
    }

    public void setShare(FlexibleShareDate share) {
        this.share = share;
    }

    public boolean isAllow_upload() {
        // Uses the same "1" test as isUpload_required.
        return allow_upload.equals("1");
    }

    public List<FlexibleFormItem> getForm() {
        return form;
    }

    public void setForm(List<FlexibleFormItem> form) {
        this.form = form;
    }

    public FlexibleFormHeader getHead() {
        return head;
    }

    public void setHead(FlexibleFormHeader head) {
        this.head = head;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
