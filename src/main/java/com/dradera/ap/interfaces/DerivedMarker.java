/*
 * Marker interface with no methods that extends Marker as a narrower type.
 */
package com.dradera.ap.interfaces;

public interface DerivedMarker extends Marker {
}
