// Stand-in for io.realm.RealmObjectSchema of Realm Java 10: one class of the stored schema, changed by migrations.
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Marks a primary key by putting '@' in front of the field's type spec. A new non-nullable field
 * gets a zero value in each row still held as JSON: empty text for string and binary, false for
 * bool, and 0 otherwise.
 */
public class RealmObjectSchema {
    private final RealmStore store;
    private final String className;

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    private Map<String, String> fields() {
        return store.schema.get(className);
    }

    private boolean hasPrimaryKey() {
        return fields().values().stream().anyMatch(s -> s.startsWith("@"));
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        List<FieldAttribute> a = Arrays.asList(attributes);
        if (fields().containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        boolean pk = a.contains(FieldAttribute.PRIMARY_KEY);
        if (pk && hasPrimaryKey()) {
            throw new IllegalStateException("A primary key is already defined");
        }
        String spec = RealmStore.spec(fieldType, a.contains(FieldAttribute.REQUIRED), pk);
        fields().put(fieldName, spec);
        if (!spec.endsWith("?")) {
            JsonElement zero = RealmStore.zero(spec);
            for (JsonObject row : store.rawRows(className)) {
                row.add(fieldName, zero);
            }
        }
        if (pk) {
            checkUnique(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        String spec = fields().get(fieldName);
        if (spec == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        if (hasPrimaryKey()) {
            throw new IllegalStateException(className + " already has a primary key");
        }
        checkUnique(fieldName);
        fields().put(fieldName, "@" + spec);
        return this;
    }

    private void checkUnique(String fieldName) {
        Set<JsonElement> seen = new HashSet<>();
        for (JsonObject row : store.rawRows(className)) {
            if (!seen.add(row.get(fieldName))) {
                throw new IllegalArgumentException("Field '" + fieldName + "' of '" + className
                        + "' cannot be a primary key: it has duplicate values");
            }
        }
    }
}
