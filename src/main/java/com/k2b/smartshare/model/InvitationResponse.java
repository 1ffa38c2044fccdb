/*
 * Pairs an email-or-mobile string with a status; both stay null until assigned.
 */
package com.k2b.smartshare.model;

public class InvitationResponse {
    public String emailormobile;
    public StatusCode status;
}
