package com.k2b.smartshare;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * What the chat tests share: a friend who uses the app on another phone, and this phone's address
 * book and picture gallery.
 */
public final class ChatSupport {

    private ChatSupport() {
    }

    /**
     * A friend on another phone: signs up and logs in at the web service, sends messages there and
     * the chat ping over XMPP, as that phone's app does, and hears the pings sent to it.
     */
    public static class Friend {
        public final String contact;
        public final int id;
        private final String password;
        private XMPPTCPConnection xmpp;
        public final List<String> pings = new CopyOnWriteArrayList<String>();

        /** A friend with that e-mail or mobile number (with its country code). */
        public Friend(String contact) throws Exception {
            this.contact = contact;
            call("GET", "consumer/generateVerificationCode/" + contact + (contact.contains("@") ? "/email" : "/91") + "/APP", null);
            password = TestSupport.passwordSentTo(contact);
            JsonObject login = new JsonObject();
            login.addProperty("emailOrMobile", contact);
            login.addProperty("password", password);
            login.addProperty("deviceKey", "friend-phone");
            id = call("POST", "consumer/validateLogInWithDeviceUniqueId", login).get("consumerId").getAsInt();
        }

        /** Sends a text to a consumer; returns the web service's answer. */
        public JsonObject send(int to, String text) throws Exception {
            return call("POST", "message/sendMessagesToFriends",
                    JsonParser.parseString("{\"senderId\":" + id + ",\"messageText\":\"" + text
                            + "\",\"receiverIds\":[" + to + "]}").getAsJsonObject());
        }

        /** The conversation with a consumer as the web service keeps it, oldest first. */
        public JsonArray conversationWith(int friend) throws Exception {
            return call("POST", "message/getFriendConversationMessages", JsonParser.parseString(
                    "{\"senderId\":" + id + ",\"receiverId\":" + friend + "}").getAsJsonObject()).getAsJsonArray("messageInfo");
        }

        /** Logs in to chat and sends the "chat" ping to a consumer, as the app does after a send. */
        public void ping(int to) throws Exception {
            online();
            ChatManager.getInstanceFor(xmpp).createChat(to + "@chat.example").sendMessage("chat");
        }

        /** Logs in to chat; from then on the pings sent to this friend are kept in pings. */
        public Friend online() throws Exception {
            if (xmpp == null) {
                xmpp = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                        .setServiceName(CommonUtilities.XMPP_HOST).setHost(CommonUtilities.XMPP_HOST)
                        .setPort(5222).build());
                xmpp.addAsyncStanzaListener(new StanzaListener() {
                    public void processPacket(Stanza stanza) {
                        pings.add(((Message) stanza).getBody());
                    }
                }, MessageTypeFilter.CHAT);
                xmpp.connect();
                xmpp.login(id + "@chat.example", password);
            }
            return this;
        }

        public void offline() {
            if (xmpp != null) {
                xmpp.disconnect();
            }
        }
    }

    /** The bytes served at a URL. */
    public static byte[] download(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /** A request to the web-service stand-in, as the app's tasks send it; returns the JSON answer. */
    public static JsonObject call(String method, String service, JsonObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://api.example/app_webservices/services/" + service)
                .openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-type", "application/json");
            OutputStream out = http.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        InputStream in = http.getInputStream();
        try {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    /** This phone's address book and gallery (the providers of ContactsContract and MediaStore); a number the app adds is found too. */
    public static class Phone extends ContentProvider {
        private final List<String[]> contacts = new ArrayList<String[]>();
        private final Map<Uri, String> pictures = new HashMap<Uri, String>();
        public final List<ContentValues> added = new ArrayList<ContentValues>();

        public static Phone install() {
            Phone phone = Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, phone);
            return phone;
        }

        /** Adds a file to the gallery; returns the Uri a gallery or file picker gives for it. */
        public Uri addFile(java.io.File file) {
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(pictures.size() + 1));
            pictures.put(uri, file.getPath());
            return uri;
        }

        /** Adds a contact; returns the Uri a contact picker gives for it. */
        public Uri addContact(String name, String number, String email) {
            contacts.add(new String[] {name, number, email});
            return Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, String.valueOf(contacts.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[] {ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};
            MatrixCursor cursor = new MatrixCursor(columns);
            if (pictures.containsKey(uri)) {
                cursor.addRow(new Object[] {pictures.get(uri)});
                return cursor;
            }
            for (int i = 0; i < contacts.size(); i++) {
                String[] contact = contacts.get(i);
                String digits = contact[1].replaceAll("\\D", ""), key = uri.getLastPathSegment().replaceAll("\\D", "");
                boolean byNumber = uri.getPath().startsWith("/phone_lookup/") && (digits.endsWith(key) || key.endsWith(digits));
                if (byNumber || uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
                    cursor.addRow(row(columns, i + 1, contact[0], ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, contact[1]));
                } else if (args != null && args[0].equals(contact[0])) {
                    cursor.addRow(row(columns, i + 1, contact[0], ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, contact[1]));
                    cursor.addRow(row(columns, i + 1, contact[0], ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, contact[2]));
                }
            }
            return cursor;
        }

        private static Object[] row(String[] columns, int id, String name, String mimeType, String data) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = columns[c].equals("_id") ? id : columns[c].equals("mimetype") ? mimeType
                        : columns[c].equals("data1") || columns[c].equals("number") ? data
                        : columns[c].equals("display_name") ? name : null;
            }
            return row;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            added.add(values);
            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
                contacts.add(new String[] {null, values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER), null});
            }
            return Uri.withAppendedPath(uri, String.valueOf(added.size()));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
