/*
 * Pairs a status with an invitation list that starts empty rather than null.
 */
package com.k2b.smartshare.model;

import java.util.ArrayList;
import java.util.List;

public class FriendsInvitationsResponse {
    public StatusCode status;
    public List<InvitationClass> allInvitesList = new ArrayList<>();
}
