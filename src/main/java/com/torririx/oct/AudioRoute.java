package com.torririx.oct;

/// Audio routes known to the OCT engine. Each route maps to the engine's native route index.
public enum AudioRoute {
    headphones,
    bottomMic;

    /**
     * Sends these fixed engine indices instead of ordinals, so the constants can be reordered
     * without changing what the engine receives.
     */
    int toOCTAudioRoute() {
        switch (this) {
            case headphones:
                return 0;
            case bottomMic:
                return 9;
            default:
                return -1;
        }
    }
}
