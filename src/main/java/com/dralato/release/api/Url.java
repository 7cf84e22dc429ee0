package com.dralato.release.api;

/**
 * Base address of the channel's server. A setting: it points at this machine unless the app, the
 * example or a test sets it elsewhere.
 */
public class Url {

    public static String BASE_URL = "http://localhost:8080/";
}
