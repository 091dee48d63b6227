/*
 * Serializable pairing of a name with a list of ReadingDoc entries. name defaults to "", but
 * re_docs has no default and stays null until setRe_docs is called, so readers of the list must
 * handle null.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class ExtendReading implements Serializable {
    private static final long serialVersionUID = 9147176320473879279L;
    private String name = "";
    private ArrayList<ReadingDoc> re_docs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ReadingDoc> getRe_docs() {
        return re_docs;
    }

    public void setRe_docs(ArrayList<ReadingDoc> re_docs) {
        this.re_docs = re_docs;
    }

    @Override
    public String toString() {
        return "ExtendReading [name=" + name + ", re_docs=" + re_docs + "]";
    }


}
