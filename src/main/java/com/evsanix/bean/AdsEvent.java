/*
 * Models one ad tracking event and a wrapper that carries cached events alongside a current one,
 * and each class is also its own Gson TypeAdapter, so any instance can write or parse others of
 * its type. AdsEvent.write emits the six fields as a flat JSON object, and AdsEvent.read rebuilds
 * an event from such an object. Data.write nests the cached events in an array and the current
 * event under "event" by calling AdsEvent.write on each. Data.read parses them back through one
 * AdsEvent that is used only as a reader.
 */
package com.evsanix.bean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告事件埋点
 */
public class AdsEvent extends TypeAdapter<AdsEvent> implements Serializable {

    /**
     * 广告事件ID
     */
    private String eventId;

    /**
     * 广告类型
     */
    private int adsType;

    /**
     * 广告ID
     */
    private String adsId;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 事件类型
     */
    private int eventType;

    /**
     * 事件时间
     */
    private long eventTime;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getAdsType() {
        return adsType;
    }

    public void setAdsType(int adsType) {
        this.adsType = adsType;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public void write(JsonWriter out, AdsEvent value) throws IOException {
        if (value == null){
            out.nullValue();
            return;
        }
        // Keys are written in alphabetical order, but read matches them by name, so the order does
        // not matter when parsing.
        out.beginObject();
        // JsonWriter.value(String) writes JSON null for a null string, while the int and long
        // fields always go out as numbers, 0 when never set.
        out.name("adsId").value(value.getAdsId());
        out.name("adsType").value(value.getAdsType());
        out.name("eventId").value(value.getEventId());
        out.name("eventTime").value(value.getEventTime());
        out.name("eventType").value(value.getEventType());
        out.name("userId").value(value.getUserId());
        out.endObject();
    }

    @Override
    public AdsEvent read(JsonReader in) throws IOException {
        // Starts from a fresh event, so an absent or null key leaves that field at its Java
        // default; e.g. {"adsId":"a1"} gives adsType 0, eventTime 0 and a null userId.
        AdsEvent event = new AdsEvent();
        in.beginObject();
        while (in.hasNext()){
            String name = in.nextName();
            // write emits JSON null for a null string, which keeps its default here.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                continue;
            }
            switch (name){
                case "adsId":
                    event.setAdsId(in.nextString());
                    break;
                case "adsType":
                    event.setAdsType(in.nextInt());
                    break;
                case "eventId":
                    event.setEventId(in.nextString());
                    break;
                case "eventTime":
                    // Read as a long to match the field, since nextInt would fail for times beyond
                    // the int range.
                    event.setEventTime(in.nextLong());
                    break;
                case "eventType":
                    event.setEventType(in.nextInt());
                    break;
                case "userId":
                    event.setUserId(in.nextString());
                    break;
            }
        }
        // Consumes the closing brace, so a caller such as Data.read's array loop then sees the
        // next element or the array's end.
        in.endObject();
        return event;
    }

    /**
     * 缓存的广告事件
     */
    public static class Data extends TypeAdapter<Data> implements Serializable{

        /**
         * Events held for later; may be null, in which case write emits an empty array.
         */
        private List<AdsEvent> cachedEvents;
        /**
         * Must be non-null when write runs, because write calls write on this event itself to emit
         * it.
         */
        private AdsEvent event;
        /**
         * Where the ad was shown (1 home, 2 plug page); left out of the JSON while not set.
         */
        private Integer adLocation;

        public AdsEvent getEvent() {
            return event;
        }

        public void setEvent(AdsEvent event) {
            this.event = event;
        }

        public List<AdsEvent> getCachedEvents() {
            return cachedEvents;
        }

        public void setCachedEvents(List<AdsEvent> cachedEvents) {
            this.cachedEvents = cachedEvents;
        }

        /**
         * Takes an int and boxes it, so once set the location cannot be cleared back to null here
         * and is always written.
         */
        public void setAdLocation(int adLocation) {
            this.adLocation = adLocation;
        }

        @Override
        public void write(JsonWriter out, Data value) throws IOException {
            out.beginObject();
            // read sets adLocation only when the key is present, so omitting it here keeps it null
            // after a round trip.
            if (value.adLocation != null) {
                out.name("adLocation").value(value.adLocation);
            }
            // Always written, as [] for a null list, so reading it back yields an empty list
            // rather than null.
            out.name("cachedEvents");
            out.beginArray();
            if (value.getCachedEvents() != null){
                for (AdsEvent e : value.getCachedEvents()) {
                    e.write(out, e);
                }
            }
            out.endArray();
            out.name("event");
            value.getEvent().write(out, value.getEvent());
            out.endObject();
        }

        @Override
        public Data read(JsonReader in) throws IOException {
            Data data = new Data();
            in.beginObject();
            // AdsEvent 自身即为其 TypeAdapter
            AdsEvent adapter = new AdsEvent();
            while (in.hasNext()){
                switch (in.nextName()){
                    case "cachedEvents":
                        List<AdsEvent> events = new ArrayList<>();
                        in.beginArray();
                        while (in.hasNext()){
                            // The shared adapter's read builds a new AdsEvent for each element, so
                            // reusing one adapter carries no state between events.
                            events.add(adapter.read(in));
                        }
                        data.setCachedEvents(events);
                        in.endArray();
                        break;
                    case "event":
                        data.setEvent(adapter.read(in));
                        break;
                    case "adLocation":
                        // The only place a parsed Data gets a non-null adLocation, so it
                        // re-serializes with the key exactly when the source JSON had it.
                        data.setAdLocation(in.nextInt());
                        break;
                }
            }
            in.endObject();
            return data;
        }


    }
}
