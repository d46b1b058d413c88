/*
 * Builds and posts one notification for a local push. showNotificationBean fixes visibility,
 * defaults and priority and passes the data bean's fields to showNotification_ex. That method
 * picks a small icon, posts through a channel on Android 8.0 and later or through
 * NotificationCompat below that, and sets a tap intent. On Android 12 and later the tap starts the
 * last recorded activity directly; below that it broadcasts to
 * MIDBase_Push_NotificationClickReceiver, which decides what to launch. The caller's notification
 * id is the slot that notify posts into.
 */
package com.velnedor.android.channels.Push.NotifiCation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velnedor.android.channels.Push.LocalService.MIDBase_Push_NotificationClickReceiver;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDPushLocalData;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

public class MIDBase_Push_FireBaseNotifiCation {
    /**
     * These are static, so every instance shares them; each showNotification_ex call overwrites
     * both with the tap intent it just built.
     */
    private static PendingIntent mPendingIntent;
    private static Intent mIntent;

    private final String TAG = "MIDPush";
    /**
     * Used for package lookups, resources, the notification service and building intents; it is
     * set once in the constructor.
     */
    private Context mContext;
    /**
     * 构造函数
     * @param context
     */
    public MIDBase_Push_FireBaseNotifiCation(Context context){
        mContext = context;
    }

    /**
     * The id comes from the caller, not from the bean, and priority 0 and public visibility are
     * fixed here for every local push.
     */
    public void showNotificationBean(long Notificationid,MIDPushLocalData data){
        // Defaults (-1=DEFAULT_ALL)
        // Priority (-2=PRIORITY_MIN | -1=PRIORITY_LOW | 0=PRIORITY_DEFAULT | 1=PRIORITY_HIGH | 2=PRIORITY_MAX)
        // Visibility (-1=SECRET | 0=PRIVATE | 1=PUBLIC)
        showNotification_ex(Notificationid,data.getPushId(),data.getTitle(),data.getContent(),data.getSubtext(),data.getTicker(),data.isAutocancel(),data.isOnlyalertonce(),
                Notification.VISIBILITY_PUBLIC,-1,0,data.getCommand(),data.getCommandContent(),data.getPushChannelID(),data.getPushChannelName());

    }
    /**
     *
     * @param Notificationid 顺序
     * @param pushid 推送id
     * @param title 标题
     * @param Content 内容
     * @param SubText 子文本
     * @param Ticker 状态栏显示
     * @param AutoCancel 点击后自动消除
     * @param OnlyAlertOnce 相同的推送不会重复提醒，就只显示一次
     * @param Visibility 显示级别
     * @param Defaults 默认提醒方式
     * @param Priority 等级
     * @param Command 命令 定义打开什么
     * @param CommandContent 打开的目标内容
     */
    public void showNotification_ex(long Notificationid, String pushid, String title, String Content,
                                    String SubText,String Ticker,boolean AutoCancel,boolean OnlyAlertOnce,
                                    int Visibility,int Defaults,int Priority, String Command, String CommandContent,String PushChannelID,String PushChannelName) {

        // The application info supplies the large icon below; a failed lookup is only printed.
        PackageManager packageManager = mContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The small icon defaults to the drawable named
        // "midbase_push_base_notification_smallicon". The meta-data below overrides it only when
        // the named drawable resolves to an id above zero, and any exception keeps the default.
        int iconRid = MIDRhelperUtil.getDrawableResIDByName(mContext,"midbase_push_base_notification_smallicon");
        try{
            String smallname = (String)MIDSDKUtils.getApplicationInfoMetaData(mContext, "midbase_push_base_smallicon_name","");
            if(!MIDSDKUtils.isEmpty(smallname)){
                int rid = MIDRhelperUtil.getDrawableResIDByName(mContext,smallname);
                if(rid > 0){
                    iconRid = rid;
                }
            }
        }catch (Exception e){
            // 使用默认小图标
        }


        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Logs.i("MIDPush", "showNotification_ex sdk version=" + Build.VERSION.SDK_INT
                + "  Priority =   " + Priority);

        // Channel id and name fall back to fixed defaults when the data leaves them empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "midbase_LocalPush_google";
            if(!MIDSDKUtils.isEmpty(PushChannelID)){
                CHANNEL_ID = PushChannelID;
            }
            String CHANNEL_NAME = "Local_Message";
            if(!MIDSDKUtils.isEmpty(PushChannelName)){
                CHANNEL_NAME = PushChannelName;
            }

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            // If a channel with this id already exists, this call does not raise its importance,
            // so IMPORTANCE_HIGH takes effect only when the channel is first created.
            notificationManager.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(mContext, CHANNEL_ID);
            builder.setSmallIcon(iconRid);
            // A null or empty title is replaced by the app label from getAppName.
            if (title != null && !title.equals("")) {
                builder.setContentTitle(title);// 设置通知标题
            } else {
                builder.setContentTitle(getAppName(mContext));
            }
            // Content text is set even when null, while SubText and Ticker below are set only when
            // non-null.
            builder.setContentText(Content);

            if(SubText != null){
                builder.setSubText(SubText);
            }

            if(Ticker != null){
                builder.setTicker(Ticker);//状态栏展示
            }

            // The shown time is when this method runs, not when the push was scheduled.
            builder.setWhen(System.currentTimeMillis());
            // On Android 8.0 and later the channel importance decides how the notification alerts;
            // this priority value is still set on the builder.
            builder.setPriority(Priority);

            builder.setAutoCancel(AutoCancel);// 点击消除
            builder.setOnlyAlertOnce(OnlyAlertOnce);// 如果pushid不同，就一直提示，如果pushid相同，则不再展示提醒（只更新内容）

            // The large icon is the app's launcher icon drawn into a bitmap, while the small icon
            // is the resource chosen above.
            builder.setLargeIcon(drawableToBitmap(applicationInfo.loadIcon(packageManager))); // 注意 小图标 跟 大图标 的区别
            builder.setVisibility(Visibility);
            builder.setDefaults(Defaults);


            // On Android 12+ the tap opens the activity directly, and the PendingIntent must
            // declare mutability, here FLAG_IMMUTABLE. Below that, the tap goes to the click
            // receiver, which picks what to launch. The broadcast uses the notification id as its
            // request code, so each notification keeps its own extras under UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mIntent = getStartAppActivityIntent(Notificationid,CommandContent);
                mPendingIntent = PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);
            }else{
                mIntent = getStartAppIntent(Notificationid,CommandContent);
                mPendingIntent = PendingIntent.getBroadcast(mContext,(int) Notificationid,mIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            }


            builder.setContentIntent(mPendingIntent);
            // Repeats the channel id given to the Notification.Builder constructor.
            builder.setChannelId(CHANNEL_ID);

            Logs.i("MIDPush", "showNotification_ex PushNotificationid PushNotificationid=" + Notificationid);
            // The long id is narrowed to int, so ids with equal low 32 bits, such as 1 and
            // 4294967297, post into the same slot and the later one replaces the earlier.
            notificationManager.notify((int) Notificationid, builder.build());
        } else { // V26之下的版本是这样设置

            // Below Android 8.0 there are no channels, so the compat builder is created without a
            // channel id.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
            builder.setSmallIcon(iconRid);
            // 设置通知标题
            if (title != null && !title.equals("")) {
                builder.setContentTitle(title);// 设置通知标题
            } else {
                builder.setContentTitle(getAppName(mContext));
            }
            builder.setContentText(Content);

            if(SubText != null){
                builder.setSubText(SubText);
            }

            if(Ticker != null){
                builder.setTicker(Ticker);//状态栏展示
            }

            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(Priority);
            // 设置通知的内容
            builder.setAutoCancel(AutoCancel);
            builder.setOnlyAlertOnce(OnlyAlertOnce);// 如果pushid不同，就一直提示，如果pushid相同，则不再展示提醒（只更新内容）
            builder.setLargeIcon(drawableToBitmap(applicationInfo
                    .loadIcon(packageManager)));
            builder.setVisibility(Visibility);
            builder.setDefaults(Defaults);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mIntent = getStartAppActivityIntent(Notificationid,CommandContent);
                mPendingIntent = PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);
            }else{
                mIntent = getStartAppIntent(Notificationid,CommandContent);
                mPendingIntent = PendingIntent.getBroadcast(mContext,(int) Notificationid,mIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            }


            builder.setContentIntent(mPendingIntent);
            Logs.i("MIDPush", "showNotification_ex PushNotificationid else PushNotificationid=" + Notificationid);
            // As in the Android 8.0 branch, the int cast of the id selects the notification slot.
            notificationManager.notify((int) Notificationid, builder.build());
        }
    }

    /**
     * 构造launch的桩体内容
     * @param Notificationid
     * @param CommandContent
     * @return
     */
    private Intent getStartAppIntent(long Notificationid,String CommandContent){
        // The intent is explicit to the click receiver, uses the action that receiver checks, and
        // carries the notification id and the launch name as extras.
        Intent retIntent = new Intent(mContext, MIDBase_Push_NotificationClickReceiver.class);
        retIntent.setAction("midbase.pushserver.noticeClick." + mContext.getPackageName());
        retIntent.putExtra("midbaseNotifiCationID",Notificationid);
        retIntent.putExtra("midbaseLaunchName", CommandContent);
        return retIntent;
    }
    /**
     * 启动自己的内容
     * @param Notificationid
     * @param CommandContent
     * @return
     */
    private Intent getStartAppActivityIntent(long Notificationid,String CommandContent){
        // Falls back to the package's launch intent when no activity is recorded or its class cannot be loaded.
        Intent retIntent = null;
        String LaunchClassName = null;
        if(MIDBaseDataCollector.getInstance().getmActivity() != null){
            LaunchClassName = MIDBaseDataCollector.getInstance().getmActivity().getClass().getName();
        }

        // When no activity is recorded, Class.forName(null) throws NullPointerException, which the
        // second catch takes, leaving retIntent null for the fallback.
        try {
            retIntent = new Intent(mContext, Class.forName(LaunchClassName));//  需要配置全路径
            retIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            retIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(retIntent == null){
            retIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        }
        return retIntent;
    }

    /**
     * Drawable转Bitmap
     *
     * @param drawable
     * @return
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        // Drawables that are not fully opaque get ARGB_8888 to keep alpha, while opaque ones use
        // RGB_565 at half the memory. For example, a 192x192 icon takes 147456 bytes as ARGB_8888
        // and 73728 as RGB_565.
        int h = drawable.getIntrinsicHeight();
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the whole bitmap before drawing, or the drawable paints into its
        // previous bounds and may leave the bitmap blank.
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        // The caller passes this bitmap straight to setLargeIcon.
        return bitmap;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context con) {
        // 获取包管理器
        PackageManager pm = con.getPackageManager();
        // 通过包管理器获取指定包名的应用信息
        String packageName = con.getPackageName();
        // Stays null if the lookup or label fails, so callers such as the title fallback may
        // receive null.
        String tmpName = null;
        try {
            // GET_META_DATA is requested, but only the label is read.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            // 返回应用标签
            tmpName = pm.getApplicationLabel(applicationInfo)
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpName;
    }
}
