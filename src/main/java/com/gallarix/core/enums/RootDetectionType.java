/*
 * Three root detection outcomes; the inline comments give each ordinal.
 */
package com.gallarix.core.enums;

public enum RootDetectionType {
    NOT_ROOTED, // 0
    ROOTED, // 1
    ROOT_ADVANCED // 2
}
