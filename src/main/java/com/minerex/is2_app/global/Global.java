/*
 * Serves as the app-wide Application object that screens and tasks share. It caches the scraped
 * list for each section, the calendar events, two event strings, per-section flags and a liturgy
 * text, all in memory for the life of the process. Startup waits on the calendar task so that its
 * results are in place first. It also names the CSV files the tasks read and write, and sites()
 * can send fetches that pass through it to another host, chosen by a system property.
 */
package com.minerex.is2_app.global;

import android.app.Application;

import com.minerex.is2_app.entity.Municipio_albo;
import com.minerex.is2_app.entity.Parrocchia_news;
import com.minerex.is2_app.entity.Parrocchia_omelie;
import com.minerex.is2_app.entity.Scuola_albo;
import com.minerex.is2_app.entity.Scuola_avvisi;
import com.minerex.is2_app.entity.Video_list;
import com.minerex.is2_app.tasks.Splash_calendar_task;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class Global extends Application {

    /**
     * Plain fields with no locking; they start null and hold whatever list a caller last set, so
     * readers must handle null before the first load.
     */
    private List<Municipio_albo> lstAlbo;
    private List<Parrocchia_news> parNews;
    private List<Parrocchia_omelie> parOmelie;
    private List<Scuola_albo> schAlbo;
    private List<Scuola_avvisi> schAvvisi;
    private List<Video_list> lstVideo;
    private JSONObject events;
    private String today_event;
    private String tomorrow_event;
    /**
     * Per-section booleans, false until set; this class only stores and returns them.
     */
    private boolean municipio_albo;
    private boolean parrocchia_news;
    private boolean parrocchia_omelie;
    private boolean scuola_albo;
    private boolean scuola_avvisi;
    private String liturgia;

    /**
     * Loads the events before any screen is built, so Home finds them in this object.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // get() makes onCreate wait on the main thread until the task finishes; if the task
            // fails or the wait is interrupted, the trace is printed and startup goes on
            // regardless.
            new Splash_calendar_task(this, null).execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getEvents() {
        return events;
    }

    public void setEvents(JSONObject events) {
        this.events = events;
    }

    public String getToday_event() {
        return today_event;
    }

    public void setToday_event(String today_event) {
        this.today_event = today_event;
    }

    public String getTomorrow_event() {
        return tomorrow_event;
    }

    public void setTomorrow_event(String tomorrow_event) {
        this.tomorrow_event = tomorrow_event;
    }

    public List<Parrocchia_omelie> getParOmelie() {
        return parOmelie;
    }

    public void setParOmelie(List<Parrocchia_omelie> parOmelie) {
        this.parOmelie = parOmelie;
    }

    public List<Parrocchia_news> getParNews() {
        return parNews;
    }

    public void setParNews(List<Parrocchia_news> parNews) {
        this.parNews = parNews;
    }

    public List<Municipio_albo> getLstAlbo() {
        return lstAlbo;
    }

    public void setLstAlbo(List<Municipio_albo> lstAlbo) {
        this.lstAlbo = lstAlbo;
    }

    public List<Scuola_albo> getSchAlbo() {
        return schAlbo;
    }

    public void setSchAlbo(List<Scuola_albo> schAlbo) {
        this.schAlbo = schAlbo;
    }

    public List<Scuola_avvisi> getSchAvvisi() {
        return schAvvisi;
    }

    public void setSchAvvisi(List<Scuola_avvisi> schAvvisi) {
        this.schAvvisi = schAvvisi;
    }

    public List<Video_list> getLstVideo() {
        return lstVideo;
    }

    public void setLstVideo(List<Video_list> lstVideo) {
        this.lstVideo = lstVideo;
    }

    public void setMunicipioAlboFlag(boolean municipio_albo){
        this.municipio_albo = municipio_albo;
    }

    public boolean getMunicipioAlboFlag(){
        return municipio_albo;
    }

    public void setParrocchiaNewsFlag(boolean parrocchia_news){
        this.parrocchia_news = parrocchia_news;
    }

    public boolean getParrocchiaNewsFlag(){
        return parrocchia_news;
    }

    public void setParrocchiaOmelieFlag(boolean parrocchia_omelie){
        this.parrocchia_omelie = parrocchia_omelie;
    }

    public boolean getParrocchiaOmelieFlag(){
        return parrocchia_omelie;
    }

    public void setScuolaAlboFlag(boolean scuola_albo){
        this.scuola_albo = scuola_albo;
    }

    public boolean getScuolaAvvisiFlag(){
        return scuola_avvisi;
    }

    public void setScuolaAvvisiFlag(boolean scuola_avvisi){
        this.scuola_avvisi = scuola_avvisi;
    }

    public boolean getScuolaAlboFlag(){
        return scuola_albo;
    }

    public String getLiturgia() {
        return liturgia;
    }

    public void setLiturgia(String liturgia) {
        this.liturgia = liturgia;
    }

    // Where the tasks fetch from: with the system property is2.sites set (e.g.
    // http://127.0.0.1:8089), http(s)://HOST/PATH?QUERY becomes <is2.sites>/HOST/PATH?QUERY.
    public static String sites(String url){
        String sites = System.getProperty("is2.sites", "");
        return sites.isEmpty() || !url.matches("https?://.*") ? url : sites + url.substring(url.indexOf("://") + 2);
    }

    //READ & WRITE CSV FILE

    public String getMunicipio_albo_file(){
        // File names in the app's private storage: Municipio_Albo_Update writes this one and
        // Municipio_Albo_readCSV reads it back.
        return "municipio_albo_temp.csv";
    }

    public String getMunicipio_albo_first(){
        // Opened from the bundled assets by Municipio_Albo_first, not from private storage.
        return "first_municipio_albo.csv";
    }

    public String getParrocchia_news_file(){
        return "parrocchia_news_temp.csv";
    }

    public String getParrocchia_news_first(){
        return "first_parrocchia_news.csv";
    }

    public String getParrocchia_omelie_file(){
        return "parrocchia_omelie.csv";
    }

    public String getParrocchia_omelie_first(){
        return "first_parrocchia_omelie.csv";
    }

    public String getScuola_albo_file(){
        return "scuola_albo_temp.csv";
    }

    public String getScuola_albo_first(){
        return "first_scuola_albo.csv";
    }

    public String getScuola_avvisi_file(){
        return "scuola_avvisi_temp.csv";
    }

    public String getScuola_avvisi_first(){
        return "first_scuola_avvisi.csv";
    }

    public String getVideo_file(){
        return "video.csv";
    }

    public String getVideo_first(){
        return "first_video.csv";
    }

}
