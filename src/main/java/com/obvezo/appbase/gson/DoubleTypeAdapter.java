/*
 * Gson adapter that reads a Double from a JSON null, a number or a numeric string, treats an empty
 * string as null, and writes any Number back as a JSON number or null.
 */
package com.obvezo.appbase.gson;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleTypeAdapter extends TypeAdapter<Object> {
    @Override
    public Object read(JsonReader in) throws IOException {
        return readValue(in);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writeValue(out, (Number) value);
    }

    public void writeValue(JsonWriter out, Number value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    public Number readValue(JsonReader in) throws IOException {
        Double number = null;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            number = null;
        } else {
            try {
                // nextString accepts both number and string tokens, so 3 and "3" both give 3.0.
                // Text that Double.parseDouble rejects, such as "abc", is thrown again as
                // JsonSyntaxException.
                String value = in.nextString();
                if (!"".equals(value)) {
                    number = Double.parseDouble(value);
                }
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        return number;
    }
}
