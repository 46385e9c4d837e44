/*
 * Empty marker interface; types implement it only so they can be recognised by type.
 */
package com.dradera.ap.interfaces;

public interface Marker {
}
