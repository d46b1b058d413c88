/*
 * Plain holder for one event parameter's configuration, read from a JSON object whose snake_case
 * keys map one-to-one onto the fields, with a getter and setter for each field.
 */
package com.velnedor.android.channels.analytics.data;

import org.json.JSONObject;

public class MIDBase_Analytics_EventParas {
    private String parasCustom;
    private String parasKey;
    private String parasName;
    private String parasType;
    private String parasValue;
    private String parasGameparasKey;
    private String parasValueType;

    /**
     * Unlike the JSON constructor, this leaves every field null.
     */
    public MIDBase_Analytics_EventParas(){}

    /**
     * the constructor of the MIDBase_Analytics_EventParas
     * construct MIDBase_Analytics_EventParas with json object
     * @param obj event paras json object
     */
    public MIDBase_Analytics_EventParas(JSONObject obj){
        // optString never leaves a field null here. A missing key gives an empty string, and a
        // non-string value is stored as text, so "paras_type": 2 becomes "2". Callers comparing
        // these fields therefore see empty strings, not null, for absent keys.
        parasCustom = obj.optString("paras_custom");
        parasKey = obj.optString("paras_key");
        parasName = obj.optString("paras_name");
        parasType = obj.optString("paras_type");
        // paras_value stays text even when paras_value_type names another type, because no
        // conversion happens in this class.
        parasValue = obj.optString("paras_value");
        parasGameparasKey = obj.optString("paras_gameparas_key");
        parasValueType = obj.optString("paras_value_type");
    }

    public String getParasCustom(){
        return this.parasCustom;
    }

    public void setParasCustom(String parasCustom){
        this.parasCustom = parasCustom;
    }

    public String getParasKey(){
        return this.parasKey;
    }

    public void setParasKey(String parasKey){
        this.parasKey = parasKey;
    }

    public String getParasName(){
        return this.parasName;
    }

    public void setParasName(String parasName){
        this.parasName = parasName;
    }

    public String getParasType(){
        return this.parasType;
    }

    public void setParasType(String paraType){
        this.parasType = paraType;
    }

    public String getParasValue(){
        return this.parasValue;
    }

    public void setParasValue(String parasValue){
        this.parasValue = parasValue;
    }

    public String getParasGameparasKey(){
        return this.parasGameparasKey;
    }

    public void setParasGameparasKey(String parasGameparasKey){
        this.parasGameparasKey = parasGameparasKey;
    }

    public String getParasValueType(){
        return this.parasValueType;
    }

    public void setParasValueType(String parasValueType){
        this.parasValueType = parasValueType;
    }
}
