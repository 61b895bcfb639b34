package fab;

/**
 * The actions behind a floating menu's buttons.
 */
public final class FabMenuHelper {
    private FabMenuHelper() {
    }

    public interface Action {
        void run();
    }
}
