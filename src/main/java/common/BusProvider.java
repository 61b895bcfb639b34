package common;

import bus.Bus;

/**
 * Holds the app's one event bus.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getBus() {
        return BUS;
    }
}
