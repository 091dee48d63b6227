/*
 * Groups the calendar dates that share one month.
 */
package com.solrenia.entry;

import java.util.ArrayList;
import java.util.Date;

/**
 * @ClassName: SameMonth
 * @Description: 日历中相同月份的日期
 *
 */
public class SameMonth {
    /**
     * Package-private; it holds the caller's list reference directly, not a copy.
     */
    ArrayList<Date> dates;

    public SameMonth(ArrayList<Date> dates) {
        this.dates = dates;
    }

}
