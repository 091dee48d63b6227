/*
 * Holds two AskField lists, domain and type, both null until set.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class AskAllField implements Serializable {

    private ArrayList<AskField> domain;
    private ArrayList<AskField> type;

    public ArrayList<AskField> getDomain() {
        return domain;
    }

    public void setDomain(ArrayList<AskField> domain) {
        this.domain = domain;
    }

    public ArrayList<AskField> getType() {
        return type;
    }

    public void setType(ArrayList<AskField> type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Labels the output AskFieldResult rather than the class name; each list prints through
        // ArrayList.toString, or as null when unset.
        return "AskFieldResult{" +
                "domain=" + domain +
                ", type=" + type +
                '}';
    }
}
