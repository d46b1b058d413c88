/*
 * Carries the game's order between screens as a Parcelable: the public constructor fills seven
 * final strings, writeToParcel writes them and CREATOR rebuilds an equal copy on the receiving
 * side through the protected Parcel constructor. The object cannot change once built, so the pay
 * screens all read the same values. Any field may be null, since Parcel writes and reads null
 * strings as such.
 */
package com.meltatec.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The SDK's own copy of the game's order (from OMOrderInfo), handed to the pay screens in the
 * Intent extra "order".
 */
public class OMOrderBean implements Parcelable {

    private final String serverId;
    private final String playerId;
    private final String purchaseName;
    private final String purchaseId;
    private final String payAmount;
    private final String payCurrency;
    private final String extend;

    public OMOrderBean(String serverId, String playerId, String purchaseName, String purchaseId,
                       String payAmount, String payCurrency, String extend) {
        this.serverId = serverId;
        this.playerId = playerId;
        this.purchaseName = purchaseName;
        this.purchaseId = purchaseId;
        this.payAmount = payAmount;
        this.payCurrency = payCurrency;
        this.extend = extend;
    }

    /**
     * The reads must follow exactly the order of writeToParcel; swapping two lines would silently
     * put one value in another's field, since all seven are strings.
     */
    protected OMOrderBean(Parcel in) {
        serverId = in.readString();
        playerId = in.readString();
        purchaseName = in.readString();
        purchaseId = in.readString();
        payAmount = in.readString();
        payCurrency = in.readString();
        extend = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild the order from the Intent extra, and to make
     * typed arrays when a list of orders is sent.
     */
    public static final Creator<OMOrderBean> CREATOR = new Creator<OMOrderBean>() {
        @Override
        public OMOrderBean createFromParcel(Parcel in) {
            return new OMOrderBean(in);
        }

        @Override
        public OMOrderBean[] newArray(int size) {
            return new OMOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor above when a field is added or
        // moved.
        dest.writeString(serverId);
        dest.writeString(playerId);
        dest.writeString(purchaseName);
        dest.writeString(purchaseId);
        dest.writeString(payAmount);
        dest.writeString(payCurrency);
        dest.writeString(extend);
    }

    public String getServerId() {
        return serverId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public String getExtend() {
        return extend;
    }
}
