package utils;

/**
 * Masks for secret fields: a submitted secret is replaced by a mask of the same length.
 */
public final class MaskUtils {
    private MaskUtils() {
    }

    public static String getMask(int length) {
        return "*".repeat(length);
    }
}
