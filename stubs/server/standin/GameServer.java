// Stand-in for the game's account server and report server (not to be had): a small HTTP/1.1
// server on a loopback port (it takes the raw JSON the app puts in query strings, which the JDK's
// HttpServer refuses) keeping accounts, roles, coins and orders in memory. It answers the account
// server's JSON envelope {code, message, data}, checks each signed request's MD5 signature, and
// takes report uploads. AppConfig reads its address from the system property "socialmimi.server".
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class GameServer {

    /** The key the app signs account requests with. */
    static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    /** The key the app signs report posts with. */
    static final String REPORT_SIGN_KEY = "YOUR_REPORT_SIGN_KEY";
    /** Diamonds per product id. */
    static final Map<String, Integer> PRODUCTS = new TreeMap<>();

    static {
        int[] amounts = {50, 100, 150, 250, 525, 1100, 1725, 3000, 6500};
        for (int i = 0; i < amounts.length; i++) {
            PRODUCTS.put("diamond_0" + (i + 1), amounts[i]);
        }
    }

    public static class Account {
        public final long uin;
        public final String miniAuth = UUID.randomUUID().toString().replace("-", "");
        public final String passwd;
        public volatile String nickname = "";
        public volatile int sex;
        public volatile int profileId = -1;
        public volatile long coins;
        volatile boolean fresh = true;

        public Account(long uin, String passwd) {
            this.uin = uin;
            this.passwd = passwd;
        }
    }

    public final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Long> thirdParty = new ConcurrentHashMap<>();
    public final Map<Integer, Long> orders = new ConcurrentHashMap<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();
    public final List<String> badSignatures = new CopyOnWriteArrayList<>();
    private final AtomicLong nextUin = new AtomicLong(100001);
    private final AtomicInteger nextOrder = new AtomicInteger(7001);
    private final Gson gson = new Gson();
    private ServerSocket server;
    private String address;

    /** Starts on the loopback port (0: any free one) and returns the address to give the app. */
    public String start(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "GameServer");
        accept.setDaemon(true);
        accept.start();
        address = "http://127.0.0.1:" + server.getLocalPort();
        return address;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    /** Reads one request (request line, headers, body), answers it and closes the connection. */
    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
            String bodyMd5 = md5(body);
            if ("true".equals(headers.get("gzip"))) {
                body = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(body)).readAllBytes();
            }
            String target = requestLine[1];
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            String rawQuery = q < 0 ? null : target.substring(q + 1);
            String type = "application/json";
            byte[] reply;
            if (path.matches("/role_\\d\\.png")) {
                type = "image/png";
                reply = rolePng(path.charAt(6) - '0');
            } else {
                reply = gson.toJson(handle(path, rawQuery, headers.get("MN-AUTH"), bodyMd5, new String(body, StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
            }
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + reply.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(reply);
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private JsonObject handle(String path, String rawQuery, String auth, String bodyMd5, String body) {
        try {
            if (!path.startsWith("/auth/") && !path.startsWith("/role/") && !path.startsWith("/app/")) {
                if (!signatureMatches(rawQuery, bodyMd5, REPORT_SIGN_KEY)) {
                    badSignatures.add(path);
                    return fail(1004, "bad sign");
                }
                reports.add(body);
                return ok(new JsonObject());
            }
            if (!signatureMatches(rawQuery, auth, SIGN_KEY)) {
                badSignatures.add(path);
                return fail(1004, "bad sign");
            }
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            return route(path, parseQuery(rawQuery), request, auth);
        } catch (RuntimeException e) {
            return fail(1000, String.valueOf(e));
        }
    }

    private JsonObject route(String path, Map<String, String> query, JsonObject request, String auth) {
        JsonObject data = request.has("data") && request.get("data").isJsonObject() ? request.getAsJsonObject("data") : new JsonObject();
        String mode = request.has("mode") ? request.get("mode").getAsString() : "";
        switch (path) {
            case "/auth/reg": {
                if (!"guest".equals(mode)) return fail(1001, "unknown register mode");
                Account account = newAccount(text(data, "passwd"));
                return ok(loginResponse(account));
            }
            case "/auth/login": {
                Account account = null;
                if ("quick".equals(mode)) {
                    account = byAuth(text(data, "mini_auth"));
                } else if ("google".equals(mode)) {
                    account = byThirdParty("google:" + text(data, "id_token"));
                } else if ("facebook".equals(mode)) {
                    account = byThirdParty("facebook:" + text(data, "user_id") + ":" + text(data, "token"));
                }
                if (account == null) return fail(1040, "no such account");
                return ok(loginResponse(account));
            }
            case "/auth/userinfo": {
                Account account = byAuth(auth);
                if (account == null) return fail(1039, "not logged in");
                return ok(userInfo(account));
            }
            case "/role/social_create_cfg": {
                JsonArray roles = new JsonArray();
                for (int i = 1; i <= 3; i++) {
                    JsonObject role = new JsonObject();
                    role.addProperty("ids", "role_" + i);
                    role.addProperty("type", i);
                    role.addProperty("url", address + "/role_" + i + ".png");
                    roles.add(role);
                }
                return ok(roles);
            }
            case "/role/nickname": {
                Account account = byAuth(auth);
                if (account == null) return fail(1039, "not logged in");
                String nickname = text(data, "nickname");
                for (Account other : accounts.values()) {
                    if (other != account && nickname.equals(other.nickname)) return fail(1022, "nickname taken");
                }
                account.nickname = nickname;
                return ok(new JsonObject());
            }
            case "/role/avatar": {
                Account account = byAuth(auth);
                if (account == null) return fail(1039, "not logged in");
                account.sex = data.get("sex").getAsInt();
                account.profileId = data.get("profile_id").getAsInt();
                return ok(new JsonObject());
            }
            case "/app/order/new": {
                Account account = accounts.get(Long.parseLong(query.get("Uin")));
                if (account == null) return fail(1039, "no such account");
                int order = nextOrder.getAndIncrement();
                orders.put(order, account.uin);
                JsonObject reply = new JsonObject();
                reply.addProperty("order", order);
                return ok(reply);
            }
            case "/app/query/coin": {
                Account account = accounts.get(Long.parseLong(query.get("Uin")));
                if (account == null) return fail(1039, "no such account");
                JsonObject reply = new JsonObject();
                reply.addProperty("result", account.coins);
                return ok(reply);
            }
            case "/app/order/notify": {
                Long owner = orders.remove(Integer.parseInt(query.get("orderid")));
                Account account = owner == null ? null : accounts.get(owner);
                if (account == null || account.uin != Long.parseLong(query.get("Uin"))) return fail(4017, "no such order");
                String purchase = query.get("product_id");
                Integer amount = null;
                for (Map.Entry<String, Integer> product : PRODUCTS.entrySet()) {
                    if (purchase.contains("\"" + product.getKey() + "\"")) amount = product.getValue();
                }
                if (amount == null) return fail(4048, "unknown product");
                account.coins += amount;
                return ok(new JsonObject());
            }
            default:
                return fail(404, "no such path " + path);
        }
    }

    private Account newAccount(String passwd) {
        Account account = new Account(nextUin.getAndIncrement(), passwd);
        accounts.put(account.uin, account);
        return account;
    }

    private Account byAuth(String miniAuth) {
        for (Account account : accounts.values()) {
            if (account.miniAuth.equals(miniAuth)) return account;
        }
        return null;
    }

    private Account byThirdParty(String key) {
        Long uin = thirdParty.get(key);
        if (uin == null) {
            uin = newAccount(null).uin;
            thirdParty.put(key, uin);
        }
        return accounts.get(uin);
    }

    private JsonObject loginResponse(Account account) {
        JsonObject authinfo = new JsonObject();
        authinfo.addProperty("Uin", account.uin);
        authinfo.addProperty("country", "US");
        authinfo.addProperty("isnewuser", account.fresh);
        authinfo.addProperty("reg_apiid", 12);
        authinfo.addProperty("reg_time", System.currentTimeMillis() / 1000);
        authinfo.addProperty("sign", md5("sign" + account.uin));
        authinfo.addProperty("token", md5("token" + account.miniAuth));
        account.fresh = false;
        JsonObject baseinfo = new JsonObject();
        baseinfo.addProperty("Uin", account.uin);
        baseinfo.addProperty("MiniCoinTotal", account.coins);
        baseinfo.add("RoleInfo", roleInfo(account));
        baseinfo.add("question", new JsonArray());
        JsonObject token = new JsonObject();
        token.addProperty("uin", account.uin);
        token.addProperty("nick", account.nickname);
        JsonObject reply = new JsonObject();
        reply.add("authinfo", authinfo);
        reply.add("baseinfo", baseinfo);
        reply.addProperty("mini_auth", account.miniAuth);
        reply.add("mini_token", token);
        return reply;
    }

    private JsonObject userInfo(Account account) {
        JsonObject reply = new JsonObject();
        reply.addProperty("CreateTime", System.currentTimeMillis() / 1000);
        reply.addProperty("Uin", account.uin);
        reply.add("RoleInfo", roleInfo(account));
        if (account.profileId >= 0) {
            JsonObject role = new JsonObject();
            role.addProperty("sex", account.sex);
            role.addProperty("profile_id", account.profileId);
            reply.add("role", role);
        }
        return reply;
    }

    private JsonObject roleInfo(Account account) {
        JsonObject roleInfo = new JsonObject();
        roleInfo.addProperty("Model", 0);
        roleInfo.addProperty("NickName", account.nickname);
        roleInfo.addProperty("SkinID", 0);
        roleInfo.addProperty("SkinIDTime", 0);
        return roleInfo;
    }

    /**
     * The app's signature: MD5 of the sorted query (without sign), then the login auth (a report
     * post: the MD5 of its body as sent) and the key.
     */
    private boolean signatureMatches(String rawQuery, String auth, String key) {
        Map<String, String> params = new TreeMap<>();
        String sign = null;
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (!pair.contains("=")) continue;
            String[] kv = pair.split("=", 2);
            String value = URLDecoder.decode(kv[1].replace("+", "%2B"), StandardCharsets.UTF_8);
            if (kv[0].equals("sign")) sign = value;
            else params.put(kv[0], value);
        }
        List<String> parts = new ArrayList<>();
        params.forEach((k, v) -> parts.add(k + "=" + v));
        return sign != null && sign.equals(md5(String.join("&", parts) + (auth == null ? "" : auth) + key));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new TreeMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static String text(JsonObject data, String key) {
        JsonElement value = data.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "ok");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    /** A 16x16 picture of role n, one solid colour each. */
    static byte[] rolePng(int n) {
        try {
            int[] colours = {0xE57373, 0x64B5F6, 0x81C784};
            int rgb = colours[(n - 1) % colours.length];
            java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) {
                    raw.write(rgb >> 16);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(packed)) {
                z.write(raw.toByteArray());
            }
            chunk(png, "IDAT", packed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
