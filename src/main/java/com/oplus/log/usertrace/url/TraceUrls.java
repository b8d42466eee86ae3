/*
 * Exposes one fixed URL string through a static getter.
 */
package com.oplus.log.usertrace.url;

public class TraceUrls {
    public static String getTraceUrl(){
        return "https://usertrace.example";
    }
}
