package com.lannoria.family.standin;

import com.github.tomakehurst.wiremock.extension.ResponseTransformerV2;
import com.github.tomakehurst.wiremock.http.Request;
import com.github.tomakehurst.wiremock.http.Response;
import com.github.tomakehurst.wiremock.stubbing.ServeEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the servers' stand-in (stubs/server), not of the app: a WireMock extension, "records", that
 * makes a mapping's answer follow the request as the company's servers would. A mapping names it in
 * "transformers" and says in "transformerParameters" what to do; the records stay in the mapping's answer.
 * <ul>
 * <li>"list": where the records stand in the answer, a dotted path ("data.list", "" for the root), or a list of them.</li>
 * <li>"filter": [{"request": SPEC, "field": "a|b", "match": "contains|equals|from|to|date", "map": {...}}]: keeps the
 * records whose field (any of a|b) meets the request's value; "equals" is the default, "from"/"to"/"date" compare
 * the digits of dates and months on their common length. An empty value keeps all; "map" turns a value first.</li>
 * <li>"alongside": paths of arrays whose items go with the first list's records by position (a chart's values beside
 * its dates): they keep the same positions. A "field" of "" is the record itself, for a list of plain values.</li>
 * <li>"page" and "size": SPECs (or a number for size) that cut the filtered list to the asked page; pages count
 * from 1, or from "first".</li>
 * <li>"sort": a field whose numbers order the records that are left, before the page is cut (those without one keep their
 * place after them).</li>
 * <li>"one": true answers the first record that is left in place of the list (a lookup), "last" the last one (the newest
 * added); an empty value finds none.</li>
 * <li>"empty": the whole answer when no record is left (the screen's empty or not-found answer).</li>
 * <li>"store": the name under which the list's records take the writes that other mappings made.</li>
 * <li>"write": {"store": NAME, "where": {"field": SPEC}, "delete": true | "set": {...} | "add": {...} | "copy": {...} |
 * "push": {...} | "pull": {...}} (or a list): kept in memory while the stand-in runs; "where" takes comma- or
 * semicolon-separated (each maybe in single quotes) or JSON-array values; an empty value matches every record, unless
 * all of them are empty: then, as for an empty array, none. "set" takes dotted paths ("keep": true leaves a record's value where the value read is an empty text);
 * values of "set" and "add" (nested ones too) are SPECs, "$seq" (a running
 * number, one per request however often it stands; "$seq:%08d" formats it), "$now:pattern", {"request": SPEC, "map":
 * {...}} (with "each": ";", each part mapped; an object with other keys is a nested record), {"request": SPEC, "items":
 * {...}} (one record built from the template for each item of the sent JSON array, "$item" or "$item.a.b" reading that
 * item, as a value or as the "request" of a form in it; in an array the records stand in its place), "$position" (in "set": the
 * place of the record's value among the values of its first "where", 0 where that sent none), or plain text; "add" may also be one SPEC whose JSON value, a record or an array of them, is added.
 * "copy" adds a copy of each record that "where" finds, with its values set as "set" does. "push" adds an item to the
 * array at each path of the records found; "pull" removes the items whose fields equal the given ones.</li>
 * <li>"answer": {"path": value}: values, as those of "set", put into the answer (a new number the write stored).</li>
 * </ul>
 * A SPEC reads the request: "form:name" (form or multipart field), "query:name", "json:a.b.0" (the JSON body),
 * "body:" (the whole raw body), "path:N" (the Nth path segment, negative from the end) or "header:Name"; "&gt;a.b" after it reads on inside a
 * JSON value (a "*" step takes it from each item of an array). Values are decoded as the server would: percent-encoding
 * as often as it was applied (a JSON value only while it still reads as JSON, then each text in it), each run of escaped bytes in UTF-8 (or GBK where it is no UTF-8); "@GBK" at the end of a SPEC reads GBK.
 */
public class Records implements ResponseTransformerV2 {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern ESCAPED = Pattern.compile("%[0-9A-Fa-f]{2}");
    private static final Pattern RUN = Pattern.compile("(%[0-9A-Fa-f]{2})+");
    private static final String[] SOURCES = {"form:", "query:", "json:", "body:", "path:", "header:"};

    /** The writes, oldest first: each holds its store's name. */
    private final List<JsonObject> writes = new ArrayList<>();
    private int seq;
    /** The running number drawn for the request in hand, or null. */
    private Integer drawn;
    /** The item of a sent array that "items" builds a record from, or null. */
    private JsonElement item;

    @Override
    public String getName() {
        return "records";
    }

    @Override
    public boolean applyGlobally() {
        return false;
    }

    @Override
    public synchronized Response transform(Response response, ServeEvent event) {
        JsonObject p = GSON.toJsonTree(event.getTransformerParameters()).getAsJsonObject();
        Request request = event.getRequest();
        drawn = null;
        for (JsonElement write : list(p.get("write"))) {
            writes.add(written(write.getAsJsonObject(), request));
        }
        if (!p.has("list") && !p.has("answer")) {
            return response;
        }
        JsonElement body;
        try {
            body = JsonParser.parseString(new String(response.getBody(), StandardCharsets.UTF_8));
        } catch (RuntimeException notJson) {
            return response;
        }
        if (p.has("answer")) {
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("answer").entrySet()) {
                body = put(body, e.getKey(), value(e.getValue(), request));
            }
        }
        List<JsonElement> paths = list(p.get("list"));
        boolean left = false;
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i).getAsString();
            JsonArray records = at(body, path).getAsJsonArray();
            if (p.has("store")) {
                replay(p.get("store").getAsString(), records, i == 0);
            }
            JsonArray kept = new JsonArray();
            List<Integer> positions = new ArrayList<>();
            for (int r = 0; r < records.size(); r++) {
                if (meets(records.get(r), p, request)) {
                    kept.add(records.get(r));
                    positions.add(r);
                }
            }
            if (p.has("sort")) {
                positions.sort(java.util.Comparator.comparingInt(r -> text(at(records.get(r), p.get("sort").getAsString())).matches("\\d+")
                        ? Integer.parseInt(text(at(records.get(r), p.get("sort").getAsString()))) : Integer.MAX_VALUE));
                kept = new JsonArray();
                for (int r : positions) {
                    kept.add(records.get(r));
                }
            }
            kept = page(kept, p, request);
            for (JsonElement along : i == 0 ? list(p.get("alongside")) : new ArrayList<JsonElement>()) {
                JsonArray all = at(body, along.getAsString()).getAsJsonArray(), same = new JsonArray();
                positions.forEach(r -> same.add(all.get(r)));
                body = put(body, along.getAsString(), page(same, p, request));
            }
            left |= kept.size() > 0;
            body = put(body, path, !p.has("one") ? kept : kept.size() == 0 ? JsonNull.INSTANCE
                    : kept.get(p.get("one").getAsString().equals("last") ? kept.size() - 1 : 0));
        }
        if (!left && p.has("empty")) {
            body = p.get("empty");
        }
        String text = body.isJsonPrimitive() ? body.getAsString() : GSON.toJson(body);
        return Response.Builder.like(response).but().body(text.getBytes(StandardCharsets.UTF_8)).build();
    }

    /** The write as it is kept: its "where" values and those of "set", "add", "copy", "push" and "pull" read from this request now. */
    private JsonObject written(JsonObject write, Request request) {
        JsonObject kept = write.deepCopy();
        for (String part : new String[]{"where", "set", "add", "copy", "push", "pull"}) {
            if (part.equals("add") && write.has(part) && write.get(part).isJsonPrimitive()) {
                kept.add(part, json(read(write.get(part).getAsString(), request)));
            } else if (write.has(part)) {
                JsonObject values = new JsonObject();
                for (Map.Entry<String, JsonElement> e : write.getAsJsonObject(part).entrySet()) {
                    values.add(e.getKey(), part.equals("where") ? values(e.getValue().getAsString(), request) : value(e.getValue(), request));
                }
                kept.add(part, values);
            }
        }
        return kept;
    }

    private JsonElement value(JsonElement given, Request request) {
        if (mapped(given)) {
            String wanted = sent(given.getAsJsonObject().get("request").getAsString(), request);
            if (given.getAsJsonObject().has("items")) {
                JsonElement outer = item;
                JsonArray records = new JsonArray();
                for (JsonElement each : list(json(wanted))) {
                    item = each;
                    records.add(value(given.getAsJsonObject().get("items"), request));
                }
                item = outer;
                return records;
            }
            JsonObject map = given.getAsJsonObject().getAsJsonObject("map");
            String each = given.getAsJsonObject().has("each") ? given.getAsJsonObject().get("each").getAsString() : null;
            List<String> mapped = new ArrayList<>();
            for (String part : each == null ? new String[]{wanted} : wanted.split(Pattern.quote(each), -1)) {
                mapped.add(map != null && map.has(part) ? map.get(part).getAsString() : part);
            }
            return new JsonPrimitive(String.join(each == null ? "" : each, mapped));
        }
        if (given.isJsonObject()) {
            JsonObject values = new JsonObject();
            given.getAsJsonObject().entrySet().forEach(e -> values.add(e.getKey(), value(e.getValue(), request)));
            return values;
        }
        if (given.isJsonArray()) {
            JsonArray values = new JsonArray();
            for (JsonElement part : given.getAsJsonArray()) {
                JsonElement v = value(part, request);
                if (mapped(part) && part.getAsJsonObject().has("items")) {
                    values.addAll(v.getAsJsonArray());
                } else {
                    values.add(v);
                }
            }
            return values;
        }
        if (!given.isJsonPrimitive()) {
            return given;
        }
        String text = given.getAsString();
        if (text.equals("$seq") || text.startsWith("$seq:")) {
            drawn = drawn == null ? ++seq : drawn;
            return new JsonPrimitive(text.equals("$seq") ? String.valueOf(drawn) : String.format(text.substring(5), drawn));
        }
        if (text.startsWith("$now:")) {
            return new JsonPrimitive(new SimpleDateFormat(text.substring(5)).format(new Date()));
        }
        if (text.startsWith("$item")) {
            return new JsonPrimitive(sent(text, request));
        }
        for (String source : SOURCES) {
            if (text.startsWith(source)) {
                return new JsonPrimitive(read(text, request));
            }
        }
        return given;
    }

    /** A value object read from the request: its keys are request/map/each/items (a nested record with a "request" field stays a record). */
    private static boolean mapped(JsonElement given) {
        return given.isJsonObject() && given.getAsJsonObject().has("request") && given.getAsJsonObject().keySet().stream().allMatch(k -> k.matches("request|map|each|items"));
    }

    /** The value that a SPEC reads, or "$item"/"$item.a.b" from the item in hand. */
    private String sent(String spec, Request request) {
        return spec.startsWith("$item") ? text(at(item, spec.replaceFirst("^\\$item\\.?", ""))) : read(spec, request);
    }

    /** The store's writes, in order, on the records of one list; records are added to the first list only. */
    private void replay(String store, JsonArray records, boolean first) {
        for (JsonObject write : writes) {
            if (!store.equals(write.get("store").getAsString())) {
                continue;
            }
            if (write.has("add")) {
                if (first) {
                    list(write.get("add")).forEach(added -> records.add(added.deepCopy()));
                }
                continue;
            }
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonElement record = records.get(i);
                if (!where(record, write.getAsJsonObject("where"))) {
                    continue;
                }
                if (write.has("delete") && write.get("delete").getAsBoolean()) {
                    records.remove(i);
                } else if (write.has("copy") && first) {
                    JsonElement copy = record.deepCopy();
                    write.getAsJsonObject("copy").entrySet().forEach(e -> put(copy, e.getKey(), e.getValue()));
                    records.add(copy);
                } else if (write.has("set") || write.has("push") || write.has("pull")) {
                    for (Map.Entry<String, JsonElement> e : entries(write, "set")) {
                        if (write.has("keep") && write.get("keep").getAsBoolean() && text(e.getValue()).isEmpty()) {
                            continue;
                        }
                        put(record, e.getKey(), e.getValue().equals(new JsonPrimitive("$position")) ? position(record, write) : e.getValue());
                    }
                    for (Map.Entry<String, JsonElement> e : entries(write, "push")) {
                        if (!(at(record, e.getKey()) instanceof JsonArray)) {
                            put(record, e.getKey(), new JsonArray());
                        }
                        at(record, e.getKey()).getAsJsonArray().add(e.getValue().deepCopy());
                    }
                    for (Map.Entry<String, JsonElement> e : entries(write, "pull")) {
                        JsonArray items = at(record, e.getKey()) instanceof JsonArray ? at(record, e.getKey()).getAsJsonArray() : new JsonArray();
                        for (int k = items.size() - 1; k >= 0; k--) {
                            boolean same = true;
                            for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                                same &= text(at(items.get(k), f.getKey())).equals(text(f.getValue()));
                            }
                            if (same) {
                                items.remove(k);
                            }
                        }
                    }
                }
            }
        }
    }

    private static JsonElement position(JsonElement record, JsonObject write) {
        Map.Entry<String, JsonElement> first = write.getAsJsonObject("where").entrySet().iterator().next();
        JsonArray values = first.getValue().isJsonArray() ? first.getValue().getAsJsonArray() : new JsonArray();
        int i = 0;
        while (i < values.size() && !text(values.get(i)).equals(text(at(record, first.getKey())))) {
            i++;
        }
        return new JsonPrimitive(String.valueOf(i));
    }

    private static Iterable<Map.Entry<String, JsonElement>> entries(JsonObject write, String part) {
        return write.has(part) ? write.getAsJsonObject(part).entrySet() : new JsonObject().entrySet();
    }

    private static boolean where(JsonElement record, JsonObject where) {
        if (where == null) {
            return true;
        }
        boolean sent = false;
        for (Map.Entry<String, JsonElement> e : where.entrySet()) {
            sent |= e.getValue().isJsonArray();
            if (e.getValue().isJsonArray() && !e.getValue().getAsJsonArray().contains(new JsonPrimitive(text(at(record, e.getKey()))))) {
                return false;
            }
        }
        return sent;
    }

    private static boolean meets(JsonElement record, JsonObject p, Request request) {
        for (JsonElement f : list(p.get("filter"))) {
            JsonObject filter = f.getAsJsonObject();
            String wanted = read(filter.get("request").getAsString(), request);
            if (filter.has("map") && filter.getAsJsonObject("map").has(wanted)) {
                wanted = filter.getAsJsonObject("map").get(wanted).getAsString();
            }
            if (wanted.isEmpty()) {
                if (p.has("one")) {
                    return false;
                }
                continue;
            }
            String match = filter.has("match") ? filter.get("match").getAsString() : "equals";
            boolean any = false;
            for (String field : filter.get("field").getAsString().split("\\|")) {
                any |= matches(match, text(at(record, field)), wanted);
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(String match, String have, String wanted) {
        switch (match) {
            case "contains":
                return have.toLowerCase().contains(wanted.toLowerCase());
            case "from":
            case "to":
            case "date":
                String h = have.replaceAll("\\D", ""), w = wanted.replaceAll("\\D", "");
                int n = Math.min(h.length(), w.length());
                if (h.isEmpty()) {
                    return false;
                }
                int c = h.substring(0, n).compareTo(w.substring(0, n));
                return match.equals("from") ? c >= 0 : match.equals("to") ? c <= 0 : c == 0;
            default:
                return have.equals(wanted);
        }
    }

    private static JsonArray page(JsonArray records, JsonObject p, Request request) {
        if (!p.has("page")) {
            return records;
        }
        JsonElement sizeGiven = p.get("size");
        int page = Integer.parseInt(read(p.get("page").getAsString(), request)) - (p.has("first") ? p.get("first").getAsInt() : 1);
        int size = sizeGiven.getAsJsonPrimitive().isNumber() ? sizeGiven.getAsInt() : Integer.parseInt(read(sizeGiven.getAsString(), request));
        JsonArray cut = new JsonArray();
        for (int i = page * size; i < Math.min(records.size(), (page + 1) * size); i++) {
            cut.add(records.get(i));
        }
        return cut;
    }

    /** One value that the request sent, decoded; "" when it sent none. */
    static String read(String spec, Request request) {
        Charset charset = spec.endsWith("@GBK") ? Charset.forName("GBK") : StandardCharsets.UTF_8;
        String[] chain = spec.replaceFirst("@GBK$", "").split(">", 2);
        int colon = chain[0].indexOf(':');
        String source = chain[0].substring(0, colon), name = chain[0].substring(colon + 1);
        String value = null;
        switch (source) {
            case "form":
                if (request.isMultipart()) {
                    Request.Part part = request.getPart(name);
                    value = part == null ? null : part.getBody().asString();
                } else {
                    value = field(new String(request.getBody(), StandardCharsets.UTF_8), name);
                }
                break;
            case "query":
                String url = request.getUrl();
                value = url.contains("?") ? field(url.substring(url.indexOf('?') + 1), name) : null;
                break;
            case "json":
                value = text(at(json(new String(request.getBody(), StandardCharsets.UTF_8)), name));
                break;
            case "path":
                String[] segments = request.getUrl().split("\\?")[0].replaceFirst("^/", "").split("/");
                int n = Integer.parseInt(name);
                n = n < 0 ? segments.length + n : n;
                value = n >= 0 && n < segments.length ? segments[n] : null;
                break;
            case "body":
                value = new String(request.getBody(), StandardCharsets.UTF_8);
                break;
            case "header":
                value = request.getHeader(name);
                break;
            default:
                throw new IllegalArgumentException("no such source: " + spec);
        }
        value = value == null ? "" : value;
        return chain.length > 1 ? text(at(decoded(value, charset), chain[1])) : decode(value, charset, 3);
    }

    /** A sent JSON value: the whole decoded as long as it still reads as JSON (a decoded quote would end its text early), then each text in it. */
    private static JsonElement decoded(String value, Charset charset) {
        JsonElement tree = json(value);
        for (int round = 0; round < 3 && ESCAPED.matcher(value).find(); round++) {
            value = decode(value, charset, 1);
            JsonElement next = json(value);
            if ((tree.isJsonObject() || tree.isJsonArray()) && !(next.isJsonObject() || next.isJsonArray())) {
                break;
            }
            tree = next;
        }
        return texts(tree, charset);
    }

    /** The element with each text in it decoded. */
    private static JsonElement texts(JsonElement given, Charset charset) {
        if (given.isJsonPrimitive() && given.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(decode(given.getAsString(), charset, 3));
        }
        if (given.isJsonObject()) {
            given.getAsJsonObject().entrySet().forEach(e -> e.setValue(texts(e.getValue(), charset)));
        }
        for (int i = 0; given.isJsonArray() && i < given.getAsJsonArray().size(); i++) {
            given.getAsJsonArray().set(i, texts(given.getAsJsonArray().get(i), charset));
        }
        return given;
    }

    /** The values that a "where" names: a JSON array's items or the comma- or semicolon-separated parts (quotes dropped); null for none sent. */
    private static JsonElement values(String spec, Request request) {
        String value = read(spec, request).trim();
        JsonArray values = new JsonArray();
        if (value.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        JsonElement parsed = value.startsWith("[") ? json(value) : JsonNull.INSTANCE;
        if (parsed.isJsonArray()) {
            for (JsonElement item : parsed.getAsJsonArray()) {
                values.add(text(item));
            }
        } else {
            for (String part : value.split("[,;]")) {
                values.add(part.trim().replaceAll("^'(.*)'$", "$1"));
            }
        }
        return values;
    }

    /** A form-encoded field (the raw text, still encoded), or null. */
    private static String field(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && decode(pair.substring(0, eq), StandardCharsets.UTF_8, 3).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    /** Undoes percent-encoding as often as it was applied, at most rounds times; each run of escaped bytes is read in the charset, UTF-8 falling back to GBK. */
    static String decode(String value, Charset charset, int rounds) {
        for (int round = 0; round < rounds && ESCAPED.matcher(value).find(); round++) {
            StringBuilder out = new StringBuilder();
            Matcher run = RUN.matcher(value);
            int last = 0;
            while (run.find()) {
                byte[] bytes = new byte[run.group().length() / 3];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) Integer.parseInt(run.group().substring(3 * i + 1, 3 * i + 3), 16);
                }
                out.append(value.substring(last, run.start()).replace('+', ' ')).append(text(bytes, charset));
                last = run.end();
            }
            value = out.append(value.substring(last).replace('+', ' ')).toString();
        }
        return value;
    }

    private static String text(byte[] bytes, Charset charset) {
        try {
            return charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException notUtf8) {
            return new String(bytes, Charset.forName("GBK"));
        }
    }

    private static JsonElement json(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException notJson) {
            return JsonNull.INSTANCE;
        }
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static List<JsonElement> list(JsonElement given) {
        List<JsonElement> items = new ArrayList<>();
        if (given != null && given.isJsonArray()) {
            given.getAsJsonArray().forEach(items::add);
        } else if (given != null && !given.isJsonNull()) {
            items.add(given);
        }
        return items;
    }

    /** The element at a dotted path (numbers index arrays, "*" takes each item's rest); null where there is none. */
    private static JsonElement at(JsonElement root, String path) {
        JsonElement here = root;
        String[] steps = path.isEmpty() ? new String[0] : path.split("\\.");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i];
            if (here != null && here.isJsonArray() && step.equals("*")) {
                JsonArray each = new JsonArray();
                String rest = String.join(".", Arrays.copyOfRange(steps, i + 1, steps.length));
                for (JsonElement item : here.getAsJsonArray()) {
                    JsonElement found = at(item, rest);
                    if (found != null) {
                        each.add(found);
                    }
                }
                return each;
            } else if (here != null && here.isJsonObject()) {
                here = here.getAsJsonObject().get(step);
            } else if (here != null && here.isJsonArray() && step.matches("\\d+") && Integer.parseInt(step) < here.getAsJsonArray().size()) {
                here = here.getAsJsonArray().get(Integer.parseInt(step));
            } else {
                return null;
            }
        }
        return here;
    }

    /** The root with the element at the path replaced. */
    private static JsonElement put(JsonElement root, String path, JsonElement value) {
        if (path.isEmpty()) {
            return value;
        }
        int dot = path.lastIndexOf('.');
        JsonElement parent = at(root, dot < 0 ? "" : path.substring(0, dot));
        String last = path.substring(dot + 1);
        if (parent.isJsonArray()) {
            parent.getAsJsonArray().set(Integer.parseInt(last), value);
        } else {
            parent.getAsJsonObject().add(last, value);
        }
        return root;
    }
}
