/*
 * Wraps one JSONStringer from org.json, which is null until assigned.
 */
package com.k2b.smartshare.model;

import org.json.JSONStringer;

public class PostRequestParameters {

   public JSONStringer jsonStringer;

   
}
