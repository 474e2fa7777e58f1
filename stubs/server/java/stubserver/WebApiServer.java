/*
 * Stand-in for the app's web API (the paths androidlive/*.php of GaldeDexServiceApi), which can't be
 * had here: a small HTTP server on this machine that does the real work on the requests the app
 * sends. Accounts are kept in memory for the life of the process; the mail an account would get
 * (its verification link) is written to <data folder>/outbox/<email>.txt. As a licence server it refuses
 * every key and code; it also serves the threat database update files of stubs/server/updates.
 * Run alone: java stubserver.WebApiServer [port] [data folder]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WebApiServer {

    /** An account of the web API. */
    static class Account {
        String name, email, password, phone, imei, uniFb, otp;
        boolean verified;
    }

    private static final File UPDATES = new File("stubs/server/updates");
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    // "<email>/<file name>" of each upload, and the size the app gave for it
    private final Map<String, String> uploadSizes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final File dataDir;
    private final int port;
    private HttpServer server;

    public WebApiServer(int port, File dataDir) {
        this.port = port;
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "target/webapi");
        new WebApiServer(port, data).start();
        System.out.println("web API stand-in on http://127.0.0.1:" + port + "/, data in " + data);
    }

    public WebApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/androidlive/registration.php", this::register);
        route("/androidlive/login.php", this::login);
        route("/androidlive/api/otp_verification.php", this::verifyOtp);
        route("/upload.php", this::upload);
        route("/androidlive/upload_list.php", this::uploadList);
        route("/androidlive/lock_tracker/lock_tracer_cloud.php", this::lockTracer);
        // settings: the licence server (always refuses) and the threat database update files
        route("/androidlive/keyregistration.php", this::licenceKey);
        route("/androidlive/dealer.php", (p, e) -> "{\"message\":\"0\"}");
        route("/androidlive/register_google_user.php", (p, e) -> "{\"msg\":\"#004\"}");
        server.createContext("/updates/", this::updateFile);
        // my cloud, tracking and recovery: kept per device (the app's imei, its device id)
        route("/androidlive/importcontact.php", this::importContacts);
        route("/androidlive/contacts/", this::backedUpContacts);
        route("/androidlive/location/registration.php", this::liveLocation);
        route("/androidlive/location/locationhistess.php", this::locationHistory);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    interface Endpoint {
        String answer(Map<String, String> params, HttpExchange exchange) throws IOException;
    }

    private void route(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            byte[] body;
            int status = 200;
            try {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                }
                synchronized (this) {
                    body = endpoint.answer(params, exchange).getBytes(StandardCharsets.UTF_8);
                }
            } catch (RuntimeException e) {
                status = 500;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    // registration.php: #006 email taken, #007 device registered to another email, #000 created
    private String register(Map<String, String> p, HttpExchange exchange) throws IOException {
        String email = p.getOrDefault("Email", "").trim().toLowerCase();
        if (accounts.containsKey(email)) {
            return "{\"msg\":\"#006\"}";
        }
        for (Account other : accounts.values()) {
            if (other.imei.equals(p.get("Imei"))) {
                return "{\"msg\":\"#007\"}";
            }
        }
        Account account = new Account();
        account.name = p.get("Name");
        account.email = email;
        account.password = p.get("Password");
        account.phone = p.get("No");
        account.imei = p.get("Imei");
        account.uniFb = p.get("uni_fb");
        accounts.put(email, account);
        sendOtp(account);
        return "{\"msg\":\"#000\",\"date\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\",\"days\":\"0\"}";
    }

    // login.php: #001 unknown email or wrong password, #002 OTP pending (mailed again), #000 with the account
    private String login(Map<String, String> p, HttpExchange exchange) throws IOException {
        Account account = accounts.get(p.getOrDefault("username", "").trim().toLowerCase());
        if (account == null || !account.password.equals(p.get("password"))) {
            return "{\"msg\":\"#001\"}";
        }
        if (!account.verified) {
            sendOtp(account);
            return "{\"msg\":\"#002\"}";
        }
        return loggedIn(account);
    }

    // api/otp_verification.php: the device's account with that OTP is verified; #003 otherwise
    private String verifyOtp(Map<String, String> p, HttpExchange exchange) {
        for (Account account : accounts.values()) {
            if (account.imei.equals(p.get("Imei")) && account.otp != null && account.otp.equals(p.get("otp"))) {
                account.verified = true;
                account.otp = null;
                return loggedIn(account);
            }
        }
        return "{\"msg\":\"#003\"}";
    }

    /** A logged-in account; no licence is granted here (a licence server refuses), so 0 days. */
    private String loggedIn(Account a) {
        return "{\"msg\":\"#000\",\"user\":{\"name\":" + json(a.name) + ",\"email\":" + json(a.email)
                + ",\"password\":" + json(a.password) + ",\"phone\":" + json(a.phone) + ",\"imei\":" + json(a.imei)
                + ",\"uni_fb\":" + json(a.uniFb) + ",\"licence\":\"0\",\"serialkey\":null,\"expire_days\":\"0\"}}";
    }

    // upload.php (multipart, the file in the part that has a filename): kept in <data folder>/uploads/<email>/
    // when its MD5 is file_hash; an unknown email or a wrong hash is refused (500)
    private String upload(Map<String, String> p, HttpExchange exchange) throws IOException {
        String email = p.getOrDefault("email", "").trim().toLowerCase();
        String name = new File(p.getOrDefault("file_name", "")).getName();
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int header = text.indexOf("filename=");
        int start = text.indexOf("\r\n\r\n", header) + 4;
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        if (!accounts.containsKey(email) || name.isEmpty() || header < 0 || end < 0) {
            throw new IllegalArgumentException("no account or no file");
        }
        byte[] file = java.util.Arrays.copyOfRange(body, start, end);
        try {
            String md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(file)));
            if (!md5.equalsIgnoreCase(p.get("file_hash"))) {
                throw new IllegalArgumentException("file_hash does not match");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        File folder = new File(dataDir, "uploads/" + email);
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), file);
        uploadSizes.put(email + "/" + name, p.get("file_size"));
        return "{\"upload file status\":\"success\"}";
    }

    // upload_list.php: the files the email's account uploaded, {"all_entry":[{filename, filesize, filepath}]}
    private String uploadList(Map<String, String> p, HttpExchange exchange) {
        String email = p.getOrDefault("email", "").trim().toLowerCase();
        File[] files = new File(dataDir, "uploads/" + email).listFiles();
        StringBuilder entries = new StringBuilder();
        if (accounts.containsKey(email) && files != null) {
            java.util.Arrays.sort(files);
            for (File f : files) {
                entries.append(entries.length() == 0 ? "" : ",").append("{\"filename\":").append(json(f.getName()))
                        .append(",\"filesize\":").append(json(uploadSizes.getOrDefault(email + "/" + f.getName(), f.length() + " B")))
                        .append(",\"filepath\":").append(json("uploads/" + email + "/" + f.getName())).append("}");
            }
        }
        return "{\"all_entry\":[" + entries + "]}";
    }

    // lock_tracker/lock_tracer_cloud.php: an intruder photo in the cloud storage, kept as a line
    // "imei, file_name, lat, long, image_time" (tab-separated) of <data folder>/lock_tracer/<email>.txt;
    // an unknown email or no file name is refused (500)
    private String lockTracer(Map<String, String> p, HttpExchange exchange) throws IOException {
        String email = p.getOrDefault("email", "").trim().toLowerCase();
        if (!accounts.containsKey(email) || p.getOrDefault("file_name", "").isEmpty()) {
            throw new IllegalArgumentException("no account or no file");
        }
        File folder = new File(dataDir, "lock_tracer");
        folder.mkdirs();
        String line = String.join("\t", p.get("imei"), p.get("file_name"), p.get("lat"), p.get("long"), p.get("image_time"));
        Files.write(new File(folder, email + ".txt").toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        return "{\"msg\":\"#000\"}";
    }

    // keyregistration.php: no key is ever valid here: #002 for an email without an account, #004 otherwise
    private String licenceKey(Map<String, String> p, HttpExchange exchange) {
        return accounts.containsKey(p.getOrDefault("Email", "").trim().toLowerCase()) ? "{\"msg\":\"#004\"}" : "{\"msg\":\"#002\"}";
    }

    // updates/: the threat database update (WWAndroid.ini, DB/*.rar) from stubs/server/updates of the
    // project folder; the folder itself answers 200 (the app's connectivity check), anything else 404
    private void updateFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/updates/".length());
        File file = new File(UPDATES, path);
        boolean found = path.isEmpty() || (file.isFile() && !path.contains(".."));
        byte[] body = !found ? new byte[0] : path.isEmpty() ? "threat database updates".getBytes() : Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // importcontact.php: the device's contacts (vCards), kept as <data folder>/contacts/<imei>.vcf
    private String importContacts(Map<String, String> p, HttpExchange exchange) throws IOException {
        if (p.get("contact") == null) {
            throw new IllegalArgumentException("no contacts");
        }
        File file = deviceFile("contacts", p.get("imei"), ".vcf");
        Files.write(file.toPath(), p.get("contact").getBytes(StandardCharsets.UTF_8));
        return "{\"msg\":\"#000\"}";
    }

    // contacts/<imei>.vcf: the contacts the device backed up; refused (500) when it has none
    private String backedUpContacts(Map<String, String> p, HttpExchange exchange) throws IOException {
        File file = new File(dataDir, "contacts/" + new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            throw new IllegalArgumentException("no backup");
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // location/registration.php: the device's live location, "<Lat>,<Long>" in <data folder>/locations/<Imei>.live
    private String liveLocation(Map<String, String> p, HttpExchange exchange) throws IOException {
        if (p.get("Lat") == null || p.get("Long") == null) {
            throw new IllegalArgumentException("no location");
        }
        Files.write(deviceFile("locations", p.get("Imei"), ".live").toPath(),
                (p.get("Lat") + "," + p.get("Long")).getBytes(StandardCharsets.UTF_8));
        return "{\"msg\":\"#000\"}";
    }

    // location/locationhistess.php (JSON {user_info:{email, imei}, tracking_list:[{lat, lng, date_time}]}):
    // each location appended as "<lat>,<lng>,<date_time>" to <data folder>/locations/<imei>.txt
    private String locationHistory(Map<String, String> p, HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        java.util.regex.Matcher imei = java.util.regex.Pattern.compile("\"imei\":\"([^\"]*)\"").matcher(body);
        java.util.regex.Matcher fix = java.util.regex.Pattern.compile(
                "\"lat\":\"([^\"]*)\",\"lng\":\"([^\"]*)\",\"date_time\":\"([^\"]*)\"").matcher(body);
        StringBuilder lines = new StringBuilder();
        while (fix.find()) {
            lines.append(fix.group(1)).append(',').append(fix.group(2)).append(',').append(fix.group(3)).append('\n');
        }
        Files.write(deviceFile("locations", imei.find() ? imei.group(1) : null, ".txt").toPath(),
                lines.toString().getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.CREATE,
                java.nio.file.StandardOpenOption.APPEND);
        return "{\"controllerStatus\":\"#000\"}";
    }

    /** The file of a device's data in the folder; a request without a device id is refused. */
    private File deviceFile(String folder, String device, String suffix) {
        if (device == null || device.isEmpty()) {
            throw new IllegalArgumentException("no device id");
        }
        File file = new File(dataDir, folder + "/" + new File(device).getName() + suffix);
        file.getParentFile().mkdirs();
        return file;
    }

    private void sendOtp(Account account) throws IOException {
        account.otp = String.format("%06d", random.nextInt(1000000));
        File outbox = new File(dataDir, "outbox");
        outbox.mkdirs();
        String link = "http://127.0.0.1:" + port + "/androidlive/openapp?uname="
                + URLEncoder.encode(account.email, "UTF-8") + "&otp=" + account.otp;
        Files.write(new File(outbox, account.email + ".txt").toPath(),
                ("Your verification code: " + account.otp + "\n" + link + "\n").getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String json(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder s = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                s.append('\\').append(c);
            } else if (c < 0x20) {
                s.append(String.format("\\u%04x", (int) c));
            } else {
                s.append(c);
            }
        }
        return s.append('"').toString();
    }
}
