/*
 * Holds one school notice entry: a text, parallel lists of links and titles, and a notice body.
 * toString renders them as double-quoted, comma-separated fields, with each list flattened into
 * bracketed items. Listing the titles also writes each partial result to the Android debug log.
 */
package com.minerex.is2_app.entity;

import android.util.Log;

import java.util.ArrayList;

public class Scuola_avvisi {

    private String content;
    private ArrayList<String> links;
    private ArrayList<String> titles;
    private String notice_content;

    public Scuola_avvisi() {
    }

    /**
     * The lists are stored as passed in, so later changes made by the caller show through here.
     */
    public Scuola_avvisi(String content, ArrayList<String> links, ArrayList<String> titles, String notice_content) {
        this.content = content;
        this.links = links;
        this.titles = titles;
        this.notice_content = notice_content;
    }

    @Override
    public String toString() {
        // Requires links and titles to be set, as both helpers call size() on them.
        return "\"" + content +
                "\",\"" + getLinkToString() +
                "\",\"" + getTitlesToString() +
                "\",\"" + notice_content + "\"";
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLinks(ArrayList<String> links) {
        this.links = links;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getLink() {
        return links;
    }

    private String getLinkToString() {
        String s = "";
        // Items are bracketed and joined, so [a, b] gives "[a][b]"; an empty list gives an empty
        // string.
        for(int i=0; i < links.size(); i++){
            s = s+"["+links.get(i)+"]";
        }
        return s;
    }

    private String getTitlesToString() {
        String s = "";
        for(int i=0; i < titles.size(); i++){
            s = s+"[" + titles.get(i) + "]";
            // Logs the growing string at each step, so titles x and y log "[x]" and then "[x][y]".
            Log.d("titles list", s);
        }
        return s;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public String getNotice_content() {
        return notice_content;
    }
}
