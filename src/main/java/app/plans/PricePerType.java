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
    public static final class FirstPlanSection extends PricePerType {
        public static final FirstPlanSection INSTANCE = new FirstPlanSection();

        private FirstPlanSection() {
            super(null);

        }
    }


    public static final class SecondPlanSection extends PricePerType {
        public static final SecondPlanSection INSTANCE = new SecondPlanSection();

        private SecondPlanSection() {
            super(null);

        }
    }


    public static final class ThirdPlanSection extends PricePerType {
        public static final ThirdPlanSection INSTANCE = new ThirdPlanSection();

        private ThirdPlanSection() {
            super(null);

        }
    }
}
