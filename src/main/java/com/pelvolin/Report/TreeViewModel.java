/*
 * Stores twelve string values for one member entry: member, parent and sponsor ids, status, leg,
 * level, name, package, response text, sponsor login id and TemPermanent. The constructor copies
 * each argument into its field, and each field has a plain getter and setter with no checks or
 * conversion.
 */
package com.pelvolin.Report;

public class TreeViewModel {
    private String FK_MemID;
    private String FK_ParentId;
    private String Fk_SponsorId;
    private String IDStatus;
    private String Leg;
    private String LoginId;
    private String MemberLevel;
    private String MembersName;
    private String PackageName;
    /**
     * Spelled Responce, so its accessors are getResponce and setResponce, unlike the Response
     * field of TopUpReport_Model.
     */
    private String Responce;
    private String SponsorLoginId;
    private String TemPermanent;

    /**
     * All arguments are strings taken by position, so the caller's order alone decides which field
     * gets which value.
     */
    public TreeViewModel(String fK_MemID,String fK_ParentId, String FK_SponsorId, String iDStatus, String leg, String loginId, String memberLevel, String membersName, String packageName, String responce, String sponsorLoginId, String temPermanent) {
        FK_MemID=fK_MemID;
        FK_ParentId=fK_ParentId;
        // The parameter FK_SponsorId differs in case from the field Fk_SponsorId, so no this.
        // prefix is needed.
        Fk_SponsorId=FK_SponsorId;
        IDStatus=iDStatus;
        Leg=leg;
        LoginId=loginId;
        MemberLevel=memberLevel;
        MembersName=membersName;
        PackageName=packageName;
        Responce=responce;
        SponsorLoginId=sponsorLoginId;
        TemPermanent=temPermanent;
    }

    public String getIDStatus() {
        return IDStatus;
    }

    public void setIDStatus(String IDStatus) {
        // The parameter has the field's name, so this. is required; without it the assignment
        // would only overwrite the parameter.
        this.IDStatus = IDStatus;
    }

    public String getFK_MemID() {
        return FK_MemID;
    }

    public void setFK_MemID(String FK_MemID) {
        this.FK_MemID = FK_MemID;
    }

    public String getFK_ParentId() {
        return FK_ParentId;
    }

    public void setFK_ParentId(String FK_ParentId) {
        this.FK_ParentId = FK_ParentId;
    }

    public String getFk_SponsorId() {
        return Fk_SponsorId;
    }

    public void setFk_SponsorId(String Fk_SponsorId) {
        this.Fk_SponsorId = Fk_SponsorId;
    }

    public String getLeg() {
        return Leg;
    }

    public void setLeg(String leg) {
        this.Leg = leg;
    }

    public String getLoginId() {
        return LoginId;
    }

    public void setLoginId(String loginId) {
        this.LoginId = loginId;
    }

    public String getMemberLevel() {
        return MemberLevel;
    }

    public void setMemberLevel(String MemberLevel) {
        this.MemberLevel = MemberLevel;
    }

    public String getMembersName() {
        return MembersName;
    }

    public void setMembersName(String membersName) {
        MembersName = membersName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getResponce() {
        return Responce;
    }

    public void setResponce(String responce) {
        Responce = responce;
    }

    public String getSponsorLoginId() {
        return SponsorLoginId;
    }

    public void setSponsorLoginId(String sponsorLoginId) {
        SponsorLoginId = sponsorLoginId;
    }

    public String getTemPermanent() {
        return TemPermanent;
    }

    public void setTemPermanent(String temPermanent) {
        TemPermanent = temPermanent;
    }
}
