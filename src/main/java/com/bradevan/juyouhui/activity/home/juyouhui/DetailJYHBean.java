/*
 * Holds one promotion's detail as plain strings with getters and setters. Nothing here parses or
 * checks values, so each field stays exactly as it was set and is null until then.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

/**
 * 聚优惠活动详情（jyh_detail）
 */
public class DetailJYHBean {

    private String title;
    private String mname;
    /**
     * Kept as text, so comparing or formatting these times means parsing them first.
     */
    private String start_time;
    private String end_time;
    private String desc;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
