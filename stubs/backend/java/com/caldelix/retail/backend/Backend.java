/*
 * Stand-in for the app's server (the hosts api.example, api.shop.example and the others that
 * common.Constant and http.HttpInterFace name). It is not the real server: a small HTTP server on
 * 127.0.0.1 that answers every path the app calls from the data set in stubs/backend/data.json,
 * selecting by what a request names and keeping what a request creates or changes for the run.
 * stubs/backend/hosts maps the app's host names to 127.0.0.1 (-Djdk.net.hosts.file).
 */
package com.caldelix.retail.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each route of data.json ("routes", keyed by path; a {name} segment matches any value and is read
 * as a request field) says:
 * <ul>
 * <li>"kind": "new" answers the code/msg/data envelope (NEWPOST, NEWGET); "old" answers the bare
 * body with the mymhotel-status and mymhotel-message headers (POST, GET, FORM). A refusal of the
 * "old" kind carries "code|text" in mymhotel-message, as the screens cut it.</li>
 * <li>"op": "data" (default) answers "data" ({name} in a text standing for the request's field).
 * "list" answers the items of "collection" that "select" (below), one page of them ("page",
 * "size": request fields), in groups when "group" says so ({"by": field, "keep": [fields],
 * "list": key}), wrapped under "listKey" (with "total", or the "totalKey" field, over the fields
 * of "data") when given; an empty page is answered as "empty" when the route has it.
 * "find" answers the first item selected, over the defaults in "data" (where a {name} in a text
 * stands for the item's field; only the item's "fields" {answerField: itemField} when given), with the "count"
 * fields ({field: {"collection", "match"}}: how many items of that collection other than the item "match"
 * selects with the item in place of the request; "add" and "update" answer them too), the "lists" fields
 * (the same, the items themselves, after "join"), the "flags" (after "compute", {field: [names]}: "1" when each
 * named field has a value, not empty, "0", an empty list or an object of no values, and a "name=value" entry
 * that value; else "0" with the first name's field dropped), wrapped under
 * "listKey" when given; "absent" answers when there is none ({name} standing for the request's
 * field), else the "refuse" text (or a default one) refuses it.
 * "add" keeps the request in the collection with a new id under "idKey" (default "id"), the
 * fields it lacks (or has as null) from the first item that "join" selects ({"collection",
 * "match", "skip": the fields it leaves}, or a list of them, each over what the ones before filled in; "find" joins so too),
 * each entry of the lists that "each" names ({listField: {"join", "compute", ...}}) filled so as an
 * item with the request item as its request, the "listed" fields ({@link #derive}), and the "set"
 * fields ({name} as above; "{now}" stands for the time in milliseconds), and answers it.
 * "update" changes the items selected with the request's fields (only those named in "fields",
 * {itemField: requestField}, when given) and "set"; "remove" drops them; both answer "data" or
 * the first item, and refuse as "find" when nothing is selected. "reset" ({"match", "set"}) first sets
 * its "set" fields on the items its "match" selects, when "update" selects any and before "add" keeps its item.
 * "add" and "update" keep the request's numbers as text, the form of the data set.
 * "login" checks the "account"/"password" fields against the members, and with "set" makes a
 * member of an unknown account as "register" does; "register" adds a member (refused when the
 * phone has one); both answer the member with a ticket. "logout" ends the request's ticket.
 * "captcha" issues a code of six digits for the phone in the "account" field, says it on the
 * console and answers "data"; {@link #captcha(String)} reads it.</li>
 * <li>select: the items whose fields equal the request's fields named in "match"
 * ({requestField: itemField}; a request field that is empty, missing or one of "any" matches
 * all) and the fields of "where", whose "range" fields ({itemField: [fromField, toField]}) lie
 * between those request fields (as numbers when both are, else as text; an empty one bounds nothing; "a.b" goes into
 * objects; an item without the field lies in no bounds), and
 * that contain the request's "keyword" field in any text; "sort" ({requestField: {value: itemField}})
 * orders them by that number field ("-itemField" from the highest) for the value the request sends.</li>
 * <li>"lines": the cart lines or goods a request names, for its answer: the first of these
 * ({"collection", "ids": the request field with the ids, comma-separated, "id": the item field
 * they name, "count" and "price": the item's fields, "count" else the request's (else 1), "by": the
 * field that groups them, "line" and "group": the templates of a line and of a group}) whose
 * "ids" field the request has gives the request "lines" (each line's template over its item),
 * "groups" (each group's template over its first item, its "lines", "amount" and "count"), and
 * "amount", the sum of count × price, and "count", the sum of the counts.</li>
 * <li>"captcha": true refuses a request whose "code" is not the code issued to its phone: the
 * "account" field, else the phone its "uuid" was issued for, else the ticket's member's; a
 * "wrongCode" answer, when given, answers it instead.</li>
 * <li>"body": the answer is put in its place of "$" in this JSON.</li>
 * <li>"auth": true refuses a request without a ticket this run issued: EBA013 in the
 * mymhotel-message header ("old"), code 100 ("new").</li>
 * <li>"require": [fields] refuses, as "find" does, a request that lacks one of them or sends it empty;
 * with "requireWhen" ({field: value}) only a request that sends those values.</li>
 * <li>"taken": {"collection", "match"} refuses, as "find" does, a request for which "match" selects an item there.</li>
 * <li>"take": {"collection", "ids", "id"} drops from the collection the items whose "id" field is one of
 * the request's "ids" (comma-separated, or a list of objects with that field).</li>
 * <li>"bare": true: a refusal of the "old" kind without a code of its own carries its text alone.</li>
 * <li>"collection" may be a list of collections: their items are selected as one.
 * "join" may be a list of joins: each fills the fields still missing.</li>
 * <li>"compute": {field: [op, names...]} sets fields of the item that "find" or "add" answers, in order, from
 * the names (a field of the item, else of the request; "a.0.b" goes into lists and objects): "days" the
 * days from the first date to the second, "times" the product of the numbers (two decimals when one has a
 * point), "first" the first that is not empty, "sum" the sum of the second name's field over the list that
 * the first names, "dates" a list of the fourth (a template, {date} standing for each date) for each date
 * from the first date to the day before the second, "template" the second ({name} standing for the item's
 * field). A field whose names give no value keeps what it had.</li>
 * <li>"params": {paramType: itemField} keeps the items whose field is one of the paramCodes (at any depth
 * of "paramContent") the request sends for that paramType in "paramTypeList"; {paramType: {paramCode:
 * itemField}} orders them by that number field ("-itemField" from the highest) for the first code sent.</li>
 * </ul>
 */
public final class Backend {
    private static HttpServer server;
    private static JsonObject routes;
    private static final Map<String, JsonArray> store = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> tickets = new ConcurrentHashMap<>();
    /** The codes issued per phone, and the phone each code request's uuid named. */
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();
    private static final Map<String, String> captchaPhones = new ConcurrentHashMap<>();
    private static final Gson gson = new Gson();
    /** New items' ids, above those of the data set. */
    private static final AtomicInteger ids = new AtomicInteger();
    /** Whether the route this thread answers is "bare". */
    private static final ThreadLocal<Boolean> bare = ThreadLocal.withInitial(() -> false);

    private Backend() {
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server once per process; the data set is read anew by {@link #reset()}. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        reset();
        int port = Integer.parseInt(System.getProperty("backend.port", "80"));
        server = HttpServer.create(new InetSocketAddress(System.getProperty("backend.host", "127.0.0.1"), port), 50);
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Replaces one route for this run; {@link #reset()} brings the data set's routes back. */
    public static synchronized void putRoute(String path, String routeJson) {
        routes.add(path, JsonParser.parseString(routeJson));
    }

    /** The code last issued to the phone, as the stand-in said it on its console; null when none was. */
    public static String captcha(String phone) {
        return captchas.get(phone);
    }

    /** Forgets what earlier requests created or changed. */
    public static synchronized void reset() throws IOException {
        File file = new File(System.getProperty("backend.data", "stubs/backend/data.json"));
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        routes = data.getAsJsonObject("routes");
        store.clear();
        tickets.clear();
        captchas.clear();
        captchaPhones.clear();
        ids.set(10000);
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("collections").entrySet()) {
            store.put(e.getKey(), e.getValue().deepCopy().getAsJsonArray());
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (ex.getRequestURI().getRawAuthority() != null) {
                path = "//" + ex.getRequestURI().getRawAuthority() + path; // a path that starts with "//"
            }
            JsonObject req = readRequest(ex);
            JsonObject route = route(path, req);
            if (route == null) {
                send(ex, 404, null, "{\"code\":404,\"msg\":\"no such path\"}");
                return;
            }
            bare.set(bool(route, "bare"));
            boolean old = "old".equals(field(route, "kind"));
            String ticket = ex.getRequestHeaders().getFirst("mymhotel-ticket");
            if (bool(route, "auth") && (ticket == null || !tickets.containsKey(ticket))) {
                reply(ex, old, 100, "EBA013|登录已过期，请重新登录", JsonNull.INSTANCE);
                return;
            }
            if (ticket != null && tickets.containsKey(ticket) && !req.has("memberId")) {
                req.add("memberId", tickets.get(ticket).get("memberId"));
            }
            if (bool(route, "captcha") && !rightCode(req, ticket)) {
                if (route.has("wrongCode")) {
                    ok(ex, old, route, route.get("wrongCode"));
                } else {
                    reply(ex, old, 500, "验证码错误，请重新获取验证码", JsonNull.INSTANCE);
                }
                return;
            }
            answer(ex, old, route, req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null, "{\"code\":500,\"msg\":\"" + e + "\"}");
        }
    }

    private static void answer(HttpExchange ex, boolean old, JsonObject route, JsonObject req)
            throws IOException {
        String op = route.has("op") ? field(route, "op") : "data";
        JsonArray items = collection(route);
        if (lacks(route, req) || route.has("taken") && select(store.getOrDefault(field(route.getAsJsonObject("taken"),
                "collection"), new JsonArray()), route.getAsJsonObject("taken"), req).size() > 0) {
            refuse(ex, old, route);
            return;
        }
        if (route.has("lines")) {
            lines(route.get("lines"), req);
        }
        if (route.has("take")) {
            take(route.getAsJsonObject("take"), req);
        }
        if ("add".equals(op) || "update".equals(op)) {
            req = text(req);
        }
        switch (op) {
            case "list": {
                JsonArray found = select(items, route, req);
                int size = num(req, field(route, "size"), 0);
                size = size > 0 ? size : found.size();
                int page = Math.max(1, num(req, field(route, "page"), 1));
                JsonArray pageItems = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                    pageItems.add(found.get(i));
                }
                if (route.has("group")) {
                    pageItems = group(route.getAsJsonObject("group"), pageItems);
                }
                JsonElement out = pageItems.size() == 0 && route.has("empty") ? route.get("empty") : pageItems;
                if (route.has("listKey")) {
                    JsonObject wrap = route.has("data") ? route.getAsJsonObject("data").deepCopy() : new JsonObject();
                    wrap.add(field(route, "listKey"), out);
                    wrap.addProperty(route.has("totalKey") ? field(route, "totalKey") : "total", found.size());
                    out = wrap;
                }
                ok(ex, old, route, out);
                return;
            }
            case "find": {
                JsonArray found = select(items, route, req);
                if (found.size() > 0) {
                    JsonObject out = route.has("data")
                            ? subst(route.get("data"), found.get(0).getAsJsonObject()).getAsJsonObject() : new JsonObject();
                    JsonObject item = found.get(0).getAsJsonObject();
                    if (route.has("fields")) {
                        for (Map.Entry<String, JsonElement> f : route.getAsJsonObject("fields").entrySet()) {
                            if (item.has(f.getValue().getAsString())) {
                                out.add(f.getKey(), item.get(f.getValue().getAsString()));
                            }
                        }
                    } else {
                        put(out, item);
                    }
                    count(route, out, item);
                    join(route, out);
                    lists(route, out);
                    compute(route, out, req);
                    flags(route, out);
                    if (route.has("listKey")) {
                        JsonObject wrap = new JsonObject();
                        wrap.add(field(route, "listKey"), out);
                        out = wrap;
                    }
                    ok(ex, old, route, out);
                } else if (route.has("absent")) {
                    ok(ex, old, route, subst(route.get("absent"), req));
                } else {
                    refuse(ex, old, route);
                }
                return;
            }
            case "add": {
                JsonObject item = req.deepCopy();
                String idKey = route.has("idKey") ? field(route, "idKey") : "id";
                if (!item.has(idKey) || field(item, idKey).isEmpty()) {
                    item.addProperty(idKey, String.valueOf(ids.incrementAndGet()));
                }
                fill(route, item, req);
                synchronized (items) {
                    if (route.has("reset")) {
                        JsonObject reset = route.getAsJsonObject("reset");
                        select(items, reset, req).forEach(e -> set(reset, e.getAsJsonObject()));
                    }
                    items.add(item);
                }
                ok(ex, old, route, item);
                return;
            }
            case "update":
            case "remove": {
                JsonArray found = select(items, route, req);
                synchronized (items) {
                    if (route.has("reset") && found.size() > 0) {
                        JsonObject reset = route.getAsJsonObject("reset");
                        select(items, reset, req).forEach(e -> set(reset, e.getAsJsonObject()));
                    }
                    for (JsonElement e : found) {
                        if ("remove".equals(op)) {
                            items.remove(e);
                        } else if (route.has("fields")) {
                            for (Map.Entry<String, JsonElement> f : route.getAsJsonObject("fields").entrySet()) {
                                if (req.has(f.getValue().getAsString())) {
                                    e.getAsJsonObject().add(f.getKey(), req.get(f.getValue().getAsString()));
                                }
                            }
                            set(route, e.getAsJsonObject());
                        } else {
                            put(e.getAsJsonObject(), req);
                            set(route, e.getAsJsonObject());
                        }
                    }
                }
                if (found.size() == 0) {
                    refuse(ex, old, route);
                } else {
                    JsonElement out = route.has("data") ? route.get("data").deepCopy() : found.get(0);
                    if (route.has("count")) {
                        count(route, out.getAsJsonObject(), found.get(0).getAsJsonObject());
                    }
                    ok(ex, old, route, out);
                }
                return;
            }
            case "login": {
                JsonObject member = null;
                String account = field(req, field(route, "account"));
                for (JsonElement e : store.get("members")) {
                    JsonObject m = e.getAsJsonObject();
                    if (account != null && (account.equals(field(m, "phone")) || account.equals(field(m, "account")))) {
                        member = m;
                    }
                }
                String password = field(req, field(route, "password"));
                if (member == null && route.has("set") && account != null) {
                    ok(ex, old, route, session(newMember(route, req, account)));
                } else if (member == null) {
                    reply(ex, old, 500, "该账号不存在，请先注册", JsonNull.INSTANCE);
                } else if (route.has("password") && !String.valueOf(password).equals(field(member, "password"))) {
                    reply(ex, old, 500, "账号或密码错误，请重新输入", JsonNull.INSTANCE);
                } else {
                    ok(ex, old, route, session(member));
                }
                return;
            }
            case "register": {
                String account = field(req, field(route, "account"));
                for (JsonElement e : store.get("members")) {
                    if (account != null && account.equals(field(e.getAsJsonObject(), "phone"))) {
                        reply(ex, old, 500, "该手机号已经注册，请直接登录", JsonNull.INSTANCE);
                        return;
                    }
                }
                ok(ex, old, route, session(newMember(route, req, account)));
                return;
            }
            case "logout":
                tickets.remove(String.valueOf(ex.getRequestHeaders().getFirst("mymhotel-ticket")));
                ok(ex, old, route, route.has("data") ? route.get("data") : JsonNull.INSTANCE);
                return;
            case "captcha": {
                String phone = field(req, field(route, "account"));
                String code = String.format("%06d", new Random().nextInt(1000000));
                captchas.put(String.valueOf(phone), code);
                if (req.has("uuid")) {
                    captchaPhones.put(field(req, "uuid"), String.valueOf(phone));
                }
                System.out.println("captcha for " + phone + ": " + code);
                ok(ex, old, route, route.has("data") ? route.get("data") : JsonNull.INSTANCE);
                return;
            }
            default:
                ok(ex, old, route, route.has("data") ? subst(route.get("data"), req) : JsonNull.INSTANCE);
        }
    }

    /** Fills a new item: "join", "count", "each" (each entry of the item's list filled as an item of the request item), "listed", "set", "compute". */
    private static void fill(JsonObject route, JsonObject item, JsonObject req) {
        join(route, item);
        count(route, item, item);
        for (Map.Entry<String, JsonElement> e : route.has("each") ? route.getAsJsonObject("each").entrySet()
                : new JsonObject().entrySet()) {
            for (JsonElement entry : item.has(e.getKey()) ? list(item.get(e.getKey())) : new JsonArray()) {
                fill(e.getValue().getAsJsonObject(), entry.getAsJsonObject(), item);
            }
        }
        derive(route, item);
        set(route, item);
        compute(route, item, req);
    }

    /** Puts the route's "count" fields into out: how many items other than item "match" selects in each collection, with item as the request. */
    private static void count(JsonObject route, JsonObject out, JsonObject item) {
        for (Map.Entry<String, JsonElement> c : route.has("count") ? route.getAsJsonObject("count").entrySet()
                : new JsonObject().entrySet()) {
            JsonObject of = c.getValue().getAsJsonObject();
            int n = 0;
            for (JsonElement e : select(store.getOrDefault(field(of, "collection"), new JsonArray()), of, item)) {
                n += e == item ? 0 : 1;
            }
            out.addProperty(c.getKey(), String.valueOf(n));
        }
    }

    /** Puts the route's "lists" fields into out: the items that "match" selects in each collection, with out as the request. */
    private static void lists(JsonObject route, JsonObject out) {
        for (Map.Entry<String, JsonElement> l : route.has("lists") ? route.getAsJsonObject("lists").entrySet()
                : new JsonObject().entrySet()) {
            JsonObject of = l.getValue().getAsJsonObject();
            out.add(l.getKey(), select(store.getOrDefault(field(of, "collection"), new JsonArray()), of, out).deepCopy());
        }
    }

    /** Sets the route's "flags" in out: "1" when each named field has a value (or the value a "name=value" names), else "0" without the first name's field. */
    private static void flags(JsonObject route, JsonObject out) {
        for (Map.Entry<String, JsonElement> f : route.has("flags") ? route.getAsJsonObject("flags").entrySet()
                : new JsonObject().entrySet()) {
            boolean on = true;
            for (JsonElement n : f.getValue().getAsJsonArray()) {
                String[] name = n.getAsString().split("=", 2);
                on &= name.length == 2 ? name[1].equals(field(out, name[0])) : valued(out.get(name[0]));
            }
            out.addProperty(f.getKey(), on ? "1" : "0");
            if (!on) {
                out.remove(f.getValue().getAsJsonArray().get(0).getAsString());
            }
        }
    }

    /** Whether e holds a value: not null, empty, zero, an empty list or an object of no values. */
    private static boolean valued(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return false;
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray().size() > 0;
        }
        if (e.isJsonObject()) {
            return e.getAsJsonObject().entrySet().stream().anyMatch(x -> valued(x.getValue()));
        }
        String v = e.getAsString();
        try {
            return new BigDecimal(v).signum() != 0;
        } catch (NumberFormatException ex) {
            return !v.isEmpty();
        }
    }

    /** Fills the fields that item lacks (or has as null), other than its "skip" fields, from the first item each of the route's "join" selects. */
    private static void join(JsonObject route, JsonObject item) {
        for (JsonElement j : route.has("join") ? list(route.get("join")) : new JsonArray()) {
            JsonObject join = j.getAsJsonObject();
            JsonArray with = select(store.getOrDefault(field(join, "collection"), new JsonArray()), join, item);
            for (Map.Entry<String, JsonElement> e : with.size() == 0 ? new JsonObject().entrySet()
                    : with.get(0).getAsJsonObject().entrySet()) {
                boolean skipped = join.has("skip") && join.getAsJsonArray("skip").contains(new JsonPrimitive(e.getKey()));
                if (!skipped && (!item.has(e.getKey()) || item.get(e.getKey()).isJsonNull())) {
                    item.add(e.getKey(), e.getValue());
                }
            }
        }
    }

    /** A new member of the phone (the password field's password, when the route names one), with the "set" fields. */
    private static JsonObject newMember(JsonObject route, JsonObject req, String account) {
        JsonObject member = req.deepCopy();
        member.addProperty("phone", account);
        if (route.has("password")) {
            member.addProperty("password", field(req, field(route, "password")));
        }
        member.addProperty("memberId", String.valueOf(1000 + store.get("members").size() + 1));
        set(route, member);
        store.get("members").add(member);
        return member;
    }

    /** Whether the request's "code" is the code issued to its phone (see the class comment). */
    private static boolean rightCode(JsonObject req, String ticket) {
        String phone = field(req, "account");
        if (phone == null && req.has("uuid")) {
            phone = captchaPhones.get(field(req, "uuid"));
        }
        if (phone == null && ticket != null && tickets.containsKey(ticket)) {
            phone = field(tickets.get(ticket), "phone");
        }
        String code = phone == null ? null : captchas.get(phone);
        return code != null && code.equals(field(req, "code"));
    }

    /** The element when it is a list, else a list of it. */
    private static JsonArray list(JsonElement e) {
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        JsonArray one = new JsonArray();
        one.add(e);
        return one;
    }

    /** A copy of the request with its numbers as text. */
    private static JsonObject text(JsonObject req) {
        JsonObject out = req.deepCopy();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()) {
                out.addProperty(e.getKey(), e.getValue().getAsString());
            }
        }
        return out;
    }

    /** Puts the lines the request names into it (see "lines" in the class comment). */
    private static void lines(JsonElement specs, JsonObject req) {
        for (JsonElement s : list(specs)) {
            JsonObject spec = s.getAsJsonObject();
            String ids = field(req, field(spec, "ids"));
            if (ids == null || ids.isEmpty()) {
                continue;
            }
            List<String> wanted = Arrays.asList(ids.split(","));
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            JsonArray all = new JsonArray();
            BigDecimal amount = BigDecimal.ZERO;
            BigDecimal units = BigDecimal.ZERO;
            for (JsonElement e : store.getOrDefault(field(spec, "collection"), new JsonArray())) {
                JsonObject item = e.getAsJsonObject();
                if (!wanted.contains(field(item, field(spec, "id")))) {
                    continue;
                }
                String count = item.has(field(spec, "count")) ? field(item, field(spec, "count")) : field(req, field(spec, "count"));
                count = count == null || count.isEmpty() ? "1" : count;
                JsonObject line = item.deepCopy();
                line.addProperty("count", count);
                BigDecimal sum = new BigDecimal(count).multiply(new BigDecimal(field(item, field(spec, "price"))));
                line.addProperty("amount", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
                JsonObject group = groups.computeIfAbsent(String.valueOf(field(item, field(spec, "by"))), k -> {
                    JsonObject g = item.deepCopy();
                    g.add("lines", new JsonArray());
                    g.addProperty("amount", "0");
                    g.addProperty("count", "0");
                    return g;
                });
                JsonElement filled = subst(spec.get("line"), line);
                group.getAsJsonArray("lines").add(filled);
                group.addProperty("amount", new BigDecimal(field(group, "amount")).add(sum).setScale(2, RoundingMode.HALF_UP).toPlainString());
                group.addProperty("count", new BigDecimal(field(group, "count")).add(new BigDecimal(count)).toPlainString());
                all.add(filled);
                amount = amount.add(sum);
                units = units.add(new BigDecimal(count));
            }
            JsonArray out = new JsonArray();
            groups.values().forEach(g -> out.add(subst(spec.get("group"), g)));
            req.add("lines", all);
            req.add("groups", out);
            req.addProperty("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            req.addProperty("count", units.toPlainString());
            return;
        }
    }

    /**
     * Puts the route's "listed" fields ({field: [listField, entryField]}: that field of each entry of
     * the item's list, comma-separated; or a list of a template, {name} standing for the entry's field) into item.
     */
    private static void derive(JsonObject route, JsonObject item) {
        if (route.has("listed")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("listed").entrySet()) {
                JsonArray from = e.getValue().getAsJsonArray();
                boolean template = !from.get(1).isJsonPrimitive() || from.get(1).getAsString().contains("{");
                StringBuilder text = new StringBuilder();
                JsonArray filled = new JsonArray();
                for (JsonElement entry : item.getAsJsonArray(from.get(0).getAsString())) {
                    if (template) {
                        filled.add(subst(from.get(1), entry.getAsJsonObject()));
                    } else {
                        text.append(text.length() == 0 ? "" : ",").append(field(entry.getAsJsonObject(), from.get(1).getAsString()));
                    }
                }
                item.add(e.getKey(), template ? filled : new JsonPrimitive(text.toString()));
            }
        }
    }

    /** Copies the fields of from into to. */
    private static void put(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue());
        }
    }

    /** Whether the request lacks a field that the route's "require" names, or sends it empty. */
    private static boolean lacks(JsonObject route, JsonObject req) {
        for (Map.Entry<String, JsonElement> w : route.has("requireWhen") ? route.getAsJsonObject("requireWhen").entrySet()
                : new JsonObject().entrySet()) {
            if (!w.getValue().getAsString().equals(field(req, w.getKey()))) {
                return false;
            }
        }
        if (route.has("require")) {
            for (JsonElement r : route.getAsJsonArray("require")) {
                String value = field(req, r.getAsString());
                if (value == null || value.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The items of the route's collection, or of each of its collections. */
    private static JsonArray collection(JsonObject route) {
        if (!route.has("collection")) {
            return new JsonArray();
        }
        if (!route.get("collection").isJsonArray()) {
            return store.computeIfAbsent(field(route, "collection"), k -> new JsonArray());
        }
        JsonArray all = new JsonArray();
        for (JsonElement name : route.getAsJsonArray("collection")) {
            all.addAll(store.computeIfAbsent(name.getAsString(), k -> new JsonArray()));
        }
        return all;
    }


    /** Sets the route's "compute" fields of item from the item's and the request's fields. */
    private static void compute(JsonObject route, JsonObject item, JsonObject req) {
        if (!route.has("compute")) {
            return;
        }
        for (Map.Entry<String, JsonElement> c : route.getAsJsonObject("compute").entrySet()) {
            JsonArray how = c.getValue().getAsJsonArray();
            List<String> args = new ArrayList<>();
            for (int i = 1; i < how.size(); i++) {
                String v = how.get(i).isJsonPrimitive() ? at(item, how.get(i).getAsString()) : null;
                args.add((v == null || v.isEmpty()) && how.get(i).isJsonPrimitive() ? at(req, how.get(i).getAsString()) : v);
            }
            String out = null;
            try {
                switch (how.get(0).getAsString()) {
                    case "days":
                        out = String.valueOf(ChronoUnit.DAYS.between(
                                LocalDate.parse(args.get(0)), LocalDate.parse(args.get(1))));
                        break;
                    case "times":
                        double product = 1;
                        boolean point = false;
                        for (String a : args) {
                            product *= Double.parseDouble(a);
                            point |= a.contains(".");
                        }
                        out = point ? String.format(Locale.ROOT, "%.2f", product) : String.valueOf(Math.round(product));
                        break;
                    case "sum":
                        double sum = 0;
                        boolean dot = false;
                        for (JsonElement e : JsonParser.parseString(args.get(0)).getAsJsonArray()) {
                            String a = field(e.getAsJsonObject(), how.get(2).getAsString());
                            sum += Double.parseDouble(a);
                            dot |= a.contains(".");
                        }
                        out = dot ? String.format(Locale.ROOT, "%.2f", sum) : String.valueOf(Math.round(sum));
                        break;
                    case "dates":
                        JsonArray days = new JsonArray();
                        for (LocalDate d = LocalDate.parse(args.get(0)); d.isBefore(LocalDate.parse(args.get(1))); d = d.plusDays(1)) {
                            JsonObject day = item.deepCopy();
                            day.addProperty("date", d.toString());
                            days.add(subst(how.get(3), day));
                        }
                        item.add(c.getKey(), days);
                        break;
                    case "template":
                        item.add(c.getKey(), subst(how.get(1), item));
                        break;
                    default:
                        for (String a : args) {
                            if (out == null && a != null && !a.isEmpty()) {
                                out = a;
                            }
                        }
                }
            } catch (RuntimeException e) {
                out = null; // a missing or unreadable name: the field keeps what it had
            }
            if (out != null) {
                item.addProperty(c.getKey(), out);
            }
        }
    }

    /** The text at path ("a.0.b": fields and list positions) under o, or null. */
    private static String at(JsonObject o, String path) {
        JsonElement e = o;
        for (String step : path.split("\\.")) {
            if (e != null && e.isJsonObject()) {
                e = e.getAsJsonObject().get(step);
            } else if (e != null && e.isJsonArray() && step.matches("\\d+") && Integer.parseInt(step) < e.getAsJsonArray().size()) {
                e = e.getAsJsonArray().get(Integer.parseInt(step));
            } else {
                return null;
            }
        }
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The items that the request's "paramTypeList" keeps, in the order it asks for (the route's "params"). */
    private static JsonArray params(JsonArray items, JsonObject spec, JsonObject req) {
        JsonArray found = items;
        JsonArray types = req.has("paramTypeList") && req.get("paramTypeList").isJsonArray()
                ? req.getAsJsonArray("paramTypeList") : new JsonArray();
        for (JsonElement t : types) {
            JsonElement how = spec.get(field(t.getAsJsonObject(), "paramType"));
            List<String> codes = new ArrayList<>();
            codes(t.getAsJsonObject().get("paramContent"), codes);
            if (how == null || codes.isEmpty()) {
                continue;
            }
            JsonArray kept = new JsonArray();
            if (how.isJsonPrimitive()) {
                for (JsonElement e : found) {
                    if (codes.contains(field(e.getAsJsonObject(), how.getAsString()))) {
                        kept.add(e);
                    }
                }
            } else if (how.getAsJsonObject().has(codes.get(0))) {
                kept = sorted(found, how.getAsJsonObject().get(codes.get(0)).getAsString());
            } else {
                kept = found;
            }
            found = kept;
        }
        return found;
    }

    /** The items ordered by the number field by ("-field" from the highest). */
    private static JsonArray sorted(JsonArray items, String by) {
        int sign = by.startsWith("-") ? -1 : 1;
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort(Comparator.comparingDouble(e -> sign * Double.parseDouble(field(e.getAsJsonObject(), by.replace("-", "")))));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** Drops the items that the request names from the collection (the route's "take"). */
    private static void take(JsonObject spec, JsonObject req) {
        String id = field(spec, "id");
        JsonElement named = req.get(field(spec, "ids"));
        List<String> wanted = new ArrayList<>();
        for (JsonElement e : named == null || named.isJsonNull() ? new JsonArray() : list(named)) {
            wanted.addAll(Arrays.asList(String.valueOf(e.isJsonObject() ? field(e.getAsJsonObject(), id) : e.getAsString()).split(",")));
        }
        JsonArray items = store.getOrDefault(field(spec, "collection"), new JsonArray());
        synchronized (items) {
            for (JsonElement e : items.deepCopy()) {
                if (wanted.contains(field(e.getAsJsonObject(), id))) {
                    items.remove(e);
                }
            }
        }
    }

    /** Collects the paramCodes under e (objects and lists, at any depth). */
    private static void codes(JsonElement e, List<String> out) {
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> codes(x, out));
        } else if (e != null && e.isJsonObject()) {
            String code = field(e.getAsJsonObject(), "paramCode");
            if (code != null && !code.isEmpty()) {
                out.add(code);
            }
            codes(e.getAsJsonObject().get("content"), out);
            codes(e.getAsJsonObject().get("paramContent"), out);
        }
    }

    /** Puts the route's "set" fields into item; answers item. */
    private static JsonObject set(JsonObject route, JsonObject item) {
        if (route.has("set")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("set").entrySet()) {
                item.add(e.getKey(), subst(e.getValue(), item));
            }
        }
        return item;
    }

    /** A copy of v where each {name} in a text stands for item's field (a whole "{name}" keeps its JSON). */
    private static JsonElement subst(JsonElement v, JsonObject item) {
        if (v.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
                o.add(e.getKey(), subst(e.getValue(), item));
            }
            return o;
        }
        if (v.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement e : v.getAsJsonArray()) {
                a.add(subst(e, item));
            }
            return a;
        }
        if (!v.isJsonPrimitive() || !v.getAsString().contains("{")) {
            return v;
        }
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(v.getAsString());
        if (m.matches()) {
            return item.has(m.group(1)) ? item.get(m.group(1))
                    : new JsonPrimitive("now".equals(m.group(1)) ? String.valueOf(System.currentTimeMillis()) : "");
        }
        StringBuffer text = new StringBuffer();
        while (m.find()) {
            String f = field(item, m.group(1));
            m.appendReplacement(text, Matcher.quoteReplacement(f == null ? "" : f));
        }
        return new JsonPrimitive(m.appendTail(text).toString());
    }

    /** The items in groups of equal "by" field: {the "keep" fields, "list": [items]}. */
    private static JsonArray group(JsonObject g, JsonArray items) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject grp = groups.get(field(item, field(g, "by")));
            if (grp == null) {
                grp = new JsonObject();
                for (JsonElement k : g.getAsJsonArray("keep")) {
                    grp.add(k.getAsString(), item.get(k.getAsString()));
                }
                grp.add(field(g, "list"), new JsonArray());
                groups.put(field(item, field(g, "by")), grp);
            }
            grp.getAsJsonArray(field(g, "list")).add(item);
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return out;
    }

    /** A login ticket for the member: the answer holds the member's fields, the ticket and memberId. */
    private static JsonObject session(JsonObject member) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, member);
        JsonObject out = member.deepCopy();
        out.remove("password");
        out.addProperty("ticket", ticket);
        return out;
    }

    private static JsonArray select(JsonArray items, JsonObject route, JsonObject req) {
        JsonArray found = new JsonArray();
        String keyword = field(req, field(route, "keyword"));
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            boolean ok = true;
            if (route.has("match")) {
                for (Map.Entry<String, JsonElement> m : route.getAsJsonObject("match").entrySet()) {
                    String want = field(req, m.getKey());
                    boolean any = want == null || want.isEmpty()
                            || route.has("any") && route.getAsJsonArray("any").contains(req.get(m.getKey()));
                    if (!any && !want.equals(field(item, m.getValue().getAsString()))) {
                        ok = false;
                    }
                }
            }
            if (route.has("where")) {
                for (Map.Entry<String, JsonElement> w : route.getAsJsonObject("where").entrySet()) {
                    ok &= w.getValue().getAsString().equals(field(item, w.getKey()));
                }
            }
            if (route.has("range")) {
                for (Map.Entry<String, JsonElement> r : route.getAsJsonObject("range").entrySet()) {
                    String v = at(item, r.getKey());
                    String from = field(req, r.getValue().getAsJsonArray().get(0).getAsString());
                    String to = field(req, r.getValue().getAsJsonArray().get(1).getAsString());
                    ok &= (from == null || from.isEmpty() || v != null && compare(v, from) >= 0)
                            && (to == null || to.isEmpty() || v != null && compare(v, to) <= 0);
                }
            }
            if (ok && keyword != null && !keyword.isEmpty() && !item.toString().contains(keyword)) {
                ok = false;
            }
            if (ok) {
                found.add(item);
            }
        }
        if (route.has("sort")) {
            for (Map.Entry<String, JsonElement> s : route.getAsJsonObject("sort").entrySet()) {
                JsonElement by = s.getValue().getAsJsonObject().get(String.valueOf(field(req, s.getKey())));
                found = by == null ? found : sorted(found, by.getAsString());
            }
        }
        return route.has("params") ? params(found, route.getAsJsonObject("params"), req) : found;
    }

    /** Compares as numbers when both are, else as text. */
    private static int compare(String a, String b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static void refuse(HttpExchange ex, boolean old, JsonObject route) throws IOException {
        reply(ex, old, 404, route.has("refuse") ? field(route, "refuse") : "未找到相关信息", JsonNull.INSTANCE);
    }

    /** Answers data, put in the place of "$" in the route's "body" when it has one. */
    private static void ok(HttpExchange ex, boolean old, JsonObject route, JsonElement data) throws IOException {
        reply(ex, old, 200, "OK", route.has("body") ? fill(route.get("body").deepCopy(), data) : data);
    }

    private static JsonElement fill(JsonElement body, JsonElement data) {
        if (body.isJsonPrimitive() && "$".equals(body.getAsString())) {
            return data;
        }
        if (body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                e.setValue(fill(e.getValue(), data));
            }
        }
        if (body.isJsonArray()) {
            for (int i = 0; i < body.getAsJsonArray().size(); i++) {
                body.getAsJsonArray().set(i, fill(body.getAsJsonArray().get(i), data));
            }
        }
        return body;
    }

    private static void reply(HttpExchange ex, boolean old, int code, String msg, JsonElement data)
            throws IOException {
        if (old) {
            ex.getResponseHeaders().add("mymhotel-status", code == 200 ? "OK" : "ERR");
            String text = code == 200 ? "OK" : msg.contains("|") || bare.get() ? msg : "EBA000|" + msg;
            // The server writes each header char as one byte: hand it the UTF-8 bytes as chars.
            ex.getResponseHeaders().add("mymhotel-message",
                    new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
            send(ex, 200, null, data.isJsonNull() ? "{}" : gson.toJson(data));
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("code", code);
            env.addProperty("msg", msg);
            env.add("data", data);
            send(ex, 200, null, gson.toJson(env));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type == null ? "application/json;charset=utf-8" : type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The route for a path; {name} segments of a route's key match any value and fill req.name. */
    private static JsonObject route(String path, JsonObject req) {
        if (routes.has(path)) {
            return routes.getAsJsonObject(path);
        }
        for (Map.Entry<String, JsonElement> e : routes.entrySet()) {
            if (!e.getKey().contains("{")) {
                continue;
            }
            Matcher names = Pattern.compile("\\{(\\w+)\\}").matcher(e.getKey());
            String regex = "\\Q" + e.getKey().replaceAll("\\{\\w+\\}", "\\\\E([^/]*)\\\\Q") + "\\E";
            Matcher m = Pattern.compile(regex).matcher(path);
            if (m.matches()) {
                for (int i = 1; names.find(); i++) {
                    req.addProperty(names.group(1), decode(m.group(i)));
                }
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    /** Query fields, then a JSON body's fields (nested "data"/"param" objects are read too), then form fields. */
    private static JsonObject readRequest(HttpExchange ex) throws IOException {
        JsonObject req = new JsonObject();
        addForm(req, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        String body = buf.toString("UTF-8").trim();
        if (body.startsWith("{")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                req.add(e.getKey(), e.getValue());
                if (e.getValue().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                        if (!req.has(f.getKey())) {
                            req.add(f.getKey(), f.getValue());
                        }
                    }
                }
            }
        } else if (body.contains("Content-Disposition")) {
            Matcher m = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"[^\"]*\")?\r?\n(?:[^\r\n]+\r?\n)*\r?\n([^\r\n]*)").matcher(body);
            while (m.find()) {
                req.addProperty(m.group(1), m.group(2));
            }
        } else {
            addForm(req, body);
        }
        return req;
    }

    private static void addForm(JsonObject req, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                req.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static String field(JsonObject o, String key) {
        if (key == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    /** The request's number field, or dflt when it has none. */
    private static int num(JsonObject o, String key, int dflt) {
        try {
            return Integer.parseInt(field(o, key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
