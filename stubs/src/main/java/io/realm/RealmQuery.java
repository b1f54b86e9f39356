// Stand-in for io.realm.RealmQuery of Realm Java 10: conditions evaluated on the objects' fields, AND binding
// tighter than OR, groups, then sort and limit in the order they were called.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * The conditions are kept as a stack of groups. Each group is a list of OR-branches, and each
 * branch is a list of predicates that must all hold. or() opens a new branch. beginGroup pushes a
 * group, and endGroup pops it and adds it as one predicate to the enclosing current branch.
 * evaluate tests the bottom group. Example: equalTo(a).or().equalTo(b).equalTo(c) gives the
 * branches [a] and [b, c], which reads as a OR (b AND c).
 */
public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    private final RealmStore.Table table;
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private final List<UnaryOperator<List<E>>> ordering = new ArrayList<>();

    RealmQuery(Realm realm, RealmStore.Table table) {
        this.realm = realm;
        this.table = table;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> g = new ArrayList<>();
        g.add(new ArrayList<>());
        return g;
    }

    private static boolean test(List<List<Predicate<Object>>> group, Object row) {
        for (List<Predicate<Object>> all : group) {
            if (all.stream().allMatch(p -> p.test(row))) {
                return true;
            }
        }
        return false;
    }

    private RealmQuery<E> add(Predicate<Object> p) {
        List<List<Predicate<Object>>> g = groups.peek();
        g.get(g.size() - 1).add(p);
        return this;
    }

    private Field field(String name, String kind, Case casing) {
        Field f = table.field(name);
        String spec = table.spec.get(name).replace("@", "").replace("?", "");
        if (kind != null && !kind.equals(spec)) {
            throw new IllegalArgumentException("Field '" + name + "': type mismatch. Was " + spec + ", expected " + kind + ".");
        }
        if (casing == Case.INSENSITIVE && !"string".equals(spec)) {
            throw new IllegalArgumentException("Field '" + name + "': case insensitive queries need a string field.");
        }
        return f;
    }

    private static String fold(String s, Case casing) {
        return casing == Case.INSENSITIVE ? s.toLowerCase(Locale.ROOT) : s;
    }

    private static boolean same(Object a, Object b, Case casing) {
        if (a instanceof String && b instanceof String) {
            return fold((String) a, casing).equals(fold((String) b, casing));
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    private RealmQuery<E> is(String name, Object value, String kind, Case casing, boolean equal) {
        Field f = field(name, kind, casing);
        return add(row -> same(table.get(f, row), value, casing) == equal);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return is(fieldName, value, "string", Case.SENSITIVE, true);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return is(fieldName, value, "string", casing, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return is(fieldName, value, "bool", Case.SENSITIVE, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return is(fieldName, value, "int", Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return is(fieldName, value, "string", Case.SENSITIVE, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return is(fieldName, value, "string", casing, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return is(fieldName, value, "bool", Case.SENSITIVE, false);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        Field f = field(fieldName, "string", casing);
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required.");
        }
        return add(row -> {
            Object v = table.get(f, row);
            return v != null && fold((String) v, casing).contains(fold(value, casing));
        });
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        Field f = field(fieldName, "date", null);
        return add(row -> {
            Date v = (Date) table.get(f, row);
            return v != null && value != null && v.getTime() <= value.getTime();
        });
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        Field f = field(fieldName, null, null);
        if (!table.spec.get(fieldName).endsWith("?")) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not nullable.");
        }
        return add(row -> table.get(f, row) != null);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup().");
        }
        List<List<Predicate<Object>>> g = groups.pop();
        return add(row -> test(g, row));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort order) {
        Field f = field(fieldName, null, null);
        if (table.spec.get(fieldName).contains("binary")) {
            throw new IllegalArgumentException("Sort is not supported on binary field '" + fieldName + "'.");
        }
        Comparator<Object> c = Comparator.nullsFirst((a, b) -> ((Comparable) a).compareTo(b));
        Comparator<E> byField = (a, b) -> c.compare(table.get(f, a), table.get(f, b));
        Comparator<E> cmp = order == Sort.DESCENDING ? byField.reversed() : byField;
        ordering.add(list -> {
            list.sort(cmp);
            return list;
        });
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        ordering.add(list -> list.size() > limit ? new ArrayList<>(list.subList(0, (int) limit)) : list);
        return this;
    }

    public long count() {
        return evaluate().size();
    }

    public RealmResults<E> findAll() {
        realm.check();
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        return new RealmResults<>(this);
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        realm.check();
        List<List<Predicate<Object>>> root = groups.peekLast();
        List<E> out = new ArrayList<>();
        for (Object row : realm.store.rows(table)) {
            if (test(root, row)) {
                out.add((E) row);
            }
        }
        for (UnaryOperator<List<E>> op : ordering) {
            out = op.apply(out);
        }
        return out;
    }
}
