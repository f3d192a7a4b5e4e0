/*
 * Holds one investment row as received from the server, with every field kept as the raw JSON
 * string and no parsing or checks. The list fragment builds one instance per array element through
 * the twelve-argument constructor, and its adapter reads the getters to fill a row. The setters
 * let any field be replaced afterwards.
 */
package com.pelvolin.MyInvestment;

public class MyInvestmentList_Model {
    /**
     * Numbers and dates stay as text, so any arithmetic or ordering needs parsing first; as
     * strings, for example, "1000" sorts before "200".
     */
    private String CurrentGrowthDays, CurrentReturn, DurationWeek, InvestmentAmount, InvestmentDate,
            MaxReturn, MemId, MonthlyGrowthRate, PackageName, PackageRange, PaidMonth, Response;

    /**
     * Parameters are positional and all Strings, so callers must pass them in exactly this order;
     * null values are stored as given.
     */
    public MyInvestmentList_Model(String currentGrowthDays, String currentReturn, String durationWeek, String investmentAmount, String investmentDate, String maxReturn, String memId, String monthlyGrowthRate, String packageName, String packageRange, String paidMonth, String response) {
        CurrentGrowthDays = currentGrowthDays;
        CurrentReturn = currentReturn;
        DurationWeek = durationWeek;
        InvestmentAmount = investmentAmount;
        InvestmentDate = investmentDate;
        MaxReturn = maxReturn;
        MemId = memId;
        MonthlyGrowthRate = monthlyGrowthRate;
        PackageName = packageName;
        PackageRange = packageRange;
        PaidMonth = paidMonth;
        // Response is the per-row status string; the list screen checks only the first row's
        // value.
        Response = response;
    }

    public String getCurrentGrowthDays() {
        return CurrentGrowthDays;
    }

    public void setCurrentGrowthDays(String currentGrowthDays) {
        CurrentGrowthDays = currentGrowthDays;
    }

    public String getCurrentReturn() {
        return CurrentReturn;
    }

    public void setCurrentReturn(String currentReturn) {
        CurrentReturn = currentReturn;
    }

    public String getDurationWeek() {
        return DurationWeek;
    }

    public void setDurationWeek(String durationWeek) {
        DurationWeek = durationWeek;
    }

    public String getInvestmentAmount() {
        return InvestmentAmount;
    }

    public void setInvestmentAmount(String investmentAmount) {
        InvestmentAmount = investmentAmount;
    }

    public String getInvestmentDate() {
        return InvestmentDate;
    }

    public void setInvestmentDate(String investmentDate) {
        InvestmentDate = investmentDate;
    }

    public String getMaxReturn() {
        return MaxReturn;
    }

    public void setMaxReturn(String maxReturn) {
        MaxReturn = maxReturn;
    }

    public String getMemId() {
        return MemId;
    }

    public void setMemId(String memId) {
        MemId = memId;
    }

    public String getMonthlyGrowthRate() {
        return MonthlyGrowthRate;
    }

    public void setMonthlyGrowthRate(String monthlyGrowthRate) {
        MonthlyGrowthRate = monthlyGrowthRate;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getPackageRange() {
        return PackageRange;
    }

    public void setPackageRange(String packageRange) {
        PackageRange = packageRange;
    }

    public String getPaidMonth() {
        return PaidMonth;
    }

    public void setPaidMonth(String paidMonth) {
        PaidMonth = paidMonth;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }
}
