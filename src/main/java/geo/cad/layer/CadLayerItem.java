package geo.cad.layer;

import core.cad.entity.CadEntity;

import java.util.ArrayList;

/**
 * A CAD layer of the project: name, colour, line width and style, point display settings, and
 * whether it is shown and editable, and its entities. index is its position in LayerManager while a
 * list shows it.
 */
public class CadLayerItem {
	public long id = -1;
	public int index = -1;
	private String name = "";
	private int color = 0xFF000000;
	private double constantWidth = 0.0;
	private short lineStyle = 0;
	private boolean visible = true;
	private boolean editable = true;
	private String pointConfig = "";
	private final ArrayList<CadEntity> entities = new ArrayList<>();

	public String getName() { return name; }
	public void setName(String value) { name = value; }
	public int getColor() { return color; }
	public void setColor(int value) { color = value; }
	public double getConstantWidth() { return constantWidth; }
	public void setConstantWidth(double value) { constantWidth = value; }
	public short getLineStyle() { return lineStyle; }
	public void setLineStyle(short value) { lineStyle = value; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean value) { visible = value; }
	public boolean isEditable() { return editable; }
	public void setEditable(boolean value) { editable = value; }
	/** Whether its entities can be picked on the map: the same flag as editable. */
	public boolean isSelectable() { return editable; }
	public void setSelectable(boolean value) { editable = value; }
	public String getPointConfig() { return pointConfig; }
	public void setPointConfig(String value) { pointConfig = value == null ? "" : value; }

	public int getEntityCount() { return entities.size(); }
	public CadEntity getEntity(int index) { return entities.get(index); }
	public void addEntity(CadEntity entity) { entities.add(entity); }
}
