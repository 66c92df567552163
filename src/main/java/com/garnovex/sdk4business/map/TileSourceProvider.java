package com.garnovex.sdk4business.map;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;

/**
 * Tile sources of the stake-out map: the TianDiTu imagery layer (img) and its annotation layer
 * (cia), both in Web Mercator (WMTS matrix set "w"). The service wants a user key, which the app
 * does not hold; without one the map shows the grid and the overlays only.
 */
public class TileSourceProvider {
    private static TileSourceProvider instance;

    public final OnlineTileSourceBase tianDiTuImgTileSource = new TianDiTuTileSource("TianDiTuImg", "img");
    public final OnlineTileSourceBase tianDiTuCiaTileSource = new TianDiTuTileSource("TianDiTuCia", "cia");

    public static synchronized TileSourceProvider getInstance() {
        if (instance == null) {
            instance = new TileSourceProvider();
        }
        return instance;
    }

    private static class TianDiTuTileSource extends OnlineTileSourceBase {
        private final String layer;

        TianDiTuTileSource(String name, String layer) {
            super(name, 1, 18, 256, ".png", new String[]{
                    "https://t0.tianditu.gov.cn/" + layer + "_w/wmts",
                    "https://t1.tianditu.gov.cn/" + layer + "_w/wmts"});
            this.layer = layer;
        }

        @Override
        public String getTileURLString(long pMapTileIndex) {
            return getBaseUrl() + "?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=" + layer
                    + "&STYLE=default&TILEMATRIXSET=w&FORMAT=tiles"
                    + "&TILEMATRIX=" + MapTileIndex.getZoom(pMapTileIndex)
                    + "&TILEROW=" + MapTileIndex.getY(pMapTileIndex)
                    + "&TILECOL=" + MapTileIndex.getX(pMapTileIndex);
        }
    }
}
