/*
 * Pairs a status with a thread list that starts empty rather than null.
 */
package com.k2b.smartshare.model;

import java.util.ArrayList;
import java.util.List;

public class MessageThreadStatusResponse {
    public StatusCode status;
    public List<MessagesThreadResponse> messageThreadList = new ArrayList<>();
}
