/*
 * Serializable wrapper around one list of PaperItem entries.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: PaperPackageItem
 * @Description: 新闻包的数据
 *
 */
public class PaperPackageItem implements Serializable {
    private static final long serialVersionUID = 7682728598214306134L;

    /**
     * Null until setList runs; the setter stores the caller's list reference as is.
     */
    private ArrayList<PaperItem> list;

    public ArrayList<PaperItem> getList() {
        return list;
    }

    public void setList(ArrayList<PaperItem> list) {
        this.list = list;
    }
}
