package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * A stand-in for the app's server, which can't be had here. Tests and the start command run it on
 * 127.0.0.1 and point the app at it (the base URL setting, and the JVM's http.proxyHost/proxyPort
 * for the fixed http hosts in the code; https.proxyHost/proxyPort, at httpsProxyPort(), for the fixed
 * https hosts: it accepts CONNECT there and serves the same routes over TLS, with a key made by the JDK's
 * keytool at its first start, which clientTls() trusts). It keeps accounts, SMS codes, call records, orders,
 * transactions and uploaded files in memory and checks what the real one would: passwords, codes,
 * the signed-call headers, ownership and balance. Requests are routed by path whatever host they
 * name, so absolute-form (proxy) requests work too. The contract is shared/server-api.md.
 *
 * <p>Passwords: the app sends the upper-case hex MD5 of what the user typed; that text is stored as
 * it is and compared with String.equals. createAccount takes the typed password and stores its
 * upper-case MD5 the same way.
 */
public final class AppServer {

    private static final Set<String> UNSIGNED = new HashSet<>(Arrays.asList(
            "/app/user/login", "/app/user/register", "/app/phone/getVcode", "/app/user/findPassword"));
    private static final String[] USER_TEXT = {"username", "phone", "headimgurl", "name", "phone2", "idcard",
            "location", "idcardurl", "idcardurl2", "idcardfreeurl", "recipient", "telephone", "address"};
    private static final String[] EDITABLE = {"username", "name", "idcard", "phone2", "location", "idcardurl",
            "idcardurl2", "idcardfreeurl", "recipient", "telephone", "address", "headimgurl"};
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final long ACCESS_NUMBER = 4000000000L;
    private static final int PAGE_SIZE = 10;
    private static final String TLS_PASSWORD = "stubserver";
    /** The certificate names the fixed https hosts in the app's code. */
    private static final String TLS_NAMES = "SAN=dns:test.server.example,dns:test.api-server.example,dns:test.records.example,dns:localhost,ip:127.0.0.1";
    private static KeyStore tlsKey;

    private static final class User {
        long id;
        int type;
        String password, deviceToken = "", rigisterid = "";
        BigDecimal account = BigDecimal.ZERO;
        final Map<String, String> text = new LinkedHashMap<>(); // the user object's text fields
    }

    private static final class Record {
        long id, userId;
        String iid, caller, called, btime, etime, ntime, savetime, dur, stat, descripe, url;
    }

    private static final class Order {
        long id, userId, ctime;
        String ordercode, recordcode, recordid, recipient, telephone, address;
        BigDecimal money;
        int state, num, paymethod;
        JsonObject request; // the PayBean as sent (applicant, images, ...)
    }

    private static final class Transaction {
        long id, userId, ctime;
        String type;
        BigDecimal money;
    }

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnels;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, BiFunction<User, JsonObject, JsonObject>> routes = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeIssued = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Transaction> transactions = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Runnable> unpaid = new HashMap<>(); // pay order string -> its settlement
    private final byte[] recordingWav = makeWav();
    private long nextUserId = 1, nextRecordId = 1, nextOrderId = 1, nextTransactionId = 1, nextFileId = 1, nextPayId = 1;
    private String appVersion = "1.0.0";
    private String appContent = "";

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(tlsKey(), TLS_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        https.setExecutor(pool);
        https.createContext("/", this::handle);
        tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        routes.put("/app/user/login", (u, in) -> login(in));
        routes.put("/app/user/register", (u, in) -> register(in));
        routes.put("/app/phone/getVcode", (u, in) -> getVcode(in));
        routes.put("/app/phone/checkVcode", (u, in) -> checkVcode(in));
        routes.put("/app/user/findPassword", (u, in) -> findPassword(in));
        routes.put("/app/user/getUserInfo", (u, in) -> ok("获取成功", userInfo(u)));
        routes.put("/app/user/updateUser", this::updateUser);
        routes.put("/app/user/recharge", this::recharge);
        routes.put("/app/user/feedback", this::feedback);
        routes.put("/app/upload/upload", (u, in) -> upload(in));
        routes.put("/app/download/downloadApp", (u, in) -> downloadApp());
        routes.put("/app/record/getRecordCount", (u, in) -> getRecordCount(u));
        routes.put("/app/record/getRecord", this::getRecord);
        routes.put("/app/record/book", this::book);
        routes.put("/app/record/updateDescripe", this::updateDescripe);
        routes.put("/app/order/getOrderInfo", this::getOrderInfo);
        routes.put("/app/order/getOrder", this::getOrder);
        routes.put("/app/order/saveOrder", this::saveOrder);
        routes.put("/app/order/getTransactionInfo", this::getTransactionInfo);
        publishAppFile();
    }

    // ---------------------------------------------------------------- operator API

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static AppServer start(int port) {
        try {
            AppServer server = new AppServer(port);
            server.http.start();
            server.https.start();
            daemon(server::acceptTunnels);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The port that takes CONNECT for https hosts, as a proxy does. */
    public int httpsProxyPort() {
        return tunnels.getLocalPort();
    }

    /** A TLS context that trusts this server's certificate. */
    public static SSLContext clientTls() {
        try {
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("server", tlsKey().getCertificate("server"));
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, trust.getTrustManagers(), null);
            return tls;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnels.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** Creates an account with the password as the user types it; returns the new user id. */
    public synchronized long createAccount(String phone, String password, int type, double balance) {
        if (byPhone(phone) != null) {
            throw new IllegalArgumentException("phone already registered: " + phone);
        }
        User u = newUser(phone, md5(password).toUpperCase());
        u.type = type;
        u.account = BigDecimal.valueOf(balance);
        return u.id;
    }

    /** The last SMS code issued to that phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Sets the version (e.g. "1.2.3") and text that downloadApp announces. */
    public synchronized void setAppVersion(String version, String content) {
        appVersion = version;
        appContent = content == null ? "" : content;
        publishAppFile();
    }

    /**
     * The pay channel's notice that it took the payment of an order string this server handed out
     * (Alipay tells the real server so): settles it once; false for a string it did not issue.
     */
    public synchronized boolean confirmPayment(String payOrder) {
        Runnable settle = unpaid.remove(payOrder);
        if (settle != null) {
            settle.run();
        }
        return settle != null;
    }

    /** A copy of the user object (as data.userInfo shows it) for that phone, or null. */
    public synchronized JsonObject user(String phone) {
        User u = byPhone(phone);
        return u == null ? null : userJson(u);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Absolute-form (proxy) and origin-form requests both give the path here.
            String path = String.valueOf(ex.getRequestURI().getPath());
            byte[] raw = readAll(ex.getRequestBody());
            byte[] file = file(path);
            if (file != null && !"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 200, contentType(path), file);
            } else if (path.equals("/mobile/get")) {
                // The outside phone-location lookup: this stand-in knows no numbers.
                JsonObject o = new JsonObject();
                o.addProperty("resultcode", "112");
                o.addProperty("reason", "no location data for this number here");
                o.add("result", JsonNull.INSTANCE);
                sendJson(ex, 200, o);
            } else if (routes.containsKey(path)) {
                if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                    sendJson(ex, 405, fail(405, "只接受 POST"));
                } else {
                    sendJson(ex, 200, call(path, ex.getRequestHeaders(), new String(raw, StandardCharsets.UTF_8)));
                }
            } else {
                sendJson(ex, 404, fail(404, "not found: " + path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, fail(500, "服务器内部错误"));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- https: CONNECT tunnels to the TLS side

    /** Makes the key pair and its certificate once, with the JDK's keytool. */
    private static synchronized KeyStore tlsKey() throws IOException, GeneralSecurityException {
        if (tlsKey == null) {
            File file = File.createTempFile("stubserver", ".p12");
            file.delete();
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-keystore", file.getPath(),
                    "-storetype", "PKCS12", "-storepass", TLS_PASSWORD, "-alias", "server", "-keyalg", "EC",
                    "-dname", "CN=stubserver", "-ext", TLS_NAMES, "-validity", "30")
                    .redirectErrorStream(true).start();
            String output = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
            try {
                if (process.waitFor() != 0) {
                    throw new IOException("keytool failed: " + output);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, TLS_PASSWORD.toCharArray());
            }
            file.delete();
            tlsKey = store;
        }
        return tlsKey;
    }

    private static Thread daemon(Runnable task) {
        Thread t = new Thread(task, "app-server-tunnel");
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void acceptTunnels() {
        while (!tunnels.isClosed()) {
            try {
                Socket client = tunnels.accept();
                daemon(() -> tunnel(client));
            } catch (IOException e) {
                return; // stopped
            }
        }
    }

    /** Reads the proxy request; a CONNECT is answered and then joined, byte for byte, to the TLS server. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket tls = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            StringBuilder head = new StringBuilder();
            InputStream in = c.getInputStream();
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) {
                head.append((char) b);
            }
            OutputStream out = c.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            Thread up = daemon(() -> pipe(c, tls));
            pipe(tls, c);
            up.join();
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // one side closed
        }
    }

    private synchronized byte[] file(String path) {
        return files.get(path);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": case "gif": case "webp": case "bmp": return "image/" + ext;
            case "wav": return "audio/wav";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- endpoints

    private synchronized JsonObject call(String path, Headers headers, String body) {
        User u = null;
        if (!UNSIGNED.contains(path)) {
            String time = headers.getFirst("time");
            String userId = headers.getFirst("userId");
            String sign = headers.getFirst("sign");
            if (isEmpty(time) || isEmpty(userId) || isEmpty(sign)) {
                return fail(-1, "请先登录");
            }
            u = users.get(parseId(userId.replace("\"", "").trim()));
            if (u == null) {
                return fail(-1, "用户不存在，请重新登录");
            }
            if (!md5(time + body).equalsIgnoreCase(sign.trim())) {
                return fail(-1, "签名校验失败");
            }
        }
        JsonObject in;
        try {
            JsonElement e = body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(body);
            if (!e.isJsonObject()) {
                return fail(1, "请求格式错误");
            }
            in = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(1, "请求格式错误");
        }
        return routes.get(path).apply(u, in);
    }

    private JsonObject login(JsonObject in) {
        String phone = str(in, "phone");
        String password = str(in, "password");
        User u = byPhone(phone);
        if (isEmpty(phone) || isEmpty(password)) {
            return fail(1, "手机号和密码不能为空");
        }
        if (u == null || !u.password.equals(password)) {
            return fail(1, "手机号或密码错误");
        }
        rememberDevice(u, in);
        return ok("登录成功", userInfo(u));
    }

    private JsonObject register(JsonObject in) {
        String phone = str(in, "phone");
        String password = str(in, "password");
        String vcode = str(in, "vcode");
        if (!isPhone(phone)) {
            return fail(1, "请输入正确手机号");
        }
        if (isEmpty(password)) {
            return fail(1, "密码不能为空");
        }
        if (byPhone(phone) != null) {
            return fail(1, "该手机号已注册");
        }
        if (!codeMatches(phone, vcode)) {
            return fail(1, "验证码错误或已过期");
        }
        codes.remove(phone);
        User u = newUser(phone, password);
        rememberDevice(u, in);
        return ok("注册成功", userJson(u));
    }

    private JsonObject getVcode(JsonObject in) {
        String phone = str(in, "phone");
        if (!isPhone(phone)) {
            return fail(1, "请输入正确手机号");
        }
        // No SMS is sent in this stub: the six-digit code goes to standard output, to lastCode()
        // and back to the app in data.validCode.
        int value = 100000 + random.nextInt(900000);
        codes.put(phone, String.valueOf(value));
        codeIssued.put(phone, System.currentTimeMillis());
        lastCodes.put(phone, String.valueOf(value));
        System.out.println("[server] code for " + phone + ": " + value);
        JsonObject data = new JsonObject();
        data.addProperty("validCode", value);
        return ok("验证码已发送", data);
    }

    private JsonObject checkVcode(JsonObject in) {
        return codeMatches(str(in, "phone"), str(in, "vcode")) ? ok("验证成功", null) : fail(1, "验证码错误或已过期");
    }

    private JsonObject findPassword(JsonObject in) {
        String phone = str(in, "phone");
        String password = str(in, "password");
        User u = byPhone(phone);
        if (u == null) {
            return fail(1, "该手机号未注册");
        }
        if (isEmpty(password)) {
            return fail(1, "密码不能为空");
        }
        if (!codeMatches(phone, str(in, "vcode"))) {
            return fail(1, "验证码错误或已过期");
        }
        codes.remove(phone);
        u.password = password;
        return ok("密码修改成功", null);
    }

    private JsonObject updateUser(User u, JsonObject in) {
        if (in.has("recipent") && !in.has("recipient")) {
            in.add("recipient", in.get("recipent"));
        }
        boolean any = false;
        String phone = null;
        if (in.has("phone")) {
            phone = str(in, "phone");
            if (!isPhone(phone)) {
                return fail(1, "请输入正确手机号");
            }
            User other = byPhone(phone);
            if (other != null && other != u) {
                return fail(1, "该手机号已被其他账号使用");
            }
            if (!codeMatches(phone, str(in, "vcode"))) {
                return fail(1, "验证码错误或已过期");
            }
            any = true;
        }
        String password = in.has("password") ? str(in, "password") : null;
        if (in.has("password") && isEmpty(password)) {
            return fail(1, "密码不能为空");
        }
        for (String key : EDITABLE) {
            any |= in.has(key);
        }
        if (!any && password == null) {
            return fail(1, "没有要修改的信息");
        }
        if (phone != null) {
            codes.remove(phone);
            u.text.put("phone", phone);
        }
        if (password != null) {
            u.password = password;
        }
        for (String key : EDITABLE) {
            if (in.has(key)) {
                String value = str(in, key);
                u.text.put(key, value == null ? "" : value);
            }
        }
        return ok("修改成功", userInfo(u));
    }

    private JsonObject recharge(User u, JsonObject in) {
        Integer paymethod = integer(in, "paymethod");
        BigDecimal money = number(in, "money");
        if (paymethod == null || paymethod != 1) {
            return fail(1, "暂不支持该支付方式");
        }
        if (money == null || money.signum() <= 0) {
            return fail(1, "请输入正确金额");
        }
        // Nothing is added to the balance until the pay channel confirms (confirmPayment).
        String tradeNo = "CZ" + stamp(System.currentTimeMillis()) + u.id + String.format("%04d", nextPayId++);
        String order = payOrder(tradeNo, money, "账户充值");
        unpaid.put(order, () -> {
            u.account = u.account.add(money);
            addTransaction(u, "3", money, System.currentTimeMillis());
        });
        return ok("下单成功", new JsonPrimitive(order));
    }

    private JsonObject feedback(User u, JsonObject in) {
        String text = str(in, "feedback");
        if (isEmpty(text) || text.trim().isEmpty()) {
            return fail(1, "反馈内容不能为空");
        }
        feedback.add(u.id + ": " + text);
        return ok("提交成功", null);
    }

    private JsonObject upload(JsonObject in) {
        String b64 = str(in, "base64String");
        if (isEmpty(b64)) {
            return fail(1, "图片不能为空");
        }
        int comma = b64.indexOf(',');
        if (b64.startsWith("data:") && comma > 0) {
            b64 = b64.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b64.replace('-', '+').replace('_', '/'));
        } catch (IllegalArgumentException e) {
            return fail(1, "图片数据无效");
        }
        if (bytes.length == 0) {
            return fail(1, "图片数据无效");
        }
        String ext = str(in, "type");
        ext = ext == null ? "" : ext.toLowerCase().replace(".", "");
        if (!ext.matches("[a-z0-9]{1,5}")) {
            ext = "jpg";
        }
        String path = "/files/img/" + (nextFileId++) + "." + ext;
        files.put(path, bytes);
        JsonObject data = new JsonObject();
        data.addProperty("imgurl", path);
        return ok("上传成功", data);
    }

    private JsonObject downloadApp() {
        JsonObject data = new JsonObject();
        data.addProperty("url", appFilePath());
        data.addProperty("version", appVersion);
        data.addProperty("content", appContent);
        return ok("获取成功", data);
    }

    private JsonObject getRecordCount(User u) {
        JsonObject data = new JsonObject();
        data.addProperty("recordCount", recordsOf(u).size());
        return ok("获取成功", data);
    }

    private JsonObject getRecord(User u, JsonObject in) {
        return page(recordsOf(u), integer(in, "page"), "record", AppServer::recordJson);
    }

    /**
     * This stub places no call: a booking at once stores a finished record with a one-second
     * duration and an end one second after its start, and every record's recording file is the
     * same generated tone.
     */
    private JsonObject book(User u, JsonObject in) {
        String called = str(in, "called");
        if (called == null || !called.matches("[0-9]{3,20}")) {
            return fail(1, "被叫号码格式不正确");
        }
        String caller = str(in, "caller");
        Record r = new Record();
        r.id = nextRecordId++;
        r.userId = u.id;
        long now = System.currentTimeMillis();
        long seconds = now / 1000;
        r.iid = "LY" + stamp(now) + String.format("%04d", r.id);
        r.caller = isEmpty(caller) ? u.text.get("phone") : caller;
        r.called = called;
        r.btime = String.valueOf(seconds);
        r.etime = String.valueOf(seconds + 1);
        r.savetime = r.etime;
        r.ntime = String.valueOf(seconds + 1 + 365L * 24 * 3600);
        r.dur = "1";
        r.stat = "0";
        r.descripe = "";
        r.url = "/files/record/" + r.iid + ".wav";
        records.add(r);
        files.put(r.url, recordingWav);
        JsonObject data = new JsonObject();
        data.addProperty("code400", ACCESS_NUMBER + r.id);
        data.addProperty("iid", r.iid);
        return ok("预约成功", data);
    }

    private JsonObject updateDescripe(User u, JsonObject in) {
        Record r = recordOf(u, str(in, "recordid"));
        String descripe = str(in, "descripe");
        if (r == null) {
            return fail(1, "录音记录不存在");
        }
        if (descripe == null) {
            return fail(1, "备注不能为空");
        }
        r.descripe = descripe;
        return ok("备注保存成功", null);
    }

    private JsonObject saveOrder(User u, JsonObject in) {
        Integer paymethod = integer(in, "paymethod");
        BigDecimal money = number(in, "money");
        Integer num = integer(in, "num");
        Record r = recordOf(u, str(in, "recordid"));
        if (r == null) {
            return fail(1, "录音记录不存在");
        }
        if (money == null || money.signum() < 0 || num == null || num < 0) {
            return fail(1, "订单金额或份数不正确");
        }
        if (paymethod == null || (paymethod != 1 && paymethod != 2)) {
            return fail(1, "暂不支持该支付方式");
        }
        if (paymethod == 2 && u.account.compareTo(money) < 0) {
            return fail(1, "余额不足");
        }
        Order o = new Order();
        o.id = nextOrderId++;
        o.userId = u.id;
        o.ctime = System.currentTimeMillis();
        o.ordercode = "DD" + stamp(o.ctime) + String.format("%04d", o.id);
        o.recordcode = r.iid;
        o.recordid = String.valueOf(r.id);
        o.money = money;
        o.num = num;
        o.paymethod = paymethod;
        o.recipient = nonNull(str(in, "recipient"));
        o.telephone = nonNull(str(in, "telephone"));
        o.address = nonNull(str(in, "address"));
        o.request = in.deepCopy();
        orders.add(o);
        if (paymethod == 2) {
            u.account = u.account.subtract(money);
            o.state = 0;
            addTransaction(u, "4", money, o.ctime);
            return ok("支付成功", new JsonPrimitive(o.ordercode));
        }
        o.state = 2;
        String order = payOrder(o.ordercode, money, "出证费用");
        unpaid.put(order, () -> o.state = 0);
        return ok("下单成功", new JsonPrimitive(order));
    }

    private JsonObject getOrderInfo(User u, JsonObject in) {
        String recordid = str(in, "recordid");
        List<Order> mine = newestFirst(orders, o -> o.userId == u.id && (isEmpty(recordid) || recordid.equals(o.recordid)));
        return page(mine, integer(in, "page"), "order", AppServer::orderJson);
    }

    private JsonObject getOrder(User u, JsonObject in) {
        long id = parseId(str(in, "orderid"));
        for (Order o : orders) {
            if (o.id == id && o.userId == u.id) {
                return ok("获取成功", orderJson(o));
            }
        }
        return fail(1, "订单不存在");
    }

    private JsonObject getTransactionInfo(User u, JsonObject in) {
        return page(newestFirst(transactions, t -> t.userId == u.id), integer(in, "page"), "transaction", t -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("type", t.type);
            o.addProperty("money", t.money.doubleValue());
            o.addProperty("ctime", String.valueOf(t.ctime));
            return o;
        });
    }

    // ---------------------------------------------------------------- data helpers

    private User newUser(String phone, String password) {
        User u = new User();
        u.id = nextUserId++;
        u.password = password;
        for (String key : USER_TEXT) {
            u.text.put(key, "");
        }
        u.text.put("phone", phone);
        users.put(u.id, u);
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.text.get("phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private static void rememberDevice(User u, JsonObject in) {
        u.deviceToken = in.has("deviceToken") ? nonNull(str(in, "deviceToken")) : u.deviceToken;
        u.rigisterid = in.has("rigisterid") ? nonNull(str(in, "rigisterid")) : u.rigisterid;
    }

    private void addTransaction(User u, String type, BigDecimal money, long ctime) {
        Transaction t = new Transaction();
        t.id = nextTransactionId++;
        t.userId = u.id;
        t.type = type;
        t.money = money;
        t.ctime = ctime;
        transactions.add(t);
    }

    private boolean codeMatches(String phone, String vcode) {
        String c = phone == null ? null : codes.get(phone);
        return c != null && vcode != null && c.equals(vcode.trim())
                && System.currentTimeMillis() - codeIssued.get(phone) <= CODE_LIFETIME_MS;
    }

    private List<Record> recordsOf(User u) {
        return newestFirst(records, r -> r.userId == u.id);
    }

    private static <T> List<T> newestFirst(List<T> all, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (keep.test(all.get(i))) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    private Record recordOf(User u, String id) {
        long rid = parseId(id);
        for (Record r : records) {
            if (r.id == rid && r.userId == u.id) {
                return r;
            }
        }
        return null;
    }

    /**
     * One page (10, from page 1) of the list under key, with count the size of the whole list.
     */
    private static <T> JsonObject page(List<T> all, Integer page, String key, Function<T, JsonObject> json) {
        int from = ((page == null || page < 1 ? 1 : page) - 1) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (T item : all.subList(Math.min(from, all.size()), Math.min(all.size(), from + PAGE_SIZE))) {
            list.add(json.apply(item));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", all.size());
        data.add(key, list);
        return ok("获取成功", data);
    }

    private static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("type", u.type);
        o.addProperty("account", u.account.doubleValue());
        for (Map.Entry<String, String> e : u.text.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    private static JsonObject userInfo(User u) {
        JsonObject data = new JsonObject();
        data.add("userInfo", userJson(u));
        return data;
    }

    private static JsonObject recordJson(Record r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("iid", r.iid);
        o.addProperty("caller", r.caller);
        o.addProperty("called", r.called);
        o.addProperty("btime", r.btime);
        o.addProperty("etime", r.etime);
        o.addProperty("ntime", r.ntime);
        o.addProperty("savetime", r.savetime);
        o.addProperty("dur", r.dur);
        o.addProperty("stat", r.stat);
        o.addProperty("descripe", r.descripe);
        o.addProperty("url", r.url);
        return o;
    }

    private static JsonObject orderJson(Order x) {
        JsonObject o = new JsonObject();
        o.addProperty("id", x.id);
        o.addProperty("ordercode", x.ordercode);
        o.addProperty("recordcode", x.recordcode);
        o.addProperty("recordid", x.recordid);
        o.addProperty("ctime", x.ctime);
        o.addProperty("money", x.money.doubleValue());
        o.addProperty("state", x.state);
        o.addProperty("num", x.num);
        o.addProperty("paymethod", x.paymethod);
        o.addProperty("recipient", x.recipient);
        o.addProperty("telephone", x.telephone);
        o.addProperty("address", x.address);
        return o;
    }

    private String appFilePath() {
        return "/files/app/app-" + appVersion.replaceAll("[^0-9A-Za-z.]", "_") + ".apk";
    }

    /**
     * The package published here is one line of text naming the version, not an installable APK,
     * though contentType() serves it with the APK media type.
     */
    private void publishAppFile() {
        files.put(appFilePath(), ("stand-in update package, version " + appVersion + "\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The text handed to the pay channel (an Alipay-style order string). */
    private static String payOrder(String tradeNo, BigDecimal money, String subject) {
        // The order string built here carries no app id and no signature, which an order string
        // signed for Alipay has; in this stub it is settled only when confirmPayment() is called
        // with exactly this text.
        return "out_trade_no=" + tradeNo + "&total_amount=" + money.setScale(2, RoundingMode.HALF_UP).toPlainString()
                + "&subject=" + subject + "&product_code=QUICK_MSECURITY_PAY";
    }

    /** One second of a quiet 440 Hz tone, 8 kHz 16-bit mono PCM, with a RIFF/WAVE header. */
    private static byte[] makeWav() {
        int rate = 8000, dataLen = rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataLen).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLen).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLen);
        for (int i = 0; i < rate; i++) {
            b.putShort((short) (3000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return b.array();
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject ok(String msg, JsonElement data) {
        return answer(0, msg, data);
    }

    private static JsonObject fail(int code, String msg) {
        return answer(code, msg, null);
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        // A refusal has no "data": the app tells success by get("data") != null.
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static BigDecimal number(JsonObject in, String key) {
        try {
            String s = str(in, key);
            return s == null ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer integer(JsonObject in, String key) {
        BigDecimal n = number(in, key);
        try {
            return n == null ? null : n.intValueExact();
        } catch (ArithmeticException e) {
            return null;
        }
    }

    private static long parseId(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1[0-9]{10}");
    }

    private static String stamp(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- start command

    /** Options: --port N (default 0 = a free port), repeatable --account phone:password:type:balance. */
    public static void main(String[] args) {
        int port = 0;
        List<String[]> accounts = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--account".equals(args[i]) && i + 1 < args.length) {
                String[] parts = args[++i].split(":", 4);
                if (parts.length != 4) {
                    System.err.println("[server] --account wants phone:password:type:balance, got " + args[i]);
                    System.exit(2);
                }
                accounts.add(parts);
            } else {
                System.err.println("[server] usage: AppServer [--port N] [--account phone:password:type:balance]...");
                System.exit(2);
            }
        }
        AppServer server = start(port);
        for (String[] a : accounts) {
            long id = server.createAccount(a[0], a[1], Integer.parseInt(a[2]), Double.parseDouble(a[3]));
            System.out.println("[server] account " + a[0] + " (id " + id + ", type " + a[2] + ", balance " + a[3] + ")");
        }
        System.out.println("[server] listening on " + server.baseUrl() + "; https proxy (CONNECT) on 127.0.0.1:"
                + server.httpsProxyPort());
    }
}
