package com.dradera.ap.e;

public interface DerivedMarker extends Marker {
}
