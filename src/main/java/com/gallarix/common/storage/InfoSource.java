package com.gallarix.common.storage;

/**
 * Source of device information that PlatformServices hands to the detection code.
 */
public interface InfoSource {
}
