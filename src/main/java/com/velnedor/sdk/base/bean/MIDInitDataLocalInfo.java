/*
 * Builds the SDK's local startup settings by loading the assets file sdkgameinfo.cfg as Java
 * properties and combining it with values cached in shared preferences and in app meta-data.
 * parseLocalData stores the platform id on the collector's network init data, then fills this
 * object's fields from the config keys. Whatever the outcome, it then runs native initialisation
 * with the asset manager and reads the float-button flag. An exception while reading the file
 * stops the remaining keys, is logged and shows an error toast; fields already set keep their
 * values. No serialVersionUID is declared, so the serialized form depends on the current field
 * list.
 */
package com.velnedor.sdk.base.bean;

import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.ndklibrary.MIDBaseJniLIbrary;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Properties;

import org.json.JSONObject;

public class MIDInitDataLocalInfo implements Serializable {

    //service_id----------配置在sdkgameinfo.cfg
    private String serviceId;
    //opid----------配置在sdkgameinfo.cfg
    private String opid;
    //渠道号----------配置在sdkgameinfo.cfg
    private String channelId;
    //device_group_id----------配置在sdkgameinfo.cfg
    private String deviceGroupId;
    //localeId----------配置在sdkgameinfo.cfg
    private String localeId;
    //初始化地址----------配置在sdkgameinfo.cfg
    private String initUrl;
    //初始化联运地址----------配置在sdkgameinfo.cfg
    private String initBillingUrl;
    //初始化地址数据----------配置在sdkgameinfo.cfg
    private String[] initUrlArry;

    //统计地址----------优先服务端下发
    private String statisticsUrl;
    //Gcs地址
    private String gscUrl;
    /**
     * Holds the JSON text built by cdnDataFormat, not a list object.
     */
    private String CdnPathList;//两个key分别是 sourceDomain ； domainList
    private int isNotice = 0;
    private String prePrivacyUrl;
    private String promptNotistyle;
    /**
     * Stored as the config value multiplied by 1000; stays 0 when the key is empty.
     */
    private long promptNotiDelayed;
    private String channelName;
    private int aihelpFloatOpen;
    //登录界面点击公告按钮开关，默认1：开启，0：关闭
    private String LoginFrontNoticeSwitch = "1";

    public String getInitUrl() {
        return initUrl;
    }

    public void setInitUrl(String initUrl) {
        this.initUrl = initUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOpid() {
        return opid;
    }

    public void setOpid(String opid) {
        this.opid = opid;
    }

    public String getDeviceGroupId() {
        return deviceGroupId;
    }

    public void setDeviceGroupId(String deviceGroupId) {
        this.deviceGroupId = deviceGroupId;
    }

    public String getLocaleId() {
        return localeId;
    }

    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    public String getStatisticsUrl() {
        return statisticsUrl;
    }

    public void setStatisticsUrl(String statisticsUrl) {
        this.statisticsUrl = statisticsUrl;
    }

    public String getGscUrl() {
        return gscUrl;
    }

    public void setGscUrl(String gscUrl) {
        this.gscUrl = gscUrl;
    }

    public String getPrePrivacyUrl() {
        return prePrivacyUrl;
    }

    public void setPrePrivacyUrl(String prePrivacyUrl) {
        this.prePrivacyUrl = prePrivacyUrl;
    }

    @Override
    public String toString() {
        return "serviceId = " + serviceId + ";channelId = " + channelId + ";deviceGroupId = " + deviceGroupId
                + ";localeId = " + localeId + ";initUrl len = " + initUrl;
    }

    public String getPromptNotistyle() {
        return promptNotistyle;
    }

    public long getPromptNotiDelayed() {
        return promptNotiDelayed;
    }

    public void setPromptNotistyle(String promptNotistyle) {
        this.promptNotistyle = promptNotistyle;
    }

    public void setPromptNotiDelayed(long promptNotiDelayed) {
        this.promptNotiDelayed = promptNotiDelayed;
    }

    public int getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(int isNotice) {
        this.isNotice = isNotice;
    }

    public String getCdnPathList() {
        return CdnPathList;
    }

    public void setCdnPathList(String cdnPathList) {
        CdnPathList = cdnPathList;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getAihelpFloatOpen() {
        return aihelpFloatOpen;
    }

    public void setAihelpFloatOpen(int aihelpFloatOpen) {
        this.aihelpFloatOpen = aihelpFloatOpen;
    }

    public String getInitBillingUrl() {
        return initBillingUrl;
    }

    public void setInitBillingUrl(String initBillingUrl) {
        this.initBillingUrl = initBillingUrl;
    }

    public String getLoginFrontNoticeSwitch() {
        return LoginFrontNoticeSwitch;
    }

    public void setLoginFrontNoticeSwitch(String loginFrontNoticeSwitch) {
        LoginFrontNoticeSwitch = loginFrontNoticeSwitch;
    }


    public String[] getInitUrlArry() {
        return initUrlArry;
    }

    public void setInitUrlArry(String[] initUrlArry) {
        this.initUrlArry = initUrlArry;
    }

    /**
     * 解析当前assets/sdkgameinfo.cfg文件
     */
    public void parseLocalData() {

        // The platform id comes from shared preferences, not the config file, with an empty string
        // as the default. It is stored before the file is opened.
        MIDBaseDataCollector.getInstance().getNetInitData().setmPlatformid((String)
                MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_sp_SDKPlatFormID",""));


        Properties pro = new Properties();
        InputStream in = null;
        // Opening throws when the asset is absent, so control goes straight to the catch block and
        // no config field is set.
        try {
            //assets目录下必须存在 sdkgameinfo.cfg文件
            in = new BufferedInputStream(MIDBaseDataCollector.getInstance().getmActivity().getAssets().open("sdkgameinfo.cfg"));
            pro.load(in);

            String url = MIDBaseDataCollector.getInstance().getPropertyString(pro, "initUrl");
            // initUrl may list several addresses separated by commas. The first becomes the
            // primary URL and the whole array is kept, e.g. "a,b" gives initUrl "a" and the array
            // [a, b].
            String[] initUrlArry = url.split(",");
            setInitUrl(initUrlArry[0]);
            setInitUrlArry(initUrlArry);
            Logs.i("MIDBaseSDKLog", " initurls:"+Arrays.toString(initUrlArry));
            setServiceId(MIDBaseDataCollector.getInstance().getPropertyString(pro, "serviceId"));
            setChannelId(MIDBaseDataCollector.getInstance().getPropertyString(pro, "channelId"));
            setChannelName(MIDBaseDataCollector.getInstance().getPropertyString(pro, "channelName"));
            setDeviceGroupId(MIDBaseDataCollector.getInstance().getPropertyString(pro, "deviceGroupId"));
            setLocaleId(MIDBaseDataCollector.getInstance().getPropertyString(pro, "localeId"));

            // A statistics URL cached in preferences takes priority. The config value is used only
            // when the cached one is empty; otherwise this field is left as it was.
            String statisUrl = (String)
                    MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_sp_statisUrl","");
            if(MIDSDKUtils.isEmpty(statisUrl)){
                setStatisticsUrl(MIDBaseDataCollector.getInstance().getPropertyString(pro, "initStatisticsUrl"));
            }

            setOpid(MIDBaseDataCollector.getInstance().getPropertyString(pro, "opid"));
            setPromptNotistyle(MIDBaseDataCollector.getInstance().getPropertyString(pro, "promptNotistyle"));

            String promptNotiDelayed = MIDBaseDataCollector.getInstance().getPropertyString(pro, "promptNotiDelayed");
            if(!MIDSDKUtils.isEmpty(promptNotiDelayed)){
                // Example: "5" is stored as 5000. A non-numeric value throws, the catch block
                // handles it, and the keys after it are not read.
                setPromptNotiDelayed(Long.parseLong(promptNotiDelayed) * 1000);
            }

            String domains = MIDBaseDataCollector.getInstance().getPropertyString(pro, "cdnDomains");
            String domaini = MIDBaseDataCollector.getInstance().getPropertyString(pro, "sourceDomain");
            // The CDN domains and the source domain are packed into one JSON string; see
            // cdnDataFormat.
            setCdnPathList(cdnDataFormat(domains, domaini));
            
            // Only the first comma-separated billing URL is kept; the rest are dropped.
            setInitBillingUrl(MIDBaseDataCollector.getInstance().getPropertyString(pro, "initBillingUrl").split(",")[0]);

            String loginFrontNoticeSwitch = MIDBaseDataCollector.getInstance().getPropertyString(pro, "MIDLoginFrontNoticeSwitch");
            // The switch keeps its default "1" unless the config gives a non-empty value.
            if(!MIDSDKUtils.isEmpty(loginFrontNoticeSwitch)){
                setLoginFrontNoticeSwitch(loginFrontNoticeSwitch);
            }
            // The finally block closes the stream again; closing an already closed
            // BufferedInputStream has no effect.
            in.close();

        } catch (Exception e) {
            // Any failure while loading or parsing lands here. It is logged and a toast with the
            // midbase_tip_cfgerror string is shown, but no exception reaches the caller.
            Logs.f("MIDBaseSDKLog","parseLocalData, e == "+e);
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),
                            "midbase_tip_cfgerror"), Toast.LENGTH_LONG);

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Runs after the try block, so native initialisation happens even when the config could
        // not be read.
        MIDBaseJniLIbrary.jniInit(MIDBaseDataCollector.getInstance().getmActivity().getAssets());

        //开关，0是关 1是开
        setAihelpFloatOpen((int)MIDSDKUtils.getApplicationInfoMetaData(MIDBaseDataCollector.getInstance().getmActivity(),"midaihelp_float_open",0));
        // The logged value was just read from the app meta-data key midaihelp_float_open, with 0
        // when it is absent; 1 means on.
        Logs.i("MIDBaseSDKLog", " aihelpFloatOpen:"+getAihelpFloatOpen());
    }

    /**
     * Builds {"sourceDomain": ..., "domainList": ...}, where domainList is cdnDomains with each |
     * separator replaced by a comma. The pattern is escaped because | is a regex operator.
     * Example: "a.com|b.com" and "s.com" give {"sourceDomain":"s.com","domainList":"a.com,b.com"}.
     * If cdnDomains is null, the split throws, the exception is printed, and the returned JSON has
     * no domainList.
     */
    private String cdnDataFormat(String cdnDomains, String sourceDomains) {
        JSONObject json = new JSONObject();
        try {
            //sourceDomain 赋值
            json.put("sourceDomain", sourceDomains);
            StringBuffer domainLis = new StringBuffer();
            String[] temps = cdnDomains.split("\\|");
            //domainList : 对cdnDomains处理的结果
            for (int i = 0; i < temps.length; i++) {
                domainLis.append(temps[i]);
                if (i < temps.length - 1) {
                    domainLis.append(",");
                }
            }
            json.put("domainList", domainLis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
