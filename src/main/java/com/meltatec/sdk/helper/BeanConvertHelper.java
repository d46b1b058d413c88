package com.meltatec.sdk.helper;

import com.meltatec.sdk.bean.OMOrderBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.open.bean.OMOrderInfo;
import com.meltatec.sdk.open.bean.OMUser;

/**
 * Converts between the server's beans and the types the game sees.
 */
public class BeanConvertHelper {

    /**
     * The user as given to the game; null stays null.
     */
    public static OMUser toOMUser(OMUserBean userBean) {
        if (userBean == null) {
            return null;
        }
        return new OMUser(userBean.getUser_id(), userBean.getUser_token(), userBean.getNick_name(),
                userBean.isYk(), userBean.getAuthentication_status(), userBean.isAge_status());
    }

    /**
     * The game's order as the pay screens carry it; null stays null.
     */
    public static OMOrderBean toOrderBean(OMOrderInfo orderInfo) {
        if (orderInfo == null) {
            return null;
        }
        return new OMOrderBean(orderInfo.getServerId(), orderInfo.getPlayerId(), orderInfo.getPurchaseName(),
                orderInfo.getPurchaseId(), orderInfo.getPayAmount(), orderInfo.getPayCurrency(),
                orderInfo.getExtend());
    }
}
