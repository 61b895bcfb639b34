package app.plans;

/**
 * The unit a plan price is given in. A sealed set of singletons.
 */
public abstract class PricePerType {

    /**
     * Private, so the nested subtypes below are the only ones.
     */
    private PricePerType() {

    }


    /**
     * Private constructor plus INSTANCE means exactly one object of this subtype exists, so an
     * identity comparison is enough.
     */
    public static final class Month extends PricePerType {
        public static final Month INSTANCE = new Month();

        private Month() {
        }
    }


    public static final class Seat extends PricePerType {
        public static final Seat INSTANCE = new Seat();

        private Seat() {
        }
    }


    public static final class Year extends PricePerType {
        public static final Year INSTANCE = new Year();

        private Year() {
        }
    }
}
