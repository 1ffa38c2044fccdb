package standin.xmpp;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Part of the stand-in XMPP server (see XmppServer): one client connection, read with a pull parser on
 * its own thread. A stream restart (after SASL) shows up to the parser as a new stream element nested
 * in the first one, so one parser serves the whole connection.
 */
class XmppSession implements Runnable {

    private static final String CLIENT = "jabber:client";
    private static final String STREAMS = "http://etherx.jabber.org/streams";
    private static final String STREAM_ERRORS = "urn:ietf:params:xml:ns:xmpp-streams";
    private static final String STANZA_ERRORS = "urn:ietf:params:xml:ns:xmpp-stanzas";
    private static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String BIND = "urn:ietf:params:xml:ns:xmpp-bind";
    private static final String SESSION = "urn:ietf:params:xml:ns:xmpp-session";
    private static final String ROSTER = "jabber:iq:roster";
    private static final String PING = "urn:xmpp:ping";
    private static final String DISCO_INFO = "http://jabber.org/protocol/disco#info";
    private static final String DISCO_ITEMS = "http://jabber.org/protocol/disco#items";

    final int number;
    private final XmppServer server;
    private final Socket socket;
    private Writer out;
    private volatile boolean closed;

    /** The address the client opened its stream to (the service name). */
    private String streamDomain = "localhost";
    /** Set by SASL. */
    volatile String consumerId;
    private String userDomain;
    /** Set by resource bind; from then on the session gets routed stanzas. */
    volatile String resource;
    private volatile String fullJid;

    XmppSession(XmppServer server, Socket socket, int number) {
        this.server = server;
        this.socket = socket;
        this.number = number;
    }

    @Override
    public void run() {
        XmppServer.log("#" + number + " connected from " + socket.getRemoteSocketAddress());
        try {
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader reader = factory.createXMLStreamReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            while (!closed && reader.hasNext()) {
                int event = reader.next();
                if (event == XMLStreamConstants.START_ELEMENT) {
                    if ("stream".equals(reader.getLocalName()) && STREAMS.equals(reader.getNamespaceURI())) {
                        openStream(reader.getAttributeValue(null, "to"));
                    } else {
                        handle(XmlElement.read(reader));
                    }
                } else if (event == XMLStreamConstants.END_ELEMENT) {
                    // Stanzas are read whole, so this is the client's </stream:stream>.
                    send("</stream:stream>");
                    break;
                }
            }
        } catch (XMLStreamException e) {
            if (!closed) {
                XmppServer.log("#" + number + " stream ended: " + e.getMessage());
            }
        } catch (IOException e) {
            if (!closed) {
                XmppServer.log("#" + number + " connection failed: " + e);
            }
        } finally {
            close();
        }
    }

    private void openStream(String to) {
        if (to != null && !to.isEmpty()) {
            streamDomain = to;
        }
        StringBuilder features = new StringBuilder("<stream:features>");
        if (consumerId == null) {
            features.append("<mechanisms xmlns='").append(SASL).append("'><mechanism>PLAIN</mechanism></mechanisms>");
        } else {
            features.append("<bind xmlns='").append(BIND).append("'/><session xmlns='").append(SESSION).append("'/>");
        }
        features.append("</stream:features>");
        send("<?xml version='1.0'?><stream:stream xmlns='" + CLIENT + "' xmlns:stream='" + STREAMS
                + "' id='" + UUID.randomUUID() + "' from='" + XmlElement.escape(streamDomain)
                + "' version='1.0' xml:lang='en'>" + features);
    }

    private void handle(XmlElement element) {
        if (consumerId == null) {
            if ("auth".equals(element.name) && SASL.equals(element.namespace)) {
                authenticate(element);
            } else if ("abort".equals(element.name) && SASL.equals(element.namespace)) {
                send(saslFailure("aborted"));
            } else {
                streamError("not-authorized");
            }
        } else if ("iq".equals(element.name) && CLIENT.equals(element.namespace)) {
            handleIq(element);
        } else if ("message".equals(element.name) && CLIENT.equals(element.namespace)) {
            handleMessage(element);
        } else if ("presence".equals(element.name) && CLIENT.equals(element.namespace)) {
            // Accepted; there are no rosters to broadcast it to.
        } else {
            streamError("unsupported-stanza-type");
        }
    }

    /** SASL PLAIN: authzid NUL authcid NUL password, authcid "consumerid@domain" or "consumerid". */
    private void authenticate(XmlElement auth) {
        if (!"PLAIN".equals(auth.attribute("mechanism"))) {
            send(saslFailure("invalid-mechanism"));
            return;
        }
        String[] parts;
        try {
            byte[] decoded = Base64.getMimeDecoder().decode(auth.text().trim());
            parts = new String(decoded, StandardCharsets.UTF_8).split("\u0000", -1);
        } catch (IllegalArgumentException e) {
            send(saslFailure("incorrect-encoding"));
            return;
        }
        if (parts.length != 3) {
            send(saslFailure("malformed-request"));
            return;
        }
        String authzid = parts[0];
        String authcid = parts[1];
        String id = localpart(authcid);
        boolean authorized = !id.isEmpty()
                && (authzid.isEmpty() || localpart(authzid).equals(id))
                && server.checkPassword(id, parts[2]);
        if (!authorized) {
            XmppServer.log("#" + number + " login failed for " + authcid);
            send(saslFailure("not-authorized"));
            return;
        }
        consumerId = id;
        userDomain = authcid.indexOf('@') >= 0 ? authcid.substring(authcid.indexOf('@') + 1) : streamDomain;
        XmppServer.log("#" + number + " logged in as " + authcid);
        send("<success xmlns='" + SASL + "'/>");
    }

    private void handleIq(XmlElement iq) {
        String type = iq.attribute("type");
        String to = iq.attribute("to");
        if (to != null && to.indexOf('@') >= 0 && !(localpart(to).equals(consumerId) && to.indexOf('/') < 0)) {
            routeIq(iq, to, type);
            return;
        }
        if ("result".equals(type) || "error".equals(type)) {
            return;
        }
        XmlElement query = iq.firstChild();
        String namespace = query == null ? "" : query.namespace;
        boolean get = "get".equals(type);
        boolean set = "set".equals(type);
        if (set && BIND.equals(namespace) && fullJid == null) {
            XmlElement requested = query.child("resource", BIND);
            server.bind(this, requested == null ? null : requested.text().trim());
            fullJid = consumerId + "@" + userDomain + "/" + resource;
            XmppServer.log("#" + number + " bound " + fullJid);
            XmlElement jid = new XmlElement("jid", BIND);
            jid.children.add(fullJid);
            send(reply(iq, "result").add(new XmlElement("bind", BIND).add(jid)));
        } else if (set && SESSION.equals(namespace)) {
            send(reply(iq, "result"));
        } else if (get && ROSTER.equals(namespace)) {
            send(reply(iq, "result").add(new XmlElement("query", ROSTER)));
        } else if (set && ROSTER.equals(namespace)) {
            send(reply(iq, "result"));
        } else if (get && PING.equals(namespace)) {
            send(reply(iq, "result"));
        } else if (get && DISCO_INFO.equals(namespace)) {
            XmlElement info = new XmlElement("query", DISCO_INFO)
                    .add(new XmlElement("identity", DISCO_INFO).set("category", "server").set("type", "im"))
                    .add(new XmlElement("feature", DISCO_INFO).set("var", DISCO_INFO))
                    .add(new XmlElement("feature", DISCO_INFO).set("var", PING));
            send(reply(iq, "result").add(info));
        } else if (get && DISCO_ITEMS.equals(namespace)) {
            send(reply(iq, "result").add(new XmlElement("query", DISCO_ITEMS)));
        } else if (get || set) {
            send(errorReply(iq, query));
        }
    }

    /** An iq to another user goes to that exact session; a request nobody can take gets an error. */
    private void routeIq(XmlElement iq, String to, String type) {
        XmppSession target = to.indexOf('/') < 0 ? null : server.sessionOf(localpart(to), to.substring(to.indexOf('/') + 1));
        if (target != null && fullJid != null) {
            target.send(iq.set("from", fullJid));
        } else if ("get".equals(type) || "set".equals(type)) {
            send(errorReply(iq, iq.firstChild()));
        }
    }

    private void handleMessage(XmlElement message) {
        String to = message.attribute("to");
        if (fullJid == null || to == null || to.indexOf('@') < 0) {
            return;
        }
        String friendId = localpart(to);
        message.set("from", fullJid);
        int delivered = 0;
        for (XmppSession friend : server.sessionsOf(friendId)) {
            friend.send(message);
            delivered++;
        }
        XmppServer.log("#" + number + " message " + fullJid + " -> " + to
                + (delivered == 0 ? " dropped (not online)" : " delivered to " + delivered + " session(s)"));
    }

    /** A reply to an iq the server answers: same id, from whom it was sent to (none if none). */
    private XmlElement reply(XmlElement iq, String type) {
        XmlElement reply = new XmlElement("iq", CLIENT).set("type", type).set("id", iq.attribute("id"))
                .set("from", iq.attribute("to"));
        if (fullJid != null) {
            reply.set("to", fullJid);
        }
        return reply;
    }

    private XmlElement errorReply(XmlElement iq, XmlElement query) {
        XmlElement reply = reply(iq, "error");
        if (query != null) {
            reply.add(query);
        }
        XmlElement error = new XmlElement("error", CLIENT).set("type", "cancel")
                .add(new XmlElement("service-unavailable", STANZA_ERRORS));
        return reply.add(error);
    }

    private static String saslFailure(String condition) {
        return "<failure xmlns='" + SASL + "'><" + condition + "/></failure>";
    }

    private void streamError(String condition) {
        send("<stream:error><" + condition + " xmlns='" + STREAM_ERRORS + "'/></stream:error></stream:stream>");
        close();
    }

    /** The consumer id of a JID: the part before '@', or the whole bare JID when it has none. */
    private static String localpart(String jid) {
        String bare = jid.indexOf('/') >= 0 ? jid.substring(0, jid.indexOf('/')) : jid;
        return bare.indexOf('@') >= 0 ? bare.substring(0, bare.indexOf('@')) : bare;
    }

    void send(XmlElement stanza) {
        send(stanza.toXml(CLIENT));
    }

    void send(String xml) {
        if (closed) {
            return;
        }
        try {
            synchronized (this) {
                out.write(xml);
                out.flush();
            }
        } catch (IOException e) {
            close();
        }
    }

    private synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        server.sessionClosed(this);
        try {
            socket.close();
        } catch (IOException e) {
            // closing anyway
        }
        XmppServer.log("#" + number + " closed" + (fullJid == null ? "" : " (" + fullJid + ")"));
    }
}
