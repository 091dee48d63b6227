/*
 * BaseResult subclass whose getData override returns a list of LifeService entries, null until
 * setData is called.
 */
package com.solrenia.entry;

import java.util.ArrayList;

public class LifeServiceData extends BaseResult{

    private ArrayList<LifeService> data;

    @Override
    public ArrayList<LifeService> getData() {
        return data;
    }

    public void setData(ArrayList<LifeService> data) {
        this.data = data;
    }
}
