/*
 * Abstract base that a push channel implementation extends. It sets which hours notifications may
 * fire and a daily quiet period, reports token results through a listener, and adds or removes
 * local notifications.
 */
package com.velnedor.sdk.base.push;

import com.velnedor.sdk.base.Listener.MIDBaseSDKPushListener;
import com.velnedor.sdk.base.bean.MIDPushLocalData;
import com.velnedor.sdk.base.channels.MIDBaseInterfaceClass;

import java.util.Set;

public abstract class MIDPushChannelsInterface extends MIDBaseInterfaceClass{
    /**
     * Log tag that MIDPushChannelsManage uses for all of its messages.
     */
    public static final String Log_Tag= "MIDPush";
    //一天之内设置哪些时间点可以通知
    public abstract void setPushTime(Set<Integer> hours, int weekDay, int monthDay);

    //设置两个时间点之间不通知
    public abstract void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute);

    //监听推送token结果
    public abstract void setPushListener(MIDBaseSDKPushListener listener);

    //获取推送token
    public abstract void getPushToken();

    //添加本地推送通知
    public abstract void addLocalNotification(MIDPushLocalData data);
    //删除本地推送通知
    public abstract void RemoveLocalNotification(String tag);
    //清除全部本地推送通知
    public abstract void ClearAllNotification();

    /**
     * Both of these methods do nothing here, so they take effect only if the loaded channel
     * overrides them.
     */
    public void removeLocalPush(String tag){}
    public void removeAllLocalPush(){}
}
