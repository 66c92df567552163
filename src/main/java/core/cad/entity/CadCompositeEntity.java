package core.cad.entity;

/**
 * A polyline built on another entity; it takes the base entity's vertices.
 */
public class CadCompositeEntity extends CadPolylineEntity {
	private final CadEntity baseEntity;

	public CadCompositeEntity(CadEntity baseEntity) {
		this.baseEntity = baseEntity;
		if (baseEntity instanceof CadPointList) {
			CadPointList base = (CadPointList) baseEntity;
			for (int i = 0; i < base.getPointCount(); i++) {
				points.add(base.getPoint(i));
			}
		}
	}

	public CadEntity getBaseEntity() {
		return baseEntity;
	}
}
