package com.velrino.odd;

/**
 * Details of an emulator run, as the native EMULATOR_ENHANCED event describes it.
 */
public final class EmulatorInfo {
    private final String description;

    public EmulatorInfo(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "EmulatorInfo{" + description + "}";
    }
}
