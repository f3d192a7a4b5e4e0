/*
 * Carries one team income summary row as eight plain strings; the amounts, payout number and
 * payout date are kept as given, with no parsing or checks. The constructor sets every field
 * together, and setters can replace values one at a time.
 */
package com.pelvolin.MyAccount;

public class TeamIncomeListingModel {

    private String MachingBonus;
    private String NetAmount;
    private String PayoutDate;
    private String PayoutNo;
    private String ProcessingFee;
    private String Refferal;
    private String TDSAmount;
    private String TotalAmount;

    /**
     * Every parameter is a String, so a swapped pair compiles silently; pass them in this exact
     * order. TDSAmount is the only parameter with the same name as its field, so it alone is
     * assigned through this.
     */
    public TeamIncomeListingModel(String machingBonus, String netAmount, String payoutDate, String payoutNo, String processingFee, String refferal, String TDSAmount, String totalAmount) {
        MachingBonus = machingBonus;
        NetAmount = netAmount;
        PayoutDate = payoutDate;
        PayoutNo = payoutNo;
        ProcessingFee = processingFee;
        Refferal = refferal;
        this.TDSAmount = TDSAmount;
        TotalAmount = totalAmount;
    }

    public String getMachingBonus() {
        return MachingBonus;
    }

    public void setMachingBonus(String machingBonus) {
        MachingBonus = machingBonus;
    }

    public String getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(String netAmount) {
        NetAmount = netAmount;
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

    public String getRefferal() {
        return Refferal;
    }

    public void setRefferal(String refferal) {
        Refferal = refferal;
    }

    public String getTDSAmount() {
        return TDSAmount;
    }

    public void setTDSAmount(String TDSAmount) {
        this.TDSAmount = TDSAmount;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }
}
