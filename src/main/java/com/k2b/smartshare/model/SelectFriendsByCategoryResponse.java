/*
 * Pairs a status with a friends list that starts empty rather than null.
 */
package com.k2b.smartshare.model;

import java.util.ArrayList;

public class SelectFriendsByCategoryResponse {
    public StatusCode status;
   public ArrayList<InterestedFriendsByCatClass> interestedFriendsList = new ArrayList<>();
}
