/*
 * Gson adapter that reads a JSON null, true or false, or any string or number token as a Boolean,
 * and writes a Boolean back as a JSON boolean or null.
 */
package com.obvezo.appbase.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Auto convert int and boolean value to Boolean
 */
public class BooleanTypeAdapter extends TypeAdapter<Object> {
    @Override
    public Object read(JsonReader in) throws IOException {
        return readValue(in);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writeValue(out, (Boolean) value);
    }

    public void writeValue(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.booleanValue());
        }
    }

    public Boolean readValue(JsonReader in) throws IOException {
        Boolean bool;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            bool = null;
        } else if (in.peek() == JsonToken.BOOLEAN) {
            bool = in.nextBoolean();
        } else {
            // Number tokens also arrive here as text. "" and "0" give false, and "false" in any
            // letter case gives false. Anything else gives true, including "1", "yes" and even
            // "0.0".
            String value = in.nextString();

            if ("".equals(value) || "0".equals(value)) {
                bool = false;
            } else if ("false".equals(value.toLowerCase())) {
                bool = false;
            } else {
                bool = true;
            }
        }
        return bool;
    }
}
