package com.melvilor.survey.stakeout;

import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;

import java.util.ArrayList;
import java.util.List;

/// 线放样基础
/**
 * Stake-out on a polyline with stake nodes, shared by the stake-out managers. A position
 * (x = north, y = east, z = height) is projected onto the nearest segment: mileage from the line
 * start, signed offset (right of the line direction positive) and the line direction there. The
 * target is the selected stake node (point mode), else the nearest stake node when there is no
 * line, else the foot point on the line. With neither line nor nodes there is no result.
 */
public abstract class LineStakeoutBase {

	protected final VectorNodeNE lineNodes = new VectorNodeNE();
	protected final ArrayList<tagStakeNode> stakeNodes = new ArrayList<tagStakeNode>();
	protected double startMileage = 0.0;
	protected int selectedNode = -1;

	/** Sets the line (at least two nodes to stake to it) and the mileage of its first node. */
	public void setLine(List<tagNodeNE> nodes, double startMileage) {
		lineNodes.clear();
		lineNodes.addAll(nodes);
		this.startMileage = startMileage;
	}

	/** Sets the stake nodes; index selects the node to stake, -1 stakes to the line. */
	public void setStakeNodes(List<tagStakeNode> nodes, int index) {
		stakeNodes.clear();
		stakeNodes.addAll(nodes);
		selectedNode = index;
	}

	public boolean isPointMode() {
		return selectedNode >= 0 && selectedNode < stakeNodes.size();
	}

	public boolean canAddPeg() {
		return lineNodes.size() >= 2;
	}

	public int getPointCount() {
		return stakeNodes.size();
	}

	/** The stake node being staked, or null when staking to the line. */
	public tagStakeNode getStakePoint() {
		return isPointMode() ? stakeNodes.get(selectedNode) : null;
	}

	/**
	 * Adds a stake node at the given mileage and offset (right positive) of the line. False when
	 * there is no line or the mileage lies off it.
	 */
	public boolean addPeg(String name, double mileage, double offset, double height) {
		if (!canAddPeg()) {
			return false;
		}
		double remaining = mileage - startMileage;
		if (remaining < 0) {
			return false;
		}
		for (int i = 1; i < lineNodes.size(); i++) {
			tagNodeNE a = lineNodes.get(i - 1);
			tagNodeNE b = lineNodes.get(i);
			double length = Math.hypot(b.getN() - a.getN(), b.getE() - a.getE());
			if (remaining <= length + 1e-9 && length > 0) {
				double cos = (b.getN() - a.getN()) / length;
				double sin = (b.getE() - a.getE()) / length;
				// right of direction (cos, sin) is (-sin, cos) in (north, east)
				double n = a.getN() + remaining * cos - offset * sin;
				double e = a.getE() + remaining * sin + offset * cos;
				stakeNodes.add(new tagStakeNode(name, n, e, height, mileage));
				return true;
			}
			remaining -= length;
		}
		return false;
	}

	/** Line nodes of the segments that touch the rectangle, in line order. */
	public void getLinesInRect(tagRect rect, VectorNodeNE nodes) {
		for (int i = 1; i < lineNodes.size(); i++) {
			tagNodeNE a = lineNodes.get(i - 1);
			tagNodeNE b = lineNodes.get(i);
			boolean outside = Math.max(a.getN(), b.getN()) < rect.getMinN() || Math.min(a.getN(), b.getN()) > rect.getMaxN()
					|| Math.max(a.getE(), b.getE()) < rect.getMinE() || Math.min(a.getE(), b.getE()) > rect.getMaxE();
			if (outside) {
				continue;
			}
			if (nodes.isEmpty() || nodes.get(nodes.size() - 1) != a) {
				nodes.add(a);
			}
			nodes.add(b);
		}
	}

	public void findNodesInRect(tagRect rect, VectorNodeNE nodes) {
		getLinesInRect(rect, nodes);
	}

	public void getStakeNodes(List<tagStakeNode> nodes) {
		nodes.addAll(stakeNodes);
	}

	public void collectStakeNodes(List<tagStakeNode> nodes) {
		getStakeNodes(nodes);
	}

	public tagStakeResult updateStakeResult(double x, double y, double z) {
		double bestDistance = Double.MAX_VALUE;
		double footN = 0, footE = 0, footMileage = 0, direction = 0, offset = 0;
		double cumulative = 0.0;
		for (int i = 1; i < lineNodes.size(); i++) {
			tagNodeNE a = lineNodes.get(i - 1);
			tagNodeNE b = lineNodes.get(i);
			double dn = b.getN() - a.getN();
			double de = b.getE() - a.getE();
			double length = Math.hypot(dn, de);
			if (length <= 0) {
				continue;
			}
			double t = ((x - a.getN()) * dn + (y - a.getE()) * de) / (length * length);
			t = Math.max(0.0, Math.min(1.0, t));
			double n = a.getN() + t * dn;
			double e = a.getE() + t * de;
			double distance = Math.hypot(x - n, y - e);
			if (distance < bestDistance) {
				bestDistance = distance;
				footN = n;
				footE = e;
				footMileage = startMileage + cumulative + t * length;
				direction = Math.toDegrees(Math.atan2(de, dn));
				// cross product of the direction with the position: positive on the right
				offset = (dn * (y - a.getE()) - de * (x - a.getN())) / length;
			}
			cumulative += length;
		}
		boolean hasLine = bestDistance < Double.MAX_VALUE;

		tagStakeNode target = getStakePoint();
		if (target == null && !hasLine) {
			double nearest = Double.MAX_VALUE;
			for (tagStakeNode node : stakeNodes) {
				double distance = Math.hypot(x - node.getNorth(), y - node.getEast());
				if (distance < nearest) {
					nearest = distance;
					target = node;
				}
			}
		}
		if (target == null && !hasLine) {
			return null;
		}

		tagStakeResult result = new tagStakeResult();
		result.setCurrent(x, y, z);
		if (target != null) {
			result.setName(target.getName());
			result.setTarget(target.getNorth(), target.getEast(), target.getHeight());
			result.setMileage(target.getMileage());
		} else {
			result.setTarget(footN, footE, z);
			result.setMileage(footMileage);
		}
		result.setDirectionAzimuth(direction < 0 ? direction + 360.0 : direction);
		result.setLineOffset(hasLine ? offset : 0.0);
		return result;
	}
}
