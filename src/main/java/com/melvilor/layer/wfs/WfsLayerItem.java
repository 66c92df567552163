package com.melvilor.layer.wfs;

import cad.drawing.entity.CadLayerItem;
import cad.drawing.entity.EntityType;

import java.util.ArrayList;

/// WFS子图层
/**
 * One feature type of a WFS layer: a drawing layer (name, shown, selectable) with its shape kind,
 * attribute field names and display colours (border, fill, transparency, label field and colour).
 */
public class WfsLayerItem extends CadLayerItem {
	public int borderColor = 0xFF000000;
	public int layerColor = 0xFF000000;
	public int fillTransparency = 50;
	public int labelIndex = -1;
	public int labelColor = 0xFF000000;

	private EntityType entityType = EntityType.ENTITY_TYPE_SHP_POINT;
	private final ArrayList<String> fieldNames = new ArrayList<String>();

	public EntityType getEntityType() {
		return entityType;
	}

	public void setEntityType(EntityType type) {
		entityType = type;
	}

	public ArrayList<String> getFieldNames() {
		return fieldNames;
	}
}
