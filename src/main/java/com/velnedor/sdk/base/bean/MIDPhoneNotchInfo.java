/*
 * Describes the device screen and its notch: brand, model, screen size, notch size and the notch
 * rectangles. Fields are public and also reachable through setters and getters, none of which
 * check their input.
 */
package com.velnedor.sdk.base.bean;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class MIDPhoneNotchInfo {
    public String brand;//手机品牌
    public String model;//手机型号
    public int screenWidth;//屏幕宽度
    public int screenHeight;//屏幕高度
    public boolean isNotchScreen;//是否是刘海屏
    public int notchWidth;//凹槽宽度
    public int notchHeight;//凹槽高度
    /**
     * Starts empty; setRects only ever appends to it.
     */
    public ArrayList<Rect> rects = new ArrayList<Rect>();//凹槽区域
    /**
     * Not updated by setRects; callers set it separately.
     */
    public boolean hasRects = false;

    public void setBrand(String brand) {
        this.brand = brand;
    }


    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setNotchScreen(boolean notchScreen) {
        isNotchScreen = notchScreen;
    }

    public void setNotchWidth(int notchWidth) {
        this.notchWidth = notchWidth;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    public void setHasRects(boolean hasRects) {
        this.hasRects = hasRects;
    }

    /**
     * Copies each Rect, so later changes to the caller's rectangles do not show here. Each call
     * adds to the existing entries rather than replacing them, and null is treated as an empty
     * list.
     */
    public void setRects(List<Rect> rect) {
        if(rect == null){
            rect = new ArrayList<Rect>();
        }
        for (Rect v : rect) {
            rects.add(new Rect(v.left, v.top, v.right, v.bottom));
        }
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public boolean isNotchScreen() {
        return isNotchScreen;
    }

    public int getNotchWidth() {
        return notchWidth;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public boolean isHasRects() {
        return hasRects;
    }

    /**
     * Returns the live list, so changes made by the caller change this object.
     */
    public ArrayList<Rect> getRects() {
        return rects;
    }
}
