/*
 * BaseResult subclass whose getData override returns a list of HelpType entries, null until
 * setData is called.
 */
package com.solrenia.entry;

import java.util.ArrayList;

public class HelpTypeResult extends BaseResult {

    private static final long serialVersionUID = 4239653426992438568L;
    private ArrayList<HelpType> data;

    @Override
    public ArrayList<HelpType> getData() {
        return data;
    }

    public void setData(ArrayList<HelpType> data) {
        this.data = data;
    }


}
