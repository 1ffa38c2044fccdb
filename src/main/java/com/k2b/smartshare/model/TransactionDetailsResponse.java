/*
 * Holds one transaction's details. Time, bill number and bill amount are Strings, so callers must
 * parse them before doing arithmetic. The ids and point counts are boxed Integers and read null
 * when absent.
 */
package com.k2b.smartshare.model;

public class TransactionDetailsResponse {

    public String txnTime;
    public String merchantName;
    public String paymentType;
    public String billNumber;
    public String billAmount;
    public Integer merchantId;
    public Integer consumerId;
    public Integer merchantAddedCardId;
    public Integer awardPoints;
    public Integer redemptionPoints;
    public Integer merchantMemberId;
    public Integer branchId;
    public String branchAddress;
}
