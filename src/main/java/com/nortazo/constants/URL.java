package com.nortazo.constants;

/**
 * Base addresses of the app's backend. Each is the address in the system property "api.base"
 * (default http://localhost:8080/) plus its own path.
 */
public enum URL {
    BASEURL_HOME(""),
    BASEURL(""),
    BASEURL_CAREER_QUERY("");

    private final String path;

    URL(String path) {
        this.path = path;
    }

    public String getUrl() {
        return System.getProperty("api.base", "http://localhost:8080/") + path;
    }
}
