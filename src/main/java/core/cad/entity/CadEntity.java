package core.cad.entity;

/**
 * An entity of a CAD layer: its name and code.
 */
public abstract class CadEntity {
	protected String name = "";
	protected String code = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public boolean hasName() {
		return !name.isEmpty();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code == null ? "" : code;
	}

	/** Whether the entity has the geometry its kind needs. */
	public abstract boolean isValid();
}
