/*
 * Start and end dates as separate year, month and day ints that default to 0, plus two string
 * forms left null until set.
 */
package com.dradera.ap.entry;

public class DateEntry {
    public int startYear = 0;
    public int startMonth = 0;
    public int startDay = 0;
    public int endYear = 0;
    public int endMonth = 0;
    public int endDay = 0;
    public String startDataStr;
    public String endDataStr;
}
