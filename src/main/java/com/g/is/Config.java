/*
 * Holds the base domain that ApiClient prefixes with "confme." for its service URL.
 */
package com.g.is;

public class Config {

    public static class Domains {
        public static String domain = "box-service.example";
    }

}
