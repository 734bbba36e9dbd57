/*
 * One day's entry in the holiday reply; holiday is false when absent.
 */
package com.pririzo.util;

public class HolidayElem {
    private boolean holiday;

    public boolean isHoliday() {
        return holiday;
    }
}
