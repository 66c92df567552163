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

	/** The code as the data store and the journal keep it. */
	public int getValue() {
		return code;
	}

	/** The type stored under value; a polyline for an unknown value. */
	public static EntityType fromValue(int value) {
		for (EntityType type : values()) {
			if (type.code == value) {
				return type;
			}
		}
		return ENTITY_TYPE_SHP_POLYLINE;
	}
}
