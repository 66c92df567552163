package core.cad.entity;

/**
 * An entity that wraps another one (e.g. a block reference); the base entity holds the geometry.
 */
public class CadWrappedEntity extends CadEntity {
	private final CadEntity baseEntity;

	public CadWrappedEntity(CadEntity baseEntity) {
		this.baseEntity = baseEntity;
	}

	public CadEntity getBaseEntity() {
		return baseEntity;
	}

	@Override
	public boolean isValid() {
		return baseEntity != null && baseEntity.isValid();
	}
}
