/*
 * Serializable holder for one hotword string; the field is package-private and starts as null.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class HotWordData implements Serializable {
    String hotword;

    public String getHotword() {
        return hotword;
    }

    public void setHotword(String hotword) {
        this.hotword = hotword;
    }
}
