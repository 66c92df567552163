package core.cad.entity;

/**
 * An entity made of vertices in order.
 */
public interface CadPointList {

	int getPointCount();

	CadPoint getPoint(int index);
}
