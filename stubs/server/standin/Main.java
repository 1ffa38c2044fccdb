package standin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import standin.web.AccountEndpoints;
import standin.web.EventEndpoints;
import standin.web.Files;
import standin.web.GroupEndpoints;
import standin.web.Huddles;
import standin.web.MessageEndpoints;
import standin.web.ProfileEndpoints;
import standin.web.Store;
import standin.web.WebServer;
import standin.xmpp.XmppServer;

/**
 * Starts the stand-ins for the app's outside services on this machine: its web service (HTTP and
 * HTTPS, every host and prefix the app names) and its XMPP chat server, which share one account store.
 *
 * System properties: standin.http.port (80), standin.https.port (443), standin.xmpp.port (5222),
 * standin.keystore and standin.keystore.password (the HTTPS certificate; without them no HTTPS),
 * standin.pid.file (where to write this process id once every port is open), standin.public.events
 * (the events stand-in's public entries, stubs/server/public-events.txt).
 */
public class Main {

    public static void main(String[] args) throws Exception {
        int httpPort = Integer.getInteger("standin.http.port", 80);
        int httpsPort = Integer.getInteger("standin.https.port", 443);
        int xmppPort = Integer.getInteger("standin.xmpp.port", 5222);

        Store store = new Store();
        WebServer web = new WebServer();
        AccountEndpoints.addTo(web, store);
        Files files = new Files();
        Huddles huddles = GroupEndpoints.addTo(web, store, files);
        MessageEndpoints.addTo(web, store, files, huddles);
        EventEndpoints.addTo(web, store, huddles);
        ProfileEndpoints.addTo(web, store);
        web.startHttp(httpPort);
        String keystore = System.getProperty("standin.keystore");
        if (keystore != null) {
            web.startHttps(httpsPort, new File(keystore),
                    System.getProperty("standin.keystore.password", "").toCharArray());
        } else {
            WebServer.log("no standin.keystore given, so no https");
        }

        new XmppServer(xmppPort, store).start();

        String pidFile = System.getProperty("standin.pid.file");
        if (pidFile != null) {
            writePid(new File(pidFile));
        }
        WebServer.log("ready");
    }

    private static void writePid(File file) throws IOException {
        FileWriter writer = new FileWriter(file);
        try {
            writer.write(ProcessHandle.current().pid() + "\n");
        } finally {
            writer.close();
        }
    }
}
