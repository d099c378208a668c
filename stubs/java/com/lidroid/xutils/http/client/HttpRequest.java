// Stand-in for xUtils 2.x HttpRequest: only its nested HttpMethod enum is used, to pick the request method.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only GET and POST; xUtils has more.
         */
        GET, POST
    }
}
