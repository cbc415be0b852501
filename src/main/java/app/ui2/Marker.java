/*
 * Empty interface with no methods; implementing it adds only a type.
 */
package app.ui2;

public interface Marker {
}
