package com.melvilor.survey.triangle;

import com.melvilor.base.UnitConverter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import lib.common.triangle.Triangle;
import lib.common.triangle.TrianglePoint;

/// 三角网数据
/**
 * A triangle net for stake-out: its points and the triangles on them (vertex indices into
 * pointList). saveFile writes it as text: a line "unit,decimals", one line per point
 * "name,code,north,east,height" (in the unit), then one line per triangle "T,i1,i2,i3".
 */
public class StakeTriangleData {

	public final ArrayList<TrianglePoint> pointList = new ArrayList<TrianglePoint>();
	public final ArrayList<Triangle> triangleList = new ArrayList<Triangle>();

	public void addTriangle(Triangle triangle) {
		triangleList.add(triangle);
	}

	public boolean saveFile(String fileName, UnitConverter unit, int decimals) {
		String number = "%." + Math.max(0, decimals) + "f";
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8)) {
			writer.write(unit.getUnitName() + "," + decimals + "\r\n");
			for (TrianglePoint point : pointList) {
				writer.write(String.format(Locale.US, "%s,%s," + number + "," + number + "," + number + "\r\n", point.name, point.code,
						unit.convert(point.north), unit.convert(point.east), unit.convert(point.height)));
			}
			for (Triangle triangle : triangleList) {
				writer.write("T," + triangle.point1 + "," + triangle.point2 + "," + triangle.point3 + "\r\n");
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
