/*
 * Declares a callback interface that receives one key and value string pair.
 */
package app.base;

public interface PairListener {
    void accept(String key, String value);
}
