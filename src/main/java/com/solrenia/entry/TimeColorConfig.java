/*
 * Holds a start and a stop color for day and a second pair for night, all as ints set by the
 * constructor and left public and mutable.
 */
package com.solrenia.entry;

/*
 * 时间颜色配置
 * */
public class TimeColorConfig {
    
    public int startColor;
    
    public int stopColor;
    
    public int startColorNight;
    
    public int stopColorNight;
    
    public TimeColorConfig(int startColor,int stopColor, int startColorNight, int stopColorNight) {
        this.startColor = startColor;
        this.stopColor = stopColor;
        this.startColorNight = startColorNight;
        this.stopColorNight = stopColorNight;
    }
    
    
}
