/*
 * A plain holder for five text values describing one listing row. Values are set together in the
 * constructor and can be read or replaced one at a time through getters and setters, with no
 * checks on any value.
 */
package com.pelvolin.EWallet;

public class UpgradeUserListingModel {
    private String EpinRequestNo,ePinNo,DisplayName,CreatedDate,ProductName;

    /**
     * Arguments are stored in order. Only ePinNo needs "this." because its parameter has the same
     * name as the field.
     */
    public UpgradeUserListingModel(String epinRequestNo, String ePinNo, String displayName, String createdDate, String productName) {
        EpinRequestNo = epinRequestNo;
        this.ePinNo = ePinNo;
        DisplayName = displayName;
        CreatedDate = createdDate;
        ProductName = productName;
    }

    public String getEpinRequestNo() {
        return EpinRequestNo;
    }

    public void setEpinRequestNo(String epinRequestNo) {
        EpinRequestNo = epinRequestNo;
    }

    public String getePinNo() {
        return ePinNo;
    }

    public void setePinNo(String ePinNo) {
        this.ePinNo = ePinNo;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }
}
