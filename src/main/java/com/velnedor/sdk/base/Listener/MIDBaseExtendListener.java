/*
 * Generic callback carrying an extension name and any number of string parameters.
 */
package com.velnedor.sdk.base.Listener;

/**
 * 扩展监听
 * */
public interface MIDBaseExtendListener {
    void extendListener(String extendName,String... param);
}
