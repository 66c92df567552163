package core.gis.data.entity;

import java.util.ArrayList;

/**
 * The entities of one GIS layer in the order they were added.
 */
public class GisEntityCollection {
	private final ArrayList<GisEntity> entities = new ArrayList<>();

	public int size() {
		return entities.size();
	}

	public GisEntity getEntity(int index) {
		return index >= 0 && index < entities.size() ? entities.get(index) : null;
	}

	public void add(GisEntity entity) {
		entities.add(entity);
	}

	public boolean remove(GisEntity entity) {
		return entities.remove(entity);
	}

	public void clear() {
		entities.clear();
	}
}
