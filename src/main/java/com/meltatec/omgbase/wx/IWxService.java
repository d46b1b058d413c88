package com.meltatec.omgbase.wx;

import android.app.Activity;
import android.app.Application;

import com.meltatec.omgbase.base.IService;
import com.meltatec.omgbase.listener.IOMLoginListener;
import com.meltatec.omgbase.listener.IOMPayListener;

/**
 * WeChat login and app pay. pay takes the prepared order's parameters as the SDK server gave them.
 */
public interface IWxService extends IService {
    void init(Application application, boolean isDebug);

    void login(Activity activity, String loginId, IOMLoginListener loginListener);

    boolean isInstallWx(Activity activity);

    void pay(Activity activity, String amount, String currency, String partnerId, String prepayId,
             String packageValue, String nonceStr, String timestamp, String sign, String payType,
             IOMPayListener payListener);
}
