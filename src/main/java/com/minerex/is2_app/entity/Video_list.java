package com.minerex.is2_app.entity;

public class Video_list {

    private String title;
    private String code;

    public Video_list() {
    }

    public Video_list(String title, String code) {
        this.title = title;
        this.code = code;
    }

    /**
     * Renders one CSV row with title and code in double quotes, the format the video readers parse.
     */
    @Override
    public String toString() {
        return "\"" + getTitle() +
                "\",\"" + getCode() + "\"";
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
