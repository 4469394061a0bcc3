// The project's stand-in for the app's HTTP JSON API (Setting/api/ApiService.kt), for tests and local
// runs: a small server on 127.0.0.1 with real state (participants, OTPs "sent" by SMS, staff sessions,
// uploads, receipts, points). Seed data is read from stubs/api/data (system property lsoma.api.data).
package stubs.api;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.*;

/**
 * Handles every request in one synchronized method, so all replies read and change the in-memory
 * maps one at a time. A reply queued by failNext is sent first and then cleared. After it come GET
 * uploads, GET /staff/details, the multipart /upload, and the JSON POST routes, and any
 * RuntimeException becomes a 500 JSON error. A participant's confirm needs a prior signup or
 * signIn, since it matches the last OTP kept for that id and phone, removes it, and on sign-up
 * moves the pending phone into registered. verify gives the staffID sent one point the first time
 * a known receipt's invoiceNo is scanned, while an unknown receipt gets a new trackID that report
 * accepts once for one more point. Staff login Base64-decodes the password, strips the salt suffix
 * and reverses the rest, and the matched member stays the one /staff/details answers for until the
 * next successful login.
 */
public class ApiStandIn {
    record Person(String id, String idType, String name, String pin, String placeOfBirth, String doB) {}
    record Reply(int code, JsonObject body) {}

    private static final Gson GSON = new Gson();
    private static final String SALT = "PASSWORD_SALT_PLACEHOLDER"; // loginstaff.kt encodePassword() suffix
    private static final Pattern SAFE = Pattern.compile("[A-Za-z0-9+/=_.-]{1,256}");
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    // seed data
    private final Map<String, Person> registry = new HashMap<>();
    private final Map<String, JsonObject> staff = new HashMap<>();
    private final Map<String, JsonObject> byData = new HashMap<>(), byInvoice = new HashMap<>();
    // state
    private final Map<String, String> pendingSignup = new HashMap<>(); // id -> phone
    private final Map<String, String> registered = new HashMap<>();    // id -> phone
    private final Map<String, String> otps = new HashMap<>();          // id|phone -> last OTP
    private final Map<String, Integer> points = new HashMap<>();       // participant id -> points
    private final Set<String> scanned = new HashSet<>();               // invoiceNo of awarded receipts
    private final Map<String, String> trackIds = new HashMap<>();      // trackID -> participant id
    private final Set<String> reportedTrackIds = new HashSet<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final List<String> smsLog = new ArrayList<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private JsonObject loggedInStaff;
    private String failNext; // a plain-text reply for the next request, as from a proxy in front of the API
    private int failNextCode;
    private int nextTrack = 1;

    private ApiStandIn(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data.resolve("registry.tsv"))) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 6) continue;
            registry.put(f[0], new Person(f[0], f[1], f[2], f[3], f[4], f[5]));
        }
        for (JsonElement s : readJson(data.resolve("staff.json")).getAsJsonArray("staff"))
            staff.put(s.getAsJsonObject().get("username").getAsString(), s.getAsJsonObject());
        for (JsonElement e : readJson(data.resolve("receipts.json")).getAsJsonArray("receipts")) {
            JsonObject r = e.getAsJsonObject();
            if (!str(r, "data").isEmpty()) byData.put(str(r, "data"), r);
            byInvoice.put(str(r, "invoiceNo"), r);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static ApiStandIn start(int port) {
        try {
            return new ApiStandIn(port, Paths.get(System.getProperty("lsoma.api.data", "stubs/api/data")));
        } catch (IOException e) {
            throw new IllegalStateException("API stand-in could not start", e);
        }
    }

    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() { server.stop(0); }

    /** The last SMS text "sent" to that phone, or null. */
    public synchronized String lastSms(String phone) { return lastSms.get(phone); }
    /** Every SMS "sent", as "phone: text", oldest first. */
    public synchronized List<String> smsLog() { return new ArrayList<>(smsLog); }
    /** Points of a participant (an ID, or the staffID a staff member scans with). */
    public synchronized int points(String id) { return points.getOrDefault(id, 0); }
    /** Names of stored uploads, oldest first (the last segment of the url answered). */
    public synchronized List<String> uploadNames() { return new ArrayList<>(uploads.keySet()); }
    public synchronized byte[] upload(String name) { return uploads.get(name); }
    /** Answers the next request with that HTTP status code and this plain text, as a proxy does while the API is down. */
    public synchronized void failNext(int code, String text) { failNextCode = code; failNext = text; }
    /** The etims/report requests recorded, as received. */
    public synchronized List<JsonObject> reports() { return new ArrayList<>(reports); }

    public static void main(String[] args) throws InterruptedException {
        ApiStandIn api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on " + api.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (failNext != null) {
                byte[] out = failNext.getBytes(StandardCharsets.UTF_8);
                failNext = null;
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                ex.sendResponseHeaders(failNextCode, out.length);
                ex.getResponseBody().write(out);
                ex.close();
                return;
            }
            if (method.equals("GET") && path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                byte[] file = uploads.get(path.substring(9));
                ex.sendResponseHeaders(200, file.length);
                ex.getResponseBody().write(file);
                ex.close();
                return;
            }
            if (method.equals("GET") && path.equals("/staff/details")) reply = staffDetails();
            else if (!method.equals("POST")) reply = error(404, "No such endpoint: " + method + " " + path);
            else if (path.equals("/upload")) reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), raw);
            else {
                JsonObject in;
                try {
                    in = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    in = null;
                }
                if (in == null) reply = error(400, "The request body must be a JSON object");
                else reply = switch (path) {
                    case "/access/signup" -> signup(in);
                    case "/access/signIn" -> signIn(in);
                    case "/access/confirm" -> confirm(in);
                    case "/access/login" -> login(in);
                    case "/etims/verify" -> verify(in);
                    case "/etims/report" -> report(in);
                    default -> error(404, "No such endpoint: POST " + path);
                };
            }
        } catch (RuntimeException e) {
            reply = error(500, "Stand-in failure: " + e);
        }
        byte[] out = GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code(), out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    // ---- participants: sign-up, sign-in, OTP confirmation ----

    private Reply signup(JsonObject in) {
        String id = str(in, "id"), idType = str(in, "idType"), phone = str(in, "phoneNo");
        if (id.isEmpty() || idType.isEmpty() || phone.isEmpty())
            return error(400, "id, idType and phoneNo are required");
        Person p = registry.get(id);
        if (p == null || !p.idType().equalsIgnoreCase(idType))
            return ok("0", "massage", "No " + idType + " ID " + id + " was found in the registry");
        if (registered.containsKey(id))
            return ok("0", "massage", "ID " + id + " is already registered. Please sign in.");
        pendingSignup.put(id, phone);
        sendOtp(p, phone, "complete your sign-up");
        JsonObject out = details(p, "1");
        out.addProperty("userID", id);
        out.addProperty("massage", "OTP sent to " + phone);
        return new Reply(200, out);
    }

    private Reply signIn(JsonObject in) {
        String id = str(in, "id"), idType = str(in, "idType"), phone = str(in, "phoneNo");
        Person p = registry.get(id);
        if (p == null || !phone.equals(registered.get(id)) || !p.idType().equalsIgnoreCase(idType))
            return ok("0", "massage", "No registered participant has that ID and phone number. Please sign up.");
        sendOtp(p, phone, "sign in");
        JsonObject out = details(p, "1");
        out.addProperty("trackId", points(id));
        out.addProperty("massage", "OTP sent to " + phone);
        return new Reply(200, out);
    }

    private Reply confirm(JsonObject in) {
        String id = str(in, "id"), type = str(in, "autType"), phone = str(in, "phoneNo"), otp = str(in, "otp");
        if (!type.equals("signUp") && !type.equals("signIn"))
            return error(400, "autType must be signUp or signIn");
        Person p = registry.get(id);
        boolean flowOk = type.equals("signUp") ? phone.equals(pendingSignup.get(id)) : phone.equals(registered.get(id));
        if (p == null || !flowOk || otp.isEmpty() || !otp.equals(otps.get(id + "|" + phone)))
            return ok("0", "massage", "Wrong or expired OTP. Please try again.");
        otps.remove(id + "|" + phone);
        if (type.equals("signUp")) registered.put(id, pendingSignup.remove(id));
        JsonObject out = details(p, "1");
        out.addProperty("trackId", points(id));
        out.addProperty("massage", type.equals("signUp") ? "Registration successful" : "Sign-in successful");
        return new Reply(200, out);
    }

    private void sendOtp(Person p, String phone, String purpose) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(p.id() + "|" + phone, otp);
        String text = "Dear " + p.name().split(" ")[0] + ", use " + otp + " as your OTP to " + purpose
                + ". Do not share it with anyone.";
        lastSms.put(phone, text);
        smsLog.add(phone + ": " + text);
        System.out.println("SMS to " + phone + ": " + text);
    }

    private static JsonObject details(Person p, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("name", p.name());
        o.addProperty("pin", p.pin());
        o.addProperty("placeOfBirth", p.placeOfBirth());
        o.addProperty("doB", p.doB());
        return o;
    }

    // ---- staff ----

    private Reply login(JsonObject in) {
        JsonObject s = staff.get(str(in, "username"));
        String password = null;
        try {
            String decoded = new String(Base64.getDecoder().decode(str(in, "password")), StandardCharsets.UTF_8);
            if (decoded.endsWith(SALT))
                password = new StringBuilder(decoded.substring(0, decoded.length() - SALT.length())).reverse().toString();
        } catch (IllegalArgumentException notBase64) {
            // falls through to the refusal below
        }
        if (s == null || !str(s, "password").equals(password))
            return ok("0", "message", "Wrong username or password");
        loggedInStaff = s;
        JsonObject out = new JsonObject();
        out.addProperty("status", "1");
        for (String k : List.of("username", "staffID", "department", "region", "userGroup")) out.add(k, s.get(k));
        out.addProperty("token", UUID.randomUUID().toString());
        return new Reply(200, out);
    }

    private Reply staffDetails() {
        if (loggedInStaff == null) return ok("0", "message", "No staff member is logged in");
        JsonObject out = ok("1", "message", "Staff details").body();
        out.add("body", loggedInStaff.get("details").deepCopy());
        return new Reply(200, out);
    }

    // ---- uploads ----

    private Reply upload(String contentType, byte[] raw) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (b.find()) {
            // ISO-8859-1 maps bytes 1:1 to chars, so the file bytes survive the string round trip.
            String body = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                Matcher name = Pattern.compile("(?i)content-disposition:.*?\\bname=\"file\"").matcher(head);
                if (!name.find()) continue;
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                String original = fn.find() ? fn.group(1).replaceAll("[^A-Za-z0-9._-]", "_") : "file";
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String stored = "upload-" + (uploads.size() + 1) + "-" + original;
                uploads.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                JsonObject out = new JsonObject();
                out.addProperty("message", "Photo received. ");
                out.addProperty("url", baseUrl() + "uploads/" + stored);
                return new Reply(200, out);
            }
        }
        return reply(400, "message", "No file part named \"file\" in the upload");
    }

    // ---- receipts ----

    private Reply verify(JsonObject in) {
        String data = str(in, "data"), invoiceNo = str(in, "invoiceNo"), who = str(in, "staffID");
        String key = data.equals("00") ? invoiceNo : data;
        // data "00" with no invoiceNo: the home card's photo of a receipt that does not scan, an unknown receipt
        boolean noCode = data.equals("00") && invoiceNo.isEmpty();
        if (!noCode && !SAFE.matcher(key).matches())
            return error(400, "Malformed receipt data: \"" + key + "\"");
        if (who.isEmpty()) return error(400, "staffID (the participant) is required");
        JsonObject r = data.equals("00") ? byInvoice.get(key) : byData.getOrDefault(key, byInvoice.get(key));
        JsonObject out;
        if (r == null) {
            String trackID = String.format("TRK%06d", nextTrack++);
            trackIds.put(trackID, who);
            // phototaking's congratulations dialog shows it after the report: "<message>. Total entries earned N. ..."
            out = ok("2", "message", "Thank you for the photo of your receipt").body();
            out.addProperty("trackID", trackID);
        } else if (scanned.contains(str(r, "invoiceNo"))) {
            out = ok("5", "message", "Receipt " + str(r, "invoiceNo") + " has already been scanned. Total entries earned " + points(who) + ".").body();
        } else {
            scanned.add(str(r, "invoiceNo"));
            points.merge(who, 1, Integer::sum);
            out = r.deepCopy();
            out.remove("data");
            out.addProperty("status", "1");
            out.addProperty("message", "You have been awarded 1 point for receipt " + str(r, "invoiceNo"));
        }
        out.addProperty("points", String.valueOf(points(who)));
        return new Reply(200, out);
    }

    private Reply report(JsonObject in) {
        String trackID = str(in, "trackID");
        boolean fullInvoice = List.of("invoiceNo", "invoiceDate", "pin", "amount").stream().noneMatch(k -> str(in, k).isEmpty());
        String who = trackIds.get(trackID);
        if (who == null && !fullInvoice) return error(400, "Unknown trackID: \"" + trackID + "\"");
        if (who != null && !reportedTrackIds.add(trackID))
            return error(400, "trackID " + trackID + " has already been reported");
        reports.add(in.deepCopy());
        if (who != null) points.merge(who, 1, Integer::sum);
        JsonObject out = new JsonObject();
        out.addProperty("message", "Thank you, your receipt report has been received"
                + (who != null ? " and 1 point awarded." : " for review."));
        out.addProperty("points", String.valueOf(who != null ? points(who) : 0));
        return new Reply(200, out);
    }

    // ---- helpers ----

    private static Reply error(int code, String text) { return reply(code, "error", text); }

    /** HTTP 200 {"status": status, key: text}. */
    private static Reply ok(String status, String key, String text) {
        Reply r = reply(200, key, text);
        r.body().addProperty("status", status);
        return r;
    }

    private static Reply reply(int code, String key, String text) {
        JsonObject o = new JsonObject();
        o.addProperty(key, text);
        return new Reply(code, o);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static JsonObject readJson(Path p) throws IOException {
        return JsonParser.parseString(Files.readString(p)).getAsJsonObject();
    }
}
