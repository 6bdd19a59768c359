/*
 * Wraps another request body and hands contentType and writeTo over to it. It also exposes a
 * key-sorted parameter map, which the signing interceptor merges into the signature.
 */
package com.evsanix.api;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class ParamsRequestBody extends RequestBody {

    private RequestBody body;

    private TreeMap<String, String> params;

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }

    /**
     * Returns the live map itself, not a copy.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
