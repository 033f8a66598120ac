package modulebase.net.manager;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import modulebase.net.req.MBaseReq;

/**
 * 请求体（MBaseReq 及子类）写成 JSON。很多子类用同名字段重设 service 等公共字段，Gson 默认遇到
 * 同名字段会报错；这里子类的字段优先，父类同名字段跳过。transient 和 @JsonIgnore 的字段不写。
 */
public class ReqTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        if (!MBaseReq.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        final TypeAdapterFactory self = this;
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                out.beginObject();
                Set<String> seen = new HashSet<>();
                for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int mod = f.getModifiers();
                        if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || ignored(f)) {
                            continue;
                        }
                        SerializedName sn = f.getAnnotation(SerializedName.class);
                        String name = sn != null ? sn.value() : f.getName();
                        if (!seen.add(name)) {
                            continue;
                        }
                        Object v;
                        try {
                            f.setAccessible(true);
                            v = f.get(value);
                        } catch (IllegalAccessException e) {
                            continue;
                        }
                        if (v == null && !out.getSerializeNulls()) {
                            continue;
                        }
                        out.name(name);
                        if (v == null) {
                            out.nullValue();
                        } else {
                            writeValue(gson, out, v);
                        }
                    }
                }
                out.endObject();
            }

            @Override
            public T read(JsonReader in) throws IOException {
                return gson.getDelegateAdapter(self, type).read(in);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static void writeValue(Gson gson, JsonWriter out, Object v) throws IOException {
        TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(v.getClass());
        adapter.write(out, v);
    }

    private static boolean ignored(Field f) {
        for (Annotation a : f.getAnnotations()) {
            if (a.annotationType().getName().equals("com.fasterxml.jackson.annotation.JsonIgnore")) {
                return true;
            }
        }
        return false;
    }
}
