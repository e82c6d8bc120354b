/*
 * Holds the feed slot types as enum constants, each carrying the string form that FeedSlot takes
 * as its slot type.
 */
package com.calbetor;

public class JMobEnum {

    /**
     * 广告位类型, getType() 是请求里的 slotid.
     */
    public enum JMobTypeMode {
        JM_TYPE_FEED("feed"),
        JM_TYPE_F_VIDEO("feedvideo");

        private final String type;

        JMobTypeMode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
