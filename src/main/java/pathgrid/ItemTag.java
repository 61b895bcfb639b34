package pathgrid;

/**
 * The tag of a path bar crumb: the id of the package it opens, -1 for the top level.
 */
public class ItemTag {
    public long id;

    public ItemTag(long id) {
        this.id = id;
    }
}
