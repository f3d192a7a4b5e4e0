// Stand-in for the firm's back end (the calls behind every Cons URL), used by the tests and the
// README's start command through StandInServer. Each reply is computed from the request and the
// in-memory tables, which load() fills from stubs/seed.json. Key names are spelled as the screens
// read them (including the firm's own spellings: Responce, MachingBonus, Refferal, AcheivedOn, ...).
package com.pelvolin.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class RequestHandlers {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH),
            STAMP = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH),
            WALLET = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm:ss:SSS", Locale.ENGLISH),
            TRANSFER = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
    static final double TDS = 0.05; // on payouts and withdrawals
    // The member id arrives under any of these keys, depending on the screen.
    static final String[] ID_KEYS = {"FK_Memid", "Fk_MemId", "FK_MemId", "FK_MemID", "FKMemId", "MemId", "MemberId", "LoginId"};
    static final String EPIN_NONE = "No Record Found", NONE = "No Records Found", EWALLET = "E Wallet", PORTAL = "Portal Services";

    static String base = "http://localhost:8089/";
    static List<JSONObject> members, pins, topups, withdrawals, ledger, weeks, investments, directIncomes, payouts,
            rewards, gallery, countries, states, cities, products, complaints;

    static void load() throws IOException, JSONException {
        JSONObject s = new JSONObject(StandInServer.readSeed());
        members = table(s, "members");
        pins = table(s, "pins");
        topups = table(s, "topups");
        withdrawals = table(s, "withdrawals");
        ledger = new ArrayList<>();
        weeks = table(s, "roiWeeks");
        investments = table(s, "investments");
        directIncomes = table(s, "directIncomes");
        payouts = table(s, "payouts");
        rewards = table(s, "rewards");
        gallery = table(s, "gallery");
        countries = table(s, "countries");
        states = table(s, "states");
        cities = table(s, "cities");
        products = table(s, "products");
        complaints = new ArrayList<>();
        for (JSONObject m : members) {
            JSONObject p = find(products, "PK_ProductId", s(m, "FK_ProductId"));
            m.put("PackageName", p == null ? "" : s(p, "ProductName")).put("BookingAmt", p == null ? "0" : s(p, "ProductPrice"));
        }
        for (JSONObject e : table(s, "ledger")) {
            entry(mem(s(e, "Fk_MemId")), s(e, "Wallet"), s(e, "Date"), num(e.optString("Cr", "0")), 0, s(e, "Narration"), null);
        }
        for (JSONObject t : table(s, "transfers")) {
            transfer(mem(s(t, "From")), mem(s(t, "To")), num(s(t, "Amount")), s(t, "Date"));
        }
        for (JSONObject w : withdrawals) {
            double amount = num(s(w, "Amount"));
            w.put("tds", money(amount * TDS)).put("NetAmt", money(amount * (1 - TDS)));
            entry(mem(s(w, "Fk_MemId")), "P", s(w, "CurrentDate") + " 10:00:00", 0, amount, "Withdrawal request " + s(w, "id"), null);
        }
    }

    /** The reply to one call, or null when the name is not a call the app makes. */
    static JSONArray call(String name, JSONObject q) throws JSONException {
        switch (name) {
            case "Login": return login(q);
            case "ChangePassword": return changePassword(q);
            case "Gallery": return gallery();
            case "MyTeam": return team(q, true);
            case "BindDownLine": return team(q, false);
            case "MyTree": return tree(q);
            case "getCountry": return rows(copies(countries, null, null));
            case "getState": return rows(copies(states, "FK_CountryId", s(q, "FK_CountryId")));
            case "getCity": return s(q, "FK_StateId").isEmpty() ? msg("Please select a state") : rows(copies(cities, "FK_StateId", s(q, "FK_StateId")));
            case "GetMemberName": return memberName(q);
            case "FreeRegistration": return register(q);
            case "getMemberDetail": return memberDetail(q);
            case "MemberProfileUpdate": return profileUpdate(q);
            case "EPinDetails": return ePinDetails(q);
            case "saveUserDeatils": return complaint(q);
            case "getDirectIncome": return directIncome(q);
            case "getTeamIncome": return teamIncome(q);
            case "PrintPayoutStatementTraditional": return payoutStatement(q);
            case "getPaidIncomeReport": return paidIncome(q);
            case "getRewards": return rewards(q);
            case "BusinessStatistics": return businessStatistics(q);
            case "MyInvestmentList": return investmentList(q);
            case "PaymentSchedule": return paymentSchedule(q);
            case "GetWalletCurrentBalance": return currentBalance(q);
            case "getAccountDetails": return accountDetails(q);
            case "FundWithdrawal": return fundWithdrawal(q);
            case "PinWalletTransfer": return pinWalletTransfer(q);
            case "PinWalletCredit": return withdrawalList(q);
            case "UpgradeUser": return upgradeUser(q);
            case "ActivateUserByWallet": return activateByWallet(q);
            case "MemberTopUp": return memberTopUp(q);
            case "GetAllUsedUnUsedTopUpPins": return topUpPins(q);
            case "GetTopupDetails": return topUpDetails(q);
            case "UpgradeMemberList": return upgradeMemberList(q);
            case "WalletTransferReport": return walletTransferReport(q);
            case "CompleteWalletReport": return completeWalletReport(q);
            case "roiPaidReport": return roiReport(q, true);
            case "roiUnpaidReport": return roiReport(q, false);
            case "updateRoiStatus": return updateRoiStatus(q);
            default: return null;
        }
    }

    // ---- Login, members, team

    static JSONArray login(JSONObject q) throws JSONException {
        JSONObject m = byLogin(s(q, "LoginId"));
        if (m == null || !s(m, "Password").equals(q.optString("Password"))) {
            return msg("Invalid Login Id or Password");
        }
        return ok("LoginId", s(m, "LoginId"), "Fk_MemId", s(m, "Fk_MemId"), "DisplayName", name(m), "MobileNo", s(m, "MobileNo"),
                "ProfilePic", image(s(m, "ProfilePic")), "JoiningDate", s(m, "JoiningDate"), "PanCard", s(m, "PanCard"),
                "CrowdUpdationDate", s(m, "CrowdUpdationDate"));
    }

    static JSONArray changePassword(JSONObject q) throws JSONException {
        JSONObject m = byLogin(s(q, "LoginId"));
        if (m == null) {
            return msg("Invalid Login Id");
        }
        if (!s(m, "Password").equals(q.optString("OldPassword"))) {
            return msg("Old password is incorrect");
        }
        m.put("Password", q.optString("NewPassword"));
        return ok();
    }

    static JSONArray gallery() throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : gallery) {
            out.add(row("ImageUrl", image(s(g, "Image"))));
        }
        return rows(out);
    }

    /** The member's downline: only those the member sponsored (MyTeam), or the whole of it (BindDownLine). */
    static JSONArray team(JSONObject q, boolean direct) throws JSONException {
        JSONObject m = who(q);
        if (m == null) {
            return msg("Invalid Login Id");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : downline(m).keySet()) {
            if (direct && !s(d, "SponsorId").equals(s(m, "Fk_MemId"))) {
                continue;
            }
            out.add(row("LoginId", s(d, "LoginId"), "DisplayName", name(d), "SponsorId", s(mem(s(d, "SponsorId")), "LoginId"),
                    "SponsorName", name(mem(s(d, "SponsorId"))), "CityName", cityName(d), "StateName", stateName(d),
                    "BookingAmt", s(d, "BookingAmt"), "Leg", leg(d), "Status", s(d, "Status"), "JoiningDate", s(d, "JoiningDate"),
                    "PermanentDate", s(d, "PermanentDate"), "FK_ProductId", s(d, "FK_ProductId"), "Mobile", s(d, "MobileNo"),
                    "email", s(d, "Email"), "FromDate", "", "ToDate", "", "PageIndex", "1", "PageSize", ""));
        }
        return rows(out);
    }

    static JSONArray tree(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        if (m == null) {
            return msg("Invalid member");
        }
        Map<JSONObject, Integer> all = new LinkedHashMap<>();
        all.put(m, 0);
        all.putAll(downline(m));
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<JSONObject, Integer> e : all.entrySet()) {
            JSONObject d = e.getKey();
            out.add(row("FK_MemID", s(d, "Fk_MemId"), "FK_ParentId", s(d, "ParentId"), "Fk_SponsorId", s(d, "SponsorId"),
                    "IDStatus", s(d, "Status"), "Leg", leg(d), "LoginId", s(d, "LoginId"), "MemberLevel", e.getValue(),
                    "MembersName", name(d), "PackageName", s(d, "PackageName"), "Responce", "Success",
                    "SponsorLoginId", s(mem(s(d, "SponsorId")), "LoginId"), "TemPermanent", temPermanent(d)));
        }
        return rows(out);
    }

    static JSONArray memberName(JSONObject q) throws JSONException {
        JSONObject m = byLogin(s(q, "LoginId"));
        return m == null ? msg("Invalid Login Id")
                : ok("DisplayName", name(m), "FK_MemId", s(m, "Fk_MemId"));
    }

    static JSONArray register(JSONObject q) throws JSONException {
        String sponsorText = s(q, "FK_SponsorId"), legNo = s(q, "Leg"), loginId = s(q, "LoginId");
        JSONObject sponsor = mem(sponsorText);
        if (sponsor == null) {
            return msg("Invalid Sponsor Id " + sponsorText);
        }
        if (!legNo.equals("1") && !legNo.equals("2")) {
            return msg("Please select the leg");
        }
        if (byLogin(loginId) != null) {
            return msg("Login Id " + loginId + " already exists");
        }
        int id = 0;
        for (JSONObject m : members) {
            id = Math.max(id, Integer.parseInt(s(m, "Fk_MemId")));
        }
        id++;
        JSONObject parent = sponsor;
        for (JSONObject c; (c = child(parent, legNo)) != null; ) {
            parent = c; // placed at the far end of the sponsor's chosen leg
        }
        JSONObject m = row("Fk_MemId", id, "LoginId", loginId, "Password", q.optString("Password"), "FirstName", s(q, "FirstName"),
                "LastName", s(q, "LastName"), "MobileNo", s(q, "Mobile1"), "Email", s(q, "Email"), "DOB", s(q, "DOB"),
                "Address1", s(q, "Address1"), "PinCode", s(q, "PinCode"), "PanCard", s(q, "PanCard"), "FK_CountryId", "1",
                "FK_StateId", s(q, "FK_StateId"), "FK_CityId", s(q, "City"), "SponsorId", s(sponsor, "Fk_MemId"),
                "ParentId", s(parent, "Fk_MemId"), "Leg", legNo, "Status", "InActive", "BookingAmt", "0",
                "JoiningDate", LocalDate.now().format(DAY)); // fields not set here read as "" (bank, nominee, package, ...)
        members.add(m);
        return ok();
    }

    static JSONArray memberDetail(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        if (m == null) {
            return msg("Invalid member");
        }
        JSONObject country = find(countries, "PK_CountryId", s(m, "FK_CountryId"));
        JSONObject r = row("SponsorCode", s(mem(s(m, "SponsorId")), "LoginId"), "underPlaceCode", s(mem(s(m, "ParentId")), "LoginId"),
                "CountryName", s(country, "CountryName"), "StateName", stateName(m), "City", cityName(m), "Team", s(m, "Leg"));
        for (String k : new String[]{"FirstName", "LastName", "MobileNo", "Email", "Address1", "PinCode", "PanCard",
                "MemberAccNo", "BankHolderName", "MemberBankName", "MemberBranch", "IFSCCode", "NomineeName", "NomineeRelation",
                "NomineeDob", "NomineeMobNo", "FK_CountryId", "FK_StateId", "FK_CityId"}) {
            r.put(k, s(m, k));
        }
        return rows(List.of(r));
    }

    static JSONArray profileUpdate(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        if (m == null) {
            return msg("Invalid member");
        }
        for (String k : new String[]{"FirstName", "LastName", "MobileNo", "Email", "Address1", "FK_CountryId", "FK_StateId", "PinCode",
                "PanCard", "MemberAccNo", "BankHolderName", "MemberBankName", "IFSCCode", "MemberBranch", "NomineeName",
                "NomineeDob", "NomineeRelation", "NomineeMobNo"}) {
            if (q.has(k)) {
                m.put(k, s(q, k));
            }
        }
        if (q.has("City")) {
            m.put("FK_CityId", s(q, "City")); // the app sends the city's id under "City"
        }
        if (!s(q, "profilepic").isEmpty()) {
            m.put("ProfilePic", s(q, "profilepic"));
        }
        return ok();
    }

    static JSONArray complaint(JSONObject q) throws JSONException {
        JSONObject m = mem(first(q, "FK_MemID", "FK_MemId", "CreatedBy"));
        if (m == null) {
            return msg("Invalid member");
        }
        String ticket = "TKT" + (1001 + complaints.size());
        complaints.add(new JSONObject(q.toString()).put("TicketNo", ticket).put("CreatedDate", LocalDate.now().format(DAY)));
        return ok();
    }

    static JSONArray businessStatistics(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        if (m == null) {
            return msg(NONE);
        }
        List<JSONObject> left = legTeam(m, "1"), right = legTeam(m, "2");
        int la = active(left), ra = active(right), pairs = Math.min(la, ra);
        return ok("DisplayName", name(m), "LoginId", s(m, "LoginId"), "MobileNo", s(m, "MobileNo"), "Email", s(m, "Email"),
                "JoiningDate", s(m, "JoiningDate"), "MemberAccNo", s(m, "MemberAccNo"), "IFSCCode", s(m, "IFSCCode"),
                "MemberBranch", s(m, "MemberBranch"), "BankHolderName", s(m, "BankHolderName"), "MemberBankName", s(m, "MemberBankName"),
                "BinaryLeft", pairs, "BinaryRight", pairs, "BalanceLeft", la - pairs, "BalanceRight", ra - pairs,
                "PermanentTotalLeft", la, "PermanentTotalRight", ra, "LeftTeam", left.size(), "RightTeam", right.size(),
                "LeftActive", la, "RightActive", ra);
    }

    // ---- Incomes, payouts, rewards

    static JSONArray directIncome(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : mine(directIncomes, m)) {
            JSONObject from = mem(s(d, "FromMemId"));
            out.add(row("Amount", s(d, "Amount"), "DisplayName", name(m), "FK_MemId", s(m, "Fk_MemId"), "FromLoginId", s(from, "LoginId"),
                    "FromName", name(from), "IncomeDate", s(d, "IncomeDate"), "Kitprice", s(from, "BookingAmt"), "LoginId", s(m, "LoginId"),
                    "Remark", s(d, "Remarks"), "Remarks", s(d, "Remarks"), "status", "Paid"));
        }
        return rows(out);
    }

    /** {matching bonus, referral, total, TDS (5%), processing fee (2%), net} of one payout. */
    static double[] payoutTotals(JSONObject p) {
        double match = 0, ref = 0;
        JSONArray details = p.optJSONArray("Details");
        for (int i = 0; details != null && i < details.length(); i++) {
            JSONObject d = details.optJSONObject(i);
            if (s(d, "IncomeType").equals("Referral")) {
                ref += num(s(d, "Amount"));
            } else {
                match += num(s(d, "Amount"));
            }
        }
        double total = match + ref, tds = total * TDS, fee = total * 0.02;
        return new double[]{match, ref, total, tds, fee, total - tds - fee};
    }

    static JSONArray teamIncome(JSONObject q) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : mine(payouts, who(q))) {
            double[] t = payoutTotals(p);
            out.add(row("PayoutNo", s(p, "PayoutNo"), "PayoutDate", s(p, "PayoutDate"), "MachingBonus", money(t[0]), "Refferal", money(t[1]),
                    "TotalAmount", money(t[2]), "TDSAmount", money(t[3]), "ProcessingFee", money(t[4]), "NetAmount", money(t[5])));
        }
        return rows(out);
    }

    static JSONArray payoutStatement(JSONObject q) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : mine(payouts, who(q))) {
            if (!s(p, "PayoutNo").equals(s(q, "PayoutNo"))) {
                continue;
            }
            double[] t = payoutTotals(p);
            JSONArray details = p.getJSONArray("Details");
            for (int i = 0; i < details.length(); i++) {
                JSONObject d = details.getJSONObject(i), from = mem(s(d, "FromMemId"));
                out.add(row("PayoutNo", s(p, "PayoutNo"), "PayoutDate", s(p, "PayoutDate") + " 12:00:00 AM", "FromID", s(from, "LoginId"),
                        "Name", name(from), "IncomeType", s(d, "IncomeType"), "Amount", s(d, "Amount"), "PairStatus", s(d, "PairStatus"),
                        "TotalCommissionAmount", money(t[2]), "TDSAmount", money(t[3]), "ProcessingFee", money(t[4]), "NetAmount", money(t[5])));
            }
        }
        return rows(out);
    }

    static JSONArray paidIncome(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : mine(withdrawals, m)) {
            if (s(w, "Status").equals("Paid")) {
                out.add(row("BankHolderName", s(m, "BankHolderName"), "BranchName", s(m, "MemberBranch"), "ChequeNo", s(w, "ChequeNo"),
                        "IFSCCode", s(w, "SwiftIFSC"), "IsRTGS", "1", "LoginId", s(m, "LoginId"), "MemberAccNo", s(w, "AccountNo"),
                        "MemberBankName", s(w, "BankName"), "Name", name(m), "NetAmount", s(w, "NetAmt"), "PK_RequestId", s(w, "id"),
                        "RTGsdate", s(w, "PaidDate")));
            }
        }
        return rows(out);
    }

    static JSONArray rewards(JSONObject q) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : mine(rewards, who(q))) {
            out.add(row("SetRewardName", s(r, "SetRewardName"), "NoOfPairs", s(r, "NoOfPairs"), "RewardStatus", s(r, "RewardStatus"),
                    "AcheivedOn", s(r, "AcheivedOn"), "ImageName", image(s(r, "Image"))));
        }
        return rows(out);
    }

    // ---- Investments and ROI weeks

    /** {ROI, processing charges (5%), admin charges (5%), net ROI} of one week of an investment. */
    static double[] roi(JSONObject inv) {
        double r = num(s(inv, "InvestmentAmount")) * num(s(inv, "MonthlyGrowthRate")) / 100;
        return new double[]{r, r * 0.05, r * 0.05, r * 0.9};
    }

    static String weekDate(JSONObject inv, String week) {
        return LocalDate.parse(s(inv, "InvestmentDate"), DAY).plusWeeks((long) num(week)).format(DAY);
    }

    static JSONArray investmentList(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject inv : mine(investments, m)) {
            int paid = 0;
            for (JSONObject w : weeks) {
                paid += s(w, "InvestmentId").equals(s(inv, "Id")) && w.optBoolean("Paid") ? 1 : 0;
            }
            long days = ChronoUnit.DAYS.between(LocalDate.parse(s(inv, "InvestmentDate"), DAY), LocalDate.now());
            out.add(row("PackageName", s(inv, "PackageName"), "PackageRange", s(inv, "PackageRange"), "InvestmentAmount", s(inv, "InvestmentAmount"),
                    "InvestmentDate", s(inv, "InvestmentDate"), "MonthlyGrowthRate", s(inv, "MonthlyGrowthRate"), "DurationWeek", s(inv, "DurationWeek"),
                    "MaxReturn", s(inv, "MaxReturn"), "CurrentReturn", money(paid * roi(inv)[3]), "PaidMonth", paid,
                    "CurrentGrowthDays", days, "MemId", s(m, "Fk_MemId")));
        }
        return rows(out);
    }

    static JSONArray paymentSchedule(JSONObject q) throws JSONException {
        for (JSONObject inv : mine(investments, who(q))) {
            if (num(s(inv, "InvestmentAmount")) != num(s(q, "InvestmentAmount"))) {
                continue;
            }
            List<JSONObject> out = new ArrayList<>();
            for (int n = 1; n <= num(s(inv, "DurationWeek")); n++) {
                String status = "Upcoming";
                for (JSONObject w : weeks) {
                    if (s(w, "InvestmentId").equals(s(inv, "Id")) && num(s(w, "WeekNo")) == n) {
                        status = w.optBoolean("Paid") ? "Paid" : "Unpaid";
                    }
                }
                out.add(row("WeekNo", n, "PaymentDate", weekDate(inv, "" + n), "Amount", money(roi(inv)[3]), "Status", status));
            }
            return rows(out);
        }
        return msg(NONE);
    }

    static JSONObject roiRow(JSONObject w) throws JSONException {
        JSONObject inv = find(investments, "Id", s(w, "InvestmentId")), m = mem(s(inv, "Fk_MemId"));
        double[] r = roi(inv);
        String mode = s(w, "Mode");
        String narration = mode.equals(EWALLET) ? "Redeemed to E Wallet" : mode.equals(PORTAL) ? "Redeemed through Portal Services"
                : w.optBoolean("Expired") ? "Redeem link expired" : "";
        return row("Pk_RoiId", s(w, "Pk_RoiId"), "InvestmentAmount", s(inv, "InvestmentAmount"), "WeekNo", s(w, "WeekNo"),
                "ROI", money(r[0]), "ProcessingCharges", money(r[1]), "AdminCharges", money(r[2]), "NetROI", money(r[3]),
                "ROIPercentage", s(inv, "MonthlyGrowthRate"), "ROIDate", weekDate(inv, s(w, "WeekNo")), "MemberId", s(m, "LoginId"),
                "Password", s(m, "Password"), "Narration", narration, "ExpireLink", w.optBoolean("Expired") ? "Expire" : "",
                "RedeemStatus", mode.isEmpty() ? "" : "Redeem", "Redeem", mode.equals(PORTAL) ? "Redeem" : "");
    }

    static JSONArray roiReport(JSONObject q, boolean paid) throws JSONException {
        JSONObject m = who(q);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject inv : mine(investments, m)) {
            for (JSONObject w : weeks) {
                if (s(w, "InvestmentId").equals(s(inv, "Id")) && w.optBoolean("Paid") == paid) {
                    out.add(roiRow(w));
                }
            }
        }
        return rows(out);
    }

    static JSONArray updateRoiStatus(JSONObject q) throws JSONException {
        JSONObject w = find(weeks, "Pk_RoiId", s(q, "Pk_RoiId"));
        String mode = s(q, "status");
        if (w == null) {
            return msg("Invalid ROI week");
        }
        if (!mode.equals(EWALLET) && !mode.equals(PORTAL)) {
            return msg("Please choose payment mode.");
        }
        if (w.optBoolean("Expired")) {
            return msg("The redeem link of this week has expired");
        }
        if (!s(w, "Mode").isEmpty()) {
            return msg("This week is already redeemed");
        }
        w.put("Paid", true).put("Mode", mode);
        if (mode.equals(EWALLET)) {
            JSONObject inv = find(investments, "Id", s(w, "InvestmentId"));
            entry(mem(s(inv, "Fk_MemId")), "E", LocalDateTime.now().format(STAMP), roi(inv)[3], 0,
                    "ROI week " + s(w, "WeekNo") + " of " + s(inv, "PackageName") + " redeemed", null);
        }
        return ok();
    }

    // ---- Wallets

    static JSONArray currentBalance(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        String wallet = s(q, "Status");
        if (m == null || !(wallet.equals("E") || wallet.equals("P"))) {
            return msg(m == null ? "Invalid Login Id" : "Status must be E or P");
        }
        return ok("BalanceAmount", money(balance(m, wallet)));
    }

    static JSONArray accountDetails(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        String type = s(q, "PaymentType");
        JSONObject saved = m == null || m.optJSONObject("Accounts") == null ? null : m.optJSONObject("Accounts").optJSONObject(type);
        if (saved != null) {
            return ok("ID", s(saved, "ID"), "BankHolderName", s(saved, "BankHolderName"), "MemberBankName", s(saved, "MemberBankName"),
                    "IFSCCode", s(saved, "IFSCCode"));
        }
        if (m != null && type.equals("1") && !s(m, "MemberAccNo").isEmpty()) {
            return ok("ID", s(m, "MemberAccNo"), "BankHolderName", s(m, "BankHolderName"), "MemberBankName", s(m, "MemberBankName"),
                    "IFSCCode", s(m, "IFSCCode"));
        }
        return msg("No account details saved for this payment type");
    }

    static JSONArray fundWithdrawal(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        double amount = num(s(q, "RequestedAmount"));
        String refusal = m == null ? "Invalid Login Id" : !s(q, "PaymentType").matches("[123]") ? "Please select the payment type"
                : !(amount > 0) ? "Please enter a valid amount"
                : amount > balance(m, "P") ? "Requested amount is more than your payout wallet balance" : null;
        if (refusal != null) {
            return new JSONArray().put(row("Response", refusal, "Status", refusal));
        }
        String id = "" + (withdrawals.size() + 1);
        double tds = amount * TDS;
        withdrawals.add(row("id", id, "Fk_MemId", s(m, "Fk_MemId"), "CurrentDate", LocalDate.now().format(DAY), "Amount", money(amount),
                "tds", money(tds), "NetAmt", money(amount - tds), "Status", "Pending", "PaymentType", s(q, "PaymentType"),
                "AccountNo", s(q, "AccountNo"), "BankName", s(q, "BankName"), "SwiftIFSC", s(q, "SwiftIFSC"), "Remarks", s(q, "Remarks"),
                "ChequeNo", "", "PaidDate", ""));
        entry(m, "P", LocalDateTime.now().format(STAMP), 0, amount, "Withdrawal request " + id, null);
        return ok();
    }

    static JSONArray withdrawalList(JSONObject q) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : mine(withdrawals, who(q))) {
            out.add(row("id", s(w, "id"), "CurrentDate", s(w, "CurrentDate"), "CrAmount", s(w, "Amount"), "tds", s(w, "tds"),
                    "NetAmt", s(w, "NetAmt"), "Status", s(w, "Status"), "FK_MemId", s(w, "Fk_MemId")));
        }
        return rows(out);
    }

    static JSONArray pinWalletTransfer(JSONObject q) throws JSONException {
        JSONObject from = mem(s(q, "FormFK_Memid")), to = mem(s(q, "ToFK_Memid"));
        double amount = num(s(q, "TransferredAmount"));
        String refusal = from == null ? "Invalid member" : to == null ? "Please validate the Login Id to transfer to"
                : from == to ? "You cannot transfer to yourself" : !(amount > 0) ? "Please enter a valid amount"
                : amount > balance(from, "E") ? "Transfer amount is more than your E-wallet balance" : null;
        if (refusal != null) {
            return msg(refusal);
        }
        transfer(from, to, amount, LocalDateTime.now().format(STAMP));
        return msg("Fund Transferred Successfully.");
    }

    static JSONArray walletTransferReport(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : ledger) {
            if (e.has("OtherMemId") && s(e, "Fk_MemId").equals(s(m, "Fk_MemId"))) {
                JSONObject to = mem(s(e, "OtherMemId"));
                out.add(row("TransactionDate", stamp(e).format(TRANSFER), "TranferToId", s(to, "LoginId"), "TransferToName", name(to),
                        "CrAmount", s(e, "Cr"), "DrAmount", s(e, "Dr"), "Narration", s(e, "Narration"), "STATUS", "Success",
                        "Fk_MemId", s(m, "Fk_MemId")));
            }
        }
        return rows(out);
    }

    static JSONArray completeWalletReport(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : ledger) {
            if (s(e, "Fk_MemId").equals(s(m, "Fk_MemId")) && s(e, "Wallet").equals(s(q, "Status"))) {
                out.add(row("TransactionDate", stamp(e).format(WALLET), "CrAmount", s(e, "Cr"), "DrAmount", s(e, "Dr"),
                        "Narration", s(e, "Narration"), "From", s(e, "From"), "To", s(e, "To")));
            }
        }
        return rows(out);
    }

    // ---- E-PINs, activation, top-ups

    static JSONArray ePinDetails(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : mine(pins, m)) {
            out.add(row("EPin", s(p, "ePinNo"), "EPinRequestNo", s(p, "EpinRequestNo"), "FK_MemId", s(m, "Fk_MemId"),
                    "IsRegistered", s(p, "UsedBy").isEmpty() ? "0" : "1", "IssueDate", s(p, "CreatedDate"), "PK_ProductId", s(p, "PK_ProductId"),
                    "ProductType", s(find(products, "PK_ProductId", s(p, "PK_ProductId")), "ProductName"), "RequestedMemberName", name(m)));
        }
        return rows(out);
    }

    static JSONArray topUpPins(JSONObject q) throws JSONException {
        JSONObject owner = who(q);
        String used = s(q, "IsRegistered");
        JSONArray out = new JSONArray();
        for (JSONObject p : mine(pins, owner)) {
            JSONObject user = mem(s(p, "UsedBy")), prod = find(products, "PK_ProductId", s(p, "PK_ProductId"));
            String isUsed = user == null ? "0" : "1";
            if (!used.isEmpty() && !used.equals(isUsed)) {
                continue;
            }
            out.put(row("Response", "Success", "Responce", "Success", "ePinNo", s(p, "ePinNo"), "EpinRequestNo", s(p, "EpinRequestNo"),
                    "FK_RequestId", s(p, "EpinRequestNo"), "CreatedDate", s(p, "CreatedDate"), "DisplayName", name(owner),
                    "MemberName", name(owner), "LoginId", s(owner, "LoginId"), "FK_MemId", s(owner, "Fk_MemId"), "EwalletPassword", "",
                    "Fk_BranchId", "1", "Fk_ParentId", s(owner, "ParentId"), "Fk_SponsorId", s(owner, "SponsorId"), "Leg", leg(owner),
                    "JoiningDate", s(owner, "JoiningDate"), "PermanentDate", s(owner, "PermanentDate"), "TemPermanent", temPermanent(owner),
                    "Fk_ProductId", s(p, "PK_ProductId"), "PK_ProductId", s(p, "PK_ProductId"), "ProductName", s(prod, "ProductName"),
                    "ProductPrice", s(prod, "ProductPrice"), "PaymentMode", s(p, "PaymentMode"), "PinType", "TopUp", "NoOfePin", "1",
                    "IsBlocked", "0", "IsDeleted", "0", "IsRegiatration", isUsed, "IsRegistered", isUsed, "IsTopUp", isUsed,
                    "RegisteredTo", s(user, "LoginId"), "ToMemberLoginID", s(user, "LoginId"), "ToMemberName", name(user),
                    "UsedById", s(p, "UsedBy"), "UsedByName", name(user), "UsedDate", s(p, "UsedDate")));
        }
        return out.length() > 0 ? out : new JSONArray().put(row("Response", EPIN_NONE, "Responce", EPIN_NONE));
    }

    static JSONArray upgradeMemberList(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : pins) {
            JSONObject user = mem(s(p, "UsedBy"));
            if (user != null && m != null && (s(p, "Fk_MemId").equals(s(m, "Fk_MemId")) || user == m)) {
                out.add(row("ePinNo", s(p, "ePinNo"), "UsedDate", s(p, "UsedDate"), "UsedBy", s(user, "LoginId"),
                        "PackageName", s(find(products, "PK_ProductId", s(p, "PK_ProductId")), "ProductName"),
                        "GeneratedDate", s(p, "CreatedDate"), "LoginId", s(mem(s(p, "Fk_MemId")), "LoginId"),
                        "PK_ProductId", s(p, "PK_ProductId"), "PaymentStatus", "Approved", "UsedUnused", "Used"));
            }
        }
        return rows(out);
    }

    static JSONArray upgradeUser(JSONObject q) throws JSONException {
        JSONObject pin = null, m = byLogin(s(q, "LoginId"));
        for (JSONObject p : pins) {
            pin = s(p, "ePinNo").equalsIgnoreCase(s(q, "ePinNo")) ? p : pin;
        }
        if (pin == null) {
            return msg("Invalid E-Pin");
        }
        if (!s(pin, "UsedBy").isEmpty()) {
            return msg("This E-Pin is already used");
        }
        if (m == null) {
            return msg("Invalid Login Id");
        }
        JSONObject prod = find(products, "PK_ProductId", s(pin, "PK_ProductId"));
        pin.put("UsedBy", s(m, "Fk_MemId")).put("UsedDate", LocalDate.now().format(DAY));
        activate(m, prod, num(s(prod, "ProductPrice")));
        return ok();
    }

    static JSONArray activateByWallet(JSONObject q) throws JSONException {
        JSONObject own = byLogin(s(q, "LoginId")), to = byLogin(s(q, "ToLoginId"));
        double amount = num(s(q, "Amount"));
        String refusal = own == null ? "Invalid Login Id" : to == null ? "Invalid member Login Id"
                : s(to, "Status").equals("Active") ? "Member " + s(to, "LoginId") + " is already active"
                : !(amount > 0) ? "Please enter a valid amount"
                : amount > balance(own, "E") ? "Amount is more than your E-wallet balance" : null;
        if (refusal != null) {
            return msg(refusal);
        }
        entry(own, "E", LocalDateTime.now().format(STAMP), 0, amount, "Activation of " + s(to, "LoginId"), to);
        activate(to, find(products, "ProductPrice", money(amount)), amount);
        return ok();
    }

    static JSONArray memberTopUp(JSONObject q) throws JSONException {
        JSONObject own = byLogin(s(q, "LoginId")), to = byLogin(s(q, "ToLoginId"));
        double amount = num(s(q, "Amount"));
        if (own == null || to == null) {
            return msg(own == null ? "Invalid Login Id" : "Invalid member Login Id");
        }
        if (!(amount > 0)) {
            return msg("Please enter a valid amount");
        }
        String id = "" + (topups.size() + 1);
        topups.add(row("PK_InvDetailsId", id, "FK_Memid", s(to, "Fk_MemId"), "ByMemId", s(own, "Fk_MemId"), "Amount", money(amount),
                "PaymentMode", s(q, "PaymentMode"), "PaymentDate", LocalDate.now().format(DAY),
                "PaymentStatus", "Approved", "BankName", "", "ChequeDDNo", "", "ChequeDDDate", ""));
        return ok();
    }

    static JSONArray topUpDetails(JSONObject q) throws JSONException {
        JSONObject m = who(q);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : topups) {
            if (m != null && (s(t, "FK_Memid").equals(s(m, "Fk_MemId")) || s(t, "ByMemId").equals(s(m, "Fk_MemId")))) {
                JSONObject to = mem(s(t, "FK_Memid"));
                String bank = (s(t, "BankName") + " " + s(t, "ChequeDDNo")).trim();
                out.add(row("PK_InvDetailsId", s(t, "PK_InvDetailsId"), "FK_Memid", s(to, "Fk_MemId"), "LoginId", s(to, "LoginId"),
                        "DisplayName", name(to), "Amount", s(t, "Amount"), "PaymentMode", s(t, "PaymentMode"), "PaymentDate", s(t, "PaymentDate"),
                        "PaymentStatus", s(t, "PaymentStatus"), "BankName", s(t, "BankName"), "BankDetails", bank.isEmpty() ? "-" : bank,
                        "ChequeDDNo", s(t, "ChequeDDNo"), "ChequeDDDate", s(t, "ChequeDDDate"), "FromDate", "", "ToDate", "", "editBtn", ""));
            }
        }
        return rows(out);
    }

    static void activate(JSONObject m, JSONObject prod, double amount) throws JSONException {
        String today = LocalDate.now().format(DAY);
        m.put("Status", "Active").put("FK_ProductId", s(prod, "PK_ProductId")).put("BookingAmt", money(amount))
                .put("PackageName", prod == null ? "Wallet Activation" : s(prod, "ProductName")).put("CrowdUpdationDate", today);
        if (s(m, "PermanentDate").isEmpty()) {
            m.put("PermanentDate", today);
        }
    }

    // ---- Ledger

    /** Adds one wallet row; the other party (to) is set for transfers and activations. */
    static JSONObject entry(JSONObject m, String wallet, String when, double cr, double dr, String narration, JSONObject to) throws JSONException {
        JSONObject e = row("Fk_MemId", s(m, "Fk_MemId"), "Wallet", wallet, "Date", when, "Cr", money(cr), "Dr", money(dr),
                "Narration", narration, "From", cr > 0 ? "Company" : s(m, "LoginId"), "To", cr > 0 ? s(m, "LoginId") : "Company");
        if (to != null) {
            e.put("To", s(to, "LoginId"));
        }
        int at = ledger.size();
        while (at > 0 && stamp(ledger.get(at - 1)).isAfter(stamp(e))) {
            at--; // the ledger stays in date order, so the reports list it oldest first
        }
        ledger.add(at, e);
        return e;
    }

    static void transfer(JSONObject from, JSONObject to, double amount, String when) throws JSONException {
        // Both rows name the other party, so each member's transfer report shows who the money went to or came from.
        entry(from, "E", when, 0, amount, "Transferred to " + s(to, "LoginId"), to).put("OtherMemId", s(to, "Fk_MemId"));
        entry(to, "E", when, amount, 0, "Received from " + s(from, "LoginId"), null)
                .put("From", s(from, "LoginId")).put("OtherMemId", s(from, "Fk_MemId"));
    }

    static double balance(JSONObject m, String wallet) {
        double b = 0;
        for (JSONObject e : ledger) {
            if (s(e, "Fk_MemId").equals(s(m, "Fk_MemId")) && s(e, "Wallet").equals(wallet)) {
                b += num(s(e, "Cr")) - num(s(e, "Dr"));
            }
        }
        return b;
    }

    static LocalDateTime stamp(JSONObject e) {
        return LocalDateTime.parse(s(e, "Date"), STAMP);
    }

    // ---- Helpers

    static JSONArray msg(String response) {
        return new JSONArray().put(row("Response", response));
    }

    /** [{"Response":"Success", k1: v1, ...}] */
    static JSONArray ok(Object... kv) throws JSONException {
        return new JSONArray().put(row(kv).put("Response", "Success"));
    }

    /** Each row with "Response":"Success", or [{"Response":"No Records Found"}] when there is none. */
    static JSONArray rows(List<JSONObject> rows) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) {
            a.put(r.put("Response", "Success"));
        }
        return a.length() > 0 ? a : msg(NONE);
    }

    /** A row of string values ("" for null). */
    static JSONObject row(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    static List<JSONObject> table(JSONObject seed, String name) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = seed.optJSONArray(name);
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    static List<JSONObject> copies(List<JSONObject> table, String key, String value) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : table) {
            if (key == null || value.isEmpty() || s(o, key).equals(value)) {
                out.add(new JSONObject(o.toString()));
            }
        }
        return out;
    }

    /** The rows of a table that belong to member m (by Fk_MemId). */
    static List<JSONObject> mine(List<JSONObject> table, JSONObject m) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : table) {
            if (m != null && s(o, "Fk_MemId").equals(s(m, "Fk_MemId"))) {
                out.add(o);
            }
        }
        return out;
    }

    static JSONObject find(List<JSONObject> table, String key, String value) {
        for (JSONObject o : table) {
            if (!value.isEmpty() && s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A value as trimmed text; "" when the object or key is missing or null. */
    static String s(JSONObject o, String key) {
        String v = o == null || o.isNull(key) ? "" : o.optString(key, "").trim();
        return v;
    }

    static String first(JSONObject q, String... keys) {
        for (String k : keys) {
            if (!s(q, k).isEmpty()) {
                return s(q, k);
            }
        }
        return "";
    }

    /** The member named by the request's member id, under whichever key the screen uses. */
    static JSONObject who(JSONObject q) {
        return mem(first(q, ID_KEYS));
    }

    /** A member by Fk_MemId ("1") or by LoginId ("PV1001"). */
    static JSONObject mem(String id) {
        for (JSONObject m : members) {
            if (!id.isEmpty() && (s(m, "Fk_MemId").equals(id) || s(m, "LoginId").equalsIgnoreCase(id))) {
                return m;
            }
        }
        return null;
    }

    static JSONObject byLogin(String loginId) {
        for (JSONObject m : members) {
            if (!loginId.isEmpty() && s(m, "LoginId").equalsIgnoreCase(loginId)) {
                return m;
            }
        }
        return null;
    }

    static String name(JSONObject m) {
        return (s(m, "FirstName") + " " + s(m, "LastName")).trim();
    }

    static String leg(JSONObject m) {
        return s(m, "Leg").equals("1") ? "Left" : s(m, "Leg").equals("2") ? "Right" : "";
    }

    static String temPermanent(JSONObject m) {
        return s(m, "Status").equals("Active") ? "Permanent" : "Temporary";
    }

    static String stateName(JSONObject m) {
        return s(find(states, "PK_StateId", s(m, "FK_StateId")), "StateName");
    }

    static String cityName(JSONObject m) {
        return s(find(cities, "PK_CityId", s(m, "FK_CityId")), "CityName");
    }

    static String image(String name) {
        return name.isEmpty() ? "" : base + "images/" + name + ".png";
    }

    static JSONObject child(JSONObject parent, String legNo) {
        for (JSONObject m : members) {
            if (s(m, "ParentId").equals(s(parent, "Fk_MemId")) && s(m, "Leg").equals(legNo)) {
                return m;
            }
        }
        return null;
    }

    /** The whole placement downline of root, level by level (left before right), with each member's level. */
    static Map<JSONObject, Integer> downline(JSONObject root) {
        Map<JSONObject, Integer> out = new LinkedHashMap<>();
        List<JSONObject> level = List.of(root);
        for (int n = 1; !level.isEmpty(); n++) {
            List<JSONObject> next = new ArrayList<>();
            for (JSONObject p : level) {
                for (String legNo : new String[]{"1", "2"}) {
                    JSONObject c = child(p, legNo);
                    if (c != null) {
                        out.put(c, n);
                        next.add(c);
                    }
                }
            }
            level = next;
        }
        return out;
    }

    static List<JSONObject> legTeam(JSONObject m, String legNo) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject c = child(m, legNo);
        if (c != null) {
            out.add(c);
            out.addAll(downline(c).keySet());
        }
        return out;
    }

    static int active(List<JSONObject> team) {
        int n = 0;
        for (JSONObject m : team) {
            n += s(m, "Status").equals("Active") ? 1 : 0;
        }
        return n;
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** 25000 as "25000", 12.5 as "12.50". */
    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ENGLISH, "%.2f", v);
    }
}
