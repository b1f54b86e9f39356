// Stand-in for the storage engine behind io.realm.Realm: the objects of one Realm file, its schema and
// schema version. The file (JSON: version, schema, rows per class) is rewritten on each commit and read
// (through the configured RealmMigration when older) when the file is opened again.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One store per file path is shared by every open Realm on that path in the process, counted in
 * refs. It holds the very Java instances handed to callers as its rows. Rows of a class not yet
 * used stay as JSON until table first loads them, and both kinds are written back on commit.
 */
final class RealmStore {
    static final int COPY = 0, UPDATE = 1, UPSERT = 2;
    private static final Gson GSON = new GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues().create();
    private static final Map<String, RealmStore> OPEN = new HashMap<>();

    final File file;
    long version;
    final Map<String, Map<String, String>> schema = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> raw = new HashMap<>();
    private final Map<Class<?>, Table> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    int refs;
    long changes;

    private RealmStore(File file) {
        this.file = file;
    }

    static RealmStore open(RealmConfiguration c) {
        synchronized (OPEN) {
            RealmStore s = OPEN.get(c.getPath());
            if (s == null) {
                s = load(c);
                OPEN.put(c.getPath(), s);
            }
            s.refs++;
            return s;
        }
    }

    void release() {
        synchronized (OPEN) {
            if (--refs == 0) {
                OPEN.remove(file.getAbsolutePath());
            }
        }
    }

    private static RealmStore load(RealmConfiguration c) {
        RealmStore s = new RealmStore(c.file);
        if (!c.file.exists()) {
            s.version = c.schemaVersion;
            s.write();
            return s;
        }
        JsonObject j;
        try (Reader r = Files.newBufferedReader(c.file.toPath(), StandardCharsets.UTF_8)) {
            j = GSON.fromJson(r, JsonObject.class);
        } catch (IOException | RuntimeException e) {
            throw new RealmException("Unable to open a Realm at path '" + c.getPath() + "': " + e);
        }
        s.version = j.get("version").getAsLong();
        for (Map.Entry<String, JsonElement> e : j.getAsJsonObject("schema").entrySet()) {
            Map<String, String> fields = new LinkedHashMap<>();
            e.getValue().getAsJsonObject().entrySet().forEach(f -> fields.put(f.getKey(), f.getValue().getAsString()));
            s.schema.put(e.getKey(), fields);
        }
        for (Map.Entry<String, JsonElement> e : j.getAsJsonObject("data").entrySet()) {
            List<JsonObject> rows = s.rawRows(e.getKey());
            e.getValue().getAsJsonArray().forEach(o -> rows.add(o.getAsJsonObject()));
        }
        if (s.version > c.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + c.schemaVersion
                    + " is less than last set version " + s.version + ".");
        }
        if (s.version < c.schemaVersion) {
            if (c.migration == null) {
                throw new RealmMigrationNeededException("Migration is required: the file at '" + c.getPath()
                        + "' has schema version " + s.version + ", the configuration " + c.schemaVersion + ".");
            }
            c.migration.migrate(new DynamicRealm(s), s.version, c.schemaVersion);
            s.version = c.schemaVersion;
            s.write();
        }
        return s;
    }

    List<JsonObject> rawRows(String className) {
        return raw.computeIfAbsent(className, k -> new ArrayList<>());
    }

    private void write() {
        JsonObject j = new JsonObject();
        j.addProperty("version", version);
        JsonObject sch = new JsonObject();
        schema.forEach((name, fields) -> {
            JsonObject o = new JsonObject();
            fields.forEach(o::addProperty);
            sch.add(name, o);
        });
        j.add("schema", sch);
        JsonObject data = new JsonObject();
        raw.forEach((name, rows) -> {
            JsonArray a = new JsonArray();
            rows.forEach(a::add);
            data.add(name, a);
        });
        for (Table t : tables.values()) {
            JsonArray a = new JsonArray();
            for (Object row : t.rows) {
                a.add(t.toJson(row));
            }
            data.add(t.name, a);
        }
        j.add("data", data);
        try {
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            try (Writer w = Files.newBufferedWriter(tmp.toPath(), StandardCharsets.UTF_8)) {
                GSON.toJson(j, w);
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RealmException("Could not write the Realm file " + file + ": " + e);
        }
    }

    /**
     * Only string, integer, boolean, float, double, byte[] and Date fields are accepted here.
     * Realm also stores links to other objects, lists and further types, which this stub rejects
     * with IllegalArgumentException.
     */
    static String spec(Class<?> type, boolean required, boolean primaryKey) {
        String kind;
        if (type == String.class) kind = "string";
        else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class) kind = "int";
        else if (type == boolean.class || type == Boolean.class) kind = "bool";
        else if (type == float.class || type == Float.class) kind = "float";
        else if (type == double.class || type == Double.class) kind = "double";
        else if (type == byte[].class) kind = "binary";
        else if (type == Date.class) kind = "date";
        else throw new IllegalArgumentException("Realm doesn't support this field type: " + type.getName());
        return (primaryKey ? "@" : "") + kind + (type.isPrimitive() || required ? "" : "?");
    }

    static JsonElement zero(String spec) {
        switch (spec.replace("@", "")) {
            case "string": case "binary": return new JsonPrimitive("");
            case "bool": return new JsonPrimitive(false);
            default: return new JsonPrimitive(0);
        }
    }

    /**
     * The stored schema is compared per class, and only when that class is first used here. So a
     * file whose schema differs opens without error, and the RealmMigrationNeededException comes
     * on first access to the class. Realm instead checks the schema when the instance is opened.
     */
    synchronized Table table(Class<?> type) {
        Table t = tables.get(type);
        if (t != null) {
            return t;
        }
        t = new Table(type);
        Map<String, String> stored = schema.get(t.name);
        if (stored == null) {
            schema.put(t.name, t.spec);
        } else if (!stored.equals(t.spec)) {
            StringBuilder b = new StringBuilder("Migration is required due to the following errors:");
            TreeSet<String> names = new TreeSet<>(stored.keySet());
            names.addAll(t.spec.keySet());
            for (String f : names) {
                String was = stored.get(f), now = t.spec.get(f);
                if (!Objects.equals(was, now)) {
                    b.append("\n- Property '").append(t.name).append('.').append(f).append("' ")
                            .append(was == null ? "has been added." : now == null ? "has been removed."
                                    : "has changed from '" + was + "' to '" + now + "'.");
                }
            }
            throw new RealmMigrationNeededException(b.toString());
        }
        List<JsonObject> rows = raw.remove(t.name);
        if (rows != null) {
            for (JsonObject o : rows) {
                RealmObject row = (RealmObject) t.fromJson(o);
                row.realm$store = this;
                t.rows.add(row);
            }
        }
        if (writeLock.isHeldByCurrentThread()) {
            t.snapshot();
        }
        tables.put(type, t);
        return t;
    }

    synchronized List<Object> rows(Table t) {
        return new ArrayList<>(t.rows);
    }

    /**
     * The thread argument is ignored, and the lock is taken by the calling thread. Every loaded
     * table is snapshotted here so that end(false) can restore it.
     */
    void begin(Thread thread) {
        writeLock.lock();
        synchronized (this) {
            tables.values().forEach(Table::snapshot);
        }
    }

    synchronized void end(boolean commit) {
        try {
            if (commit) {
                write();
            } else {
                tables.values().forEach(Table::restore);
            }
        } finally {
            tables.values().forEach(t -> t.savedValues = null);
            tables.values().forEach(t -> t.saved = null);
            changes++;
            writeLock.unlock();
        }
    }

    void checkWrite() {
        if (refs == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E put(E object, int mode) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (object.realm$store == this && !object.realm$deleted) {
            return object;
        }
        Table t = table(object.getClass());
        if (mode == UPDATE && t.primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        if (t.primaryKey != null) {
            Object key = t.get(t.primaryKey, object);
            for (Object row : t.rows) {
                if (Objects.equals(key, t.get(t.primaryKey, row))) {
                    if (mode == COPY) {
                        throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key + " .");
                    }
                    t.copy(object, row);
                    return (E) row;
                }
            }
        }
        // The stored row is a plain Java instance returned to the caller. So assigning a field of
        // a managed object outside a transaction is not rejected, takes effect at once and is
        // written with the next commit. Realm's managed objects throw IllegalStateException for
        // that.
        E row = (E) t.create();
        t.copy(object, row);
        row.realm$store = this;
        t.rows.add(row);
        return row;
    }

    synchronized void remove(RealmObject object) {
        Table t = tables.get(object.getClass());
        for (int i = 0; i < t.rows.size(); i++) {
            if (t.rows.get(i) == object) {
                t.rows.remove(i);
                break;
            }
        }
        object.realm$deleted = true;
    }

    synchronized void clear(Table t) {
        for (Object row : t.rows) {
            ((RealmObject) row).realm$deleted = true;
        }
        t.rows.clear();
    }

    /** The objects of one model class, with the fields Realm persists (neither static, transient nor @Ignore). */
    static final class Table {
        final String name;
        final Class<?> type;
        final Map<String, Field> fields = new LinkedHashMap<>();
        final Map<String, String> spec = new LinkedHashMap<>();
        Field primaryKey;
        List<Object> rows = new ArrayList<>();
        List<Object> saved;
        Map<Object, Object[]> savedValues;

        Table(Class<?> type) {
            this.type = type;
            this.name = type.getSimpleName();
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = type; c != RealmObject.class && c != null; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    boolean pk = f.isAnnotationPresent(PrimaryKey.class);
                    fields.put(f.getName(), f);
                    spec.put(f.getName(), RealmStore.spec(f.getType(), f.isAnnotationPresent(Required.class), pk));
                    if (pk) {
                        primaryKey = f;
                    }
                }
            }
        }

        Field field(String name) {
            Field f = fields.get(name);
            if (f == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + this.name + "'.");
            }
            return f;
        }

        Object get(Field f, Object row) {
            try {
                return f.get(row);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private void set(Field f, Object row, Object value) {
            try {
                f.set(row, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        Object create() {
            try {
                java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                return c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RealmException("Could not create an instance of " + type.getName() + ": " + e);
            }
        }

        void copy(Object from, Object to) {
            for (Field f : fields.values()) {
                Object v = get(f, from);
                if (v instanceof byte[]) v = ((byte[]) v).clone();
                if (v instanceof Date) v = new Date(((Date) v).getTime());
                set(f, to, v);
            }
        }

        JsonObject toJson(Object row) {
            JsonObject o = new JsonObject();
            for (Field f : fields.values()) {
                Object v = get(f, row);
                o.add(f.getName(), v == null ? JsonNull.INSTANCE
                        : v instanceof byte[] ? new JsonPrimitive(Base64.getEncoder().encodeToString((byte[]) v))
                        : v instanceof Date ? new JsonPrimitive(((Date) v).getTime())
                        : v instanceof Number ? new JsonPrimitive((Number) v)
                        : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                        : new JsonPrimitive(v.toString()));
            }
            return o;
        }

        Object fromJson(JsonObject o) {
            RealmObject row = (RealmObject) create();
            for (Field f : fields.values()) {
                JsonElement e = o.get(f.getName());
                Class<?> t = f.getType();
                if (e == null || e.isJsonNull()) {
                    if (!t.isPrimitive()) set(f, row, null);
                    continue;
                }
                Object v;
                if (t == String.class) v = e.getAsString();
                else if (t == byte[].class) v = Base64.getDecoder().decode(e.getAsString());
                else if (t == Date.class) v = new Date(e.getAsLong());
                else if (t == int.class || t == Integer.class) v = e.getAsInt();
                else if (t == long.class || t == Long.class) v = e.getAsLong();
                else if (t == short.class || t == Short.class) v = e.getAsShort();
                else if (t == byte.class || t == Byte.class) v = e.getAsByte();
                else if (t == float.class || t == Float.class) v = e.getAsFloat();
                else if (t == double.class || t == Double.class) v = e.getAsDouble();
                else v = e.getAsBoolean();
                set(f, row, v);
            }
            return row;
        }

        void snapshot() {
            saved = new ArrayList<>(rows);
            savedValues = new IdentityHashMap<>();
            for (Object row : rows) {
                Object[] values = new Object[fields.size()];
                int i = 0;
                // Values are captured by reference, so a byte[] or Date changed in place on a
                // managed object is not undone by a rollback. Realm's getters return copies, so
                // changing those never alters stored data.
                for (Field f : fields.values()) values[i++] = get(f, row);
                savedValues.put(row, values);
            }
        }

        void restore() {
            if (saved == null) {
                return;
            }
            for (Object row : rows) {
                if (!savedValues.containsKey(row)) ((RealmObject) row).realm$deleted = true;
            }
            rows = saved;
            for (Object row : rows) {
                Object[] values = savedValues.get(row);
                int i = 0;
                for (Field f : fields.values()) set(f, row, values[i++]);
                ((RealmObject) row).realm$deleted = false;
            }
        }
    }
}
