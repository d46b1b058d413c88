package com.meltatec.omgbase.ali;

import android.app.Activity;
import android.app.Application;

import com.meltatec.omgbase.base.IService;
import com.meltatec.omgbase.listener.IOMPayListener;

/**
 * Alipay app pay with the signed order string the SDK server gave.
 */
public interface IAliService extends IService {
    void init(Application application, boolean isDebug);

    void pay(Activity activity, String orderInfo, String payOrderNumber, String amount, String currency,
             String payType, IOMPayListener payListener);
}
