package com.dradera.ap.e;

public interface Marker {
}
