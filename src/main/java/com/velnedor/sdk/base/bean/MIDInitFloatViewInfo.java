/*
 * Serializable bean holding float-button settings: string fields for the menu entries and for the
 * layout values (side, margin, top offset, spacing, orientation), plus a flag for whether the
 * float view is used. It does no parsing or checking; setters store whatever they receive and
 * getters return it.
 */
package com.velnedor.sdk.base.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field makes instances serialized before the change fail to deserialize.
 */
public class MIDInitFloatViewInfo implements Serializable {

    /**
     * Every field is a string, including the numeric-looking layout values. Any caller that needs
     * a number must parse it and handle a null or malformed value itself.
     */
    private String userCenter;//用户中心
    private String notice;//公告
    private String switchAccount;//切换账号
    private String logout;//注销
    private String customer;//客服
    private String forum;//论坛
    private String leftOrRight;//浮标显示到屏幕左侧还是右侧
    private String margin;//浮标距离左侧或者右侧的位置
    private String topSize;//距离顶部的位置
    private String spacing;//按钮间距
    private String viewOrientation;//按钮方向
    private String agreement;//协议

    /**
     * Defaults to false until setUseFloatView is called.
     */
    private boolean isUseFloatView;
    private String scan;

    public String getUserCenter() {
        return userCenter;
    }

    public void setUserCenter(String userCenter) {
        this.userCenter = userCenter;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getSwitchAccount() {
        return switchAccount;
    }

    public void setSwitchAccount(String switchAccount) {
        this.switchAccount = switchAccount;
    }

    public String getLogout() {
        return logout;
    }

    public void setLogout(String logout) {
        this.logout = logout;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getForum() {
        return forum;
    }

    public void setForum(String forum) {
        this.forum = forum;
    }

    public String getLeftOrRight() {
        return leftOrRight;
    }

    public void setLeftOrRight(String leftOrRight) {
        this.leftOrRight = leftOrRight;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getTopSize() {
        return topSize;
    }

    public void setTopSize(String topSize) {
        this.topSize = topSize;
    }

    public String getSpacing() {
        return spacing;
    }

    public void setSpacing(String spacing) {
        this.spacing = spacing;
    }

    public String getViewOrientation() {
        return viewOrientation;
    }

    public void setViewOrientation(String viewOrientation) {
        this.viewOrientation = viewOrientation;
    }

    public boolean isUseFloatView() {
        return isUseFloatView;
    }

    /**
     * The getter isUseFloatView and this setter follow boolean bean naming, so bean tools see a
     * property named useFloatView.
     */
    public void setUseFloatView(boolean useFloatView) {
        isUseFloatView = useFloatView;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getScan() {
        return scan;
    }

    public void setScan(String scan) {
        this.scan = scan;
    }

    @Override
    public String toString() {
        // Lists every field for logging. isUseFloatView is printed inside quotes like the strings,
        // e.g. isUseFloatView='false'.
        return "MIDInitFloatViewInfo{" +
                "userCenter='" + userCenter + '\'' +
                ", notice='" + notice + '\'' +
                ", switchAccount='" + switchAccount + '\'' +
                ", logout='" + logout + '\'' +
                ", customer='" + customer + '\'' +
                ", forum='" + forum + '\'' +
                ", leftOrRight='" + leftOrRight + '\'' +
                ", margin='" + margin + '\'' +
                ", topSize='" + topSize + '\'' +
                ", spacing='" + spacing + '\'' +
                ", viewOrientation='" + viewOrientation + '\'' +
                ", isUseFloatView='" + isUseFloatView + '\'' +
                ", agreement='" + agreement + '\'' +
                ", scan='" + scan + '\'' +
                '}';
    }
}
