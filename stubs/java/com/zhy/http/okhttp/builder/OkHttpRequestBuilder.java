/*
 * Stand-in for okhttputils 2.6.2 (com.zhy.http.okhttp): one builder for get(), post() and
 * delete(). GET params go into the query, POST params into a form (multipart once a file is
 * added), DELETE has an empty body.
 */
package com.zhy.http.okhttp.builder;

import android.net.Uri;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequestBuilder {

    private final String method;
    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<String> fileKeys = new ArrayList<>();
    private final List<String> fileNames = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public OkHttpRequestBuilder(String method) {
        this.method = method;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public OkHttpRequestBuilder addFile(String name, String filename, File file) {
        fileKeys.add(name);
        fileNames.add(filename);
        files.add(file);
        return this;
    }

    /**
     * There is no id or tag setter here, unlike the library's builders, so every callback in this
     * stub gets id 0.
     */
    public RequestCall build() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        if ("GET".equals(method)) {
            Uri.Builder uri = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) {
                uri.appendQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(uri.build().toString()).get();
        } else if ("DELETE".equals(method)) {
            builder.url(url).delete();
        } else {
            // Any other method string, PUT included, is sent as POST here, while the library's
            // put() and patch() builders keep their own verbs.
            builder.url(url).post(postBody());
        }
        return new RequestCall(builder.build());
    }

    private RequestBody postBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (int i = 0; i < files.size(); i++) {
            String type = URLConnection.getFileNameMap().getContentTypeFor(fileNames.get(i));
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart(fileKeys.get(i), fileNames.get(i), RequestBody.create(mediaType, files.get(i)));
        }
        return multipart.build();
    }
}
