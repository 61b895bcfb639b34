package tabs;

/**
 * A page of the main screen's tabs, with its title.
 */
public interface TabScreen {
    int getTitleRes();
}
