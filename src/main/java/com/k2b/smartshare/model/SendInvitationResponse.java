/*
 * Holds invitation results in a list that starts empty rather than null.
 */
package com.k2b.smartshare.model;

import java.util.ArrayList;
import java.util.List;

public class SendInvitationResponse {
    public List<InvitationResponse> invitationResponse = new ArrayList<>();
}
