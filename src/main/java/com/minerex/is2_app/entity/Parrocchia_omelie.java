/*
 * Holds one homily entry, a text and a sub-page link, with getters and setters; toString renders
 * both as a double-quoted, comma-separated pair.
 */
package com.minerex.is2_app.entity;

public class Parrocchia_omelie {

    private String content;
    private String link_subpage;

    public Parrocchia_omelie() {
    }

    public Parrocchia_omelie(String content, String link_subpage) {
        this.content = content;
        this.link_subpage = link_subpage;
    }

    @Override
    public String toString() {
        // Fields are wrapped in quotes as they are, so content a and link b give "a","b"; a null
        // field prints as null.
        return "\"" + getContent() +
                "\",\"" + getLink_subpage() + "\"";
    }

    public String getContent() {
        return content;
    }

    public String getLink_subpage() {
        return link_subpage;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink_subpage(String link_subpage) {
        this.link_subpage = link_subpage;
    }

}
