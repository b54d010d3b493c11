package com.syvania.ganlu.bean;

/**
 * One searched destination, a row of table_history or table_history_baidu. date is epoch
 * milliseconds.
 */
public class HistoryObject {
    public int id;
    public String title;
    public long date;
    public double latitude;
    public double longitude;

    public HistoryObject() {

    }

    public HistoryObject(String title, double latitude, double longitude) {
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
