/*
 * A serializable record of one navigation session: planned and actual distance and time, start and
 * end location text, and a map code. toString lists every field for logging.
 */
package com.syvania.ganlu.bean;

import java.io.Serializable;

public class NaviRecordObject implements Serializable{
    /**
     * id and date have no constructor parameter. Both stay 0 unless they are assigned directly
     * after construction.
     */
    public int id;
    public long date;
    public float total_distance;
    public float total_time;
    public float actual_distance;
    public float actual_time;
    public String begin_loc;
    public String end_loc;
    public int navi_map;

    public NaviRecordObject() {
    
    }

    public NaviRecordObject(float total_distance, float total_time, float actual_distance, float actual_time,
                            String begin_loc, String end_loc, int navi_map) {
        super();
        this.total_distance = total_distance;
        this.total_time = total_time;
        this.actual_distance = actual_distance;
        this.actual_time = actual_time;
        this.begin_loc = begin_loc;
        this.end_loc = end_loc;
        this.navi_map = navi_map;
    }
    
    @Override
    public String toString() {
        return "NaviRecordObject [id=" + id + ", date=" + date + ", total_distance=" + total_distance + ", total_time="
                + total_time + ", actual_distance=" + actual_distance + ", actual_time=" + actual_time + ", begin_loc="
                + begin_loc + ", end_loc=" + end_loc + ", navi_map=" + navi_map + "]";
    }

}
