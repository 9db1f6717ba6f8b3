// A stand-in for the sticker app's backend server (the real one cannot be had): it keeps real state in memory, seeded from catalogue.txt, and writes the mail it would send to its log.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Every call is a GET of "/name?params" answered with one JSON object of string values. Images are served from "/img/NAME.png". All state is guarded by this
 * object's lock; the mail log has its own.
 */
public class StubServer {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** The catalogue, relative to the working directory (the repository root). */
    public static final String CATALOGUE = "stubs/server/catalogue.txt";
    static final long DAY = 24L * 60 * 60 * 1000;
    static final int MAX_DEVICES = 4, PACK_SIZE = 15, NEW_DAYS = 7, NOTE_DAYS = 14, IMG_SIZE = 96;

    static final class Category {
        final int id;
        final String name;
        Category(int id, String name) { this.id = id; this.name = name; }
    }

    static final class Sticker {
        final int id, cat;
        final String name;
        final boolean paid, isNew;
        final long added;
        Sticker(int id, int cat, String name, boolean paid, boolean isNew, long added) {
            this.id = id; this.cat = cat; this.name = name; this.paid = paid; this.isNew = isNew; this.added = added;
        }
    }

    static final class Note {
        final int id;
        final long time;
        final boolean image;
        final String text;
        Note(int id, long time, boolean image, String text) { this.id = id; this.time = time; this.image = image; this.text = text; }
    }

    static final class User {
        final String id;
        String email, password, code, pendingImei, notification = "1";
        boolean verified;
        final Set<String> devices = new LinkedHashSet<>();
        final LinkedHashMap<Integer, Long> mine = new LinkedHashMap<>(); // sticker id -> when added
        final Set<Integer> favs = new LinkedHashSet<>(), pack = new LinkedHashSet<>(), bought = new HashSet<>();
        User(String id) { this.id = id; }
    }

    /** Every mail the real server would have sent, one line each, oldest first. */
    public final List<String> mails = Collections.synchronizedList(new ArrayList<String>());

    private final long started = System.currentTimeMillis();
    private final Map<Integer, Category> cats = new LinkedHashMap<>();
    private final Map<Integer, Sticker> stickers = new LinkedHashMap<>();
    private final List<Note> notes = new ArrayList<>();
    private final Map<String, User> users = new HashMap<>(), byImei = new HashMap<>(), byEmail = new HashMap<>();
    private final Map<Integer, Integer> uses = new HashMap<>();
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
    private final Random random = new SecureRandom();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
    private int nextUserId = 1;
    private HttpServer http;
    private ExecutorService pool;

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("StubServer (stand-in backend) listening on http://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + s.port() + "/");
    }

    /** Loads the catalogue and starts serving on the loopback address; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(readCatalogue());
            s.pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(s.pool);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The latest mail line, or null when none was sent. */
    public String lastMail() {
        synchronized (mails) {
            return mails.isEmpty() ? null : mails.get(mails.size() - 1);
        }
    }

    // ---- catalogue ----

    private static List<String> readCatalogue() throws IOException {
        return Files.readAllLines(Paths.get(CATALOGUE), StandardCharsets.UTF_8);
    }

    StubServer(List<String> lines) {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", line.startsWith("N|") ? 4 : -1);
            try {
                if (f[0].equals("C") && f.length == 3) {
                    int id = Integer.parseInt(f[1].trim());
                    cats.put(id, new Category(id, f[2].trim()));
                } else if (f[0].equals("S") && f.length == 6) {
                    int id = Integer.parseInt(f[1].trim()), cat = Integer.parseInt(f[2].trim()), days = Integer.parseInt(f[5].trim());
                    String kind = f[4].trim();
                    if (!cats.containsKey(cat)) throw new IllegalArgumentException("unknown category " + cat);
                    if (!kind.equals("free") && !kind.equals("paid")) throw new IllegalArgumentException("free or paid, not " + kind);
                    stickers.put(id, new Sticker(id, cat, f[3].trim(), kind.equals("paid"), days < NEW_DAYS, started - days * DAY));
                } else if (f[0].equals("N") && f.length == 4) {
                    String kind = f[2].trim();
                    if (!kind.equals("image") && !kind.equals("empty")) throw new IllegalArgumentException("image or empty, not " + kind);
                    notes.add(new Note(notes.size() + 1, started - Integer.parseInt(f[1].trim()) * DAY, kind.equals("image"), f[3].trim()));
                } else {
                    throw new IllegalArgumentException("unknown record");
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(CATALOGUE + " line " + (i + 1) + ": " + e.getMessage(), e);
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "application/json", json("status", "0", "message", "Only GET is supported"));
            } else if (path.startsWith("/img/")) {
                String name = path.substring(5);
                if (name.matches("[A-Za-z0-9_-]{1,64}\\.png")) {
                    send(ex, 200, "image/png", pngs.computeIfAbsent(name, StubServer::png));
                } else {
                    send(ex, 404, "application/json", json("status", "0", "message", "No such image"));
                }
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                if (host == null || host.trim().isEmpty()) host = InetAddress.getLoopbackAddress().getHostAddress() + ":" + port();
                String reply = call(path.substring(path.lastIndexOf('/') + 1), params(ex.getRequestURI().getRawQuery()), host.trim());
                if (reply == null) send(ex, 404, "application/json", json("status", "0", "message", "Unknown call"));
                else send(ex, 200, "application/json", reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", json("status", "0", "message", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query to map: values URL-decoded as UTF-8 ('+' is a space); the first value of a name wins. */
    static Map<String, String> params(String rawQuery) {
        Map<String, String> p = new HashMap<>();
        if (rawQuery == null) return p;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s; // malformed %-escape: keep it as sent
        }
    }

    /** A solid square whose colour comes from the image name. */
    static byte[] png(String name) {
        BufferedImage img = new BufferedImage(IMG_SIZE, IMG_SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = name.hashCode() * 0x9E3779B1;
        g.setColor(Color.getHSBColor((h >>> 16) / 65536f, 0.55f, 0.9f));
        g.fillRect(0, 0, IMG_SIZE, IMG_SIZE);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- JSON ----

    /** One object from key, value, key, value... */
    static String json(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            quote(sb, kv[i]).append(':');
            quote(sb, kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return sb.append('}').toString();
    }

    static StringBuilder quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"');
    }

    /** The list reply; "count" is always the size of the user's pack. */
    private String list(User u, List<String> items) {
        StringBuilder sb = new StringBuilder("{\"status\":\"").append(items.isEmpty() ? "0" : "1")
                .append("\",\"count\":\"").append(packSize(u)).append("\",\"message\":");
        quote(sb, items.isEmpty() ? "No data" : "Success").append(",\"data\":[");
        return sb.append(String.join(",", items)).append("]}").toString();
    }

    private String stickerItem(Sticker s, User u, String host) {
        String type = !s.paid ? "1" : u != null && u.bought.contains(s.id) ? "3" : "2";
        return json("id", "" + s.id, "name", s.name, "image", img(host, "sticker_" + s.id),
                "category", cats.get(s.cat).name, "category_id", "" + s.cat, "type", type,
                "is_new", s.isNew ? "1" : "0", "time", timeFormat.format(new Date(s.added)));
    }

    private List<String> stickerItems(Collection<Sticker> list, User u, String host) {
        List<String> items = new ArrayList<>();
        for (Sticker s : list) items.add(stickerItem(s, u, host));
        return items;
    }

    private String categoryItems(User u, Collection<Category> list, String host) {
        List<String> items = new ArrayList<>();
        for (Category c : list) items.add(json("id", "" + c.id, "name", c.name, "image", img(host, "category_" + c.id)));
        return list(u, items);
    }

    private static String img(String host, String name) { return "http://" + host + "/img/" + name + ".png"; }

    // ---- helpers ----

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private Sticker sticker(String id) {
        try {
            return stickers.get(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private List<Sticker> stickersOf(Collection<Integer> ids) {
        List<Sticker> list = new ArrayList<>();
        for (Integer id : ids) list.add(stickers.get(id));
        return list;
    }

    private static int packSize(User u) { return u == null ? 0 : u.pack.size(); }

    private User newUser() {
        User u = new User(String.valueOf(nextUserId++));
        users.put(u.id, u);
        return u;
    }

    private String newCode() { return String.valueOf(1000 + random.nextInt(9000)); }

    private void mail(String to, String text) {
        String line = "MAIL to " + to + ": " + text.replaceAll("[\r\n]+", " ");
        mails.add(line);
        System.out.println(line);
    }

    private static boolean looksLikeEmail(String e) {
        int at = e.indexOf('@'), dot = e.lastIndexOf('.');
        return at > 0 && dot > at + 1 && dot < e.length() - 1 && e.indexOf('@', at + 1) < 0 && !e.contains(" ");
    }

    private static String status(boolean ok) { return json("status", ok ? "1" : "0"); }

    // ---- calls ----

    /** Answers one call; null for an unknown name. */
    synchronized String call(String name, Map<String, String> p, String host) {
        User u = users.get(str(p, "uid"));
        Sticker s = sticker(str(p, "sid"));
        String email = str(p, "email").toLowerCase(Locale.ROOT), imei = str(p, "imei");
        switch (name) {
            case "registerByDevice": {
                if (imei.isEmpty()) return json("status", "0", "id", "", "notification", "");
                User d = byImei.get(imei);
                if (d == null) {
                    d = newUser();
                    d.verified = true;
                    d.devices.add(imei);
                    byImei.put(imei, d);
                }
                return json("status", "1", "id", d.id, "notification", d.notification);
            }
            case "register_new": {
                if (email.isEmpty() || str(p, "password").isEmpty()) return json("status", "0", "id", "");
                User e = byEmail.get(email);
                if (e != null) {
                    boolean full = e.devices.size() >= MAX_DEVICES && !e.devices.contains(imei);
                    return json("status", full ? "2" : e.verified ? "3" : "4", "id", "");
                }
                e = newUser();
                e.email = email;
                e.password = str(p, "password");
                e.code = newCode();
                e.pendingImei = imei;
                byEmail.put(email, e);
                mail(email, "verification code " + e.code);
                return json("status", "1", "id", e.id);
            }
            case "submitCode": {
                User e = users.get(str(p, "id"));
                if (e == null || e.code == null || !e.code.equals(str(p, "code"))) return json("status", "0", "id", "");
                String pending = e.pendingImei == null ? "" : e.pendingImei;
                if (!pending.isEmpty() && !e.devices.contains(pending) && e.devices.size() >= MAX_DEVICES)
                    return json("status", "2", "id", "");
                if (!pending.isEmpty()) e.devices.add(pending);
                e.pendingImei = null;
                e.verified = true;
                return json("status", "1", "id", e.id);
            }
            case "resendCode": {
                User e = byEmail.get(email);
                if (e == null || e.verified) return status(false);
                e.code = newCode();
                mail(e.email, "verification code " + e.code);
                return status(true);
            }
            case "login": {
                User e = byEmail.get(email);
                if (e == null || !e.password.equals(str(p, "password"))) return json("status", "0", "id", "", "notification", "");
                if (!e.verified) return json("status", "4", "id", "", "notification", "");
                if (!imei.isEmpty() && !e.devices.contains(imei) && e.devices.size() >= MAX_DEVICES)
                    return json("status", "2", "id", "", "notification", "");
                if (!imei.isEmpty()) e.devices.add(imei);
                return json("status", "1", "id", e.id, "notification", e.notification);
            }
            case "forgotPassword": {
                User e = byEmail.get(email);
                if (e == null) return status(false);
                String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                mail(e.email, "password reset link http://" + host + "/reset?token=" + token);
                return status(true);
            }
            case "categories":
                return categoryItems(u, cats.values(), host);
            case "getStickersByCat": {
                List<Sticker> list = new ArrayList<>();
                for (Sticker t : stickers.values()) if (String.valueOf(t.cat).equals(str(p, "category_id"))) list.add(t);
                return list(u, stickerItems(list, u, host));
            }
            case "AllMySticker":
            case "AllMyStickerRecent": {
                List<Sticker> list = u == null ? new ArrayList<Sticker>() : stickersOf(u.mine.keySet());
                if (name.equals("AllMyStickerRecent")) Collections.reverse(list); // insertion order is time order
                return list(u, stickerItems(list, u, host));
            }
            case "AllMyCat": {
                Set<Integer> mineCats = new HashSet<>();
                if (u != null) for (Integer id : u.mine.keySet()) mineCats.add(stickers.get(id).cat);
                List<Category> list = new ArrayList<>();
                for (Category c : cats.values()) if (mineCats.contains(c.id)) list.add(c);
                return categoryItems(u, list, host);
            }
            case "AllMyStickerByCat": {
                List<Sticker> list = new ArrayList<>();
                if (u != null) for (Sticker t : stickersOf(u.mine.keySet())) if (String.valueOf(t.cat).equals(str(p, "cid"))) list.add(t);
                return list(u, stickerItems(list, u, host));
            }
            case "popular": {
                List<Sticker> list = new ArrayList<>(stickers.values());
                list.sort((a, b) -> {
                    int c = Integer.compare(uses.getOrDefault(b.id, 0), uses.getOrDefault(a.id, 0));
                    return c != 0 ? c : Integer.compare(a.id, b.id);
                });
                return list(u, stickerItems(list, u, host));
            }
            case "newStickers": {
                List<Sticker> list = new ArrayList<>();
                for (Sticker t : stickers.values()) if (t.isNew) list.add(t);
                list.sort((a, b) -> a.added != b.added ? Long.compare(b.added, a.added) : Integer.compare(a.id, b.id));
                return list(u, stickerItems(list, u, host));
            }
            case "search": {
                String q = str(p, "q").toLowerCase(Locale.ROOT);
                List<Sticker> list = new ArrayList<>();
                if (!q.isEmpty()) for (Sticker t : stickers.values())
                    if (t.name.toLowerCase(Locale.ROOT).contains(q) || cats.get(t.cat).name.toLowerCase(Locale.ROOT).contains(q)) list.add(t);
                return list(u, stickerItems(list, u, host));
            }
            case "getFav":
                return list(u, stickerItems(u == null ? new ArrayList<Sticker>() : stickersOf(u.favs), u, host));
            case "addToFav":
                return status(u != null && s != null && u.favs.add(s.id));
            case "deleteFav":
                return status(u != null && s != null && u.favs.remove(s.id));
            case "usage":
                if (s != null) uses.merge(s.id, 1, Integer::sum);
                return status(s != null);
            case "addToMyStickers": {
                boolean ok = u != null && s != null && (!s.paid || u.bought.contains(s.id)) && !u.mine.containsKey(s.id);
                if (ok) u.mine.put(s.id, System.currentTimeMillis());
                return json("status", ok ? "1" : "0", "count", "" + packSize(u));
            }
            case "addToCart": {
                boolean ok = u != null && s != null && s.paid && !u.bought.contains(s.id)
                        && !u.pack.contains(s.id) && u.pack.size() < PACK_SIZE;
                if (ok) u.pack.add(s.id);
                return json("status", ok ? "1" : "0", "count", "" + packSize(u));
            }
            case "deleteCart": {
                boolean ok = u != null && s != null && u.pack.remove(s.id);
                return json("status", ok ? "1" : "0", "count", "" + packSize(u));
            }
            case "getCart":
                return list(u, stickerItems(u == null ? new ArrayList<Sticker>() : stickersOf(u.pack), u, host));
            case "purchase": {
                if (u == null || u.pack.isEmpty()) return status(false);
                long now = System.currentTimeMillis();
                for (Integer id : u.pack) {
                    u.bought.add(id);
                    u.mine.putIfAbsent(id, now);
                }
                u.pack.clear();
                return status(true);
            }
            case "getNotification": {
                List<Note> list = new ArrayList<>();
                for (Note n : notes) if (started - n.time <= NOTE_DAYS * DAY) list.add(n);
                list.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(a.id, b.id));
                List<String> items = new ArrayList<>();
                for (Note n : list)
                    items.add(json("id", "" + n.id, "notification", n.text,
                            "image", n.image ? img(host, "notification_" + n.id) : "empty", "time", timeFormat.format(new Date(n.time))));
                return list(u, items);
            }
            case "NotificationToggle_new": {
                String state = str(p, "state");
                boolean ok = u != null && (state.equals("1") || state.equals("0"));
                if (ok) u.notification = state;
                return status(ok);
            }
            case "sendInvite": {
                List<String> to = new ArrayList<>();
                for (String e : str(p, "emails").split("[,;]")) {
                    e = e.trim();
                    if (e.isEmpty()) continue;
                    if (!looksLikeEmail(e)) return status(false);
                    to.add(e);
                }
                String from = u != null && u.email != null ? u.email : "user " + str(p, "uid");
                for (String e : to) mail(e, "invitation from " + from + " to the sticker app");
                return status(!to.isEmpty());
            }
            case "contact_new": {
                String message = str(p, "message");
                if (message.isEmpty() || email.isEmpty()) return status(false);
                mail("support", "contact from user " + str(p, "uid") + ", subject \"" + str(p, "subject")
                        + "\", message \"" + message + "\", reply to " + str(p, "email"));
                return status(true);
            }
            default:
                return null;
        }
    }
}
