package com.norvarel.qu.withdraw.model;

import com.google.gson.annotations.SerializedName;

/**
 * One withdraw amount (sku): amount in thousandths of a yuan, status 1 selectable, qualify status
 * 1 when the user qualifies (desc says why not), a label and its colour, a tip and a sort key.
 */
public class WithdrawOption {
    @SerializedName("sku_id")
    private int id;

    @SerializedName("amount")
    private int amount;

    @SerializedName("status")
    private int status;

    @SerializedName("qualify_status")
    private int qualifyStatus;

    @SerializedName("desc")
    private String desc;

    @SerializedName("label")
    private String label;

    @SerializedName("label_color")
    private String labelColor;

    @SerializedName("tip")
    private String tip;

    @SerializedName("sort")
    private int sort;

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public int getQualifyStatus() {
        return qualifyStatus;
    }

    public String getDesc() {
        return desc;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getTip() {
        return tip;
    }

    public int getSort() {
        return sort;
    }
}
