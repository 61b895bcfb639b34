/*
 * Single-method callback with no arguments or result, signalling a key-stored event.
 */
package app.crypto;

public interface KeyStoredListener {
    void onKeyStored();
}
