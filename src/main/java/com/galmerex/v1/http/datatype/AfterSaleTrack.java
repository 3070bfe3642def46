/*
 * Holds an after-sale tracking reply as plain fields set one at a time: a list of step records,
 * the server's current time and a map of available operations. Each nested Info is one step with
 * its texts, times, operator and attached pictures.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;
import java.util.Map;

/**
 * 售后跟踪：各步骤信息、服务器时间和可做的操作（键和值都是操作名）
 */
public class AfterSaleTrack {
    private List<Info> infos;
    private String now_time;
    /**
     * A null map here means setOperaters was never called, which is different from an empty map of
     * operations.
     */
    private Map<String, String> operaters;

    public void setInfos(List<Info> infos) { this.infos = infos; }
    public void setNow_time(String now_time) { this.now_time = now_time; }
    public void setOperaters(Map<String, String> operaters) { this.operaters = operaters; }

    public static class Info {
        private String remark, text, time, expires, title, operater;
        /**
         * Stays null if setPicUrls is never called, so a step with no pictures may hold null
         * rather than an empty list.
         */
        private List<String> picUrls;

        public void setRemark(String remark) { this.remark = remark; }
        public void setText(String text) { this.text = text; }
        public void setTime(String time) { this.time = time; }
        public void setExpires(String expires) { this.expires = expires; }
        public void setPicUrls(List<String> picUrls) { this.picUrls = picUrls; }
        public void setTitle(String title) { this.title = title; }
        public void setOperater(String operater) { this.operater = operater; }
    }
}
