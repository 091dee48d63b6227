/*
 * Serializable response pairing a Result status with a list of Institution2 entries, the list form
 * of the payload that InstitutionAbout holds singly. Both fields are null until set, and toString
 * prints them together.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class InstitutionChild implements Serializable {
    private static final long serialVersionUID = 858768137358180352L;
    private Result result;
    private List<Institution2> data;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<Institution2> getData() {
        return data;
    }

    public void setData(List<Institution2> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "InstitutionChild [result=" + result + ", data=" + data + "]";
    }
}
