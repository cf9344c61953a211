// Stand-in for Mapbox's gestures library: the detector of a finger's move, handed to the map's move listeners.
package com.mapbox.android.gestures;

public class MoveGestureDetector {
}
