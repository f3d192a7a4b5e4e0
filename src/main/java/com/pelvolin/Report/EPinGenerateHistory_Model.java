/*
 * Holds one e-pin row from the server reply as 34 String fields, each set by the constructor and
 * exposed through a getter and setter pair. Flags, ids, counts, dates and the price are all kept
 * as the raw text read with getString, so callers must parse them before comparing or computing.
 * Nothing is validated, and no field is computed from another.
 */
package com.pelvolin.Report;

/**
 * A mutable holder: values assigned in the constructor can be changed later through the setters,
 * with no check on the new value.
 */
public class EPinGenerateHistory_Model
{
    private String CreatedDate;
    private String DisplayName;
    private String EpinRequestNo;
    /**
     * Filled from the EwalletPassword key of each row and held for as long as the model lives; the
     * fragment's adapter never displays it.
     */
    private String EwalletPassword;
    private String FK_MemId;
    private String FK_RequestId;
    private String Fk_BranchId;
    private String Fk_ParentId;
    private String Fk_ProductId;
    private String Fk_SponsorId;
    /**
     * IsBlocked, IsDeleted and the other Is fields hold whatever text the server sent; no boolean
     * conversion happens here.
     */
    private String IsBlocked;
    private String IsDeleted;
    /**
     * The spelling IsRegiatration matches the key the fragment reads from the response, and that
     * key must stay spelled the same for the lookup to succeed.
     */
    private String IsRegiatration;
    private String IsRegistered;
    private String IsTopUp;
    private String JoiningDate;
    private String Leg;
    private String LoginId;
    private String MemberName;
    /**
     * A count stored as text; it has to be parsed before any arithmetic.
     */
    private String NoOfePin;
    private String PK_ProductId;
    private String PaymentMode;
    private String PermanentDate;
    private String PinType;
    private String ProductName;
    /**
     * The price is a string that the adapter shows unchanged after a ":  " prefix, so no number
     * formatting is applied.
     */
    private String ProductPrice;
    private String RegisteredTo;
    /**
     * Every row keeps its own Responce value, but the fragment checks only the first row's value
     * to decide success.
     */
    private String Responce;
    private String TemPermanent;
    private String ToMemberLoginID;
    private String ToMemberName;
    private String UsedById;
    private String UsedByName;
    /**
     * The lowercase first letter gives the getter the name getePinNo, which is the name the
     * adapter calls.
     */
    private String ePinNo;


    /**
     * The parameters are positional and all Strings. The fragment passes them in this exact order,
     * so reordering them here would mismatch fields without any compile error.
     */
    public EPinGenerateHistory_Model(String createdDate, String displayName, String epinRequestNo, String ewalletPassword, String FK_MemId,
                                     String FK_RequestId, String fk_BranchId, String fk_ParentId, String fk_ProductId, String fk_SponsorId,
                                     String isBlocked, String isDeleted, String isRegiatration, String isRegistered, String isTopUp,
                                     String joiningDate, String leg, String loginId, String memberName, String noOfePin, String PK_ProductId,
                                     String paymentMode, String permanentDate, String pinType, String productName, String productPrice,
                                     String registeredTo, String responce, String temPermanent, String toMemberLoginID, String toMemberName,
                                     String usedById, String usedByName, String ePinNo)
    {
        // Fields and parameters whose names differ only in first-letter case assign directly;
        // where the names are identical, such as FK_MemId, this. is needed to reach the field.
        CreatedDate = createdDate;
        DisplayName = displayName;
        EpinRequestNo = epinRequestNo;
        EwalletPassword = ewalletPassword;
        this.FK_MemId = FK_MemId;
        this.FK_RequestId = FK_RequestId;
        Fk_BranchId = fk_BranchId;
        Fk_ParentId = fk_ParentId;
        Fk_ProductId = fk_ProductId;
        Fk_SponsorId = fk_SponsorId;
        IsBlocked = isBlocked;
        IsDeleted = isDeleted;
        IsRegiatration = isRegiatration;
        IsRegistered = isRegistered;
        IsTopUp = isTopUp;
        JoiningDate = joiningDate;
        Leg = leg;
        LoginId = loginId;
        MemberName = memberName;
        NoOfePin = noOfePin;
        this.PK_ProductId = PK_ProductId;
        PaymentMode = paymentMode;
        PermanentDate = permanentDate;
        PinType = pinType;
        ProductName = productName;
        ProductPrice = productPrice;
        RegisteredTo = registeredTo;
        Responce = responce;
        TemPermanent = temPermanent;
        ToMemberLoginID = toMemberLoginID;
        ToMemberName = toMemberName;
        UsedById = usedById;
        UsedByName = usedByName;
        this.ePinNo = ePinNo;
    }

    /**
     * The fragment's adapter calls the getters for EpinRequestNo, ePinNo, DisplayName,
     * ProductName, CreatedDate and ProductPrice; no other getter is called in the fragment.
     */
    public String getCreatedDate()
    {
        return CreatedDate;
    }

    /**
     * A setter changes only this object. The adapter reads the model again in each getView, so a
     * change appears once the list redraws that row.
     */
    public void setCreatedDate(String createdDate)
    {
        CreatedDate = createdDate;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getEpinRequestNo() {
        return EpinRequestNo;
    }

    public void setEpinRequestNo(String epinRequestNo) {
        EpinRequestNo = epinRequestNo;
    }

    /**
     * Returns the stored value exactly as received, with no masking.
     */
    public String getEwalletPassword() {
        return EwalletPassword;
    }

    public void setEwalletPassword(String ewalletPassword) {
        EwalletPassword = ewalletPassword;
    }

    public String getFK_MemId() {
        return FK_MemId;
    }

    public void setFK_MemId(String FK_MemId) {
        this.FK_MemId = FK_MemId;
    }

    public String getFK_RequestId() {
        return FK_RequestId;
    }

    public void setFK_RequestId(String FK_RequestId) {
        this.FK_RequestId = FK_RequestId;
    }

    public String getFk_BranchId() {
        return Fk_BranchId;
    }

    public void setFk_BranchId(String fk_BranchId) {
        Fk_BranchId = fk_BranchId;
    }

    public String getFk_ParentId() {
        return Fk_ParentId;
    }

    public void setFk_ParentId(String fk_ParentId) {
        Fk_ParentId = fk_ParentId;
    }

    public String getFk_ProductId() {
        return Fk_ProductId;
    }

    public void setFk_ProductId(String fk_ProductId) {
        Fk_ProductId = fk_ProductId;
    }

    public String getFk_SponsorId() {
        return Fk_SponsorId;
    }

    public void setFk_SponsorId(String fk_SponsorId) {
        Fk_SponsorId = fk_SponsorId;
    }

    public String getIsBlocked() {
        return IsBlocked;
    }

    public void setIsBlocked(String isBlocked) {
        IsBlocked = isBlocked;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getIsRegiatration() {
        return IsRegiatration;
    }

    public void setIsRegiatration(String isRegiatration) {
        IsRegiatration = isRegiatration;
    }

    public String getIsRegistered() {
        return IsRegistered;
    }

    public void setIsRegistered(String isRegistered) {
        IsRegistered = isRegistered;
    }

    public String getIsTopUp() {
        return IsTopUp;
    }

    public void setIsTopUp(String isTopUp) {
        IsTopUp = isTopUp;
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

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getNoOfePin() {
        return NoOfePin;
    }

    public void setNoOfePin(String noOfePin) {
        NoOfePin = noOfePin;
    }

    public String getPK_ProductId() {
        return PK_ProductId;
    }

    public void setPK_ProductId(String PK_ProductId) {
        this.PK_ProductId = PK_ProductId;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getPermanentDate() {
        return PermanentDate;
    }

    public void setPermanentDate(String permanentDate) {
        PermanentDate = permanentDate;
    }

    public String getPinType() {
        return PinType;
    }

    public void setPinType(String pinType) {
        PinType = pinType;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(String productPrice) {
        ProductPrice = productPrice;
    }

    public String getRegisteredTo() {
        return RegisteredTo;
    }

    public void setRegisteredTo(String registeredTo) {
        RegisteredTo = registeredTo;
    }

    public String getResponce() {
        return Responce;
    }

    public void setResponce(String responce) {
        Responce = responce;
    }

    public String getTemPermanent() {
        return TemPermanent;
    }

    public void setTemPermanent(String temPermanent) {
        TemPermanent = temPermanent;
    }

    public String getToMemberLoginID() {
        return ToMemberLoginID;
    }

    public void setToMemberLoginID(String toMemberLoginID) {
        ToMemberLoginID = toMemberLoginID;
    }

    public String getToMemberName() {
        return ToMemberName;
    }

    public void setToMemberName(String toMemberName) {
        ToMemberName = toMemberName;
    }

    public String getUsedById() {
        return UsedById;
    }

    public void setUsedById(String usedById) {
        UsedById = usedById;
    }

    public String getUsedByName() {
        return UsedByName;
    }

    public void setUsedByName(String usedByName) {
        UsedByName = usedByName;
    }

    public String getePinNo() {
        return ePinNo;
    }

    /**
     * Like every setter here, it replaces the field directly with no side effect on any other
     * field.
     */
    public void setePinNo(String ePinNo) {
        this.ePinNo = ePinNo;
    }
}
