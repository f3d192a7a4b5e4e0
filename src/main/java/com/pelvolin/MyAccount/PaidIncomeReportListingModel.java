/*
 * Holds one paid-income report entry as twelve string fields: a name and login id, bank details
 * (holder name, bank, branch, IFSC code, account number and cheque number), an IsRTGS value, a net
 * amount, a request id and an RTGsdate. Values are stored and returned exactly as given, with no
 * parsing or checks. The net amount and date therefore stay as text, and IsRTGS is a String, not a
 * boolean.
 */
package com.pelvolin.MyAccount;

public class PaidIncomeReportListingModel {
    private String BankHolderName;
    private String BranchName;
    private String ChequeNo;
    private String IFSCCode;
    /**
     * Kept as text, so any test of this value is a string comparison that depends on the exact
     * text supplied.
     */
    private String IsRTGS;
    private String LoginId;
    private String MemberAccNo;
    private String MemberBankName;
    private String Name;
    private String NetAmount;
    private String PK_RequestId;
    private String RTGsdate;

    /**
     * All twelve parameters are String and are assigned by position. A call that swaps, for
     * example, chequeNo and IFSCCode compiles and stores each value in the wrong field, so callers
     * must follow this order.
     */
    public PaidIncomeReportListingModel(String bankHolderName, String branchName,
                                   String chequeNo, String IFSCCode, String ISRtgs,
                                   String loginId, String memberAccNo, String memberBankName,
                                   String name, String netAmount, String pK_RequestId,
                                   String RTgsDate) {
        this.BankHolderName = bankHolderName;
        this.BranchName = branchName;
        this.ChequeNo = chequeNo;
        // The parameter shares the field's name, so this. is required here; a bare assignment
        // would set only the parameter.
        this.IFSCCode = IFSCCode;
        // The parameter ISRtgs is stored in IsRTGS, and RTgsDate below is stored in RTGsdate; the
        // getter and setter names follow the field spellings.
        this.IsRTGS = ISRtgs;
        this.LoginId = loginId;
        this.MemberAccNo = memberAccNo;
        this.MemberBankName = memberBankName;
        this.Name = name;
        this.NetAmount = netAmount;
        this.PK_RequestId = pK_RequestId;
        this.RTGsdate = RTgsDate;
    }

    //---------------Bank holder name--------------
    public String getBankHolderName() {
        return BankHolderName;
    }

    public void setBankHolderName(String bankHolderName) {
        BankHolderName = bankHolderName;
    }

    //---------------branch name--------------
    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    //---------------Cheque NO--------------
    public String getChequeNo() {
        return ChequeNo;
    }

    public void setChequeNo(String chequeNo) {
        ChequeNo = chequeNo;
    }

    //---------------IFSCCode--------------
    public String getIFSCCode() {
        return IFSCCode;
    }

    public void setIFSCCode(String IFSCCode) {
        // As in the constructor, this. separates the field from the parameter of the same name.
        // The same holds in setPK_RequestId and setRTGsdate.
        this.IFSCCode = IFSCCode;
    }

    //---------------IsRtgs-------------

    public String getIsRTGS() {
        return IsRTGS;
    }

    public void setIsRTGS(String isRTGS) {
        IsRTGS = isRTGS;
    }

    //---------------login Id-------------

    public String getLoginId() {
        return LoginId;
    }

    public void setLoginId(String loginId) {
        LoginId = loginId;
    }

    //---------------Member Acc no-------------

    public String getMemberAccNo() {
        return MemberAccNo;
    }

    public void setMemberAccNo(String memberAccNo) {
        MemberAccNo = memberAccNo;
    }


    //---------------Member bank name-------------
    public String getMemberBankName() {
        return MemberBankName;
    }

    public void setMemberBankName(String memberBankName) {
        MemberBankName = memberBankName;
    }


    //---------------Name-------------
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    //---------------Net amount-------------

    public String getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(String netAmount) {
        NetAmount = netAmount;
    }


    //-------------Request ID-------------

    public String getPK_RequestId() {
        return PK_RequestId;
    }

    public void setPK_RequestId(String PK_RequestId) {
        this.PK_RequestId = PK_RequestId;
    }


    //-------------RTGs date-------------

    public String getRTGsdate() {
        return RTGsdate;
    }

    public void setRTGsdate(String RTGsdate) {
        this.RTGsdate = RTGsdate;
    }
}
