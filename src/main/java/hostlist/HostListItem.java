/*
 * Marks a row of a host list; it declares no members.
 */
package hostlist;

public interface HostListItem {
}
