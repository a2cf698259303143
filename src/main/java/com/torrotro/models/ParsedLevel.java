/*
 * An immutable holder of one level entry's four strings, all set in the constructor and only read
 * afterwards. The version and cover version are kept as text, so any comparison of them is left to
 * the caller.
 */
package com.torrotro.models;

/**
 * One level of levels.xml: its id, content version, cover address and cover version.
 */
public class ParsedLevel {
    private String id;
    private String version;
    private String cover;
    private String coverVersion;

    public ParsedLevel(String id, String version, String cover, String coverVersion) {
        this.id = id;
        this.version = version;
        this.cover = cover;
        this.coverVersion = coverVersion;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverVersion() {
        return coverVersion;
    }
}
