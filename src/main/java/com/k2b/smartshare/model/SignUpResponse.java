/*
 * Holds a consumer id, an access id and a status; all three stay null until assigned.
 */
package com.k2b.smartshare.model;

public class SignUpResponse {
    public Integer consumerId;
    public StatusCode status;
    public Integer consumerAccessId;
}
