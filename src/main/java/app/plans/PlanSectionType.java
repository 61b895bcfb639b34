package app.plans;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A sealed set of singleton section types.
 */
public abstract class PlanSectionType {

    /**
     * Reached only through the marker constructor below. The nested subtypes pass null because the
     * marker carries no data.
     */
    private PlanSectionType() {

    }

    public PlanSectionType(DefaultConstructorMarker marker) {
        this();
    }


    /**
     * Private constructor plus INSTANCE means exactly one object of this subtype exists, so an
     * identity comparison is enough.
     */
    public static final class FirstPlanSection extends PlanSectionType {
        public static final FirstPlanSection INSTANCE = new FirstPlanSection();

        private FirstPlanSection() {
            super(null);

        }
    }


    public static final class SecondPlanSection extends PlanSectionType {
        public static final SecondPlanSection INSTANCE = new SecondPlanSection();

        private SecondPlanSection() {
            super(null);

        }
    }


    public static final class ThirdPlanSection extends PlanSectionType {
        public static final ThirdPlanSection INSTANCE = new ThirdPlanSection();

        private ThirdPlanSection() {
            super(null);

        }
    }
}
