/*
 * Gson adapter that reads an Integer from a JSON null, a number or a numeric string, treats "" and
 * the text "null" as null, and writes any Number back as a JSON number or null.
 */
package com.obvezo.appbase.gson;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntegerTypeAdapter extends TypeAdapter<Object> {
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
        Integer number = null;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            number = null;
        } else {
            try {
                String value = in.nextString();
                // "12" gives 12, but "1.5", or a number beyond int range such as "3000000000",
                // fails parseInt and surfaces as JsonSyntaxException.
                if (!"".equals(value) && !"null".equals(value)) {
                    number = Integer.parseInt(value);
                }
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        return number;
    }
}
