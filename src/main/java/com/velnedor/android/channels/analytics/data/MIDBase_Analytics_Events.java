/*
 * Parses one analytics event definition from JSON: descriptive fields, two event keys, and a list
 * of MIDBase_Analytics_EventParas built from "event_paras", given either as an array or as a
 * single object. MIDBase_Analytics_Channels finds an event through getLTEventKey, and
 * getEventParas finds a parameter of the event by its paras_gameparas_key.
 */
package com.velnedor.android.channels.analytics.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MIDBase_Analytics_Events {

    private ArrayList<MIDBase_Analytics_EventParas> eventParas;
    private String eventDesc;
    private String eventName;
    private String eventCustom;
    private String eventKey;
    private String ltEventKey;
    private String ltEventId;

    /**
     * Leaves eventParas null, so setEventParasList must run before getEventParas or setEventParas.
     */
    public MIDBase_Analytics_Events(){}

    /**
     * the constructor of the MIDBase_Analytics_Events
     * construct MIDBase_Analytics_Events with json object,
     * from events_paras array or object
     * @param obj (json)
     */
    public MIDBase_Analytics_Events(JSONObject obj){
        eventParas = new ArrayList<MIDBase_Analytics_EventParas>();
        // Same array-or-object handling as in MIDBase_Analytics_Channels. Non-object array
        // elements are skipped, and a missing or differently typed "event_paras" leaves an empty
        // list.
        JSONArray array = obj.optJSONArray("event_paras");
        if(array != null){
            int size = array.length();
            for (int j=0;j<size;j++){
                JSONObject item = array.optJSONObject(j);
                if(item != null){
                    eventParas.add(new MIDBase_Analytics_EventParas(item));
                }
            }
        }else{
            JSONObject jObj = obj.optJSONObject("event_paras");
            if(jObj != null){
                eventParas.add(new MIDBase_Analytics_EventParas(jObj));
            }
        }
        this.eventDesc = obj.optString("event_desc");
        this.eventName = obj.optString("event_name");
        this.eventCustom = obj.optString("event_custom");
        this.eventKey = obj.optString("event_key");

        // The lookup key used by MIDBase_Analytics_Channels.getEvents comes from "mid_event_key",
        // not "event_key"; both values are kept.
        this.ltEventKey = obj.optString("mid_event_key");
        // Unlike the other string fields, ltEventId is assigned only when the key exists. So
        // {"mid_event_key":"a"} leaves it null, while the other string fields become empty
        // strings.
        if(obj.has("mid_event_id")) {
            this.ltEventId = obj.optString("mid_event_id");
        }
    }

    public ArrayList<MIDBase_Analytics_EventParas> getEventParasList() {
        return eventParas;
    }

    public void setEventParasList(ArrayList<MIDBase_Analytics_EventParas> eventParas) {
        this.eventParas = eventParas;
    }

    public String getEventDesc(){
        return this.eventDesc;
    }

    public void setEventDesc(String eventDesc){
        this.eventDesc = eventDesc;
    }

    public String getEventName(){
        return this.eventName;
    }

    public void setEventName(String eventName){
        this.eventName = eventName;
    }

    public String getEventCustom(){
        return this.eventCustom;
    }

    public void setEventCustom(String eventCustom){
        this.eventCustom = eventCustom;
    }

    public String getEventKey(){
        return this.eventKey;
    }

    public void setEventKey(String eventKey){
        this.eventKey = eventKey;
    }

    public String getLTEventKey(){
        return this.ltEventKey;
    }

    public void setLTEventKey(String ltKey){
        this.ltEventKey = ltKey;
    }

    public String getLTEventId(){
        return this.ltEventId;
    }

    public void setLTEventId(String ltEventId){
        this.ltEventId = ltEventId;
    }

    /**
     * Returns the first parameter whose paras_gameparas_key equals key, or null when none match.
     */
    public MIDBase_Analytics_EventParas getEventParas(String key){
        for(MIDBase_Analytics_EventParas item:this.eventParas){
            if(item.getParasGameparasKey().equals(key)) return item;
        }
       return null;
    }

    /**
     * Appends even if a parameter with the same paras_gameparas_key exists, in which case
     * getEventParas keeps returning the earlier one.
     */
    public void setEventParas(MIDBase_Analytics_EventParas para) {
        this.eventParas.add(para);
    }
}
