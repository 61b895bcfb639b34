package app.plans;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The unit a plan price is given in. A sealed set of singletons.
 */
public abstract class PricePerType {

    /**
     * Reached only through the marker constructor below. The nested subtypes pass null because the
     * marker carries no data.
     */
    private PricePerType() {

    }

    public PricePerType(DefaultConstructorMarker marker) {
        this();
    }


    /**
     * Private constructor plus INSTANCE means exactly one object of this subtype exists, so an
     * identity comparison is enough.
     */
    public static final class Month extends PricePerType {
        public static final Month INSTANCE = new Month();

        private Month() {
            super(null);

        }
    }


    public static final class Seat extends PricePerType {
        public static final Seat INSTANCE = new Seat();

        private Seat() {
            super(null);

        }
    }


    public static final class Year extends PricePerType {
        public static final Year INSTANCE = new Year();

        private Year() {
            super(null);

        }
    }
}
