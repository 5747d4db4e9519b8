/*
 * Two skin modes, each with the int stored under the skin_mode preference.
 */
package com.galbeza.sleephelper.skin;

public enum SkinMode {
    WHITE(0), BLACK(1);

    private int value;

    SkinMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
