/*
 * Carries the settings of one local push notification and makes them Parcelable, so they can be
 * written to and restored from an Android Parcel. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in exactly that
 * order. Any field added, removed or moved must change in both places at once, or every later
 * value is read into the wrong field. Booleans travel as single bytes: 1 for true, 0 for false.
 */
package com.velnedor.sdk.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**推送数据存储*/
public class MIDPushLocalData implements Parcelable {
    private String pushId;        //推送消息ID
    private long NotificationId = 0L;
    private String title;        //标题
    private String content;        //内容
    private String subtext;        //标签
    private String ticker;        //滚动文字
    private boolean autocancel;    //推送后是否自动消除
    private boolean onlyalertonce; //是否只提醒一次
    /**
     * visibility and priority are plain ints stored as given; nothing here checks them against any
     * range.
     */
    private int visibility;        //消息是否显示在锁屏界面
    private int priority;          //消息优先级
    private String commandContent;//自定义命令内容
    private String command;      //发送推送调用的命令
    private String pushChannelID;     //渠道 ID
    private String pushChannelName;  //渠道名称
    /**
     * setBroadcastTime keeps this positive, but the Parcel constructor assigns it directly. A
     * restored object therefore carries whatever value was written.
     */
    private long broadcastTime; //广播时间

    private boolean vibrate;    //震动
    private boolean lights;    //光效
    private boolean sound;     //声音

    private String  TransparentData; //透传数据



    /**
     * Empty constructor for building an object field by field with the setters. Every field starts
     * at its default: null, 0 or false.
     */
    public MIDPushLocalData() {
    }

    /**
     * Reads in write order, which is not declaration order: vibrate, lights and sound come right
     * after visibility and before priority. Each readByte() != 0 turns the stored byte back into a
     * boolean. Values are assigned directly, bypassing the setters.
     */
    protected MIDPushLocalData(Parcel in) {
        pushId = in.readString();
        NotificationId = in.readLong();
        title = in.readString();
        content = in.readString();
        subtext = in.readString();
        ticker = in.readString();
        autocancel = in.readByte() != 0;
        onlyalertonce = in.readByte() != 0;
        visibility = in.readInt();
        vibrate = in.readByte() != 0;
        lights = in.readByte() != 0;
        sound = in.readByte() != 0;
        priority = in.readInt();
        commandContent = in.readString();
        command = in.readString();
        pushChannelID = in.readString();
        pushChannelName = in.readString();
        broadcastTime = in.readLong();
        TransparentData = in.readString();
    }


    /**
     * Android looks up this static field by name to rebuild objects from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<MIDPushLocalData> CREATOR = new Creator<MIDPushLocalData>() {
        @Override
        public MIDPushLocalData createFromParcel(Parcel in) {
            return new MIDPushLocalData(in);
        }

        @Override
        public MIDPushLocalData[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new MIDPushLocalData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is the contract with the Parcel constructor. The flags argument is not
        // used.
        parcel.writeString(pushId);
        parcel.writeLong(NotificationId);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(subtext);
        parcel.writeString(ticker);
        parcel.writeByte((byte) (autocancel ? 1 : 0));
        parcel.writeByte((byte) (onlyalertonce ? 1 : 0));
        parcel.writeInt(visibility);
        // vibrate, lights and sound are written here, between visibility and priority, matching
        // the read side rather than the field order.
        parcel.writeByte((byte) (vibrate ? 1 : 0));
        parcel.writeByte((byte) (lights ? 1 : 0));
        parcel.writeByte((byte) (sound ? 1 : 0));
        parcel.writeInt(priority);
        parcel.writeString(commandContent);
        parcel.writeString(command);
        parcel.writeString(pushChannelID);
        parcel.writeString(pushChannelName);
        parcel.writeLong(broadcastTime);
        parcel.writeString(TransparentData);
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public boolean isAutocancel() {
        return autocancel;
    }

    public void setAutocancel(boolean autocancel) {
        this.autocancel = autocancel;
    }

    public boolean isOnlyalertonce() {
        return onlyalertonce;
    }

    public void setOnlyalertonce(boolean onlyalertonce) {
        this.onlyalertonce = onlyalertonce;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getCommandContent() {
        return commandContent;
    }

    public void setCommandContent(String commandContent) {
        this.commandContent = commandContent;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getPushChannelID() {
        return pushChannelID;
    }

    public void setPushChannelID(String pushChannelID) {
        this.pushChannelID = pushChannelID;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isLights() {
        return lights;
    }

    public void setLights(boolean lights) {
        this.lights = lights;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public String getPushChannelName() {
        return pushChannelName;
    }

    public void setPushChannelName(String pushChannelName) {
        this.pushChannelName = pushChannelName;
    }

    public long getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(long notificationId) {
        NotificationId = notificationId;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }

    public void setBroadcastTime(long broadcastTime) {
        // Non-positive values are replaced by 1000: 0 or -5 becomes 1000, while 300 is kept.
        if(broadcastTime <= 0){
            broadcastTime = 1000;
        }
        this.broadcastTime = broadcastTime;
    }


    @Override
    public String toString() {
        // Strings are quoted except TransparentData, which is printed bare.
        return "MIDPushLocalData{" +
                "pushId='" + pushId + '\'' +
                ", NotificationId=" + NotificationId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", subtext='" + subtext + '\'' +
                ", ticker='" + ticker + '\'' +
                ", autocancel=" + autocancel +
                ", onlyalertonce=" + onlyalertonce +
                ", visibility=" + visibility +
                ", vibrate=" + vibrate +
                ", lights=" + lights +
                ", sound=" + sound +
                ", priority=" + priority +
                ", commandContent='" + commandContent + '\'' +
                ", command='" + command + '\'' +
                ", pushChannelID='" + pushChannelID + '\'' +
                ", pushChannelName='" + pushChannelName + '\'' +
                ", broadcastTime=" + broadcastTime +
                ", TransparentData=" + TransparentData +
                '}';
    }

    public String getTransparentData() {
        return TransparentData;
    }

    /**
     * Stored as given. This string is the last value written to the parcel.
     */
    public void setTransparentData(String transparentData) {
        TransparentData = transparentData;
    }
}
