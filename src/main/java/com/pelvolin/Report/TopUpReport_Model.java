/*
 * Holds one top-up record as sixteen strings, one for each key that TopUpReport reads from an
 * element of the server's JSON array. It has no logic: the constructor stores each value, and each
 * field has a plain getter and setter. Amounts and dates stay as the server's text and are never
 * parsed here.
 */
package com.pelvolin.Report;

public class TopUpReport_Model {
    /**
     * Field names copy the JSON keys read in TopUpReport, capitals included, so a field and its
     * key can be matched by name.
     */
    private String Amount;
    private String BankDetails;
    private String BankName;
    private String ChequeDDDate;
    private String ChequeDDNo;
    private String DisplayName;
    private String FK_Memid;
    private String FromDate;
    private String LoginId;
    private String PK_InvDetailsId;
    private String PaymentDate;
    private String PaymentMode;
    private String PaymentStatus;
    /**
     * Each row keeps its own Response value, copied from every element, not only from the first
     * element that decides success.
     */
    private String Response;
    private String ToDate;
    private String editBtn;

    /**
     * All sixteen parameters are Strings, so only the caller's argument order keeps each value in
     * its matching field; TopUpReport passes them in this order.
     */
    public TopUpReport_Model(String amount, String bankDetails, String bankName, String chequeDDDate, String chequeDDNo, String displayName, String fK_Memid, String fromDate, String loginId, String pK_InvDetailsId, String paymentDate, String paymentMode, String paymentStatus, String response, String toDate, String editBtn) {
        Amount=amount;
        BankDetails=bankDetails;
        BankName=bankName;
        ChequeDDDate=chequeDDDate;
        ChequeDDNo=chequeDDNo;
        DisplayName=displayName;
        FK_Memid=fK_Memid;
        FromDate=fromDate;
        LoginId=loginId;
        PK_InvDetailsId=pK_InvDetailsId;
        PaymentDate=paymentDate;
        PaymentMode=paymentMode;
        PaymentStatus=paymentStatus;
        Response=response;
        ToDate=toDate;
        // The this. prefix is required because the parameter editBtn hides the field; a bare
        // editBtn=editBtn would leave the field null. The other fields are capitalised, so they
        // differ from their parameters.
        this.editBtn=editBtn;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getBankDetails() {
        return BankDetails;
    }

    public void setBankDetails(String bankDetails) {
        BankDetails = bankDetails;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getChequeDDDate() {
        return ChequeDDDate;
    }

    public void setChequeDDDate(String chequeDDDate) {
        ChequeDDDate = chequeDDDate;
    }

    public String getChequeDDNo() {
        return ChequeDDNo;
    }

    public void setChequeDDNo(String chequeDDNo) {
        ChequeDDNo = chequeDDNo;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getFK_Memid() {
        return FK_Memid;
    }

    public void setFK_Memid(String fK_Memid) {
        FK_Memid = fK_Memid;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getLoginId() {
        return LoginId;
    }

    public void setLoginId(String loginId) {
        LoginId = loginId;
    }

    public String getPK_InvDetailsId() {
        return PK_InvDetailsId;
    }

    public void setPK_InvDetailsId(String pK_InvDetailsId) {
        PK_InvDetailsId = pK_InvDetailsId;
    }

    public String getPaymentDate() {
        return PaymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        PaymentDate = paymentDate;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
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

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getEditBtn() {
        return editBtn;
    }

    public void setEditBtn(String editBtn) {
        this.editBtn = editBtn;
    }
}
