package standin.xmpp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Accounts;

/**
 * Stand-in for the app's XMPP chat server (the host the app reaches on port 5222).
 *
 * It speaks the part of XMPP (RFC 6120/6121) that the app's Smack 4.1.9 client uses, over a plain
 * socket with no TLS and no compression: stream open and features, SASL PLAIN (the authcid is
 * "consumerid@domain" or "consumerid"; the password is checked with {@link Accounts}), stream restart,
 * resource bind, session, an empty roster, presence (accepted, not broadcast), ping and disco of the
 * server, and message routing: a message to "friendId@any.domain[/resource]" goes to every logged-in
 * session of that consumer, with from set to the sender's full JID, and is dropped when the friend is
 * not online. Nothing is stored.
 */
public class XmppServer {

    private final int port;
    private final Accounts accounts;
    /** Logged-in (bound) sessions by consumer id, the local part of their JID. */
    private final Map<String, List<XmppSession>> online = new ConcurrentHashMap<String, List<XmppSession>>();
    private final AtomicInteger sessionCount = new AtomicInteger();
    private ServerSocket serverSocket;

    public XmppServer(int port, Accounts accounts) {
        this.port = port;
        this.accounts = accounts;
    }

    /** Opens the port and starts a daemon thread that accepts clients, one daemon thread each. */
    public void start() {
        try {
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(port));
        } catch (IOException e) {
            throw new IllegalStateException("xmpp: cannot listen on port " + port, e);
        }
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptClients();
            }
        }, "xmpp-accept-" + getPort());
        acceptThread.setDaemon(true);
        acceptThread.start();
        log("listening on port " + getPort());
    }

    /** The port listened on (the one given, or the one chosen when 0 was given). */
    public int getPort() {
        return serverSocket == null ? port : serverSocket.getLocalPort();
    }

    private void acceptClients() {
        while (true) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                log("accept failed, no longer listening: " + e);
                return;
            }
            XmppSession session = new XmppSession(this, socket, sessionCount.incrementAndGet());
            Thread thread = new Thread(session, "xmpp-session-" + session.number);
            thread.setDaemon(true);
            thread.start();
        }
    }

    boolean checkPassword(String consumerId, String password) {
        try {
            return accounts.checkPassword(consumerId, password);
        } catch (RuntimeException e) {
            log("password check for " + consumerId + " failed: " + e);
            return false;
        }
    }

    /**
     * Registers a session that binds a resource and returns the resource it gets: the one asked for
     * (or "standin" when none), with a number added when that consumer already has it.
     */
    synchronized String bind(XmppSession session, String requestedResource) {
        String base = requestedResource == null || requestedResource.isEmpty() ? "standin" : requestedResource;
        String resource = base;
        for (int n = 2; sessionOf(session.consumerId, resource) != null; n++) {
            resource = base + "-" + n;
        }
        List<XmppSession> sessions = online.get(session.consumerId);
        if (sessions == null) {
            sessions = new CopyOnWriteArrayList<XmppSession>();
            online.put(session.consumerId, sessions);
        }
        session.resource = resource;
        sessions.add(session);
        return resource;
    }

    synchronized void sessionClosed(XmppSession session) {
        if (session.consumerId != null) {
            List<XmppSession> sessions = online.get(session.consumerId);
            if (sessions != null) {
                sessions.remove(session);
            }
        }
    }

    /** The bound sessions of a consumer (empty when not online). */
    List<XmppSession> sessionsOf(String consumerId) {
        List<XmppSession> sessions = online.get(consumerId);
        return sessions == null ? new ArrayList<XmppSession>() : sessions;
    }

    /** The bound session of a consumer with that resource, or null. */
    XmppSession sessionOf(String consumerId, String resource) {
        for (XmppSession session : sessionsOf(consumerId)) {
            if (session.resource.equals(resource)) {
                return session;
            }
        }
        return null;
    }

    static void log(String line) {
        System.out.println("xmpp: " + line);
    }
}
