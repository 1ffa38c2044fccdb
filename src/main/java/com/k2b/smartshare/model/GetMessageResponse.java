/*
 * Holds a message result list that starts empty rather than null.
 */
package com.k2b.smartshare.model;

import java.util.ArrayList;

public class GetMessageResponse {
   public ArrayList<MessageResponseClass> messageResponse = new ArrayList<>();
}
