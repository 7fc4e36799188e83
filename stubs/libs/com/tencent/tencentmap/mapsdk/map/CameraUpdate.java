// Stand-in for the Tencent raster map SDK, which Maven Central does not serve. No map tiles are
// drawn; the map keeps its camera (centre, zoom) and markers and tells its listeners about moves.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
