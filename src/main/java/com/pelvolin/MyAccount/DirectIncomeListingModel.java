/*
 * Holds one direct-income entry as twelve string fields, each filled from the JSON key of the same
 * name. Direct_Income builds one object per element of the server's array through the constructor,
 * and its list adapter reads the values back through the getters. Nothing is parsed or checked
 * here, so dates and amounts stay as the server's text.
 */
package com.pelvolin.MyAccount;

public class DirectIncomeListingModel {
    private String Amount;
    private String DisplayName;
    private String FK_MemId;
    private String FromLoginId;
    private String FromName;
    private String IncomeDate;
    private String Kitprice;
    private String LoginId;
    private String Remark;
    /**
     * Remark and Remarks are separate fields filled from separate JSON keys; the direct-income row
     * shows only Remarks.
     */
    private String Remarks;
    /**
     * Response carries each entry's own response text. Direct_Income decides success only from the
     * first entry's value and never reads this field on later entries.
     */
    private String Response;
    private String status;

    /**
     * All twelve parameters are String and are assigned by position. Swapping two arguments still
     * compiles and silently puts, for example, the login id where the amount belongs, so callers
     * must keep the order of the fields above.
     */
    public DirectIncomeListingModel(String amount,
                                    String displayName,
                                    String fK_MemId,
                                    String fromLoginId,
                                    String fromName,
                                    String incomeDate,
                                    String kitprice,
                                    String loginId,
                                    String remark,
                                    String remarks,
                                    String response,
                                    String status){
        this.Amount = amount;
        this.DisplayName = displayName;
        this.FK_MemId = fK_MemId;
        this.FromLoginId = fromLoginId;
        this.FromName = fromName;
        this.IncomeDate = incomeDate;
        this.Kitprice = kitprice;
        this.LoginId = loginId;
        this.Remark = remark;
        this.Remarks = remarks;
        this.Response = response;
        this.status = status;
    }

 //-------------Amount-----------
 public String getAmount() {
     return Amount;
 }

    public void setAmount(String amount) {
        Amount = amount;
    }



    //-------------Display name-----------
    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }


    //-------------Fk mem Id-----------
    public String getFK_MemId() {
        return FK_MemId;
    }

    public void setFK_MemId(String fK_MemId) {
        FK_MemId = fK_MemId;
    }

    //-------------From Login id-----------
    public String getFromLoginId() {
        return FromLoginId;
    }

    public void setFromLoginId(String fromLoginId) {
        FromLoginId = fromLoginId;
    }



    //-------------from name-----------
    public String getFromName() {
        return FromName;
    }

    public void setFromName(String fromName) {
        FromName = fromName;
    }



    //-------------income date-----------
    public String getIncomeDate() {
        return IncomeDate;
    }

    public void setIncomeDate(String incomeDate) {
        IncomeDate = incomeDate;
    }



    //-------------Kit price-----------
    public String getKitprice() {
        return Kitprice;
    }

    public void setKitprice(String kitprice) {
        Kitprice = kitprice;
    }


    //-------------Login id-----------
    public String getLoginId() {
        return LoginId;
    }

    public void setLoginId(String loginId) {
        LoginId = loginId;
    }



    //-------------Remark-----------
    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }


    //-------------Remarks-----------
    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    //-------------Response-----------
    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    //-------------Status-----------
    public String getStatus() {
        return status;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the assignment
     * would only set the parameter.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
