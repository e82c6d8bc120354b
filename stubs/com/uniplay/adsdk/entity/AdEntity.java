// Stand-in for the feed ad SDK (com.uniplay.adsdk): one ad server answer.
package com.uniplay.adsdk.entity;

public class AdEntity {
    /** 0 when the server found an ad; msg says why not otherwise. */
    public int res;
    public String msg;
    public String title;
    public String desc;
    public String img;
    public String img2;
    public String img3;
    public String landingUrl;
    public String videoUrl;
    /** How many ads one load may ask for (0: the slot's count). */
    public int flnum;
    /** No-ad answers after which the app waits noadwait minutes. */
    public int noadnum;
    public int noadwait;
}
