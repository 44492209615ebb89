package com.minerex.is2_app.entity;

public class Municipio_albo {

    private String content;
    private String link;

    public Municipio_albo() {
    }

    public Municipio_albo(String content, String link) {
        this.content = content;
        this.link = link;
    }

    /**
     * Renders one CSV row with both fields in double quotes, the format the albo readers parse.
     */
    @Override
    public String toString() {
        return "\"" + getContent() +
                "\",\"" + getLink() + "\"";
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
