/*
 * Holds one row of upgrade-member data as ten plain strings, set together through the constructor
 * and read or replaced one at a time through matching getters and setters. Nothing is parsed or
 * checked, so whatever a caller passes, including null or an empty string, is what the getters
 * return.
 */
package com.pelvolin.Report;

public class UpgradeMemberList_Model {

    private String GeneratedDate;
    private String LoginId;
    private String PK_ProductId;
    private String PackageName;
    private String PaymentStatus;
    private String Response;
    private String UsedBy;
    private String UsedDate;
    private String UsedUnused;
    private String ePinNo;

    /**
     * All ten parameters are Strings taken by position, so a caller that swaps two of them, say
     * PackageName and PaymentStatus, still compiles and stores each value in the other's field;
     * the order to follow is that of the fields above.
     */
    public UpgradeMemberList_Model(String GeneratedDate,String LoginId,String PK_ProductId,
                                   String PackageName,String PaymentStatus, String Response,
                                   String UsedBy, String UsedDate, String UsedUnused,String ePinNo) {
        this.GeneratedDate=GeneratedDate;
        this.LoginId=LoginId;
        this.PK_ProductId=PK_ProductId;
        this.PackageName=PackageName;
        this.PaymentStatus=PaymentStatus;
        this.Response=Response;
        this.UsedBy=UsedBy;
        this.UsedDate=UsedDate;
        this.UsedUnused=UsedUnused;
        this.ePinNo=ePinNo;

    }

    public String getGeneratedDate() {
        return GeneratedDate;
    }

    public void setGeneratedDate(String generatedDate) {
        GeneratedDate = generatedDate;
    }

    public String getLoginId() {
        return LoginId;
    }

    public void setLoginId(String loginId) {
        LoginId = loginId;
    }

    public String getPK_ProductId() {
        return PK_ProductId;
    }

    public void setPK_ProductId(String PK_ProductId) {
        this.PK_ProductId = PK_ProductId;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getUsedBy() {
        return UsedBy;
    }

    public void setUsedBy(String usedBy) {
        UsedBy = usedBy;
    }

    public String getUsedDate() {
        return UsedDate;
    }

    public void setUsedDate(String usedDate) {
        UsedDate = usedDate;
    }

    public String getUsedUnused() {
        return UsedUnused;
    }

    public void setUsedUnused(String usedUnused) {
        UsedUnused = usedUnused;
    }

    /**
     * The accessor names keep the field's spelling, so the getter for ePinNo is getePinNo and the
     * setter is setePinNo, not getEPinNo.
     */
    public String getePinNo() {
        return ePinNo;
    }

    public void setePinNo(String ePinNo) {
        this.ePinNo = ePinNo;
    }
}
