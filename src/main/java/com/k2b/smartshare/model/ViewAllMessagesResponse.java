/*
 * Pairs a status with a message list that starts empty rather than null. It also carries a friend
 * consumer id and friend status, which are private and reached only through the accessors below;
 * both stay null until set.
 */
package com.k2b.smartshare.model;

import java.util.ArrayList;
import java.util.List;

public class ViewAllMessagesResponse {
    public StatusCode status;
    public List<ViewMessageInfoResponse> messageInfo = new ArrayList<>();

    private Integer friendConsumerId;
    private String friendStatus;

    public Integer getFriendConsumerId() {
        return friendConsumerId;
    }

    public void setFriendConsumerId(Integer friendConsumerId) {
        this.friendConsumerId = friendConsumerId;
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }
}
