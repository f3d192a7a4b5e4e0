/*
 * Holds every server URL the screens call, plus static slots that screens use to hand lists and
 * ids to one another. Each URL field is built once, when the class loads, by concatenating
 * BaseUrl. Changing BaseUrl afterwards therefore changes none of them; a URL is repointed by
 * assigning its own field, which these public non-final fields allow.
 */
package com.pelvolin.constants;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Server addresses and the lists that screens hand to their tabs.
 * <p/>
 * Every URL is BaseUrl followed by the constant's own name. BaseUrl is a setting: the system
 * property "pelvolin.base_url", or the stand-in server on this machine when it is not set.
 */
public class Cons {
    /**
     * Read once at class load; when the property is absent, it points at port 8089 on the local
     * machine.
     */
    public static String BaseUrl = System.getProperty("pelvolin.base_url", "http://localhost:8089/");

    public static String Login = BaseUrl + "Login";
    public static String ChangePassword = BaseUrl + "ChangePassword";
    public static String Gallery = BaseUrl + "Gallery";
    public static String MyTeam = BaseUrl + "MyTeam";
    public static String MyTree = BaseUrl + "MyTree";
    public static String getCountry = BaseUrl + "getCountry";
    public static String getState = BaseUrl + "getState";
    public static String getCity = BaseUrl + "getCity";
    public static String GetMemberName = BaseUrl + "GetMemberName";
    public static String FreeRegistration = BaseUrl + "FreeRegistration";
    public static String getMemberDetail = BaseUrl + "getMemberDetail";
    public static String MemberProfileUpdate = BaseUrl + "MemberProfileUpdate";
    public static String EPinDetails = BaseUrl + "EPinDetails";
    public static String saveUserDeatils = BaseUrl + "saveUserDeatils";
    public static String getDirectIncome = BaseUrl + "getDirectIncome";
    public static String getTeamIncome = BaseUrl + "getTeamIncome";
    public static String PrintPayoutStatementTraditional = BaseUrl + "PrintPayoutStatementTraditional";
    public static String getPaidIncomeReport = BaseUrl + "getPaidIncomeReport";
    public static String getRewards = BaseUrl + "getRewards";
    public static String BusinessStatistics = BaseUrl + "BusinessStatistics";
    public static String MyInvestmentList = BaseUrl + "MyInvestmentList";
    public static String PaymentSchedule = BaseUrl + "PaymentSchedule";
    public static String GetWalletCurrentBalance = BaseUrl + "GetWalletCurrentBalance";
    public static String getAccountDetails = BaseUrl + "getAccountDetails";
    public static String FundWithdrawal = BaseUrl + "FundWithdrawal";
    public static String PinWalletTransfer = BaseUrl + "PinWalletTransfer";
    public static String PinWalletCredit = BaseUrl + "PinWalletCredit";
    public static String UpgradeUser = BaseUrl + "UpgradeUser";
    public static String ActivateUserByWallet = BaseUrl + "ActivateUserByWallet";
    public static String MemberTopUp = BaseUrl + "MemberTopUp";
    public static String GetAllUsedUnUsedTopUpPins = BaseUrl + "GetAllUsedUnUsedTopUpPins";
    public static String GetTopupDetails = BaseUrl + "GetTopupDetails";
    public static String UpgradeMemberList = BaseUrl + "UpgradeMemberList";
    public static String BindDownLine = BaseUrl + "BindDownLine";
    public static String WalletTransferReport = BaseUrl + "WalletTransferReport";
    public static String CompleteWalletReport = BaseUrl + "CompleteWalletReport";
    public static String roiPaidReport = BaseUrl + "roiPaidReport";
    public static String roiUnpaidReport = BaseUrl + "roiUnpaidReport";
    public static String updateRoiStatus = BaseUrl + "updateRoiStatus";
    // The SMS gateway and the KYC upload keep their own paths on the same host.
    public static String SendSMS = BaseUrl + "SendSMS/sendmsg.php";
    public static String UploadPic = BaseUrl + "Service.svc/UploadPic/111/Pan";

    /**
     * Empty strings until set; being static, a value stored by one screen stays visible to every
     * other for the life of the process.
     */
    public static String state_id = "";
    public static String city_id = "";

    /**
     * Static lists shared between a screen and its tabs: readers all see the same list object, and
     * nothing in this class ever clears them.
     */
    public static ArrayList<JSONObject> your_team_arrylst = new ArrayList<>();
    public static ArrayList<JSONObject> business_statistics_arrylst = new ArrayList<>();
    public static ArrayList<JSONObject> pin_wallet_arrylst = new ArrayList<>();
    public static ArrayList<JSONObject> payout_wallet_arrylst = new ArrayList<>();
    public static ArrayList<JSONObject> roi_paid_arraylst = new ArrayList<>();
    public static ArrayList<JSONObject> roi_unpaid_arraylst = new ArrayList<>();
}
