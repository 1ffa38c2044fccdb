/*
 * Pairs a status with a friend list that starts empty rather than null. Its
 * FriendProfileListResponse entries can be sorted by name.
 */
package com.k2b.smartshare.model;

import java.util.ArrayList;
import java.util.List;

public class ViewAllFriendsResponse {
    public StatusCode statusCode;
    public List<FriendProfileListResponse>  friendProfileList = new ArrayList<>();
}
