/*
 * DataServer: the replacement of the app's data server (the .../can_2013/*.php endpoints, the news
 * feed, the device registration and the /photo/ images), for local runs and tests.
 *
 * Every answer is computed, on each request, from one data file (by default
 * stubs/data/tournament.json, relative to the working directory); images come from a photo
 * directory (by default stubs/data/photo). Host names are ignored: a hosts file maps all the
 * app's server names to 127.0.0.1. Only the JDK's com.sun.net.httpserver and the classic
 * org.json API (as in Android's android-all jar) are used.
 *
 * Data file: {"groups":[{"name":"Groupe A","teams":[1,2,3,4]},...],
 *             "knockout":["Quart de finale",...],   (stage names, in bracket order)
 *             "teams":[{"id","name","coach","gardiens":["1;Name",...],"defenseurs","milieux","attaquants"}],
 *             "matches":[{"id","day","stage","team1","team2","score1","score2","etat","stade",
 *                         "events":[{"min","plus","type","text"}]}],   (in day order)
 *             "posts":[{"title","content2","content","attachments":{"url"}}]}
 * A match whose stage is a group name is a group match; its "etat" "Terminé" counts in the standings.
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DataServer {
    private static final String FINISHED = "Terminé";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path dataFile;
    private final Path photoDir;
    private final List<String[]> registrations = Collections.synchronizedList(new ArrayList<String[]>());

    private DataServer(int port, Path dataFile, Path photoDir) throws IOException {
        this.dataFile = dataFile;
        this.photoDir = photoDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1:port with stubs/data/tournament.json and stubs/data/photo. */
    public static DataServer start(int port) throws IOException {
        return start(port, Path.of("stubs/data/tournament.json"), Path.of("stubs/data/photo"));
    }

    /** Starts on 127.0.0.1:port (0 picks a free port, see port()) with the given data file and photo dir. */
    public static DataServer start(int port, Path dataFile, Path photoDir) throws IOException {
        return new DataServer(port, dataFile, photoDir);
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registrations received so far, each {regId, deviceId}, oldest first. */
    public List<String[]> registrations() {
        synchronized (registrations) { return new ArrayList<>(registrations); }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        DataServer s = start(port);
        System.out.println("DataServer listening on http://127.0.0.1:" + s.port() + "/ (data "
                + s.dataFile.toAbsolutePath() + ")");
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!method.equals("GET") && !method.equals("POST")) { send(ex, 405, "text/plain", bytes("method not allowed")); return; }
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), q);
            if (method.equals("POST")) parseForm(new String(body, StandardCharsets.UTF_8), q);
            int slash = path.lastIndexOf("/photo/");
            if (slash >= 0) { photo(ex, path.substring(slash + 7)); return; }
            while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            JSONObject answer = route(path, q);
            if (answer == null) send(ex, 404, "text/plain", bytes("not found"));
            else send(ex, 200, "application/json; charset=utf-8", bytes(answer.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", bytes("error: " + e)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private JSONObject route(String path, Map<String, String> q) throws Exception {
        switch (path) {
            case "/can_2013/equipe.php": return teams(load());
            case "/can_2013/match.php": return matchesByDay(load());
            case "/can_2013/detail_match.php": return detail(load(), id(q.get("match")));
            case "/can_2013/match_equipe.php": return teamMatches(load(), id(q.get("equipe")));
            case "/can_2013/classement.php": return standings(load());
            case "/can_2013/elimination.php": return knockout(load());
            case "/can_2013/jsonalg": return obj("posts", arr(load().optJSONArray("posts")));
            case "/can_2013/register.php": return register(q.get("regId"), q.get("deviceId"));
            default: return null;
        }
    }

    private void photo(HttpExchange ex, String name) throws IOException {
        Path f = photoDir.resolve(name.isEmpty() ? "." : name);
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", bytes("not found"));
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(f));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    /** A positive integer id, or -1 when absent or not a number. */
    private static int id(String s) {
        try { return s == null ? -1 : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return -1; }
    }

    // ------------------------------------------------------------------ answers

    private JSONObject load() throws Exception {
        try (InputStream in = Files.newInputStream(dataFile)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private JSONObject register(String regId, String deviceId) throws Exception {
        if (regId == null || regId.isEmpty()) return obj("success", 0);
        String dev = deviceId == null ? "" : deviceId;
        registrations.add(new String[] {regId, dev});
        System.out.println("registered regId=" + regId + " deviceId=" + dev);
        return obj("success", 1);
    }

    private static JSONObject teams(JSONObject d) throws Exception {
        Map<Integer, JSONObject> byId = teamIndex(d);
        JSONArray groups = new JSONArray();
        for (JSONObject g : list(d.optJSONArray("groups"))) {
            JSONArray rows = new JSONArray();
            JSONArray ids = arr(g.optJSONArray("teams"));
            for (int i = 0; i < ids.length(); i++) {
                JSONObject t = byId.get(ids.optInt(i));
                if (t == null) continue;
                JSONObject row = obj("id", String.valueOf(t.optInt("id")));
                row.put("name", t.optString("name"));
                row.put("Selectionneur", t.optString("coach"));
                row.put("Joueur_gardiens", players(t, "gardiens"));
                row.put("Joueur_defensseurs", players(t, "defenseurs"));
                row.put("Joueur_milieux", players(t, "milieux"));
                row.put("Joueur_attaquants", players(t, "attaquants"));
                rows.put(row);
            }
            groups.put(section(g.optString("name"), "equipe", rows));
        }
        return obj("groupe", groups);
    }

    private static String players(JSONObject team, String key) {
        StringBuilder sb = new StringBuilder();
        for (Object p : values(team.optJSONArray(key))) sb.append(sb.length() > 0 ? "<br>" : "").append(p);
        return sb.toString();
    }

    private static JSONObject matchesByDay(JSONObject d) throws Exception {
        Map<Integer, JSONObject> teams = teamIndex(d);
        Map<String, JSONArray> days = new LinkedHashMap<>();
        for (JSONObject m : list(d.optJSONArray("matches"))) {
            days.computeIfAbsent(m.optString("day"), k -> new JSONArray()).put(match(m, teams));
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> e : days.entrySet()) out.put(section(e.getKey(), "match", e.getValue()));
        return obj("date", out);
    }

    private static JSONObject detail(JSONObject d, int matchId) throws Exception {
        JSONArray events = new JSONArray();
        for (JSONObject m : list(d.optJSONArray("matches"))) {
            if (m.optInt("id", -2) != matchId) continue;
            for (JSONObject e : list(m.optJSONArray("events"))) {
                JSONObject row = obj("minute", String.valueOf(e.optInt("min")));
                row.put("plus_minute", e.optInt("plus") > 0 ? String.valueOf(e.optInt("plus")) : "");
                row.put("detail_match", e.optString("text"));
                row.put("type", String.valueOf(e.optInt("type")));
                events.put(row);
            }
        }
        return obj("detail", events);
    }

    private static JSONObject teamMatches(JSONObject d, int teamId) throws Exception {
        Map<Integer, JSONObject> teams = teamIndex(d);
        JSONArray first = new JSONArray(), finals = new JSONArray();
        if (teams.containsKey(teamId)) {
            List<String> groupNames = groupNames(d);
            for (JSONObject m : list(d.optJSONArray("matches"))) {
                if (m.optInt("team1") != teamId && m.optInt("team2") != teamId) continue;
                (groupNames.contains(m.optString("stage")) ? first : finals).put(match(m, teams));
            }
        }
        JSONArray out = new JSONArray();
        if (first.length() > 0) out.put(section("Premier tour", "match", first));
        if (finals.length() > 0) out.put(section("Phase finale", "match", finals));
        return obj("match_equipe", out);
    }

    private static JSONObject standings(JSONObject d) throws Exception {
        Map<Integer, JSONObject> teams = teamIndex(d);
        JSONArray out = new JSONArray();
        for (JSONObject g : list(d.optJSONArray("groups"))) {
            String name = g.optString("name");
            Map<Integer, int[]> table = new LinkedHashMap<>(); // id -> J G N P BP BC
            for (Object id : values(g.optJSONArray("teams"))) table.put(((Number) id).intValue(), new int[6]);
            for (JSONObject m : list(d.optJSONArray("matches"))) {
                if (!name.equals(m.optString("stage")) || !FINISHED.equals(m.optString("etat"))) continue;
                int[] a = table.get(m.optInt("team1")), b = table.get(m.optInt("team2"));
                if (a == null || b == null || !m.has("score1") || !m.has("score2")) continue;
                result(a, m.optInt("score1"), m.optInt("score2"));
                result(b, m.optInt("score2"), m.optInt("score1"));
            }
            List<Map.Entry<Integer, int[]>> rows = new ArrayList<>(table.entrySet());
            rows.sort((x, y) -> {
                int[] p = x.getValue(), r = y.getValue();
                if (pts(p) != pts(r)) return pts(r) - pts(p);
                if (p[4] - p[5] != r[4] - r[5]) return (r[4] - r[5]) - (p[4] - p[5]);
                return r[4] - p[4];
            });
            JSONArray equipe = new JSONArray();
            for (Map.Entry<Integer, int[]> e : rows) {
                int[] s = e.getValue();
                JSONObject t = teams.get(e.getKey());
                JSONObject row = obj("id", String.valueOf(e.getKey()));
                row.put("name", t == null ? "" : t.optString("name"));
                String[] keys = {"J", "G", "N", "P", "BP", "BC"};
                for (int i = 0; i < keys.length; i++) row.put(keys[i], String.valueOf(s[i]));
                row.put("D", String.valueOf(s[4] - s[5]));
                row.put("Pts", String.valueOf(pts(s)));
                equipe.put(row);
            }
            out.put(section(name, "equipe", equipe));
        }
        return obj("groupe", out);
    }

    private static void result(int[] s, int scored, int conceded) {
        s[0]++;
        s[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        s[4] += scored;
        s[5] += conceded;
    }

    private static int pts(int[] s) { return 3 * s[1] + s[2]; }

    private static JSONObject knockout(JSONObject d) throws Exception {
        Map<Integer, JSONObject> teams = teamIndex(d);
        JSONArray out = new JSONArray();
        for (Object stage : values(d.optJSONArray("knockout"))) {
            JSONArray ms = new JSONArray();
            for (JSONObject m : list(d.optJSONArray("matches"))) {
                if (stage.equals(m.optString("stage"))) ms.put(match(m, teams));
            }
            out.put(section(String.valueOf(stage), "match", ms));
        }
        return obj("match_equipe", out);
    }

    /** One match as the app reads it. */
    private static JSONObject match(JSONObject m, Map<Integer, JSONObject> teams) throws Exception {
        JSONObject t1 = teams.get(m.optInt("team1")), t2 = teams.get(m.optInt("team2"));
        JSONObject o = obj("id_match", String.valueOf(m.optInt("id")));
        o.put("id_equipe1", String.valueOf(m.optInt("team1")));
        o.put("id_equipe2", String.valueOf(m.optInt("team2")));
        o.put("titre_equipe1", t1 == null ? "" : t1.optString("name"));
        o.put("titre_equipe2", t2 == null ? "" : t2.optString("name"));
        o.put("scoure_equipe1", m.has("score1") ? String.valueOf(m.optInt("score1")) : "");
        o.put("scoure_equipe2", m.has("score2") ? String.valueOf(m.optInt("score2")) : "");
        o.put("titre_match", m.optString("stage"));
        o.put("etat", m.optString("etat"));
        o.put("stade", m.optString("stade"));
        return o;
    }

    // ------------------------------------------------------------------ JSON helpers

    private static Map<Integer, JSONObject> teamIndex(JSONObject d) {
        Map<Integer, JSONObject> byId = new HashMap<>();
        for (JSONObject t : list(d.optJSONArray("teams"))) byId.put(t.optInt("id"), t);
        return byId;
    }

    private static List<String> groupNames(JSONObject d) {
        List<String> names = new ArrayList<>();
        for (JSONObject g : list(d.optJSONArray("groups"))) names.add(g.optString("name"));
        return names;
    }

    private static JSONObject section(String name, String key, JSONArray items) throws Exception {
        JSONObject o = obj("name", name);
        o.put(key, items);
        return o;
    }

    private static JSONObject obj(String key, Object value) throws Exception {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o;
    }

    private static JSONArray arr(JSONArray a) { return a == null ? new JSONArray() : a; }

    private static List<Object> values(JSONArray a) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.opt(i));
        return out;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }
}
