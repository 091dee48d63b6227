/*
 * Serializable response pairing a Result status with a single Institution2 payload; both are null
 * until their setters run, and toString prints both. InstitutionChild holds the same payload type
 * as a list.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class InstitutionAbout implements Serializable {

    private static final long serialVersionUID = 6456111430514214847L;
    private Result result;
    private Institution2 data;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Institution2 getData() {
        return data;
    }

    public void setData(Institution2 data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "InstitutionAbout [result=" + result + ", data=" + data + "]";
    }

}
