// Stand-in for the channel's HTTP server (crash report and login check endpoints): runs in-process
// on a loopback port, records every request and answers only from what it received.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ChannelServer {
    private final HttpServer server;
    private final List<Received> received = new ArrayList<Received>();

    private ChannelServer(HttpServer server) {
        this.server = server;
    }

    public static ChannelServer start() throws IOException {
        final ChannelServer channel = new ChannelServer(
                HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        channel.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    channel.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        channel.server.start();
        return channel;
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<Received>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String fileName = null;
        byte[] file = null;
        List<String> missing = new ArrayList<String>();
        if (path.equals("/crash/report/params")) {
            try {
                JSONObject json = new JSONObject(utf8(body));
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fields.put(key, String.valueOf(json.get(key)));
                }
            } catch (Exception notJson) {
                // No fields then, so every required one is reported missing.
            }
            require(fields, missing, "uuid");
            if (!String.valueOf(fields.get("appId")).matches("-?0*[1-9][0-9]*")) {
                missing.add("appId");
            }
        } else if (path.equals("/crash/report/file")) {
            // ISO-8859-1 maps every byte to one char and back, so parts keep their exact bytes.
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = param(type, "boundary");
            String[] parts = boundary == null ? new String[0]
                    : ("\r\n" + body).split(Pattern.quote("\r\n--" + boundary), -1);
            for (int i = 1; i < parts.length && !parts[i].startsWith("--"); i++) {
                int headersEnd = parts[i].indexOf("\r\n\r\n");
                String headers = headersEnd < 0 ? "" : utf8(parts[i].substring(0, headersEnd));
                String name = param(headers, "name");
                if ("file".equals(name) && param(headers, "filename") != null) {
                    fileName = param(headers, "filename");
                    file = parts[i].substring(headersEnd + 4).getBytes(ISO_8859_1);
                } else if (name != null) {
                    fields.put(name, utf8(parts[i].substring(headersEnd + 4)));
                }
            }
            require(fields, missing, "uuid", "fileType");
            if (file == null) {
                missing.add("file");
            }
        } else if (path.equals("/cp/checktoken")) {
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : (body.isEmpty() && query != null ? query : utf8(body)).split("&")) {
                String[] kv = pair.split("=", 2);
                if (pair.length() > 0) {
                    fields.put(URLDecoder.decode(kv[0], "UTF-8"),
                            kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            require(fields, missing, "appId", "platformId", "sessionId");
        } else {
            missing = null;
        }
        synchronized (received) {
            received.add(new Received(path, fields, fileName, file));
        }
        if (missing == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String json = missing.isEmpty() ? "{\"code\":0}"
                : "{\"code\":1,\"msg\":\"missing " + String.join(", ", missing) + "\"}";
        byte[] answer = json.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
    }

    private static void require(Map<String, String> fields, List<String> missing, String... names) {
        for (String name : names) {
            if (fields.get(name) == null || fields.get(name).isEmpty()) {
                missing.add(name);
            }
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(ISO_8859_1), UTF_8);
    }

    // Finds key=value or key="value" in a header, e.g. boundary=... or filename="a.log".
    private static String param(String header, String key) {
        Pattern pattern = Pattern.compile("(?i)[; ]" + key + "=(\"([^\"]*)\"|[^\"; ]+)");
        Matcher m = pattern.matcher(String.valueOf(header));
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
    }

    public static class Received {
        public final String path;
        public final Map<String, String> fields;
        public final String fileName;
        public final byte[] file;

        Received(String path, Map<String, String> fields, String fileName, byte[] file) {
            this.path = path;
            this.fields = Collections.unmodifiableMap(fields);
            this.fileName = fileName;
            this.file = file;
        }
    }
}
