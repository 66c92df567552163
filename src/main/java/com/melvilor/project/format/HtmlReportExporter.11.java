package com.melvilor.project.format;

import com.map.shapelib.CDbfWriter;
import com.south.survx.R;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.base.AppContext;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.StringUtils2;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.LayerManager;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.SurveyRecord;
import core.shapefile.io.ShapeFileBuilder;
import core.shapefile.io.ShapePart;
import core.shapefile.io.ShapePoint;
import core.cad.entity.CadCompositeEntity;
import core.cad.entity.CadLayerItem;
import core.cad.entity.CadPoint;
import core.cad.entity.CadPointList;
import core.cad.entity.CadPolygonEntity;
import core.cad.entity.CadPolylineEntity;
import core.cad.entity.CadEntity;
import core.cad.entity.CadWrappedEntity;
import core.cad.task.ProgressReporter;
import core.cad.projection.ProjectionFiles;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class HtmlReportExporter extends DataFormatBase {

	/**
	 * This flag is checked between entities and between records. Once it is set, the loops stop
	 * and the files of the layer in progress are deleted.
	 */
	private boolean		cancelled = false;

	//导出为Shape文件
	public boolean exportShapefiles(ArrayList<Long> recordIDList, String strShapefileName, ArrayList<String> layerList, String strCodeName, boolean bProjection) {
		// With no record IDs nothing is written, even when layers hold lines or polygons.
		// strShapefileName loses its last four characters, so "roads.shp" becomes the base
		// "roads".
		if (recordIDList.size() <= 0) {
			return false;
		}

		// 去掉后缀名
		String shpFileName = strShapefileName.substring(0, strShapefileName.length() - 4);

		String dbfFileName;

		int percent = 0;
		int percent0;
		int i = 0;

		// 要导出的线列表（包括了独立线段及复合线段）
		ArrayList<CadPolylineEntity> polylineList = new ArrayList<CadPolylineEntity>();
		ArrayList<CadPolygonEntity> polygonList = new ArrayList<CadPolygonEntity>();

		// Every entity of every layer is scanned, regardless of recordIDList. Only polygon and
		// polyline entities are kept; the polygon test runs first.
		for (int index = 0; index < LayerManager.getInstance().getLayerCount(); ++index) {
			CadLayerItem cadLayerItem = LayerManager.getInstance().getLayer(index);

			for (int nEntityIndex = 0; nEntityIndex < cadLayerItem.getEntityCount() && !cancelled; ++nEntityIndex) {
				CadEntity cadEntity = cadLayerItem.getEntity(nEntityIndex);

				if (cadEntity instanceof CadPolygonEntity) {
					polygonList.add((CadPolygonEntity) cadEntity);
				} else if (cadEntity instanceof CadPolylineEntity) {
					polylineList.add((CadPolylineEntity) cadEntity);
				}
			}
		}

		// 导出折线文件
		if (polylineList.size() > 0 && !cancelled) {
			String shapefileName = shpFileName + "(Polyline)";

			// The decision is made on the base name, so all three layers take the same path. Files
			// are built under the project cache name and moved to the final name afterwards.
			if (FileUtils2.needsCachePath(shpFileName)) {
				shapefileName = ProjectManager2.getInstance().getProjectPath() + "/" + "cacheShpFile";
			}

			ArrayList<String> fileSuffixList = new ArrayList<String>();

			fileSuffixList.add(shapefileName + ".shp");
			fileSuffixList.add(shapefileName + ".shx");
			fileSuffixList.add(shapefileName + ".dbf");
			fileSuffixList.add(shapefileName + ".prj");
			// Old files with the same names are removed first, so a stale .prj or .dbf from an
			// earlier export cannot sit beside new shapes.
			for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
				File file = new File(fileSuffixList.get(nFileIndex));
				if (file.exists()) {
					file.delete();
				}
			}

			// 线文件导出
			ShapeFileBuilder shapeFileBuilderPoint = new ShapeFileBuilder(13);

			// 字段都放在字段文件里, 来管理
			CDbfWriter dbfWriter = new CDbfWriter();

			dbfFileName = shapefileName + ".dbf";
			dbfWriter.create(dbfFileName);

			{
				byte[] bytesName = null;
				String resName = AppContext.getString(R.string.string_name);
				try {
					bytesName = resName.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}

				// Fields are added in column order: name 0, code 1, length 2, 3D length 3. The
				// writeString and writeDouble calls below rely on these indexes. strCodeName must
				// name a supported charset, or bytesName stays unset.
				dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

				String resCode = AppContext.getString(R.string.string_code);
				try {
					bytesName = resCode.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

				String resLength = AppContext.getString(R.string.string_length);
				try {
					bytesName = resLength.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

				String resLength3D = AppContext.getString(R.string.string_length_3d);
				try {
					bytesName = resLength3D.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);
			}

			i = 0;
			percent = 0;
			for (int index = 0; index < polylineList.size() && !cancelled; ++index) {
				// The polyline stage covers progress 0 to 10. With 4 polylines the steps are 2, 5,
				// 7 and 10. A value is reported only when the integer percentage changes.
				percent0 = (index + 1) * 10 / polylineList.size();
				if (percent != percent0) {
					percent = percent0;

					ProgressReporter.setProgress(percent);
				}

				CadPolylineEntity polyline = polylineList.get(index);

				if (polyline.isValid()) {
					ShapePart part = new ShapePart(shapeFileBuilderPoint.getShapeType());

					CadPointList pointList = polyline;

					// 复合线段取其基础线段
					if (polyline instanceof CadCompositeEntity) {
						// A composite's points come from its base entity, unwrapped one more level
						// if that is a wrapped entity. If the result is null, the composite's own
						// points are used.
						pointList = (CadPointList) ((CadCompositeEntity) polyline).getBaseEntity();
						if (pointList instanceof CadWrappedEntity) {
							pointList = (CadPointList) ((CadWrappedEntity) pointList).getBaseEntity();
						}
						if (pointList == null) {
							pointList = polyline;
						}
					}

					for (int i0 = 0; i0 < pointList.getPointCount(); ++i0) {
						CadPoint pt = (CadPoint) pointList.getPoint(i0);

						if (bProjection) {
							part.addPoint(new ShapePoint(pt.x, pt.y, pt.z));
						} else {
							// pt.y is passed first to toBLH, while the projected branch writes
							// pt.x as the shape x. The shape point is then built longitude first,
							// then latitude.
							tagBLHCoord blhPoint = CoordSystemSettings.getInstance().toBLH(pt.y, pt.x, pt.z);

							part.addPoint(new ShapePoint(blhPoint.getLongitude(), blhPoint.getLatitude(), blhPoint.getHeight()));
						}
					}
					shapeFileBuilderPoint.addShape(part);

					byte[] bytes = null;
					try {
						bytes = polyline.getName().getBytes(strCodeName);
						dbfWriter.writeString(i, 0, bytes, bytes.length);

						bytes = polyline.getCode().getBytes(strCodeName);

						dbfWriter.writeString(i, 1, bytes, bytes.length);

						dbfWriter.writeDouble(i, 2, polyline.getLength());

						dbfWriter.writeDouble(i, 3, polyline.getLength3D());
					} catch (UnsupportedEncodingException e) {
					}
					// The dbf row index counts only valid entities, so row i always matches the
					// i-th shape added. Invalid entities leave no gap in either file.
					i++;
				}
			}

			dbfWriter.close();

			try {
				shapeFileBuilderPoint.save(shapefileName);
			} catch (IOException e) {
			}

			// On cancel, all four files of this layer are deleted and the .prj is never written.
			if (cancelled) {
				for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
					File file = new File(fileSuffixList.get(nFileIndex));
					if (file.exists()) {
						file.delete();
					}
				}
			} else {
				// 导出投影文件
				if (bProjection) {
					ProjectionFiles.writeProjectedPrj(shapefileName + ".prj");
				} else {
					ProjectionFiles.writeGeographicPrj(shapefileName + ".prj");
				}

				for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
					String strTargetFileName = fileSuffixList.get(nFileIndex);
					if (!shapefileName.equals(shpFileName + "(Polyline)")) {
						// The target swaps the cache base for the final base, keeping the
						// extension. For example cacheShpFile.dbf becomes roads(Polyline).dbf.
						strTargetFileName = fileSuffixList.get(nFileIndex).replace(shapefileName, shpFileName + "(Polyline)");
						FileUtils2.moveFile(fileSuffixList.get(nFileIndex), strTargetFileName);
					}

					// layerList belongs to the caller. Each finished layer appends four paths in
					// .shp, .shx, .dbf, .prj order.
					layerList.add(strTargetFileName);
					AppContext.scanFile(strTargetFileName);
				}
			}
		}

		// 导出面文件
		if (polygonList.size() > 0 && !cancelled) {
			String shapefileName = shpFileName + "(Polygon)";

			// The cache base name is the same for all three layers. The polyline files must
			// already have been moved to their final names above, or this delete would remove
			// them.
			if (FileUtils2.needsCachePath(shpFileName)) {
				shapefileName = ProjectManager2.getInstance().getProjectPath() + "/" + "cacheShpFile";
			}

			ArrayList<String> fileSuffixList = new ArrayList<String>();

			fileSuffixList.add(shapefileName + ".shp");
			fileSuffixList.add(shapefileName + ".shx");
			fileSuffixList.add(shapefileName + ".dbf");
			fileSuffixList.add(shapefileName + ".prj");
			for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
				File file = new File(fileSuffixList.get(nFileIndex));
				if (file.exists()) {
					file.delete();
				}
			}

			// 面文件导出
			ShapeFileBuilder shapeFileBuilderPoint = new ShapeFileBuilder(15);

			// 字段都放在字段文件里, 来管理
			CDbfWriter dbfWriter = new CDbfWriter();

			dbfFileName = shapefileName + ".dbf";
			dbfWriter.create(dbfFileName);

			{
				byte[] bytesName = null;
				String resName = AppContext.getString(R.string.string_name);
				try {
					bytesName = resName.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}
				// Polygon columns are name 0, code 1, length 2, area 3, 3D length 4, 3D area 5,
				// matching the writes below.
				dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

				String resCode = AppContext.getString(R.string.string_code);
				try {
					bytesName = resCode.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

				String resLength = AppContext.getString(R.string.string_length);
				try {
					bytesName = resLength.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

				String resArea = AppContext.getString(R.string.string_area);
				try {
					bytesName = resArea.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

				String resLength3D = AppContext.getString(R.string.string_length_3d);
				try {
					bytesName = resLength3D.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

				String resArea3D = AppContext.getString(R.string.string_area_3d);
				try {
					bytesName = resArea3D.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);
			}

			i = 0;
			for (int index = 0; index < polygonList.size() && !cancelled; ++index) {
				// The polygon stage covers 10 to 20 by adding 10 to the same scale. With 3
				// polygons the steps are 13, 16 and 20.
				percent0 = (index + 1) * 10 / polygonList.size() + 10;
				if (percent != percent0) {
					percent = percent0;

					ProgressReporter.setProgress(percent);
				}

				CadPolygonEntity polygon = polygonList.get(index);

				if (polygon.isValid()) {
					ShapePart part = new ShapePart(shapeFileBuilderPoint.getShapeType());

					// Only the first getPointCount() - 1 stored points go into the part, so a
					// polygon with 5 stored points is written with 4.
					for (int i0 = 0; i0 < polygon.getPointCount() - 1; ++i0) {
						CadPoint pt = (CadPoint) polygon.getPoint(i0);

						if (bProjection) {
							part.addPoint(new ShapePoint(pt.x, pt.y, pt.z));
						} else {
							tagBLHCoord blhPoint = CoordSystemSettings.getInstance().toBLH(pt.y, pt.x, pt.z);

							part.addPoint(new ShapePoint(blhPoint.getLongitude(), blhPoint.getLatitude(), blhPoint.getHeight()));
						}
					}
					shapeFileBuilderPoint.addShape(part);

					byte[] bytes = null;
					try {
						bytes = polygon.getName().getBytes(strCodeName);
						dbfWriter.writeString(i, 0, bytes, bytes.length);

						bytes = polygon.getCode().getBytes(strCodeName);

						dbfWriter.writeString(i, 1, bytes, bytes.length);

						dbfWriter.writeDouble(i, 2, polygon.getLength());

						dbfWriter.writeDouble(i, 3, polygon.getArea());

						dbfWriter.writeDouble(i, 4, polygon.getLength3D());

						dbfWriter.writeDouble(i, 5, polygon.getArea3D());
					} catch (UnsupportedEncodingException e) {
					}
					i++;
				}
			}

			dbfWriter.close();

			try {
				shapeFileBuilderPoint.save(shapefileName);
			} catch (IOException e) {
			}

			if (cancelled) {
				for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
					File file = new File(fileSuffixList.get(nFileIndex));
					if (file.exists()) {
						file.delete();
					}
				}
			} else {
				// 导出投影文件
				if (bProjection) {
					ProjectionFiles.writeProjectedPrj(shapefileName + ".prj");
				} else {
					ProjectionFiles.writeGeographicPrj(shapefileName + ".prj");
				}

				for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
					String strTargetFileName = fileSuffixList.get(nFileIndex);
					if (!shapefileName.equals(shpFileName + "(Polygon)")) {
						strTargetFileName = fileSuffixList.get(nFileIndex).replace(shapefileName, shpFileName + "(Polygon)");
						FileUtils2.moveFile(fileSuffixList.get(nFileIndex), strTargetFileName);
					}

					layerList.add(strTargetFileName);
					AppContext.scanFile(strTargetFileName);
				}
			}
		}

		// 导出点文件
		String pointShapefileName = (polylineList.size() + polygonList.size() > 0) ? (shpFileName + "(Point)") : shpFileName;

		if (FileUtils2.needsCachePath(shpFileName)) {
			pointShapefileName = ProjectManager2.getInstance().getProjectPath() + "/" + "cacheShpFile";
		}

		ArrayList<String> fileSuffixList = new ArrayList<String>();

		fileSuffixList.add(pointShapefileName + ".shp");
		fileSuffixList.add(pointShapefileName + ".shx");
		fileSuffixList.add(pointShapefileName + ".dbf");
		fileSuffixList.add(pointShapefileName + ".prj");
		for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
			File file = new File(fileSuffixList.get(nFileIndex));
			if (file.exists()) {
				file.delete();
			}
		}

		// 点文件导出
		ShapeFileBuilder shapeFileBuilderPoint = new ShapeFileBuilder(11);

		// 字段都放在字段文件里, 来管理
		CDbfWriter dbfWriter = new CDbfWriter();

		dbfFileName = pointShapefileName + ".dbf";
		dbfWriter.create(dbfFileName);

		{
			byte[] bytesName = null;
			String resPointName = AppContext.getString(R.string.string_point_name);
			try {
				bytesName = resPointName.getBytes(strCodeName);
			} catch (UnsupportedEncodingException e) {
			}

			// Point columns are name 0, code 1, remark 2, then the two plane or geographic
			// coordinates 3 and 4, then height 5.
			dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

			String resPointCode = AppContext.getString(R.string.string_point_code);
			try {
				bytesName = resPointCode.getBytes(strCodeName);
			} catch (UnsupportedEncodingException e) {
			}
			dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

			String resPointRemark = AppContext.getString(R.string.string_remark);
			try {
				bytesName = resPointRemark.getBytes(strCodeName);
			} catch (UnsupportedEncodingException e) {
			}
			dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

			if (bProjection) {
				if (SoftwareSettings.getInstance().isNorthFirst()) {
					String resCoordinate0 = AppContext.getString(R.string.string_northing);
					try {
						bytesName = resCoordinate0.getBytes(strCodeName);
					} catch (UnsupportedEncodingException e) {
					}
					dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

					String resCoordinate1 = AppContext.getString(R.string.string_easting);
					try {
						bytesName = resCoordinate1.getBytes(strCodeName);
					} catch (UnsupportedEncodingException e) {
					}
					dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);
				} else {
					String resCoordinate0 = AppContext.getString(R.string.string_easting);
					try {
						bytesName = resCoordinate0.getBytes(strCodeName);
					} catch (UnsupportedEncodingException e) {
					}
					dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

					String resCoordinate1 = AppContext.getString(R.string.string_northing);
					try {
						bytesName = resCoordinate1.getBytes(strCodeName);
					} catch (UnsupportedEncodingException e) {
					}
					dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);
				}

				String resCoordinate2 = AppContext.getString(R.string.string_elevation);
				try {
					bytesName = resCoordinate2.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);
			} else {
				String resCoordinate0 = AppContext.getString(R.string.string_latitude);
				try {
					bytesName = resCoordinate0.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

				String resCoordinate1 = AppContext.getString(R.string.string_longitude);
				try {
					bytesName = resCoordinate1.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

				String resCoordinate2 = AppContext.getString(R.string.string_altitude);
				try {
					bytesName = resCoordinate2.getBytes(strCodeName);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);
			}
		}

		// This text only goes to the log; no export file receives it.
		String html = "Latitude,Longitude,Altitude,x,y,h,UTCDate,UTCTime\r\n";

		StringUtils2.writeLog(html);

		for (i = 0, percent0 = 0; i < recordIDList.size() && !cancelled; i++) {
			// The point stage covers 20 to 100. With 8 records the first record gives 1*80/8+20 =
			// 30 and the last gives 100.
			percent0 = ((i + 1) * 80 / recordIDList.size() + 20);
			if (percent != percent0) {
				percent = percent0;

				ProgressReporter.setProgress(percent);
			}

			SurveyRecord surveyRecord = getDataStore().getRecord(recordIDList.get(i));

			ShapePart part = new ShapePart(shapeFileBuilderPoint.getShapeType());

			if (bProjection) {
				tagNEhCoord neCoord = surveyRecord.getNEhCoord();
				part.addPoint(new ShapePoint(neCoord.getEast(), neCoord.getNorth(), neCoord.getHeight()));
			} else {
				tagBLHCoord blhPoint = surveyRecord.getBLHCoord();

				part.addPoint(new ShapePoint(blhPoint.getLongitude(), blhPoint.getLatitude(), blhPoint.getHeight()));
			}
			shapeFileBuilderPoint.addShape(part);

			byte[] bytes = null;
			try {
				bytes = surveyRecord.name.getBytes(strCodeName);
				dbfWriter.writeString(i, 0, bytes, bytes.length);

				bytes = surveyRecord.code.getBytes(strCodeName);

				dbfWriter.writeString(i, 1, bytes, bytes.length);

				bytes = surveyRecord.code.getBytes(strCodeName);
				dbfWriter.writeString(i, 2, bytes, bytes.length);

				if (bProjection) {
					tagNEhCoord neCoord = surveyRecord.getNEhCoord();
					// This must read the same setting as the header at the point fields. Otherwise
					// columns 3 and 4 would hold values under the other axis's title.
					if (SoftwareSettings.getInstance().isNorthFirst()) {
						dbfWriter.writeDouble(i, 3, neCoord.getNorth());
						dbfWriter.writeDouble(i, 4, neCoord.getEast());
					} else {
						dbfWriter.writeDouble(i, 3, neCoord.getEast());
						dbfWriter.writeDouble(i, 4, neCoord.getNorth());
					}
					dbfWriter.writeDouble(i, 5, neCoord.getHeight());
				} else {
					tagBLHCoord blhPoint = surveyRecord.getBLHCoord();
					// Latitude goes into column 3 and longitude into column 4, while the shape
					// point stores longitude as x.
					dbfWriter.writeDouble(i, 3, blhPoint.getLatitude());
					dbfWriter.writeDouble(i, 4, blhPoint.getLongitude());
					dbfWriter.writeDouble(i, 5, blhPoint.getHeight());
				}
			} catch (UnsupportedEncodingException e) {
			}
		}

		dbfWriter.close();

		try {
			shapeFileBuilderPoint.save(pointShapefileName);
		} catch (IOException e) {
		}

		if (cancelled) {
			for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
				File file = new File(fileSuffixList.get(nFileIndex));
				if (file.exists()) {
					file.delete();
				}
			}
			// A cancelled point stage returns false after removing its own files.
			return false;
		} else {
			// 导出投影文件
			if (bProjection) {
				ProjectionFiles.writeProjectedPrj(pointShapefileName + ".prj");
			} else {
				ProjectionFiles.writeGeographicPrj(pointShapefileName + ".prj");
			}

			for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
				String strTargetFileName = fileSuffixList.get(nFileIndex);
				// The target base is rebuilt the same way as pointShapefileName, so files are
				// moved only when the cache path was used.
				if (!pointShapefileName.equals(shpFileName + ((polylineList.size() + polygonList.size() > 0) ? "(Point)" : ""))) {
					strTargetFileName = fileSuffixList.get(nFileIndex).replace(pointShapefileName, shpFileName + ((polylineList.size() + polygonList.size() > 0) ? "(Point)" : ""));
					FileUtils2.moveFile(fileSuffixList.get(nFileIndex), strTargetFileName);
				}

				layerList.add(strTargetFileName);
				AppContext.scanFile(strTargetFileName);
			}
		}

		// This is reached only when not cancelled, so it returns true.
		return !cancelled;
	}
}
