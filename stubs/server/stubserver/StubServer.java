/*
 * Stands in for the app's server (the default of server.url), which can't be had here: the
 * Retrofit 1 posts request.php and setup.php, the Retrofit 2 api/ routes of AppEndPoints, and the
 * downloads under resources/ and stories/. Content comes from content.json; groups, facilitator
 * profiles, chosen organisations, meetings and progress are kept in memory for the run.
 * Run: java stubserver.StubServer <port>; in tests StubServer.start(0).url().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Content content;

    // state, guarded by this
    private final Map<String, JsonObject> profiles = new HashMap<>();
    private final Map<String, Integer> orgs = new HashMap<>();
    private final List<Group> groups = new ArrayList<>();
    private final List<Meeting> meetings = new ArrayList<>();
    private final Map<String, JsonObject> progress = new LinkedHashMap<>();
    private int nextGroup = 1, nextMeeting = 1;

    private static final class Group {
        int id, males, females, org;
        String title, description, location, locationTitle, facilitator, kind = "", photo = "0", dateAdded;
        boolean deleted;
    }

    private static final class Meeting {
        int id, attendees, saving, loans, loanValue, males, females;
        long date; // seconds
        String groupNo;
        JsonObject raw;
    }

    private StubServer(int port) throws IOException {
        content = new Content(StubServer.class.getResourceAsStream("content.json"));
        // Binds to the loopback address only, so only clients on the same machine, such as an
        // emulator's host-forwarded traffic or the tests, can reach it, whereas the app's own
        // server is reached by devices over the network.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/selfhelp/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** What the stand-in holds (groups, meetings, organisations chosen, profiles, progress), as JSON for the tests. */
    public synchronized JsonObject state() {
        JsonObject o = new JsonObject();
        Gson gson = new Gson();
        o.add("groups", gson.toJsonTree(groups));
        o.add("meetings", gson.toJsonTree(meetings));
        o.add("orgs", gson.toJsonTree(orgs));
        o.add("profiles", gson.toJsonTree(profiles));
        o.add("progress", gson.toJsonTree(progress));
        return o;
    }

    public static void main(String[] args) {
        System.out.println(start(Integer.parseInt(args[0])).url());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Req {
        String method, path, body, header;
        final Map<String, String> p = new HashMap<>();

        String get(String... names) {
            for (String n : names) if (p.get(n) != null) return p.get(n);
            return null;
        }
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply out;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            r.header = ex.getRequestHeaders().getFirst("facilitatorID");
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.contains("x-www-form-urlencoded")) parseForm(r.body, r.p);
            else if (r.body.trim().startsWith("{")) {
                try {
                    for (Map.Entry<String, JsonElement> e : parse(r.body).getAsJsonObject().entrySet())
                        if (e.getValue().isJsonPrimitive()) r.p.putIfAbsent(e.getKey(), e.getValue().getAsString());
                } catch (RuntimeException ignored) {
                    // not a JSON object after all: the route reads the body itself
                }
            }
            String route = r.path.startsWith("/selfhelp/") ? r.path.substring(10) : r.path.substring(1);
            log(r.method + " " + r.path + (r.p.containsKey("type") ? " type=" + r.p.get("type") : ""));
            synchronized (this) {
                out = route(r, route);
            }
        } catch (RuntimeException e) {
            log("error " + e);
            out = json(500, fail(String.valueOf(e.getMessage())));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static JsonElement parse(String s) {
        return JsonParser.parseString(s); // lenient: raw newlines in strings, unquoted values
    }

    private static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(JsonElement body) {
        return json(200, body);
    }

    private static JsonObject ok(Object success) {
        JsonObject o = new JsonObject();
        if (success instanceof Boolean) o.addProperty("success", (Boolean) success);
        else o.addProperty("success", String.valueOf(success));
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = ok(false);
        o.addProperty("message", message);
        return o;
    }

    private static Reply unknown(Req r, String what) {
        log("unknown " + what + " " + r.method + " " + r.path + (r.p.containsKey("type") ? " type=" + r.p.get("type") : ""));
        return json(404, fail("unknown " + what));
    }

    private Reply route(Req r, String route) {
        String[] s = route.split("/");
        switch (s[0]) {
            case "request.php":
                return request(r);
            case "setup.php":
                return setup(r);
            case "resources":
            case "stories":
                byte[] file = content.files.get(route);
                if (file == null) return unknown(r, "file");
                return new Reply(200, route.endsWith(".pdf") ? "application/pdf" : "audio/3gpp", file);
            case "api":
                switch (s.length > 1 ? s[1] : "") {
                    case "organizations":
                        return s.length > 2 && s[2].equals("select") ? selectOrganization(r) : organizations();
                    case "groups":
                        return groups(r, s.length > 2 ? s[2] : null);
                    case "meetings":
                        return meetings(r);
                    case "facilitators":
                        return facilitator(r, s.length > 2 ? s[2] : null);
                    case "dashboard":
                        return dashboard(r, s);
                }
        }
        return unknown(r, "route");
    }

    private static String facilitator(Req r) {
        String f = r.get("facilitator_no", "imei", "facID", "facilitatorID", "facilitator");
        return f != null ? f : r.header;
    }

    // ---------------------------------------------------------------- request.php / setup.php

    private Reply request(Req r) {
        String type = String.valueOf(r.get("type"));
        switch (type) {
            case "loadlang": {
                JsonObject o = new JsonObject();
                o.add("language", content.languages());
                return json(o);
            }
            case "updategroup":
                return updateGroup(r);
            case "progress":
                return saveProgress(r);
        }
        return unknown(r, "type");
    }

    private Reply setup(Req r) {
        if (!"setup".equals(r.get("type"))) return unknown(r, "type");
        String fac = r.get("facilitator_no");
        if (fac == null || fac.isEmpty()) {
            JsonObject o = ok("0");
            o.addProperty("message", "No facilitator number");
            return json(o);
        }
        Set<String> langs = languages(r.get("langdata"));
        profiles.computeIfAbsent(fac, StubServer::newProfile); // the device registers here
        JsonObject o = content.sections(langs);
        o.addProperty("success", "1");
        o.addProperty("message", "Content ready");
        JsonObject info = new JsonObject();
        info.addProperty("facilitator_no", fac);
        info.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        o.add("info", info);
        return json(o);
    }

    /** langdata is {"0":"1","1":"3","count":2}; anything unreadable means every language. */
    private Set<String> languages(String data) {
        Set<String> langs = new LinkedHashSet<>();
        try {
            JsonObject o = parse(data).getAsJsonObject();
            for (int i = 0; i < num(o.get("count")); i++)
                if (o.has("" + i) && content.languageNos.contains(o.get("" + i).getAsString())) langs.add(o.get("" + i).getAsString());
        } catch (RuntimeException ignored) {
            // fall through to every language
        }
        return langs.isEmpty() ? new LinkedHashSet<>(content.languageNos) : langs;
    }

    private Reply updateGroup(Req r) {
        Group g = group(r.get("group_no", "id"));
        if (g == null) return json(fail("Unknown group"));
        String v;
        if ((v = r.get("title")) != null) g.title = v;
        if ((v = r.get("location_title", "locationTitle", "location")) != null) g.locationTitle = v;
        if ((v = r.get("no_males", "males")) != null) g.males = num(v);
        if ((v = r.get("no_females", "females")) != null) g.females = num(v);
        if ((v = r.get("desc", "description")) != null) g.description = v;
        if ((v = r.get("kind")) != null) g.kind = v;
        if ((v = r.get("photo")) != null) g.photo = v;
        JsonObject o = ok(true);
        o.addProperty("message", "Group updated");
        return json(o);
    }

    private Reply saveProgress(Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.p.entrySet()) if (!e.getKey().equals("type")) o.addProperty(e.getKey(), e.getValue());
        o.addProperty("received", System.currentTimeMillis());
        progress.put(facilitator(r) + "|" + r.get("group_no"), o);
        JsonObject out = ok(true);
        out.addProperty("message", "Progress saved");
        return json(out);
    }

    // ---------------------------------------------------------------- organisations, groups, profiles

    private Reply organizations() {
        JsonArray rows = new JsonArray();
        for (JsonElement e : content.organizations) {
            JsonArray a = e.getAsJsonArray();
            JsonObject row = new JsonObject();
            row.addProperty("id", a.get(0).getAsInt());
            row.addProperty("name", a.get(1).getAsString());
            row.addProperty("show_in_app", a.get(2).getAsBoolean());
            row.addProperty("showInApp", a.get(2).getAsBoolean());
            rows.add(row);
        }
        JsonObject info = new JsonObject();
        info.addProperty("total", rows.size());
        info.add("rows", rows);
        JsonObject o = ok(true);
        o.add("info", info);
        return json(o);
    }

    private Reply selectOrganization(Req r) {
        String fac = facilitator(r), org = r.get("organization_id", "organization", "org", "organizationId");
        if (fac == null || org == null) return json(fail("facilitator_no and organization_id are needed"));
        orgs.put(fac, num(org));
        return json(ok(true));
    }

    private Reply groups(Req r, String sub) {
        if ("delete".equals(sub) || r.method.equals("DELETE")) {
            Group g = group(sub != null && !sub.equals("delete") ? sub : r.get("group_no", "groupNo", "id"));
            if (g == null) return json(ok(false));
            g.deleted = true;
            return json(ok(true));
        }
        if (r.get("title") != null) return createGroup(r);
        String fac = facilitator(r);
        JsonArray data = new JsonArray();
        for (Group g : groups) {
            if (g.deleted || !g.facilitator.equals(fac)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("title", g.title);
            o.addProperty("description", g.description);
            o.addProperty("facilitator", g.facilitator);
            o.addProperty("location", g.location);
            o.addProperty("location_title", g.locationTitle);
            o.addProperty("locationTitle", g.locationTitle);
            o.addProperty("males", "" + g.males);
            o.addProperty("females", "" + g.females);
            o.addProperty("kind", g.kind);
            o.addProperty("photo", g.photo);
            o.addProperty("organization_id", g.org);
            data.add(o);
        }
        JsonObject o = ok(true);
        o.add("data", data);
        return json(o);
    }

    private Reply createGroup(Req r) {
        String fac = String.valueOf(facilitator(r)), title = r.get("title"), added = r.get("date_added", "dateAdded");
        // the same offline-created group sent again gets the id it got the first time
        for (Group g : groups)
            if (added != null && !added.isEmpty() && !g.deleted && g.facilitator.equals(fac) && g.title.equals(title) && added.equals(g.dateAdded))
                return created(g.id);
        Group g = new Group();
        g.id = nextGroup++;
        g.title = title;
        g.facilitator = fac;
        g.description = or(r.get("description", "desc"));
        g.location = or(r.get("location", "lat_long"));
        g.locationTitle = or(r.get("location_title", "locationTitle"));
        g.males = num(r.get("no_males", "males"));
        g.females = num(r.get("no_females", "females"));
        String org = r.get("organization_id", "organization");
        g.org = org != null ? num(org) : orgs.getOrDefault(fac, 0);
        g.dateAdded = added;
        groups.add(g);
        // meetings uploaded under the app's temporary group number move to the new id
        for (Meeting m : meetings) {
            String to = resolveGroup(m.groupNo);
            if (!to.equals(m.groupNo)) {
                m.groupNo = to;
                m.males = g.males;
                m.females = g.females;
            }
        }
        return created(g.id);
    }

    private static Reply created(int id) {
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        JsonObject o = ok(true);
        o.add("info", info);
        return json(o);
    }

    private Group group(String id) {
        for (Group g : groups) if (!g.deleted && String.valueOf(g.id).equals(id)) return g;
        return null;
    }

    /**
     * A group created offline has a temporary number (the creation time in ms); its later upload
     * sends that time (within a few ms) as date_added. Maps such a number to the server id.
     */
    private String resolveGroup(String groupNo) {
        if (group(groupNo) != null || groupNo == null || !groupNo.matches("\\d{10,18}")) return String.valueOf(groupNo);
        long t = Long.parseLong(groupNo);
        for (Group g : groups)
            if (!g.deleted && g.dateAdded != null && g.dateAdded.matches("\\d{10,18}") && Math.abs(Long.parseLong(g.dateAdded) - t) <= 5)
                return "" + g.id;
        return groupNo;
    }

    private static JsonObject newProfile(String id) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", "");
        p.addProperty("location", "");
        p.addProperty("dateAdded", System.currentTimeMillis());
        p.addProperty("email", "");
        p.addProperty("phone", "");
        return p;
    }

    private Reply facilitator(Req r, String pathId) {
        String id = pathId != null ? pathId : r.get("id", "facID", "facilitator_no", "imei");
        if (id == null) id = r.header;
        if (id == null) return json(400, fail("facilitator id is needed"));
        String[] keys = {"name", "email", "phone", "location"};
        boolean save = !r.method.equals("GET") && (r.get(keys) != null);
        if (save) {
            JsonObject p = profiles.computeIfAbsent(id, StubServer::newProfile);
            for (String k : keys) if (r.get(k) != null) p.addProperty(k, r.get(k));
            return json(ok(true));
        }
        JsonObject p = profiles.containsKey(id) ? profiles.get(id).deepCopy() : newProfile(id);
        p.addProperty("organization", orgs.getOrDefault(id, 0));
        return json(p);
    }

    // ---------------------------------------------------------------- meetings and dashboard

    private Reply meetings(Req r) {
        JsonObject m = readMeeting(r);
        if (m == null) {
            log("unreadable meeting: " + r.body.substring(0, Math.min(80, r.body.length())));
            return json(fail("unreadable meeting"));
        }
        Meeting x = new Meeting();
        x.id = nextMeeting++;
        x.raw = m;
        x.groupNo = resolveGroup(str(m, "group_no"));
        x.attendees = num(m.get("attendees"));
        x.saving = num(m.get("total_saving"));
        x.loans = num(m.get("total_loans"));
        x.loanValue = num(m.get("total_number_of_loans"));
        x.date = seconds(numLong(m.get("meeting_end")));
        if (x.date == 0) x.date = System.currentTimeMillis() / 1000; // no readable end date: the upload time
        Group g = group(x.groupNo);
        if (g != null) {
            x.males = g.males;
            x.females = g.females;
        }
        meetings.add(x);
        JsonObject info = new JsonObject();
        info.addProperty("id", x.id);
        JsonObject out = ok(true);
        out.add("info", info);
        return json(out);
    }

    /** The meeting JSON as raw text, as a JSON string literal holding it, or as a form field. */
    private static JsonObject readMeeting(Req r) {
        String t = r.body.trim();
        if (!t.startsWith("{") && !t.startsWith("\"")) {
            t = r.get("data", "meeting", "json");
            if (t == null) for (String v : r.p.values()) if (v.trim().startsWith("{")) t = v;
            if (t == null) return null;
            t = t.trim();
        }
        try {
            for (int i = 0; i < 3 && t.startsWith("\""); i++) t = parse(t).getAsString().trim();
            JsonObject o = parse(t).getAsJsonObject();
            return o.has("group_no") ? o : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Reply dashboard(Req r, String[] s) {
        String g, kind;
        if (s.length >= 4) {
            g = s[2];
            kind = s[3];
        } else {
            g = r.get("group_no", "groupNo");
            kind = s.length > 2 ? s[2] : "";
        }
        List<Meeting> list = new ArrayList<>();
        for (Meeting m : meetings) if (m.groupNo.equals(g)) list.add(m);
        list.sort(Comparator.comparingLong((Meeting m) -> m.date).thenComparingInt(m -> m.id)); // oldest first
        Group grp = group(g);
        boolean edit = r.body.trim().startsWith("[");
        switch (kind) {
            case "overview":
                return json(overview(list, grp));
            case "meetings":
            case "members":
                return edit ? edit(list, grp, kind.equals("members"), r.body) : json(history(list));
        }
        return unknown(r, "route");
    }

    private static JsonObject value(int value, String oscillation) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("oscillation", oscillation);
        return o;
    }

    private static JsonObject percent(int value, String oscillation, int members) {
        JsonObject o = value(value, oscillation);
        o.addProperty("percent", members > 0 ? Math.round(value * 1000f / members) / 10f : 0f);
        return o;
    }

    /** "up" when the later value is larger, "down" when smaller. */
    private static String osc(int before, int after) {
        return before < after ? "up" : before == after ? "equals" : "down";
    }

    private static JsonObject overview(List<Meeting> list, Group g) {
        int males = g != null ? g.males : 0, females = g != null ? g.females : 0;
        JsonObject o = new JsonObject();
        o.add("males", value(males, "equals"));
        o.add("females", value(females, "equals"));
        if (list.isEmpty()) {
            o.addProperty("id", 0);
            o.addProperty("date", 0);
            o.add("avgAttendance", percent(0, "equals", 0));
            o.add("totalSaving", value(0, "equals"));
            o.add("totalGivens", value(0, "equals"));
            o.add("totalOutstandingLoans", value(0, "equals"));
            return o;
        }
        Meeting last = list.get(list.size() - 1), before = list.size() > 1 ? list.get(list.size() - 2) : last;
        int sum = 0;
        for (Meeting m : list) sum += m.attendees;
        int avg = sum / list.size(), avgBefore = list.size() > 1 ? (sum - last.attendees) / (list.size() - 1) : avg;
        o.addProperty("id", last.id);
        o.addProperty("date", last.date);
        o.add("avgAttendance", percent(avg, osc(avgBefore, avg), males + females));
        o.add("totalSaving", value(last.saving, osc(before.saving, last.saving)));
        o.add("totalGivens", value(last.loans, osc(before.loans, last.loans)));
        o.add("totalOutstandingLoans", value(last.loanValue, osc(before.loanValue, last.loanValue)));
        return o;
    }

    /** One entry per meeting, each compared with the one before it in time; newest first. */
    private static JsonObject history(List<Meeting> list) {
        JsonArray info = new JsonArray();
        Meeting before = list.isEmpty() ? null : list.get(0);
        for (Meeting m : list) {
            JsonObject e = new JsonObject();
            e.addProperty("id", m.id);
            e.addProperty("date", m.date);
            e.add("attendees", percent(m.attendees, osc(before.attendees, m.attendees), m.males + m.females));
            e.add("totalSaving", value(m.saving, osc(before.saving, m.saving)));
            e.add("totalGivens", value(m.loans, osc(before.loans, m.loans)));
            e.add("totalOutstandingLoans", value(m.loanValue, osc(before.loanValue, m.loanValue)));
            e.add("males", value(m.males, osc(before.males, m.males)));
            e.add("females", value(m.females, osc(before.females, m.females)));
            info.add(e);
            before = m;
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = info.size() - 1; i >= 0; i--) newestFirst.add(info.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("total", list.size());
        o.add("info", newestFirst);
        return o;
    }

    /** Applies edited entries by id; 400 when none matched (the app shows "No data edit"). */
    private Reply edit(List<Meeting> list, Group g, boolean members, String body) {
        int n = 0;
        for (JsonElement e : parse(body).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Meeting m = null;
            for (Meeting x : list) if (o.has("id") && !o.get("id").isJsonNull() && x.id == num(o.get("id"))) m = x;
            if (m == null) continue;
            n++;
            if (members) {
                m.males = edited(o, "males", m.males);
                m.females = edited(o, "females", m.females);
                if (g != null && m == list.get(list.size() - 1)) {
                    g.males = m.males;
                    g.females = m.females;
                }
            } else {
                m.attendees = edited(o, "attendees", m.attendees);
                m.saving = edited(o, "totalSaving", m.saving);
                m.loans = edited(o, "totalGivens", m.loans);
                m.loanValue = edited(o, "totalOutstandingLoans", m.loanValue);
                long date = o.has("date") && !o.get("date").isJsonNull() ? numLong(o.get("date")) : 0; // seconds, as sent
                if (date > 0) m.date = date;
            }
        }
        if (n == 0) return json(400, fail("No data edit"));
        JsonObject out = ok(true);
        out.addProperty("edited", n);
        return json(out);
    }

    private static int edited(JsonObject o, String key, int old) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() && e.getAsJsonObject().has("value") ? num(e.getAsJsonObject().get("value")) : old;
    }

    // ---------------------------------------------------------------- values

    private static String or(String v) {
        return v == null ? "" : v;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Digits of any script (the app formats numbers with the device locale); "" or text gives 0. */
    private static long numLong(Object v) {
        if (v == null || (v instanceof JsonElement && ((JsonElement) v).isJsonNull())) return 0;
        String s = v instanceof JsonElement ? ((JsonElement) v).getAsString() : v.toString();
        StringBuilder b = new StringBuilder();
        for (char c : s.trim().toCharArray()) {
            if (c == '-' && b.length() == 0) b.append(c);
            else if (Character.digit(c, 10) >= 0) b.append(Character.digit(c, 10));
            else if (c == '.' || c == ',' || b.length() > 0) break;
        }
        try {
            return Long.parseLong(b.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int num(Object v) {
        return (int) numLong(v);
    }

    /** Milliseconds to seconds; values already in seconds stay. */
    private static long seconds(long t) {
        return t > 100_000_000_000L ? t / 1000 : t;
    }
}
