package com.fenvarix.theknotstop;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class ServerMethod {

    /** The body of a GET of url, or "" when it fails. */
    public static String getSourceCode(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            return "";
        }
    }
}
