/*
 * Carries one team income detail record as eleven plain strings, amounts and dates included, with
 * no parsing, checks or defaults. The constructor sets every field at once, and setters can then
 * replace single values. Nothing here computes totals or relates the amounts to one another.
 */
package com.pelvolin.MyAccount;

public class TeamIncomeDetailListingModel {


    /**
     * Amounts stay as the text they were given. Any arithmetic needs them parsed first, and text
     * that is not a number must be handled by the caller.
     */
    private String Amount;
    private String FromID;
    private String IncomeType;
    private String Name;
    private String NetAmount;
    private String PairStatus;
    private String PayoutDate;
    private String PayoutNo;
    private String ProcessingFee;
    private String TDSAmount;
    private String TotalCommissionAmount;

    /**
     * All eleven parameters are Strings, so the compiler cannot catch swapped arguments, and
     * callers must pass them in exactly this order. The TDSAmount parameter has the same name as
     * its field, which is why only that assignment needs this.
     */
    public TeamIncomeDetailListingModel(String amount, String fromID, String incomeType, String name, String netAmount, String pairStatus, String payoutDate, String payoutNo, String processingFee, String TDSAmount, String totalCommissionAmount) {
        Amount = amount;
        FromID = fromID;
        IncomeType = incomeType;
        Name = name;
        NetAmount = netAmount;
        PairStatus = pairStatus;
        PayoutDate = payoutDate;
        PayoutNo = payoutNo;
        ProcessingFee = processingFee;
        this.TDSAmount = TDSAmount;
        TotalCommissionAmount = totalCommissionAmount;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getFromID() {
        return FromID;
    }

    public void setFromID(String fromID) {
        FromID = fromID;
    }

    public String getIncomeType() {
        return IncomeType;
    }

    public void setIncomeType(String incomeType) {
        IncomeType = incomeType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(String netAmount) {
        NetAmount = netAmount;
    }

    public String getPairStatus() {
        return PairStatus;
    }

    public void setPairStatus(String pairStatus) {
        PairStatus = pairStatus;
    }

    public String getPayoutDate() {
        return PayoutDate;
    }

    public void setPayoutDate(String payoutDate) {
        PayoutDate = payoutDate;
    }

    public String getPayoutNo() {
        return PayoutNo;
    }

    public void setPayoutNo(String payoutNo) {
        PayoutNo = payoutNo;
    }

    public String getProcessingFee() {
        return ProcessingFee;
    }

    public void setProcessingFee(String processingFee) {
        ProcessingFee = processingFee;
    }

    public String getTDSAmount() {
        return TDSAmount;
    }

    public void setTDSAmount(String TDSAmount) {
        this.TDSAmount = TDSAmount;
    }

    public String getTotalCommissionAmount() {
        return TotalCommissionAmount;
    }

    public void setTotalCommissionAmount(String totalCommissionAmount) {
        TotalCommissionAmount = totalCommissionAmount;
    }
}
