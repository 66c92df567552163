package core.cad.entity;

/**
 * A polyline built on another entity (e.g. an offset of it); its base entity holds the vertices.
 */
public class CadCompositeEntity extends CadPolylineEntity {
	private final CadEntity baseEntity;

	public CadCompositeEntity(CadEntity baseEntity) {
		this.baseEntity = baseEntity;
	}

	public CadEntity getBaseEntity() {
		return baseEntity;
	}
}
