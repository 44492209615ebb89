package com.minerex.is2_app.entity;

public class Parrocchia_news {

    private String content;

    public Parrocchia_news() {
    }

    public Parrocchia_news(String content) {
        this.content = content;
    }

    /**
     * Renders one CSV row of a single quoted field, the format the news readers parse.
     */
    @Override
    public String toString() {
        return "\"" + getContent() + "\"";
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
