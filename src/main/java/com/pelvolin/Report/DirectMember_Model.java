/*
 * Holds one direct-member row as parsed from the team response. It has nineteen String fields, all
 * set at once through the constructor, each with a plain getter and setter. No field is parsed or
 * checked, so amounts and dates stay exactly as the server sent them, and the adapter reads them
 * back through the getters to fill each row.
 */
package com.pelvolin.Report;

public class DirectMember_Model {

    /**
     * The field names match the JSON keys read in DirectMember, including their capitals.
     */
    private String BookingAmt;
    private String CityName;
    private String DisplayName;
    private String FK_ProductId;
    private String FromDate;
    private String JoiningDate;
    private String Leg;
    private String LoginId;
    private String Mobile;
    private String PageIndex;
    private String PageSize;
    private String PermanentDate;
    /**
     * Each row keeps its own copy of the response word; DirectMember tests only the first row's
     * value before parsing.
     */
    private String Response;
    private String SponsorId;
    private String SponsorName;
    private String StateName;
    private String Status;
    private String ToDate;
    private String email;

    /**
     * Takes nineteen positional String parameters, and callers must pass them in exactly this
     * order, because a swapped pair compiles without error. Values are stored as given, so an
     * empty string stays empty and nothing is trimmed.
     */
    public DirectMember_Model(String bookingAmt, String cityName, String displayName, String FK_ProductId, String fromDate, String joiningDate, String leg, String loginId, String mobile, String pageIndex, String pageSize, String permanentDate, String response, String sponsorId, String sponsorName, String stateName, String status, String toDate, String email) {
        BookingAmt = bookingAmt;
        CityName = cityName;
        DisplayName = displayName;
        this.FK_ProductId = FK_ProductId;
        FromDate = fromDate;
        JoiningDate = joiningDate;
        Leg = leg;
        LoginId = loginId;
        Mobile = mobile;
        PageIndex = pageIndex;
        PageSize = pageSize;
        PermanentDate = permanentDate;
        Response = response;
        SponsorId = sponsorId;
        SponsorName = sponsorName;
        StateName = stateName;
        Status = status;
        ToDate = toDate;
        this.email = email;
    }

    /**
     * Shown in the row's pin-amount cell without any conversion.
     */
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

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getFK_ProductId() {
        return FK_ProductId;
    }

    public void setFK_ProductId(String FK_ProductId) {
        this.FK_ProductId = FK_ProductId;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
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

    /**
     * Shown as the distributor id, the first value in each row.
     */
    public String getLoginId() {
        return LoginId;
    }

    public void setLoginId(String loginId) {
        LoginId = loginId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(String pageIndex) {
        PageIndex = pageIndex;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }

    public String getPermanentDate() {
        return PermanentDate;
    }

    public void setPermanentDate(String permanentDate) {
        PermanentDate = permanentDate;
    }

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

    public String getSponsorName() {
        return SponsorName;
    }

    public void setSponsorName(String sponsorName) {
        SponsorName = sponsorName;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    /**
     * The adapter compares this with "Active", ignoring case, to choose the green or red badge.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
