/*
 * Holds six string values: consumer id, message, keys, message id, branch id and timestamp. The
 * fields have no access modifier, so code outside this package reaches them only through the
 * getters and setters.
 */
package com.k2b.smartshare.model;

public class GCMData {
    String consumerid;
    String message;
    String keys;
    String msgId;
    String branchId;
    String timestamp;

    /**
     * The arguments come in a different order from the fields: message is fifth and timestamp
     * sixth, after branchId. Every argument is a String, so a misordered call still compiles and
     * silently stores values in the wrong fields.
     */
    public GCMData(String consumerid, String keys, String msgId, String branchId,String message,String timestamp) {
        this.consumerid = consumerid;
        this.keys = keys;
        this.msgId = msgId;
        this.branchId = branchId;
        this.message = message;
        this.timestamp = timestamp;
    }

    /**
     * Leaves all six fields null until the setters are called.
     */
    public GCMData(){

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getConsumerid() {
        return consumerid;
    }

    public void setConsumerid(String consumerid) {
        this.consumerid = consumerid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
