package com.gallarix.core.shared.model.networkStats;

/**
 * A file found by ICommonUtils.getFileList: its path and its size in bytes.
 */
public class FileData {

    private final String path;

    private final long size;

    public FileData(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
