/*
 * Plain holder for one user label: its code, name and value, all strings.
 */
package com.velnedor.sdk.base.push;

public class MIDPushUserLabel {
    /**
     * 用户标签标识码
     */
    public String labelCode;
    /**
     * 用户标签名称
     */
    public String labelName;
    /**
     * 用户标签值
     */
    public String labelValue;
}
