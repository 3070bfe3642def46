// Stand-in for the QQ SDK: the failures of its open API requests, as IRequestListener names them.
package com.tencent.open.utils;

public class HttpUtils {
    public static class NetworkUnavailableException extends Exception {
    }

    public static class HttpStatusException extends Exception {
    }
}
