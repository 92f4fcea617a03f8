/*
 * Holds one forecast as a plain record of strings. Each setter stores its argument unchanged and
 * each getter hands it back, with no parsing, checks or defaults, so a field never set reads as
 * null. Being Serializable lets the whole record travel in an intent, which works only while every
 * field is serializable; all of them are Strings. Nothing ties related fields together, so whoever
 * fills the record must set each field that its readers need.
 */
package com.dalvivel.entity;

import java.io.Serializable;

/**
 * One day of one city's forecast, filled by Factory.resolve from the weather feed and handed to
 * DetailActivity as an intent extra.
 */
public class Weather implements Serializable {

    private String city;
    /**
     * Numbered pairs such as weather_1 and weather_2 are separate fields, and setting one leaves
     * the other untouched.
     */
    private String weather_1;
    private String weather_2;
    private String windDir_1;
    private String windDir_2;
    private String windPow_1;
    private String windPow_2;
    private String temperature_1;
    private String temperature_2;
    /**
     * zwx, pollution and gm each come with _l and _s variants, while chy and xcz appear only as
     * those two variants. Every one is an independent string, and no link between a stem and its
     * variants is enforced here.
     */
    private String zwx;
    private String zwx_l;
    private String zwx_s;
    private String pollution;
    private String pollution_l;
    private String pollution_s;
    private String chy_l;
    private String chy_s;
    private String xcz_l;
    private String xcz_s;
    private String gm;
    private String gm_l;
    private String gm_s;
    /**
     * Kept as text rather than a time type, so whatever format the filler supplies is shown
     * verbatim and nothing here compares or orders by it.
     */
    private String updatetime;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWeather_1() {
        return weather_1;
    }

    public void setWeather_1(String weather_1) {
        this.weather_1 = weather_1;
    }

    public void setWeather_2(String weather_2) {
        this.weather_2 = weather_2;
    }

    public String getWindDir_1() {
        return windDir_1;
    }

    public void setWindDir_1(String windDir_1) {
        this.windDir_1 = windDir_1;
    }

    public void setWindDir_2(String windDir_2) {
        this.windDir_2 = windDir_2;
    }

    public String getWindPow_1() {
        return windPow_1;
    }

    public void setWindPow_1(String windPow_1) {
        this.windPow_1 = windPow_1;
    }

    public void setWindPow_2(String windPow_2) {
        this.windPow_2 = windPow_2;
    }

    public String getTemperature_1() {
        return temperature_1;
    }

    public void setTemperature_1(String temperature_1) {
        this.temperature_1 = temperature_1;
    }

    public String getTemperature_2() {
        return temperature_2;
    }

    public void setTemperature_2(String temperature_2) {
        this.temperature_2 = temperature_2;
    }

    public String getZwx() {
        return zwx;
    }

    public void setZwx(String zwx) {
        this.zwx = zwx;
    }

    public String getZwx_l() {
        return zwx_l;
    }

    public void setZwx_l(String zwx_l) {
        this.zwx_l = zwx_l;
    }

    public String getZwx_s() {
        return zwx_s;
    }

    public void setZwx_s(String zwx_s) {
        this.zwx_s = zwx_s;
    }

    public String getPollution() {
        return pollution;
    }

    public void setPollution(String pollution) {
        this.pollution = pollution;
    }

    public String getPollution_l() {
        return pollution_l;
    }

    public void setPollution_l(String pollution_l) {
        this.pollution_l = pollution_l;
    }

    public String getPollution_s() {
        return pollution_s;
    }

    public void setPollution_s(String pollution_s) {
        this.pollution_s = pollution_s;
    }

    public void setChy_l(String chy_l) {
        this.chy_l = chy_l;
    }

    public void setChy_s(String chy_s) {
        this.chy_s = chy_s;
    }

    public void setXcz_l(String xcz_l) {
        this.xcz_l = xcz_l;
    }

    public void setXcz_s(String xcz_s) {
        this.xcz_s = xcz_s;
    }

    public void setGm(String gm) {
        this.gm = gm;
    }

    public void setGm_l(String gm_l) {
        this.gm_l = gm_l;
    }

    public void setGm_s(String gm_s) {
        this.gm_s = gm_s;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
