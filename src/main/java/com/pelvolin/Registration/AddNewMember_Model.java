/*
 * Holds one E-pin record as nine strings copied from one JSON object, with plain getters and
 * setters that do no checking, so null or empty values pass through unchanged.
 */
package com.pelvolin.Registration;

public class  AddNewMember_Model
{
	/**
	 * All nine parameters are Strings, so callers must keep this order; swapped arguments still
	 * compile.
	 */
	public AddNewMember_Model(String ePin, String ePinRequestNo,
			String fK_MemId, String isRegistered, String issueDate,
			String pK_ProductId, String productType,
			String requestedMemberName, String response) {
		super();
		EPin = ePin;
		EPinRequestNo = ePinRequestNo;
		FK_MemId = fK_MemId;
		// Kept as the text the server sent, not as a boolean.
		IsRegistered = isRegistered;
		// Also text; it is displayed as given and never parsed as a date here.
		IssueDate = issueDate;
		PK_ProductId = pK_ProductId;
		ProductType = productType;
		RequestedMemberName = requestedMemberName;
		// Each row keeps the reply status, though for a success reply the caller checks it only on
		// the first element.
		Response = response;
	}


	private String EPin;

	public String getEPin() {
		return EPin;
	}




	public void setEPin(String ePin) {
		EPin = ePin;
	}




	public String getEPinRequestNo() {
		return EPinRequestNo;
	}




	public void setEPinRequestNo(String ePinRequestNo) {
		EPinRequestNo = ePinRequestNo;
	}




	public String getFK_MemId() {
		return FK_MemId;
	}




	public void setFK_MemId(String fK_MemId) {
		FK_MemId = fK_MemId;
	}




	public String getIsRegistered() {
		return IsRegistered;
	}




	public void setIsRegistered(String isRegistered) {
		IsRegistered = isRegistered;
	}




	public String getIssueDate() {
		return IssueDate;
	}




	public void setIssueDate(String issueDate) {
		IssueDate = issueDate;
	}




	public String getPK_ProductId() {
		return PK_ProductId;
	}




	public void setPK_ProductId(String pK_ProductId) {
		PK_ProductId = pK_ProductId;
	}




	public String getProductType() {
		return ProductType;
	}




	public void setProductType(String productType) {
		ProductType = productType;
	}




	public String getRequestedMemberName() {
		return RequestedMemberName;
	}




	public void setRequestedMemberName(String requestedMemberName) {
		RequestedMemberName = requestedMemberName;
	}




	public String getResponse() {
		return Response;
	}




	public void setResponse(String response) {
		Response = response;
	}

	private String EPinRequestNo;

	
	private String FK_MemId;

	private String IsRegistered;

	
	
	private String IssueDate;

	
	private String PK_ProductId;

	
	private String ProductType;

	
	private String RequestedMemberName;

	
	private String Response;

}
