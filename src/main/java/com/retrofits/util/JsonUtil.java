package com.retrofits.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * JSON text of objects and objects of JSON text. Text that is no JSON of the wanted type gives
 * null instead of an exception.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson(json, (Type) type);
    }

    /** For generic types, e.g. fromJson(text, ArrayList.class, String.class) for a list of texts. */
    public static <T> T fromJson(String json, Class<?> rawType, Type... typeArguments) {
        return fromJson(json, TypeToken.getParameterized(rawType, typeArguments).getType());
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
