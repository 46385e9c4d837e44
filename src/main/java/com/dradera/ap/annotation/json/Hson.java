/*
 * Fills annotated fields from JSON text through reflection. The text is parsed, then each class
 * from the target's own up to just below Object is walked. Each present, non-null value is
 * converted to the field's type, or to the style type. Numbers and booleans are coerced from
 * strings, and strings take any value as text. A nested JSON object becomes a new instance, built
 * with a no-arg constructor and filled by the same recursion. A list is converted element by
 * element. JSONException and reflection failures come out as IllegalArgumentException.
 */
package com.dradera.ap.annotation.json;

import com.dradera.ap.annotation.JsonInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the @JsonInject fields of an object (and of its superclasses) from a JSON object. A
 * string field takes nested objects and arrays as their JSON text; missing or null keys leave the
 * field as it is.
 */
public class Hson {

    /**
     * @throws IllegalArgumentException when json is not a JSON object or a value does not fit
     */
    public void inject(String json, Object target) {
        // A null json or target is a silent no-op.
        if (json == null || target == null) {
            return;
        }
        try {
            // nextValue() accepts any JSON value, so "[1]" or "5" reaches the check below and is
            // rejected.
            Object value = new JSONTokener(json).nextValue();
            if (!(value instanceof JSONObject)) {
                throw new IllegalArgumentException("not a JSON object: " + json);
            }
            inject((JSONObject) value, target);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private void inject(JSONObject json, Object target) throws JSONException {
        // Fields of the subclass are filled first, then those of each superclass.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonInject inject = field.getAnnotation(JsonInject.class);
                // A key whose value is JSON null is skipped just like a missing key, so the field
                // keeps its current value.
                if (inject == null || !json.has(inject.key()) || json.isNull(inject.key())) {
                    continue;
                }
                Object raw = json.get(inject.key());
                // For a list field left at Object, the style becomes the field's List type. Plain
                // elements then stay raw, but an object element fails, because List has no
                // constructor to call.
                Class<?> style = inject.style() == Object.class ? field.getType() : inject.style();
                Object value;
                if (inject.isList()) {
                    value = toList(raw, style);
                } else {
                    value = convert(raw, style);
                }
                field.setAccessible(true);
                try {
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(e.getMessage(), e);
                }
            }
        }
    }

    private List<Object> toList(Object raw, Class<?> style) throws JSONException {
        // A string value holding array text, such as "[1,2]", is parsed here. Any other text
        // throws JSONException.
        JSONArray array = raw instanceof JSONArray ? (JSONArray) raw : new JSONArray(String.valueOf(raw));
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(convert(array.get(i), style));
        }
        return list;
    }

    private Object convert(Object raw, Class<?> type) throws JSONException {
        if (type == String.class) {
            // Example: 12 gives "12", and a nested object gives its JSON text.
            return String.valueOf(raw);
        }
        if (type == int.class || type == Integer.class) {
            // Example: 3.9 gives 3 and "7 " gives 7. A non-numeric string throws
            // NumberFormatException, which is already an IllegalArgumentException.
            return raw instanceof Number ? ((Number) raw).intValue() : Integer.parseInt(String.valueOf(raw).trim());
        }
        if (type == long.class || type == Long.class) {
            return raw instanceof Number ? ((Number) raw).longValue() : Long.parseLong(String.valueOf(raw).trim());
        }
        if (type == double.class || type == Double.class) {
            return raw instanceof Number ? ((Number) raw).doubleValue() : Double.parseDouble(String.valueOf(raw).trim());
        }
        if (type == float.class || type == Float.class) {
            return raw instanceof Number ? ((Number) raw).floatValue() : Float.parseFloat(String.valueOf(raw).trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            // parseBoolean gives true only for "true" in any case, so a value such as 1 gives
            // false.
            return raw instanceof Boolean ? raw : Boolean.parseBoolean(String.valueOf(raw).trim());
        }
        if (raw instanceof JSONObject) {
            try {
                // The type needs a no-arg constructor that can be reached. Otherwise the
                // reflection error is wrapped below.
                Object child = type.getDeclaredConstructor().newInstance();
                inject((JSONObject) raw, child);
                return child;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName() + " can not be created", e);
            }
        }
        // Any other type gets the raw JSON value, and field.set throws IllegalArgumentException
        // when it does not fit.
        return raw;
    }
}
