package com.k2b.smartshare.model;

import java.util.ArrayList;
import java.util.List;

/**
 * public class ConsumerTransactionResponse
 * 
 * POJO class for Models for consumer transaction response
 * 
 * 
 * 
 * @param statusCode
 * @param consumerLoyaltyTxnList
 */
public class ConsumerTransactionResponse {
	/**
	 * Starts as an empty list, so it can be looped over even when nothing was filled in.
	 */
	public List<TransactionDetailsResponse> consumerLoyaltyTxnList = new ArrayList<TransactionDetailsResponse>();
    public StatusCode statusCode;
	
}
