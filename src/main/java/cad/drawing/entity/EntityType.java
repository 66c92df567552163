package cad.drawing.entity;

/**
 * Kind of the entities a layer holds, coded as the shapefile shape types
 * (1 point, 3 polyline, 5 polygon).
 */
public enum EntityType {
	ENTITY_TYPE_SHP_POINT(1),
	ENTITY_TYPE_SHP_POLYLINE(3),
	ENTITY_TYPE_SHP_POLYGON(5);

	private final int code;

	EntityType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
