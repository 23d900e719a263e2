package com.gallarix.core.shared.model;

import java.io.Serializable;

/**
 * One split APK of an installed app: the SHA-256 of the split file, its path and its size in
 * bytes.
 */
public class AppSplit implements Serializable {

    private String splitId;

    private String path;

    private long size;

    public AppSplit(String splitId, String path, long size) {
        this.splitId = splitId;
        this.path = path;
        this.size = size;
    }
}
