package grid;

/**
 * Passed to the package editor opened for a package that snippets were moved into; the editor
 * reports its result to the snippet list through the activity result and the next sync.
 */
public class PackageEditCallback {
}
