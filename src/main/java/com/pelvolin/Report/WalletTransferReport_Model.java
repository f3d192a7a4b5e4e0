/*
 * Carries one wallet transfer row as nine strings, filled in WalletTransferReport from the keys of
 * one JSON object and read back by its adapter to fill a list row. Values are kept exactly as
 * received: amounts and dates stay text, and nothing is parsed or checked.
 */
package com.pelvolin.Report;

public class WalletTransferReport_Model {

    private String CrAmount;
    private String DrAmount;

    private String Fk_MemId;
    private String Narration;

    private String Response;
    private String STATUS;
    private String TranferToId;

    private String TransactionDate;
    private String TransferToName;

    /**
     * The parameters are all Strings matched by position, so the call in WalletTransferReport must
     * pass CrAmount, DrAmount, Fk_MemId, Narration, Response, STATUS, TranferToId, TransactionDate
     * and TransferToName in this order; a swap compiles and puts values in the wrong fields.
     */
    public WalletTransferReport_Model(String crAmount,String drAmount,String Fk_MemId,String Narration,
                                       String Response, String STATUS,
                                      String TranferToId, String TransactionDate,String TransferToName){

        this.CrAmount=crAmount;
        this.DrAmount=drAmount;

        this.Fk_MemId=Fk_MemId;
        this.Narration=Narration;


        this.Response=Response;
        this.STATUS=STATUS;
        this.TranferToId=TranferToId;


        this.TransactionDate=TransactionDate;
        this.TransferToName=TransferToName;

    }

    public String getCrAmount() {
        return CrAmount;
    }

    public void setCrAmount(String crAmount) {
        CrAmount = crAmount;
    }

    public String getDrAmount() {
        return DrAmount;
    }

    public void setDrAmount(String drAmount) {
        DrAmount = drAmount;
    }

    public String getFk_MemId() {
        return Fk_MemId;
    }

    public void setFk_MemId(String fk_MemId) {
        Fk_MemId = fk_MemId;
    }

    public String getNarration() {
        return Narration;
    }

    public void setNarration(String narration) {
        Narration = narration;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * The getter keeps the field's spelling TranferToId, which matches the JSON key read in
     * WalletTransferReport.
     */
    public String getTranferToId() {
        return TranferToId;
    }

    public void setTranferToId(String tranferToId) {
        TranferToId = tranferToId;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getTransferToName() {
        return TransferToName;
    }

    public void setTransferToName(String transferToName) {
        TransferToName = transferToName;
    }
}
