/*
 * Read-only holder of an offered update, with getters only and no setters.
 */
package com.zenrotra.cjmgamesdk.entity;

import java.io.Serializable;

/**
 * An update offered by the maker's server: its text, whether it is mandatory, and where to get it.
 */
public class ActivateEntity implements Serializable {
    /**
     * Kept fixed so that serialized copies stay readable as long as the fields keep their types.
     */
    private static final long serialVersionUID = 1L;
    private String explain;
    private boolean must;
    private String name;
    private int ver;
    private String link;

    public String getExplain() {
        return explain;
    }

    public boolean isMust() {
        return must;
    }

    public String getName() {
        return name;
    }

    public int getVer() {
        return ver;
    }

    public String getLink() {
        return link;
    }
}
