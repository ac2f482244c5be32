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

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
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
 * <li>"page" and "size": SPECs (or a number for size) that cut the filtered list to the asked page.</li>
 * <li>"one": true answers the first record that is left in place of the list (a lookup).</li>
 * <li>"empty": the whole answer when no record is left (the screen's empty or not-found answer).</li>
 * <li>"store": the name under which the list's records take the writes that other mappings made.</li>
 * <li>"write": {"store": NAME, "where": {"field": SPEC}, "delete": true | "set": {...} | "add": {...}} (or a list):
 * kept in memory while the stand-in runs; "where" takes comma-separated or JSON-array values and an empty
 * value means every record. Values of "set" and "add" are SPECs, "$seq" (a running number), "$now:pattern", or plain text.</li>
 * </ul>
 * A SPEC reads the request: "form:name" (form or multipart field), "query:name", "json:a.b.0" (the JSON body),
 * "path:N" (the Nth path segment, negative from the end) or "header:Name"; "&gt;a.b" after it reads on inside a
 * JSON value ("&gt;a" on an array gives every item's a, e.g. for a "where"). Values are decoded as the server would: percent-encoding as often as it was applied, in UTF-8 or GBK.
 */
public class Records implements ResponseTransformerV2 {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern ESCAPED = Pattern.compile("%[0-9A-Fa-f]{2}");
    private static final String[] SOURCES = {"form:", "query:", "json:", "path:", "header:"};

    /** The writes, oldest first: each holds its store's name. */
    private final List<JsonObject> writes = new ArrayList<>();
    private int seq;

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
        for (JsonElement write : list(p.get("write"))) {
            writes.add(written(write.getAsJsonObject(), request));
        }
        if (!p.has("list")) {
            return response;
        }
        JsonElement body;
        try {
            body = JsonParser.parseString(new String(response.getBody(), StandardCharsets.UTF_8));
        } catch (RuntimeException notJson) {
            return response;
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
            for (JsonElement record : records) {
                if (meets(record, p, request)) {
                    kept.add(record);
                }
            }
            kept = page(kept, p, request);
            left |= kept.size() > 0;
            body = put(body, path, p.has("one") && p.get("one").getAsBoolean() ? (kept.size() > 0 ? kept.get(0) : JsonNull.INSTANCE) : kept);
        }
        if (!left && p.has("empty")) {
            body = p.get("empty");
        }
        String text = body.isJsonPrimitive() ? body.getAsString() : GSON.toJson(body);
        return Response.Builder.like(response).but().body(text.getBytes(StandardCharsets.UTF_8)).build();
    }

    /** The write as it is kept: its "where" values, "set" and "add" read from this request now. */
    private JsonObject written(JsonObject write, Request request) {
        JsonObject kept = write.deepCopy();
        for (String part : new String[]{"where", "set", "add"}) {
            if (write.has(part)) {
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
        if (!given.isJsonPrimitive()) {
            return given;
        }
        String text = given.getAsString();
        if (text.equals("$seq")) {
            return new JsonPrimitive(String.valueOf(++seq));
        }
        if (text.startsWith("$now:")) {
            return new JsonPrimitive(new SimpleDateFormat(text.substring(5)).format(new Date()));
        }
        for (String source : SOURCES) {
            if (text.startsWith(source)) {
                return new JsonPrimitive(read(text, request));
            }
        }
        return given;
    }

    /** The store's writes, in order, on the records of one list; records are added to the first list only. */
    private void replay(String store, JsonArray records, boolean first) {
        for (JsonObject write : writes) {
            if (!store.equals(write.get("store").getAsString())) {
                continue;
            }
            if (write.has("add")) {
                if (first) {
                    records.add(write.get("add").deepCopy());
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
                } else if (write.has("set")) {
                    for (Map.Entry<String, JsonElement> e : write.getAsJsonObject("set").entrySet()) {
                        record.getAsJsonObject().add(e.getKey(), e.getValue());
                    }
                }
            }
        }
    }

    private static boolean where(JsonElement record, JsonObject where) {
        if (where == null) {
            return true;
        }
        for (Map.Entry<String, JsonElement> e : where.entrySet()) {
            JsonArray wanted = e.getValue().getAsJsonArray();
            if (wanted.size() > 0 && !wanted.contains(new JsonPrimitive(text(at(record, e.getKey()))))) {
                return false;
            }
        }
        return true;
    }

    private static boolean meets(JsonElement record, JsonObject p, Request request) {
        for (JsonElement f : list(p.get("filter"))) {
            JsonObject filter = f.getAsJsonObject();
            String wanted = read(filter.get("request").getAsString(), request);
            if (filter.has("map") && filter.getAsJsonObject("map").has(wanted)) {
                wanted = filter.getAsJsonObject("map").get(wanted).getAsString();
            }
            if (wanted.isEmpty()) {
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
        int page = Integer.parseInt(read(p.get("page").getAsString(), request));
        int size = sizeGiven.getAsJsonPrimitive().isNumber() ? sizeGiven.getAsInt() : Integer.parseInt(read(sizeGiven.getAsString(), request));
        JsonArray cut = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) {
            cut.add(records.get(i));
        }
        return cut;
    }

    /** One value that the request sent, decoded; "" when it sent none. */
    static String read(String spec, Request request) {
        String[] chain = spec.split(">", 2);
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
                value = n >= 0 && n < segments.length ? decode(segments[n]) : null;
                break;
            case "header":
                value = request.getHeader(name);
                break;
            default:
                throw new IllegalArgumentException("no such source: " + spec);
        }
        value = value == null ? "" : decode(value);
        return chain.length > 1 ? text(at(json(value), chain[1])) : value;
    }

    /** The values that a "where" names: a JSON array's items or the comma-separated parts. */
    private static JsonArray values(String spec, Request request) {
        String value = read(spec, request).trim();
        JsonArray values = new JsonArray();
        JsonElement parsed = value.startsWith("[") ? json(value) : JsonNull.INSTANCE;
        if (parsed.isJsonArray()) {
            for (JsonElement item : parsed.getAsJsonArray()) {
                values.add(text(item));
            }
        } else if (!value.isEmpty()) {
            for (String part : value.split(",")) {
                values.add(part.trim());
            }
        }
        return values;
    }

    /** A form-encoded field (the raw text, still encoded), or null. */
    private static String field(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && decode(pair.substring(0, eq)).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    /** Undoes percent-encoding as often as it was applied; the bytes are read as UTF-8, or else as GBK. */
    static String decode(String value) {
        for (int round = 0; round < 3 && ESCAPED.matcher(value).find(); round++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] in = value.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < in.length; i++) {
                if (in[i] == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
                    bytes.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
                    i += 2;
                } else {
                    bytes.write(in[i] == '+' ? ' ' : in[i]);
                }
            }
            value = text(bytes.toByteArray());
        }
        return value;
    }

    private static int hex(byte b) {
        return Character.digit((char) b, 16);
    }

    private static String text(byte[] bytes) {
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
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
        } else if (given != null) {
            items.add(given);
        }
        return items;
    }

    /** The element at a dotted path (numbers index arrays, a name reads that field of every item); null where there is none. */
    private static JsonElement at(JsonElement root, String path) {
        JsonElement here = root;
        for (String step : path.isEmpty() ? new String[0] : path.split("\\.")) {
            if (here != null && here.isJsonObject()) {
                here = here.getAsJsonObject().get(step);
            } else if (here != null && here.isJsonArray() && step.matches("\\d+") && Integer.parseInt(step) < here.getAsJsonArray().size()) {
                here = here.getAsJsonArray().get(Integer.parseInt(step));
            } else if (here != null && here.isJsonArray() && !step.matches("\\d+")) {
                JsonArray each = new JsonArray();
                for (JsonElement item : here.getAsJsonArray()) {
                    JsonElement value = at(item, step);
                    if (value != null) {
                        each.add(value);
                    }
                }
                here = each;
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
