// Part of the Firestore stand-in (the registry does not serve Firestore): maps objects to stored
// values and back, as Firestore's mapper does. Properties come from public getters (getX / isX)
// and public fields; setters and same-named private fields of any visibility are used to read
// back. @PropertyName renames, @DocumentId is filled with the document id on read and left out on
// write, a null @ServerTimestamp is written as the time of the write. Integers are stored as
// Long, decimals as Double; a value that does not fit its target type fails the read.
package com.google.firebase.firestore;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * convertToPlainValue walks a value recursively and hands any class it does not know to a
 * BeanMapper, cached per class in MAPPERS. convertToCustomClass runs the reverse walk,
 * deserialize, which is guided by the target's generic Type and carries a dotted or indexed path
 * that goes into its error messages.
 */
final class CustomClassMapper {

    private static final Map<Class<?>, BeanMapper> MAPPERS = new ConcurrentHashMap<>();

    private CustomClassMapper() {
    }

    /** The fields that set() stores for a Map or an object. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> convertToMap(Object data, Date now) {
        if (data == null) throw new NullPointerException("Provided data must not be null.");
        Object plain = convertToPlainValue(data, now);
        if (!(plain instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: " + data.getClass().getName());
        }
        return (Map<String, Object>) plain;
    }

    /** A value as the store holds it: null, Boolean, Long, Double, String, Date, DocumentReference, List or Map. */
    static Object convertToPlainValue(Object o, Date now) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof DocumentReference) return o;
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) return ((Number) o).longValue();
        if (o instanceof Float || o instanceof Double) return ((Number) o).doubleValue();
        if (o instanceof Number) throw new IllegalArgumentException("Numbers of type " + o.getClass().getSimpleName() + " are not supported, please use an int, long, float or double");
        if (o instanceof Character) throw new IllegalArgumentException("Characters are not supported, please use Strings");
        if (o instanceof Date) return new Date(((Date) o).getTime());
        if (o instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Maps with non-string keys are not supported");
                map.put((String) e.getKey(), convertToPlainValue(e.getValue(), now));
            }
            return map;
        }
        if (o instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) o) list.add(convertToPlainValue(item, now));
            return list;
        }
        if (o instanceof Collection) throw new IllegalArgumentException("Serializing Collections is not supported, please use Lists instead");
        if (o.getClass().isArray()) throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        if (o instanceof Enum) return ((Enum<?>) o).name();
        // Any other object goes to the bean mapper. Firestore's own Timestamp, GeoPoint and Blob
        // types and its FieldValue sentinels are not recognised here and take the bean path like
        // any class, whereas Firestore stores them as special values.
        return mapper(o.getClass()).serialize(o, now);
    }

    static <T> T convertToCustomClass(Map<String, Object> data, Class<T> clazz, DocumentReference reference) {
        return clazz.cast(deserialize(data, clazz, reference, ""));
    }

    private static BeanMapper mapper(Class<?> clazz) {
        BeanMapper mapper = MAPPERS.get(clazz);
        if (mapper == null) {
            mapper = new BeanMapper(clazz);
            MAPPERS.put(clazz, mapper);
        }
        return mapper;
    }

    private static RuntimeException failure(String path, String reason) {
        return new RuntimeException("Could not deserialize object. " + reason
                + (path.isEmpty() ? "" : " (found in field '" + path + "')"));
    }

    private static String typeName(Object o) {
        return o.getClass().getName();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object deserialize(Object o, Type type, DocumentReference reference, String path) {
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        if (type instanceof TypeVariable) type = Object.class;
        if (type instanceof GenericArrayType) throw failure(path, "Converting to Arrays is not supported, please use Lists instead");
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (o == null) return null;
            if (List.class.isAssignableFrom(raw) || raw == Collection.class || raw == Iterable.class) {
                if (!(o instanceof List)) throw failure(path, "Expected a List while deserializing, but got a " + o.getClass());
                List<Object> list = new ArrayList<>();
                List<?> source = (List<?>) o;
                for (int i = 0; i < source.size(); i++) {
                    list.add(deserialize(source.get(i), p.getActualTypeArguments()[0], reference, path + "[" + i + "]"));
                }
                return list;
            }
            if (Map.class.isAssignableFrom(raw)) {
                if (!(o instanceof Map)) throw failure(path, "Expected a Map while deserializing, but got a " + o.getClass());
                Map<String, Object> map = raw.isAssignableFrom(LinkedHashMap.class) ? new LinkedHashMap<>() : new HashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    map.put(e.getKey(), deserialize(e.getValue(), p.getActualTypeArguments()[1], reference, path + "." + e.getKey()));
                }
                return map;
            }
            type = raw;
        }
        Class<?> c = (Class<?>) type;
        if (o == null) return null;
        if (c == Object.class) return DocumentStore.deepCopyValue(o);
        if (c == String.class) {
            if (o instanceof String) return o;
            throw failure(path, "Failed to convert value of type " + typeName(o) + " to String");
        }
        if (c == Boolean.class || c == boolean.class) {
            if (o instanceof Boolean) return o;
            throw failure(path, "Failed to convert value of type " + typeName(o) + " to boolean");
        }
        if (c == Integer.class || c == int.class || c == Long.class || c == long.class) {
            if (!(o instanceof Number)) throw failure(path, "Failed to convert a value of type " + typeName(o) + " to " + c.getSimpleName());
            double value = ((Number) o).doubleValue();
            boolean isInt = c == Integer.class || c == int.class;
            if (isInt ? (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) : (value < Long.MIN_VALUE || value > Long.MAX_VALUE)) {
                throw failure(path, "Numeric value out of " + (isInt ? "32" : "64") + "-bit integer range: " + value);
            }
            return isInt ? (Object) ((Number) o).intValue() : (Object) ((Number) o).longValue();
        }
        if (c == Double.class || c == double.class || c == Float.class || c == float.class) {
            if (!(o instanceof Number)) throw failure(path, "Failed to convert a value of type " + typeName(o) + " to " + c.getSimpleName());
            return (c == Float.class || c == float.class) ? (Object) ((Number) o).floatValue() : (Object) ((Number) o).doubleValue();
        }
        if (c == Date.class) {
            if (o instanceof Date) return new Date(((Date) o).getTime());
            throw failure(path, "Failed to convert value of type " + typeName(o) + " to Date");
        }
        if (c == DocumentReference.class) {
            if (o instanceof DocumentReference) return o;
            throw failure(path, "Failed to convert value of type " + typeName(o) + " to DocumentReference");
        }
        if (c.isArray()) throw failure(path, "Converting to Arrays is not supported, please use Lists instead");
        if (c.isEnum()) {
            if (!(o instanceof String)) throw failure(path, "Expected a String while deserializing to enum " + c + " but got a " + o.getClass());
            try {
                return Enum.valueOf((Class<Enum>) c, (String) o);
            } catch (IllegalArgumentException e) {
                throw failure(path, "Could not find enum value of " + c.getName() + " for value \"" + o + "\"");
            }
        }
        if (c.getTypeParameters().length > 0 || Collection.class.isAssignableFrom(c) || Map.class.isAssignableFrom(c)) {
            throw failure(path, "Class " + c.getName() + " has generic type parameters, please use GenericTypeIndicator instead");
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c) || c == Character.class) {
            throw failure(path, "Deserializing values to " + c.getSimpleName() + " is not supported");
        }
        if (!(o instanceof Map)) throw failure(path, "Can't convert object of type " + typeName(o) + " to type " + c.getName());
        return mapper(c).deserialize((Map<String, Object>) o, reference, path);
    }

    /** The properties of one class, found as Firestore's mapper finds them. */
    private static final class BeanMapper {
        final Class<?> clazz;
        final Map<String, String> properties = new LinkedHashMap<>();   // lower-case name -> name
        final Map<String, Method> getters = new HashMap<>();
        final Map<String, Method> setters = new HashMap<>();
        final Map<String, Field> fields = new HashMap<>();
        final Set<String> serverTimestamps = new HashSet<>();
        final Set<String> documentIds = new HashSet<>();

        BeanMapper(Class<?> clazz) {
            this.clazz = clazz;
            for (Method m : clazz.getMethods()) {
                // No member is skipped for @Exclude here. Firestore's mapper leaves out getters,
                // setters and fields that carry that annotation, while this stub maps them like
                // any other property.
                if (isGetter(m)) {
                    String name = propertyName(m);
                    properties.put(name.toLowerCase(Locale.US), name);
                    if (!getters.containsKey(name)) {
                        getters.put(name, m);
                        annotations(m, name);
                    }
                }
            }
            for (Field f : clazz.getFields()) {
                if (isField(f)) {
                    String name = propertyName(f);
                    properties.put(name.toLowerCase(Locale.US), name);
                    if (!fields.containsKey(name)) {
                        fields.put(name, f);
                        annotations(f, name);
                    }
                }
            }
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (!isSetter(m)) continue;
                    String name = propertyName(m);
                    String existing = properties.get(name.toLowerCase(Locale.US));
                    if (existing == null) continue;
                    if (!existing.equals(name)) {
                        throw new RuntimeException("Found setter on " + c.getName() + " with invalid case-sensitive name: " + m.getName());
                    }
                    if (!setters.containsKey(name)) {
                        m.setAccessible(true);
                        setters.put(name, m);
                        annotations(m, name);
                    }
                }
                for (Field f : c.getDeclaredFields()) {
                    if (!isField(f)) continue;
                    String name = propertyName(f);
                    if (properties.containsKey(name.toLowerCase(Locale.US)) && !fields.containsKey(name)) {
                        f.setAccessible(true);
                        fields.put(name, f);
                        annotations(f, name);
                    }
                }
            }
        }

        private void annotations(AccessibleObject member, String name) {
            if (member.isAnnotationPresent(ServerTimestamp.class)) serverTimestamps.add(name);
            if (member.isAnnotationPresent(DocumentId.class)) documentIds.add(name);
        }

        private static boolean isGetter(Method m) {
            String n = m.getName();
            return ((n.startsWith("get") && n.length() > 3) || (n.startsWith("is") && n.length() > 2)) && !n.equals("getClass")
                    && !Modifier.isStatic(m.getModifiers()) && m.getReturnType() != void.class
                    && m.getParameterTypes().length == 0 && !m.isSynthetic() && !m.isBridge()
                    && m.getDeclaringClass() != Object.class;
        }

        private static boolean isSetter(Method m) {
            return m.getName().startsWith("set") && m.getName().length() > 3 && !Modifier.isStatic(m.getModifiers())
                    && m.getReturnType() == void.class && m.getParameterTypes().length == 1
                    && !m.isSynthetic() && !m.isBridge();
        }

        private static boolean isField(Field f) {
            int mod = f.getModifiers();
            return !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic();
        }

        private static String propertyName(Member member) {
            PropertyName annotation = ((AccessibleObject) member).getAnnotation(PropertyName.class);
            if (annotation != null) return annotation.value();
            if (member instanceof Field) return member.getName();
            String n = member.getName();
            String stripped = n.startsWith("is") ? n.substring(2) : n.substring(3);
            char[] chars = stripped.toCharArray();
            for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
                chars[i] = Character.toLowerCase(chars[i]);
            }
            return new String(chars);
        }

        Map<String, Object> serialize(Object object, Date now) {
            if (properties.isEmpty()) {
                throw new IllegalArgumentException("No properties to serialize found on class " + clazz.getName());
            }
            Map<String, Object> result = new LinkedHashMap<>();
            for (String name : properties.values()) {
                if (documentIds.contains(name)) continue;
                Object value;
                try {
                    Method getter = getters.get(name);
                    value = getter != null ? getter.invoke(object) : fields.get(name).get(object);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                if (value == null && serverTimestamps.contains(name)) {
                    result.put(name, new Date(now.getTime()));
                } else {
                    result.put(name, convertToPlainValue(value, now));
                }
            }
            return result;
        }

        Object deserialize(Map<String, Object> data, DocumentReference reference, String path) {
            Object instance;
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (NoSuchMethodException e) {
                throw failure(path, "Class " + clazz.getName() + " does not define a no-argument constructor. If you are using ProGuard, make sure these constructors are not stripped");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String name = e.getKey();
                String fieldPath = path.isEmpty() ? name : path + "." + name;
                // A stored field that has neither a setter nor a field is dropped silently.
                // Firestore's mapper logs a warning for it, and throws when the class is annotated
                // @ThrowOnExtraProperties.
                if (setters.containsKey(name)) {
                    Method setter = setters.get(name);
                    invoke(setter, instance, CustomClassMapper.deserialize(e.getValue(), setter.getGenericParameterTypes()[0], reference, fieldPath), fieldPath);
                } else if (fields.containsKey(name)) {
                    Field field = fields.get(name);
                    set(field, instance, CustomClassMapper.deserialize(e.getValue(), field.getGenericType(), reference, fieldPath), fieldPath);
                }
            }
            // If the stored data also holds a field named like a @DocumentId property, the loop
            // above sets that property and this loop then overwrites it with the id. Firestore's
            // mapper fails the read of such a document instead.
            if (reference != null) {
                for (String name : documentIds) {
                    Class<?> type = setters.containsKey(name) ? setters.get(name).getParameterTypes()[0]
                            : fields.containsKey(name) ? fields.get(name).getType() : null;
                    Object value = type == DocumentReference.class ? reference : reference.getId();
                    if (setters.containsKey(name)) invoke(setters.get(name), instance, value, name);
                    else if (fields.containsKey(name)) set(fields.get(name), instance, value, name);
                }
            }
            return instance;
        }

        private static void invoke(Method setter, Object instance, Object value, String path) {
            try {
                setter.invoke(instance, value);
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                throw failure(path, "Failed to set " + setter.getName() + ": " + e);
            }
        }

        private static void set(Field field, Object instance, Object value, String path) {
            try {
                field.set(instance, value);
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                throw failure(path, "Failed to set field " + field.getName() + ": " + e);
            }
        }
    }
}
