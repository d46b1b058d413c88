package com.velnedor.sdk.base.bean;

/**
 * Value type of MIDBaseDataCollector's props map, keyed by product id. No member of it is read
 * yet.
 */
public class MIDPropInfo {
}
