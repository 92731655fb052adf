package com.jc.common;

public class Const {

    public static class API {
        /**
         * Key of the payload object in the config server's answers.
         */
        public static final String JSON_DATA = "data";

        /**
         * The config server's base URL, read on each request from the system property
         * "jc.config.url" (the start and the tests point it at the stand-in on 127.0.0.1).
         */
        public static String getBaseUrl() {
            // The property is read on every call, so setting it later takes effect on the next
            // request; without it the local default is used.
            return System.getProperty("jc.config.url", "http://127.0.0.1:8765");
        }
    }
}
