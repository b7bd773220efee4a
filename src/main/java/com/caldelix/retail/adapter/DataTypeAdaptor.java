/*
 * Converts ResultEntity to and from JSON through Gson, and FACTORY hands Gson this adapter for
 * ResultEntity and nothing else. Reading first parses the whole value into plain maps, lists,
 * strings, booleans, Longs and Doubles. It then copies code, msg, state and data out of the
 * top-level object, so data stays an untyped tree. Writing emits the same four fields.
 */
package com.caldelix.retail.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.caldelix.retail.entity.ResultEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataTypeAdaptor extends TypeAdapter<ResultEntity> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Exact class match: subclasses of ResultEntity fall through, and returning null lets
            // Gson pick another adapter.
            if (typeToken.getRawType() == ResultEntity.class) {
                return (TypeAdapter<T>) new DataTypeAdaptor(gson);
            }
            return null;
        }
    };

    private final Gson gson;

    DataTypeAdaptor(Gson _gson) {
        gson = _gson;
    }

    @Override
    public void write(JsonWriter out, ResultEntity value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("code");
        gson.getAdapter(Long.class).write(out, value.getCode());
        out.name("msg");
        gson.getAdapter(String.class).write(out, value.getMsg());
        out.name("state");
        gson.getAdapter(String.class).write(out, value.getState());
        out.name("data");
        // The Object adapter serializes data by its runtime type, so a tree built by read writes
        // back as the same JSON structure.
        gson.getAdapter(Object.class).write(out, value.getData());
        out.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ResultEntity read(JsonReader in) throws IOException {
        ResultEntity resultEntity = new ResultEntity();
        // The top level must be a JSON object: an array fails this cast, and a JSON null leaves
        // jsonObject null.
        Map<String, Object> jsonObject = (Map<String, Object>) readValue(in);
        // An absent or null code concatenates to "null" and is skipped, leaving code unset. "200"
        // or 200 become 200L, while a code read as a Double such as 200.5 makes Long.valueOf throw
        // NumberFormatException.
        if (jsonObject.get("code") + "" != null &&
                !"".equals(jsonObject.get("code") + "") && !"null".equals(jsonObject.get("code") + "")) {

            resultEntity.setCode(Long.valueOf(jsonObject.get("code") + ""));
        }
        // msg and state must be JSON strings or null, otherwise these casts throw
        // ClassCastException.
        resultEntity.setMsg((String) jsonObject.get("msg"));
        resultEntity.setState((String) jsonObject.get("state"));
        resultEntity.setData(jsonObject.get("data"));
        return resultEntity;
    }

    private Object readValue(JsonReader in) throws IOException {
        Object value;
        final com.google.gson.stream.JsonToken peek = in.peek();
        switch (peek) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<Object>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(readValue(in));
                }
                in.endArray();
                value = list;
                break;
            case BEGIN_OBJECT:
                // LinkedTreeMap keeps keys in the order they appear in the JSON.
                Map<String, Object> map = new LinkedTreeMap<String, Object>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), readValue(in));
                }
                in.endObject();
                value = map;
                break;
            case NUMBER:
                // Numbers are read as text so integers keep full precision: "42" becomes 42L,
                // while "1.5" and "1e3" become 1.5 and 1000.0. An integer beyond the long range
                // makes parseLong throw.
                final String numberStr = in.nextString();
                if (numberStr.contains(".") || numberStr.contains("e") || numberStr.contains("E")) {
                    value = Double.parseDouble(numberStr);
                } else {
                    value = Long.parseLong(numberStr);
                }
                break;
            case BOOLEAN:
                value = in.nextBoolean();
                break;
            case STRING:
                value = in.nextString();
                break;
            case NULL:
                value = null;
                in.nextNull();
                break;
            // Reached for tokens that cannot start a value, such as END_DOCUMENT.
            default:
                throw new IllegalStateException();
        }
        return value;
    }
}
