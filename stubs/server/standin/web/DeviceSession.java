package standin.web;

/**
 * A consumer logged in on one device (app's web service stand-in): made by login, ended by logout.
 * The device is named as the app names it: deviceKey (its GCM registration id, or "") and
 * deviceUniqueId (its IMEI, or null when the app may not read it).
 */
public class DeviceSession {
    public final int consumerId;
    public final String deviceKey;
    public final String deviceUniqueId;
    public final String deviceId;
    public final long loginTime;

    DeviceSession(int consumerId, String deviceKey, String deviceUniqueId, String deviceId, long loginTime) {
        this.consumerId = consumerId;
        this.deviceKey = deviceKey;
        this.deviceUniqueId = deviceUniqueId;
        this.deviceId = deviceId;
        this.loginTime = loginTime;
    }

    /** Whether this is the session of that consumer on that device (null and "" count as the same). */
    boolean isOn(int consumerId, String deviceKey, String deviceUniqueId) {
        return this.consumerId == consumerId && same(this.deviceKey, deviceKey)
                && same(this.deviceUniqueId, deviceUniqueId);
    }

    private static boolean same(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }
}
