// Stand-in for xUtils 2 (not served by any registry): the body parameters of a POST, text or files.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.put(name, file);
    }

    /** Each value is a String or a File. */
    public Map<String, Object> getBodyParams() {
        return bodyParams;
    }
}
