/*
 * Serializable response pairing a Result status with a list of InstitutionSystem entries. Both
 * start as null until their setters are called, and toString prints the status and the whole list.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class InstitutionParent implements Serializable {

    private static final long serialVersionUID = 6675146431011880981L;
    private Result result;
    private List<InstitutionSystem> data;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<InstitutionSystem> getData() {
        return data;
    }

    public void setData(List<InstitutionSystem> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "InstitutionParent [result=" + result + ", data=" + data + "]";
    }

}
