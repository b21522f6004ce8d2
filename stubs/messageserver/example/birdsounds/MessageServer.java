// Stand-in for the message server of NotificationService, http://www.birdsounds.example/Android/birdsmessage.json,
// which answers {"message": "..."} and can't be had here. It serves the message that the test (or
// whoever runs it, see main) gives it, on this machine only.
//
// How the app's request gets here without a change to the app: the tests' JVM (surefire argLine in
// pom.xml) maps www.birdsounds.example to 127.0.0.1 (jdk.net.hosts.file) and names this stand-in as the
// SOCKS proxy of the JDK's sockets (socksProxyHost/socksProxyPort). AQuery makes its request with Apache's
// DefaultHttpClient, which reads no proxy setting (http.proxyHost is for HttpURLConnection), but opens
// a plain java.net.Socket, and the JDK sends that socket's connect through the SOCKS proxy. So the
// stand-in needs no privileged port 80: it speaks just enough SOCKS 5 (CONNECT, no authentication) to
// take the connection for port 80, then answers the HTTP request itself. It forwards nothing, so no
// request leaves the machine.
//
// JDK-only and for tests only: built from its own test source root, not into the app.
package example.birdsounds;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class MessageServer implements Closeable {
    public static final String HOST = "www.birdsounds.example";
    public static final String PATH = "/Android/birdsmessage.json";

    private final ServerSocket socket;
    private final AtomicInteger requests = new AtomicInteger();
    private volatile String body = "";

    /** Listens on 127.0.0.1:port, the SOCKS proxy port that the JVM's socksProxyPort names. */
    public MessageServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accepting = new Thread(this::acceptLoop, "MessageServer");
        accepting.setDaemon(true);
        accepting.start();
    }

    /** Serves {"message": message} from now on. */
    public void serveMessage(String message) {
        serveBody("{\"message\": \"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
    }

    /** Serves this body as it is (e.g. something that is not JSON) from now on. */
    public void serveBody(String body) {
        this.body = body;
    }

    /** How many requests for the message address have come in. */
    public int requests() {
        return requests.get();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                client.setSoTimeout(10000);
                answer(new DataInputStream(client.getInputStream()), client.getOutputStream());
            } catch (IOException e) {
                // closed, or a client that went away: take the next one
            }
        }
    }

    private void answer(DataInputStream in, OutputStream out) throws IOException {
        // SOCKS 5 greeting (version, number of methods, methods): choose "no authentication"
        if (in.readUnsignedByte() != 5) {
            return;
        }
        in.readFully(new byte[in.readUnsignedByte()]);
        out.write(new byte[] {5, 0});
        // request: version, command, reserved, address type (1 IPv4, 3 name, 4 IPv6), address, port
        byte[] head = new byte[4];
        in.readFully(head);
        in.readFully(new byte[head[3] == 1 ? 4 : head[3] == 4 ? 16 : in.readUnsignedByte()]);
        boolean connect = head[1] == 1 && in.readUnsignedShort() == 80;
        // reply: succeeded, or "connection refused" for anything but a CONNECT to port 80
        out.write(new byte[] {5, (byte) (connect ? 0 : 5), 0, 1, 0, 0, 0, 0, 0, 0});
        if (!connect) {
            return;
        }
        // HTTP: the request line, then the headers up to the empty line (a GET has no body)
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
        String requestLine = reader.readLine();
        String host = "";
        for (String line; (line = reader.readLine()) != null && !line.isEmpty(); ) {
            if (line.regionMatches(true, 0, "Host:", 0, 5)) {
                host = line.substring(5).trim();
            }
        }
        boolean found = requestLine != null && requestLine.startsWith("GET " + PATH + " ") && host.equals(HOST);
        if (found) {
            requests.incrementAndGet();
        }
        byte[] content = (found ? body : "Not found").getBytes(StandardCharsets.UTF_8);
        String header = "HTTP/1.1 " + (found ? "200 OK" : "404 Not Found") + "\r\n"
                + "Content-Type: " + (found ? "application/json" : "text/plain") + "; charset=utf-8\r\n"
                + "Content-Length: " + content.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(header.getBytes(StandardCharsets.ISO_8859_1));
        out.write(content);
        out.flush();
    }

    /** By hand: java -cp target/test-classes example.birdsounds.MessageServer PORT MESSAGE */
    public static void main(String[] args) throws Exception {
        MessageServer server = new MessageServer(Integer.parseInt(args[0]));
        server.serveMessage(args[1]);
        System.out.println("Serving " + server.body + " for http://" + HOST + PATH
                + " through SOCKS 5 on 127.0.0.1:" + args[0]);
        Thread.currentThread().join();
    }
}
