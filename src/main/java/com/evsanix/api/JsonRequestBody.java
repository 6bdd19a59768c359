/*
 * A request body that is serialized once, at construction, with the shared Gson. It keeps both the
 * JSON text and its UTF-8 bytes, so the signing interceptor signs exactly the string that is sent.
 * A Map is copied into a TreeMap first so that its keys come out sorted and the output is stable.
 */
package com.evsanix.api;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.BufferedSink;

public class JsonRequestBody extends RequestBody {

    /**
     * Field initializers run before the constructor body, so the charset is already set when the
     * bytes are encoded.
     */
    Charset charset = Util.UTF_8;

    private final byte[] bytes;
    private final String json;

    /**
     * Any argument that is neither a Map nor a TypeAdapter throws IllegalArgumentException. A
     * TypeAdapter instance, such as AdsEvent, is serialized through the adapter registered for its
     * class.
     */
    public JsonRequestBody(Object body) {
        //Map 按键排序后再序列化，字段顺序固定
        if (body instanceof Map) {
            body = new TreeMap((Map) body);
        } else if (!(body instanceof TypeAdapter)) {
            throw new IllegalArgumentException("参数类型必须为 TypeAdapter 或者 Map");
        }
        json = ApiClient.getGson().toJson(body);
        bytes = json.getBytes(charset);
    }

    @Override
    public long contentLength() throws IOException {
        // The length is exact because the bytes are fixed at construction.
        return bytes.length;
    }

    public String getJson() {
        return json;
    }

    @Override
    public MediaType contentType() {
        return  MediaType.parse("application/json; charset=utf-8");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(bytes);
    }
}
