/*
 * Lists each rule file with the int code sent to the native loader, the filename read from a
 * YaraFileSource, and whether loadAllRules loads it. APK is the only entry marked not in use.
 */
package com.velrino.odd;

public enum YaraRuleFile {
    BASE(0, "base.yar", true),
    MANIFEST(1, "manifest.yar", true),
    DEX(2, "dex.yar", true),
    APK(3, "apk.yar", false);

    private final int value;
    private final String filename;
    private final boolean inUse;

    YaraRuleFile(int value, String filename, boolean inUse) {
        this.value = value;
        this.filename = filename;
        this.inUse = inUse;
    }

    /**
     * Exact, case-sensitive match on the filename; returns null when nothing matches.
     */
    public static YaraRuleFile fromFilename(String fname) {
        for (YaraRuleFile file : values()) {
            if (file.filename.equals(fname)) {
                return file;
            }
        }
        return null;
    }

    public String getFilename() { return filename; }
    public int getValue() { return value; }
    public boolean isInUse() { return inUse; }
}
