/*
 * Holds the analytics events parsed from a JSON object and looks them up by mid_event_key. The
 * JSON constructor accepts "events" either as an array or as a single object, building one
 * MIDBase_Analytics_Events for each JSON object found.
 */
package com.velnedor.android.channels.analytics.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MIDBase_Analytics_Channels {
    private ArrayList<MIDBase_Analytics_Events> events;

    /**
     * Leaves events null, so setEventsList must be called before getEvents or setEvents.
     */
    public MIDBase_Analytics_Channels() {
    }

    /**
     * the constructor of the MIDBase_Analytics_Channels
     * construct MIDBase_Analytics_Channels with json object,
     * from events array or object
     * @param obj (json)
     */
    public MIDBase_Analytics_Channels(JSONObject obj){
        events = new ArrayList<MIDBase_Analytics_Events>();
        // Array elements that are not JSON objects are skipped. With no "events" key, or one that
        // is neither an array nor an object, the list stays empty but non-null. For example,
        // {"events":{...}} yields a list of one.
        JSONArray array = obj.optJSONArray("events");
        if(array != null){
            int size = array.length();
            for (int j=0;j<size;j++){
                JSONObject item = array.optJSONObject(j);
                if(item != null){
                    events.add(new MIDBase_Analytics_Events(item));
                }
            }
        }else{
            JSONObject object = obj.optJSONObject("events");
            if(object != null){
                events.add(new MIDBase_Analytics_Events(object));
            }
        }
    }

    public ArrayList<MIDBase_Analytics_Events> getEventsList() {
        return this.events;
    }

    public void setEventsList(ArrayList<MIDBase_Analytics_Events> events) {
        this.events = events;
    }

    /**
     * Linear scan that returns the first event whose mid_event_key equals key, so with duplicates
     * the earliest wins. Returns null when none match.
     */
    public MIDBase_Analytics_Events getEvents(String key){
        for(MIDBase_Analytics_Events item:events){
            if(item.getLTEventKey().equals(key)) return item;
        }
        return null;
    }

    /**
     * Appends without checking for an existing event with the same key.
     */
    public void setEvents(MIDBase_Analytics_Events event) {
        this.events.add(event);
    }
}
