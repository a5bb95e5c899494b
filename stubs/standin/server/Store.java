package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The data behind the stand-in for the app's own server: named tables of fastjson rows loaded from
 * seed.json (class path "standin/server/seed.json"), its "config" object, the sessions (token -> user
 * id) and the verification codes. Rows with an "id" get the next free int on insert.
 */
final class Store {

    final JSONObject config;
    final Map<String, Integer> sessions = new HashMap<>();
    /** Normalised account -> last code sent, and account + day -> codes sent that day. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Integer> codesSent = new HashMap<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();

    Store() {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("standin/server/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("standin/server/seed.json is not on the class path");
            }
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            config = seed.getJSONObject("config");
            for (String name : seed.keySet()) {
                Object v = seed.get(name);
                if (v instanceof JSONArray) {
                    List<JSONObject> rows = new ArrayList<>();
                    for (int i = 0; i < ((JSONArray) v).size(); i++) {
                        rows.add(((JSONArray) v).getJSONObject(i));
                    }
                    tables.put(name, rows);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    List<JSONObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JSONObject one(String name, Predicate<JSONObject> p) {
        for (JSONObject r : t(name)) {
            if (p.test(r)) {
                return r;
            }
        }
        return null;
    }

    JSONObject byId(String name, int id) {
        return one(name, r -> r.getIntValue("id") == id);
    }

    List<JSONObject> all(String name, Predicate<JSONObject> p) {
        return t(name).stream().filter(p).collect(Collectors.toList());
    }

    boolean remove(String name, Predicate<JSONObject> p) {
        return t(name).removeIf(p);
    }

    JSONObject insert(String name, JSONObject row) {
        if (!row.containsKey("id")) {
            int max = 0;
            for (JSONObject r : t(name)) {
                max = Math.max(max, r.getIntValue("id"));
            }
            row.put("id", max + 1);
        }
        t(name).add(row);
        return row;
    }
}
