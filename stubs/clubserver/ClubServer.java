/*
 * Stand-in for the club server (see README): serves SEED/members.json, SEED/notifications.json,
 * their members' renewal links and pictures/ from its data folder on 127.0.0.1; "{server}" in
 * them is its own address.
 */
package clubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClubServer {

    private static final Pattern RENEWAL_LINK = Pattern.compile("/members/(\\d+)/renewal-link");

    private final HttpServer mServer;
    private final Path mData;

    public ClubServer(int port, Path data) throws IOException {
        mData = data;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Club server at " + new ClubServer(Integer.parseInt(args[0]), Paths.get("stubs/clubserver/data")).getAddress());
    }

    /**
     * What the app's teamcalendar.server setting takes.
     */
    public String getAddress() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Path seed = mData.resolve(uri.getQuery() == null ? "-" : uri.getQuery().replaceFirst("^seed=", ""));
        Matcher renewalLink = RENEWAL_LINK.matcher(path);
        byte[] body = null;
        if (path.startsWith("/pictures/")) {
            body = read(mData.resolve(path.substring(1)));
        } else if (renewalLink.matches()) {
            // Only a member listed under the seed has a renewal link.
            byte[] members = read(seed.resolve("members.json"));
            if (members != null && new String(members, StandardCharsets.UTF_8).contains("\"apiId\": " + renewalLink.group(1) + ",")) {
                body = (getAddress() + "profile/" + renewalLink.group(1)).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            body = read(seed.resolve(path.substring(1) + ".json"));
            body = body == null ? null : new String(body, StandardCharsets.UTF_8).replace("{server}", getAddress()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body == null ? new byte[0] : body);
        }
    }

    private static byte[] read(Path file) throws IOException {
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }
}
