package standin;

/**
 * How the stand-in servers share the app's accounts: the XMPP stand-in asks the web-service stand-in's
 * store whether a consumer's password is right (the app logs in to chat with its consumer id and the
 * password the web service gave it).
 */
public interface Accounts {
    boolean checkPassword(String consumerId, String password);
}
