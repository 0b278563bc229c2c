// Stand-in for xUtils 2 RequestParams: the form fields of a request, url-encoded in the given charset.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
    private final String charset;
    private final StringBuilder body = new StringBuilder();

    public RequestParams(String charset) {
        this.charset = charset;
    }

    /**
     * Keeps only url-encoded text fields, while xUtils' RequestParams also takes files, headers
     * and query parameters.
     */
    public void addBodyParameter(String name, String value) {
        try {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(name, charset)).append('=')
                    .append(value == null ? "" : URLEncoder.encode(value, charset));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=" + charset;
    }

    public String getBody() {
        return body.toString();
    }
}
