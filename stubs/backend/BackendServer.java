/*
 * Stand-in for the app's backend server, for local runs and tests; the real server can't be had.
 * It serves only the calls that the app makes, under /appdata/load/ (point the app at it with
 * -Drubylucky.api=http://127.0.0.1:PORT/appdata/load/). 2D/3D results, hot numbers and holidays
 * come from the operator's JSON data file, read again on each request (see sample-data.json);
 * seller accounts live in this server's memory while it runs.
 * Start: java -cp gson-2.8.5.jar:CLASSES backend.BackendServer PORT DATA.json
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BackendServer implements HttpHandler {

    private static final String PREFIX = "/appdata/load/";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HOT_DATE = DateTimeFormatter.ofPattern("dd/MMM/yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter HOT_STAMP = DateTimeFormatter.ofPattern("dd/MMM/yyyy HH:mm:ss", Locale.ENGLISH);

    /**
     * The data file's shape; a missing list counts as empty and unknown keys are ignored. Dates are
     * yyyy-MM-dd, stamps yyyy-MM-dd HH:mm:ss, period "am" or "pm", day "Mon".."Sun", numbers strings
     * ("07"). The newest 2D draw (by date, then pm after am) is the live one: set finished to true
     * to end it, or add a later draw.
     */
    static class Data {
        List<TwoD> twod;
        List<ThreeD> threed;
        List<Hot> twodhot;
        List<Hot> threedhot;
        List<Holiday> holidays;
    }

    static class TwoD {
        String date, period, day, set, value, lucky, setTime, time;
        boolean finished;
    }

    static class ThreeD {
        String date, day, number, created;
        boolean finished;
    }

    static class Hot {
        String id, date, period, day, created;
        List<String> numbers;
    }

    static class Holiday {
        String date, desc;
    }

    static class Account {
        String userId, fullname, mobile, password, created, planEnd;
        String amLock, pmLock, amCommi, pmCommi, amLucky, pmLucky;
        String threeLock, threeCommi, threeMain, threeOther;
    }

    private final File dataFile;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Set<String> deviceTokens = new LinkedHashSet<String>();
    private int lastUserId;
    private int lastLogInLogId;

    BackendServer(File dataFile) {
        this.dataFile = dataFile;
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free one) with its own, empty account store. */
    public static HttpServer start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new BackendServer(dataFile));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: BackendServer PORT DATA.json");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving http://127.0.0.1:" + server.getAddress().getPort() + PREFIX + " from " + args[1]);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
        int code = 200;
        Object reply;
        try {
            reply = route(exchange.getRequestMethod() + " " + call, exchange);
            if (reply == null) {
                code = 404;
                reply = status("notfound", "No such call: " + exchange.getRequestMethod() + " " + path);
            }
        } catch (JsonParseException e) {
            code = 400;
            reply = status("error", "Bad request body: " + e.getMessage());
        } catch (IOException | RuntimeException e) {
            code = 500;
            reply = status("error", String.valueOf(e.getMessage()));
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(String call, HttpExchange exchange) throws IOException {
        switch (call) {
            case "GET loadopen": return loadOpen(readData());
            case "GET twoeverysecond": return twoEverySecond(readData());
            case "GET threelucky": return threeLucky(readData());
            case "GET twodhotnumber": return putTwoHot(status("success", ""), readData());
            case "GET threedhotnumber": return putThreeHot(status("success", ""), readData());
            case "POST updatetoken": return updateToken(readBody(exchange));
            case "POST register/enluwqufrgfy": return register(readBody(exchange));
            case "POST register/soudwtvxabdz": return changePassword(readBody(exchange));
            case "POST profile/wbptgaxomsvn": return editProfile(readBody(exchange));
            case "POST profile/zygqofpoqbao": return editTwoInfo(readBody(exchange));
            case "POST profile/lpjmdyxezqze": return editThreeInfo(readBody(exchange));
            default: return null;
        }
    }

    // ---- results, from the data file ----

    private Map<String, Object> loadOpen(Data data) {
        Map<String, Object> reply = status("success", "");
        List<Map<String, Object>> weekly = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> finished = new ArrayList<Map<String, Object>>();
        List<TwoD> draws = newestFirst(data.twod);
        if (!draws.isEmpty()) {
            // The Monday to Friday week of the newest draw; the in-play draw comes by twoeverysecond.
            LocalDate newest = LocalDate.parse(draws.get(0).date);
            String monday = newest.minusDays(newest.getDayOfWeek().getValue() - 1).toString();
            String friday = LocalDate.parse(monday).plusDays(4).toString();
            for (TwoD d : draws) {
                if (!d.finished) {
                    continue;
                }
                finished.add(twoRow(d));
                if (s(d.date).compareTo(monday) >= 0 && s(d.date).compareTo(friday) <= 0) {
                    weekly.add(twoRow(d));
                }
            }
        }
        putTwoHot(reply, data);
        putThreeHot(reply, data);
        reply.put("weeklylist", weekly);
        reply.put("twodemultiplelist", finished);
        reply.put("threelist", threeRows(data));
        List<Map<String, Object>> holidays = new ArrayList<Map<String, Object>>();
        for (Holiday h : list(data.holidays)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("holidayDate", s(h.date));
            row.put("holidayDesc", s(h.desc));
            row.put("holidayYear", s(h.date).length() >= 4 ? h.date.substring(0, 4) : "");
            holidays.add(row);
        }
        reply.put("holidaylist", holidays);
        return reply;
    }

    private Map<String, Object> twoEverySecond(Data data) {
        List<TwoD> draws = newestFirst(data.twod);
        TwoD live = draws.isEmpty() ? new TwoD() : draws.get(0);
        Map<String, Object> reply = putDraw(draws.isEmpty() ? status("nodata", "No 2D draw in the data file") : status("success", ""), live);
        reply.put("playDtm", s(live.time));
        reply.put("fiStatus", draws.isEmpty() ? "" : live.finished ? "yes" : "no");
        return reply;
    }

    private Map<String, Object> threeLucky(Data data) {
        Map<String, Object> reply = status("success", "");
        reply.put("threelist", threeRows(data));
        return reply;
    }

    private Map<String, Object> putTwoHot(Map<String, Object> reply, Data data) {
        Hot hot = newestHot(data.twodhot);
        reply.put("twoDeHotId", s(hot.id));
        reply.put("twoDeHotDate", hotDate(hot.date));
        reply.put("twoDeHotPeriod", s(hot.period));
        reply.put("twoDeHotDay", s(hot.day));
        reply.put("twoDeHotDtm", hotStamp(hot.created));
        reply.put("twodehotlist", hotNumbers(hot, "hnHotId", "hnNumb"));
        return reply;
    }

    private Map<String, Object> putThreeHot(Map<String, Object> reply, Data data) {
        Hot hot = newestHot(data.threedhot);
        reply.put("thrDeHotId", s(hot.id));
        reply.put("thrDeHotDate", hotDate(hot.date));
        reply.put("thrDeHotDay", s(hot.day));
        reply.put("thrDeHotDtm", hotStamp(hot.created));
        reply.put("thrdehotlist", hotNumbers(hot, "thrHotId", "thrHotNumb"));
        return reply;
    }

    /** The numbers of a hot set, each row with the set's id under idKey and the number under numberKey. */
    private static List<Map<String, Object>> hotNumbers(Hot hot, String idKey, String numberKey) {
        List<Map<String, Object>> numbers = new ArrayList<Map<String, Object>>();
        for (String n : list(hot.numbers)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put(idKey, s(hot.id));
            row.put(numberKey, s(n));
            numbers.add(row);
        }
        return numbers;
    }

    private static Map<String, Object> twoRow(TwoD d) {
        Map<String, Object> row = putDraw(new LinkedHashMap<String, Object>(), d);
        row.put("playCreDtm", s(d.date) + " " + s(d.time));
        return row;
    }

    /** The fields of a 2D draw that a finished row and the live draw share. */
    private static Map<String, Object> putDraw(Map<String, Object> row, TwoD d) {
        row.put("playDate", s(d.date));
        row.put("playPeriod", s(d.period));
        row.put("playDay", s(d.day));
        row.put("playLucky", s(d.lucky));
        row.put("playSet", s(d.set));
        row.put("playValue", s(d.value));
        row.put("playSetDtm", s(d.setTime));
        return row;
    }

    private static List<Map<String, Object>> threeRows(Data data) {
        List<ThreeD> draws = new ArrayList<ThreeD>(list(data.threed));
        Collections.sort(draws, new Comparator<ThreeD>() {
            @Override
            public int compare(ThreeD a, ThreeD b) {
                return s(b.created).compareTo(s(a.created));
            }
        });
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (ThreeD d : draws) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("threeNumb", s(d.number));
            row.put("threeDate", s(d.date));
            row.put("threeDay", s(d.day));
            row.put("threeCreDtm", s(d.created));
            row.put("threeStatus", d.finished ? "1" : "0");
            rows.add(row);
        }
        return rows;
    }

    /** Newest first by date, then pm before am. */
    private static List<TwoD> newestFirst(List<TwoD> twod) {
        List<TwoD> draws = new ArrayList<TwoD>(list(twod));
        Collections.sort(draws, new Comparator<TwoD>() {
            @Override
            public int compare(TwoD a, TwoD b) {
                return (s(b.date) + s(b.period)).compareTo(s(a.date) + s(a.period));
            }
        });
        return draws;
    }

    /** The most recently created set, or an empty one (id "") when there is none. */
    private static Hot newestHot(List<Hot> sets) {
        Hot newest = new Hot();
        for (Hot h : list(sets)) {
            if (newest.id == null || s(h.created).compareTo(s(newest.created)) > 0) {
                newest = h;
            }
        }
        return newest;
    }

    /** The app shows hot dates as they come, in the form dd/MMM/yyyy. */
    private static String hotDate(String date) {
        return date == null || date.isEmpty() ? "" : LocalDate.parse(date).format(HOT_DATE);
    }

    private static String hotStamp(String stamp) {
        return stamp == null || stamp.isEmpty() ? "" : LocalDateTime.parse(stamp, STAMP).format(HOT_STAMP);
    }

    private Data readData() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            Data data = gson.fromJson(in, Data.class);
            return data == null ? new Data() : data;
        } catch (JsonParseException e) {
            throw new IOException("Data file " + dataFile + ": " + e.getMessage(), e);
        }
    }

    // ---- device token and accounts, in memory ----

    private Map<String, Object> updateToken(JsonObject in) {
        deviceTokens.add(str(in, "deviceToken"));
        return status("success", "");
    }

    private Map<String, Object> register(JsonObject in) {
        Account a = new Account();
        Map<String, Object> reply;
        String logInLogId = "";
        if (byMobile(str(in, "mobile")) != null) {
            reply = status("alrerror", "The mobile number already has an account");
        } else {
            try {
                a.amLock = lock(str(in, "amLock"));
                a.pmLock = lock(str(in, "pmLock"));
                a.threeLock = lock(str(in, "threeLock"));
                LocalDateTime now = LocalDateTime.now().withNano(0);
                a.userId = String.valueOf(++lastUserId);
                a.fullname = str(in, "fullname");
                a.mobile = str(in, "mobile");
                a.password = str(in, "password");
                a.amCommi = a.pmCommi = a.amLucky = a.pmLucky = "0";
                a.threeCommi = a.threeMain = a.threeOther = "0";
                a.created = now.format(STAMP);
                a.planEnd = now.plusDays(7).format(STAMP);
                accounts.put(a.userId, a);
                logInLogId = String.valueOf(++lastLogInLogId);
                reply = status("success", "");
            } catch (RuntimeException e) {
                a = new Account();
                reply = status("tryagainerror", "Bad lock time: " + e.getMessage());
            }
        }
        reply.put("userId", s(a.userId));
        reply.put("userFn", s(a.fullname));
        reply.put("userMb", s(a.mobile));
        reply.put("userNorPs", s(a.password));
        // Plan "0" is the free trial; no licence is issued.
        reply.put("planId", a.userId == null ? "" : "0");
        reply.put("planEnd", s(a.planEnd));
        reply.put("planLicense", "");
        reply.put("amLock", s(a.amLock));
        reply.put("pmLock", s(a.pmLock));
        reply.put("amCommi", s(a.amCommi));
        reply.put("pmCommi", s(a.pmCommi));
        reply.put("amLuckyPer", s(a.amLucky));
        reply.put("pmLuckyPer", s(a.pmLucky));
        reply.put("threeLock", s(a.threeLock));
        reply.put("threeCommi", s(a.threeCommi));
        reply.put("threeLuckyMainPer", s(a.threeMain));
        reply.put("threeLuckyOtherPer", s(a.threeOther));
        reply.put("userCreated", s(a.created));
        reply.put("logInLogId", logInLogId);
        return reply;
    }

    private Map<String, Object> changePassword(JsonObject in) {
        Account a = accounts.get(str(in, "userId"));
        Map<String, Object> reply;
        if (a == null) {
            reply = status("notexisterror", "No such user");
        } else {
            a.password = str(in, "newPass");
            reply = status("success", "");
        }
        reply.put("newPass", a == null ? "" : a.password);
        return reply;
    }

    private Map<String, Object> editProfile(JsonObject in) {
        Account a = accounts.get(str(in, "userId"));
        Account holder = byMobile(str(in, "mobileValue"));
        Map<String, Object> reply;
        if (a == null) {
            reply = status("notexisterror", "No such user");
            a = new Account();
        } else if (holder != null && holder != a) {
            reply = status("phoneerror", "Another account has that mobile number");
        } else {
            a.fullname = str(in, "nameValue");
            a.mobile = str(in, "mobileValue");
            reply = status("success", "");
        }
        reply.put("resFull", s(a.fullname));
        reply.put("resPhone", s(a.mobile));
        return reply;
    }

    private Map<String, Object> editTwoInfo(JsonObject in) {
        Account a = accounts.getOrDefault(str(in, "userId"), new Account());
        Map<String, Object> reply = editInfo(a, () -> {
            String amLock = lock(str(in, "amLock"));
            String pmLock = lock(str(in, "pmLock"));
            a.amLock = amLock;
            a.pmLock = pmLock;
            a.amCommi = str(in, "amCommi");
            a.amLucky = str(in, "amLucky");
            a.pmCommi = str(in, "pmCommi");
            a.pmLucky = str(in, "pmLucky");
        });
        reply.put("res_amLock", s(a.amLock));
        reply.put("res_amCommi", s(a.amCommi));
        reply.put("res_amLucky", s(a.amLucky));
        reply.put("res_pmLock", s(a.pmLock));
        reply.put("res_pmCommi", s(a.pmCommi));
        reply.put("res_pmLucky", s(a.pmLucky));
        return reply;
    }

    private Map<String, Object> editThreeInfo(JsonObject in) {
        Account a = accounts.getOrDefault(str(in, "userId"), new Account());
        Map<String, Object> reply = editInfo(a, () -> {
            a.threeLock = lock(str(in, "lockValue"));
            a.threeCommi = str(in, "commiValue");
            a.threeMain = str(in, "mainValue");
            a.threeOther = str(in, "otherValue");
        });
        reply.put("resLock", s(a.threeLock));
        reply.put("resCommi", s(a.threeCommi));
        reply.put("resMain", s(a.threeMain));
        reply.put("resOther", s(a.threeOther));
        return reply;
    }

    /**
     * Runs change on a stored account (a blank one, without userId, is no such user). A bad lock
     * time stops the change and answers tryagain.
     */
    private static Map<String, Object> editInfo(Account a, Runnable change) {
        if (a.userId == null) {
            return status("notexisterror", "No such user");
        }
        try {
            change.run();
            return status("success", "");
        } catch (RuntimeException e) {
            return status("tryagain", "Bad lock time: " + e.getMessage());
        }
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    /** "H:M", "HH:mm" or "HH:mm:ss" as HH:mm:ss; throws on anything else. */
    static String lock(String time) {
        String[] p = time.trim().split(":");
        if (p.length < 2 || p.length > 3) {
            throw new IllegalArgumentException("'" + time + "'");
        }
        LocalTime t = LocalTime.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length == 3 ? Integer.parseInt(p[2]) : 0);
        return t.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    // ---- helpers ----

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        JsonElement body = new JsonParser().parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        if (!body.isJsonObject()) {
            throw new JsonParseException("not a JSON object");
        }
        return body.getAsJsonObject();
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> status(String status, String errorMsg) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("status", status);
        reply.put("errorMsg", errorMsg);
        return reply;
    }

    private static String s(String value) {
        return value == null ? "" : value;
    }

    private static <T> List<T> list(List<T> items) {
        return items == null ? Collections.<T>emptyList() : items;
    }
}
