/*
 * Plain holder for a product or game id, its extension parameters and a custom version string,
 * with no validation.
 */
package com.velnedor.sdk.base.bean;

public class MIDProductData {
    private String id; //产品ID或游戏gameid(此值唯一)
    private String extendParams;//扩展ID
    private String customVersion;//客制版本号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }

    public String getCustomVersion() {
        return customVersion;
    }

    public void setCustomVersion(String customVersion) {
        this.customVersion = customVersion;
    }

    @Override
    public String toString() {
        // Only id and extendParams are quoted in the output; customVersion is printed bare.
        return "MIDProductData{" +
                "id='" + id + '\'' +
                ", extendParams='" + extendParams +
                "', customVersion=" + customVersion +
                '}';
    }
}
