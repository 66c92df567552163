package cad.drawing.entity;

/**
 * A layer of a drawing as the layer screens list it: the project's CAD layer item
 * (geo.cad.layer.CadLayerItem) under the drawing package's name.
 */
public class CadLayerItem extends geo.cad.layer.CadLayerItem {
}
