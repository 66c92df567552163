package core.gis.data.layer;

import cad.drawing.entity.EntityType;

import java.util.ArrayList;

/**
 * A GIS layer: its name, the kind of entity it holds (point, line, polygon) and the names of the
 * attribute fields each of its entities carries.
 */
public class GisLayer {
	private String name = "";
	private EntityType entityType = EntityType.ENTITY_TYPE_SHP_POINT;
	private final ArrayList<String> fieldNames = new ArrayList<>();

	public GisLayer(String name, EntityType entityType) {
		this.name = name;
		this.entityType = entityType;
	}

	public String getName() {
		return name;
	}

	public EntityType getEntityType() {
		return entityType;
	}

	public ArrayList<String> getFieldNames() {
		return fieldNames;
	}
}
