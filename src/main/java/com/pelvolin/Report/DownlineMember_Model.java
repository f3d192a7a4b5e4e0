/*
 * Holds one downline row as read from the downline response. It has eleven String fields set
 * together by the constructor, each with a plain getter and setter. Values are stored unparsed, so
 * dates and amounts reach the adapter exactly as the server sent them.
 */
package com.pelvolin.Report;

public class DownlineMember_Model {

    private String BookingAmt;
    private String CityName;
    private String DisplayName;
    private String JoiningDate;
    private String Leg;
    private String LoginId;
    private String PermanentDate;
    private String Response;
    private String SponsorId;
    private String StateName;
    private String Status;

    /**
     * Takes eleven positional Strings. DownlineMember passes them in this order, and a swapped
     * pair would still compile while showing the wrong value.
     */
    public DownlineMember_Model(String bookingAmt, String cityName, String displayName, String joiningDate, String leg, String loginId, String permanentDate, String response, String sponsorId, String stateName, String status) {
        BookingAmt = bookingAmt;
        CityName = cityName;
        DisplayName = displayName;
        JoiningDate = joiningDate;
        Leg = leg;
        LoginId = loginId;
        PermanentDate = permanentDate;
        Response = response;
        SponsorId = sponsorId;
        StateName = stateName;
        Status = status;
    }

    public String getBookingAmt() {
        return BookingAmt;
    }

    public void setBookingAmt(String bookingAmt) {
        BookingAmt = bookingAmt;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    /**
     * The adapter shows this name with a colon prefix in the name cell.
     */
    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getJoiningDate() {
        return JoiningDate;
    }

    public void setJoiningDate(String joiningDate) {
        JoiningDate = joiningDate;
    }

    public String getLeg() {
        return Leg;
    }

    public void setLeg(String leg) {
        Leg = leg;
    }

    public String getLoginId() {
        return LoginId;
    }

    public void setLoginId(String loginId) {
        LoginId = loginId;
    }

    /**
     * Shown in the row's activation-date cell, not under its own label.
     */
    public String getPermanentDate() {
        return PermanentDate;
    }

    public void setPermanentDate(String permanentDate) {
        PermanentDate = permanentDate;
    }

    /**
     * Each row keeps its own copy of the response word; only the first row's value is checked
     * before parsing.
     */
    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getSponsorId() {
        return SponsorId;
    }

    public void setSponsorId(String sponsorId) {
        SponsorId = sponsorId;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    /**
     * Compared with "Active", ignoring case, to choose the badge colour.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
