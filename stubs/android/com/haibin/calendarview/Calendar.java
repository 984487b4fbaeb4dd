// Stand-in for CalendarView's Calendar (com.haibin:calendarview, not served by any registry): a day
// (year, month 1-12, day) with an optional scheme mark (text + colour). toString() is the yyyyMMdd key
// that CalendarView.setSchemeDate matches days by.
package com.haibin.calendarview;

import java.util.Locale;

public class Calendar {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;
    private String lunar = "";

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    public int getMonth() { return month; }

    public void setMonth(int month) { this.month = month; }

    public int getDay() { return day; }

    public void setDay(int day) { this.day = day; }

    public int getSchemeColor() { return schemeColor; }

    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }

    public String getScheme() { return scheme; }

    public void setScheme(String scheme) { this.scheme = scheme; }

    /** Lunar date text; this stand-in has no lunar tables, so it is empty unless set. */
    public String getLunar() { return lunar; }

    public void setLunar(String lunar) { this.lunar = lunar; }

    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
