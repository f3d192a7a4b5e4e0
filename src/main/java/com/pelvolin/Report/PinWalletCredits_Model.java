/*
 * Holds one pin wallet credit row as eight strings, set once in the constructor and read back
 * through getters; the class has no setters.
 */
package com.pelvolin.Report;

/**
 * One Cons.PinWalletCredit row, as WithDrawalHistory builds and shows it.
 */
public class PinWalletCredits_Model {
    private String CrAmount, CurrentDate, FK_MemId, NetAmt, Response, Status, id, tds;

    /**
     * Every parameter is a String, so swapped arguments still compile. Callers must pass them in
     * this order: credit amount, date, member id, net amount, response, status, id, tds.
     */
    public PinWalletCredits_Model(String crAmount, String currentDate, String fK_MemId, String netAmt, String response, String status, String id, String tds) {
        CrAmount = crAmount;
        CurrentDate = currentDate;
        FK_MemId = fK_MemId;
        NetAmt = netAmt;
        Response = response;
        Status = status;
        this.id = id;
        this.tds = tds;
    }

    public String getCrAmount() {
        return CrAmount;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public String getNetAmt() {
        return NetAmt;
    }

    public String getStatus() {
        return Status;
    }

    public String getId() {
        return id;
    }

    public String getTds() {
        return tds;
    }
}
