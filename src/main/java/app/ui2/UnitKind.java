/*
 * The three kinds a Measure's unit is grouped under.
 */
package app.ui2;

public enum UnitKind { MASS, VOLUME, LENGTH }
