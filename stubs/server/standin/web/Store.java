package standin.web;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Accounts;

/**
 * The data of the app's web service (stand-in), kept in memory while the stand-in runs: consumers and
 * their device sessions. Endpoints for more of the app's operations add their data here.
 * Every method is synchronized on the store.
 */
public class Store implements Accounts {

    private final Map<Integer, Consumer> consumers = new LinkedHashMap<Integer, Consumer>();
    private final Map<String, Consumer> consumersByContact = new LinkedHashMap<String, Consumer>();
    private final List<DeviceSession> sessions = new ArrayList<DeviceSession>();
    private final SecureRandom random = new SecureRandom();
    private int lastConsumerId = 1000;

    /**
     * The key an e-mail or mobile number is known by: an e-mail (it has an "@" with text on both
     * sides) in lower case, a mobile number as its digits (7 to 20 of them); null for anything else.
     */
    public static String contactKey(String emailOrMobile) {
        if (emailOrMobile == null) {
            return null;
        }
        String text = emailOrMobile.trim();
        int at = text.indexOf('@');
        if (at > 0 && at < text.length() - 1 && text.indexOf(' ') < 0) {
            return text.toLowerCase();
        }
        return text.matches("[0-9]{7,20}") ? text : null;
    }

    /** Finds the consumer of an e-mail or mobile number (see contactKey), or makes a new one. */
    public synchronized Consumer findOrAddConsumer(String emailOrMobile) {
        String key = contactKey(emailOrMobile);
        if (key == null) {
            throw new IllegalArgumentException("not an e-mail or mobile number: " + emailOrMobile);
        }
        Consumer consumer = consumersByContact.get(key);
        if (consumer == null) {
            boolean email = key.indexOf('@') >= 0;
            consumer = new Consumer(++lastConsumerId, email ? key : "", email ? "" : key);
            consumers.put(consumer.consumerId, consumer);
            consumersByContact.put(key, consumer);
        }
        return consumer;
    }

    /** The consumer of an e-mail or mobile number, or null. */
    public synchronized Consumer consumerByContact(String emailOrMobile) {
        String key = contactKey(emailOrMobile);
        return key == null ? null : consumersByContact.get(key);
    }

    public synchronized Consumer consumer(int consumerId) {
        return consumers.get(consumerId);
    }

    /** The consumer of an id sent as text (the app keeps ids as strings), or null. */
    public synchronized Consumer consumer(String consumerId) {
        Integer id = parseId(consumerId);
        return id == null ? null : consumers.get(id);
    }

    /** Gives the consumer a new random password of six digits and returns it. */
    public synchronized String newPassword(Consumer consumer) {
        consumer.password = String.format("%06d", random.nextInt(1000000));
        return consumer.password;
    }

    /** Logs a consumer in on a device; a session of the same device is replaced. */
    public synchronized DeviceSession logIn(Consumer consumer, String deviceKey, String deviceUniqueId,
            String deviceId) {
        logOut(consumer.consumerId, deviceKey, deviceUniqueId);
        DeviceSession session = new DeviceSession(consumer.consumerId, deviceKey, deviceUniqueId, deviceId,
                System.currentTimeMillis());
        sessions.add(session);
        return session;
    }

    /** Ends the session of that consumer on that device; returns how many ended (0 or 1). */
    public synchronized int logOut(int consumerId, String deviceKey, String deviceUniqueId) {
        int ended = 0;
        for (Iterator<DeviceSession> it = sessions.iterator(); it.hasNext();) {
            if (it.next().isOn(consumerId, deviceKey, deviceUniqueId)) {
                it.remove();
                ended++;
            }
        }
        return ended;
    }

    /** The devices a consumer is logged in on. */
    public synchronized List<DeviceSession> sessionsOf(int consumerId) {
        List<DeviceSession> found = new ArrayList<DeviceSession>();
        for (DeviceSession session : sessions) {
            if (session.consumerId == consumerId) {
                found.add(session);
            }
        }
        return found;
    }

    @Override
    public synchronized boolean checkPassword(String consumerId, String password) {
        Consumer consumer = consumer(consumerId);
        return consumer != null && consumer.password != null && consumer.password.equals(password);
    }

    /** A consumer id sent as text, or null when it is not a number. */
    public static Integer parseId(String id) {
        if (id == null) {
            return null;
        }
        try {
            return Integer.valueOf(id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
