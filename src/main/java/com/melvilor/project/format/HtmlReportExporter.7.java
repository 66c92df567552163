package com.melvilor.project.format;

import com.melvilor.base.AppContext;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.TextFileWriter;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.ProjectData;
import com.melvilor.software.setting.CoordSettings;
import com.melvilor.software.setting.GnssSolutionInfo;
import com.melvilor.software.setting.PointType;
import com.melvilor.survey.record.ExtendedSurveyRecord;
import com.melvilor.survey.record.RadiationRecord;
import com.melvilor.survey.record.RecordData;
import com.melvilor.survey.record.RecordGroup;
import com.melvilor.survey.record.ResectionRecord;
import com.melvilor.survey.record.SurveyRecord;
import surveylib.core.geometry.PointData;
import surveylib.core.task.ProgressNotifier;
import surveylib.core.calc.station.observation.CoordinateGroup;
import survey.intersection.CoordinateHolder;
import surveylib.core.calc.station.observation.CoordinateListItem;
import java.util.ArrayList;
import java.util.Calendar;

public class HtmlReportExporter extends DataFormatBase {
  /**
   * Checked before each record in both passes; once true, the export stops and reports failure.
   */
  private boolean cancelled = false;

    /**
     * Writes the records for idList as fixed-width lines in two passes. The first pass gathers the
     * points and solutions that the setups will write. The second writes the header changes,
     * stations, coordinates and observations in record order. Returns false if the file cannot be
     * opened or the export was cancelled.
     */
    private boolean exportSdr33(ArrayList<Long> idList, String fileName) {
        TextFileWriter writer = new TextFileWriter(fileName);
        // Nothing is written when the writer fails to open.
        if (writer.hasError() || !writer.isOpened()) {
            return false;
        }

        // Linear values (coordinates, distances, station heights) go through this meter converter.
        // Angles, height differences and the resection instrument height are formatted as they
        // are.
        UnitConverter unitConverter = UnitConverter.UNIT_TYPE_METER;
        AppContext.ensureReady();

        // The header record holds the program label, four blanks and the current time as dd-MMM-yy
        // HH:mm, followed by fixed flag digits. Each line ends with CRLF.
        String result = StringUtils2.format("00NM%-16s%4s%-16s113111\r\n", "SDR33 V04-04.02", "",
            StringUtils2.formatDate("dd-MMM-yy HH:mm", Calendar.getInstance().getTime()));
        // getBytes() uses the platform default charset. The %-16s widths count characters, so a
        // non-ASCII name can take more bytes than its field width.
        byte[] output = result.getBytes();
        writer.write(output, output.length);

        double scale = ProjectManager2.getInstance().getScale();
        // Writes the job record followed by the project scale with 8 decimals. The second pass
        // compares against this scale before writing another 06NM line.
        result = StringUtils2.format("10NM%-16s121111\r\n06NM%.8f\r\n", "JOB1", scale);
        output = result.getBytes();
        writer.write(output, output.length);

        // This reference value seeds the meridian comparison in the second pass, so the first
        // matching holder writes nothing new.
        double centralMeridian = CoordSettings.getInstance().getReference();
        result = StringUtils2.format("01NM:%-16s%6s%-16s%6s31%16s%16s%-16s\r\n", "SET600 V32-00", "017040", "SET600 V32-00",
            "017040", "", "", StringUtils2.formatDouble(centralMeridian));
        output = result.getBytes();
        writer.write(output, output.length);

        String comment = "";

        int nProgress1 = 0;
        ArrayList<PointData> pointList = new ArrayList<PointData>();
        ArrayList<GnssSolutionInfo> solutionList = new ArrayList<GnssSolutionInfo>();
        // i is advanced at the bottom of the body. cancelled is checked before each record, so
        // setting it stops the pass early.
        for (int i = 0; i < idList.size() && !cancelled;) {
            // Progress is split in two halves: this pass reports 0 to 50 and the writing pass
            // reports 50 to 100. With 4 ids, this pass reports 12, 25, 37, 50 and the next reports
            // 62, 75, 87, 100. A value is sent only when it changes. An empty list skips both
            // loops, so there is no division by zero.
            int nProgress2 = (i + 1) * 50 / idList.size();
            if (nProgress1 != nProgress2) {
                ProgressNotifier.setProgress(nProgress2);
                nProgress1 = nProgress2;
            }

            SurveyRecord surveyRecord = getDataStore().getRecord(idList.get(i));
            RecordData recordData = surveyRecord.data;
            if (null != recordData && recordData instanceof ExtendedSurveyRecord) {
                ExtendedSurveyRecord extendedSurveyRecord = (ExtendedSurveyRecord) recordData;

                String id = extendedSurveyRecord.getId();
                // Only consecutive records that share a solution id are merged. If the same id
                // comes back after a different one, its points are added to pointList again.
                if (!comment.equals(id)) {
                    GnssSolutionInfo solution = extendedSurveyRecord.getSolution();
                    if (null != solution) {
                        pointList.add(solution.fromPoint);
                        solutionList.add(solution);

                        if (solution.type == PointType.TYPE_POINT) {
                            pointList.add(solution.toPoint);
                        } else if (solution.type == PointType.TYPE_POINT_LIST) {
                            for (int j = 0; j < solution.pointList.size(); ++j) {
                                pointList.add(solution.pointList.get(j).point);
                            }
                        }
                        // The id is updated only when a solution exists, so a record without one
                        // leaves the previous id in place for the next comparison.
                        comment = id;
                    }
                }
            } else if (null != recordData && recordData instanceof ResectionRecord) {
                ResectionRecord resectionRecord = (ResectionRecord) recordData;

                String pointName = resectionRecord.getPointName();
                GnssSolutionInfo solution = ProjectData.getInstance().findSolution(pointName);
                if (null != solution && !solution.solutionId.isEmpty()) {
                    // A resection's solution id also becomes the last-seen id, so an extended
                    // record that follows with the same id adds no points.
                    if (!comment.equals(solution.solutionId)) {
                        comment = solution.solutionId;
                    }
                }

                // Resection points are gathered whether or not a solution was found for the
                // station.
                for (int j = 0; j < resectionRecord.points.size(); ++j) {
                    pointList.add(resectionRecord.points.get(j));
                }
            }
            ++i;
        }

        // Resetting the last-written solution id makes the second pass write the station setup
        // again for the first solution it meets, even though the first pass left an id here.
        comment = "";
        for (int i = 0; i < idList.size() && !cancelled;) {
            int nProgress2 = 50 + (i + 1) * 50 / idList.size();
            if (nProgress1 != nProgress2) {
                ProgressNotifier.setProgress(nProgress2);
                nProgress1 = nProgress2;
            }

            SurveyRecord surveyRecord = getDataStore().getRecord(idList.get(i));

            // write scale set centMeridian
            CoordinateHolder fromHolder = null;
            RecordData recordData0 = surveyRecord.data;
            if (null != recordData0 && recordData0 instanceof ResectionRecord) {
                ResectionRecord resectionRecord = (ResectionRecord) recordData0;
                // Only the first group's holder drives the meridian, scale and height lines for
                // the resection, so a resection needs at least one group.
                fromHolder = resectionRecord.groups.get(0).getHolder();
            } else if (null != recordData0 && recordData0 instanceof ExtendedSurveyRecord) {
                ExtendedSurveyRecord extendedSurveyRecord = (ExtendedSurveyRecord) recordData0;
                fromHolder = extendedSurveyRecord.getHolder();
            }

            if (null != fromHolder) {
                // The 01NM line is written again only when the holder's X differs from the last
                // value by more than 0.0001. Records that match the header value add no line.
                if (Math.abs(centralMeridian - fromHolder.position.getX()) > 0.0001) {
                    centralMeridian = fromHolder.position.getX();
                    result = StringUtils2.format("01NM:%-16s%6s%-16s%6s31%16s%16s%-16s\r\n", "SET600 V32-00", "017040", "SET600 V32-00",
                        "017040", "", "", StringUtils2.formatDouble(centralMeridian));
                    output = result.getBytes();
                    writer.write(output, output.length);
                }

                // The scale is written with 8 decimals, so the 1e-8 tolerance is the smallest
                // change that shows up in the output.
                if (Math.abs(scale - fromHolder.scale) > 1.0e-8) {
                    scale = fromHolder.scale;
                    result = StringUtils2.format("06NM%.8f\r\n", scale);
                    output = result.getBytes();
                    writer.write(output, output.length);
                }
            }

            // write Station
            RecordData recordData = surveyRecord.data;
            if (null != recordData && recordData instanceof ResectionRecord) {
                ResectionRecord resectionRecord = (ResectionRecord) recordData;

                String pointName = resectionRecord.getPointName();
                GnssSolutionInfo solution = ProjectData.getInstance().findSolution(pointName);
                // When the point name has no usable solution, the first gathered solution with the
                // same sourceId and an azimuth within 1e-6 of zero is used. If none matches, the
                // orientation line below gets a zero azimuth.
                if (null == solution || solution.solutionId.isEmpty()) {
                    for (int k = 0; k < solutionList.size(); ++k) {
                        if (surveyRecord.sourceId == solutionList.get(k).sourceId
                            && Math.abs(solutionList.get(k).azimuth) < 1.0e-6) {
                            solution = solutionList.get(k);
                            break;
                        }
                    }
                }

                tagNEhCoord coordinate = surveyRecord.getCoordinate();
                // The station line writes the e, c, d coordinates converted, followed by the
                // resection height unconverted and the remark.
                result = StringUtils2.format("02%s%-16s%-16s%-16s%-16s%-16s%-16s\r\n", "RS", surveyRecord.name,
                        StringUtils2.formatFixed(unitConverter.convert(coordinate.e()), getFallbackId()), StringUtils2.formatFixed(unitConverter.convert(coordinate.c()), getFallbackId()),
                        StringUtils2.formatFixed(unitConverter.convert(coordinate.d()), getFallbackId()),
                        StringUtils2.formatFixed(resectionRecord.height, getFallbackId()), surveyRecord.remark);
                output = result.getBytes();
                writer.write(output, output.length);

                // The 07NM line always follows the station. Without a usable solution it carries
                // an azimuth of 0.00000.
                if (null != solution && !solution.solutionId.isEmpty()) {
                    comment = solution.solutionId;
                    result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", surveyRecord.name, "", "",
                            StringUtils2.formatFixed(solution.azimuth, 5));
                } else {
                    result =
                        StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", surveyRecord.name, "", "", StringUtils2.formatFixed(0.0, 5));
                }
                output = result.getBytes();
                writer.write(output, output.length);

                double stationHeight = 0;
                if (null != fromHolder) {
                    stationHeight = fromHolder.position.getZ();
                    // A 03NM line is written here only when a holder exists. Otherwise no
                    // instrument height line is written for this station.
                    result = StringUtils2.format("03NM%-16s\r\n", StringUtils2.formatFixed(unitConverter.convert(stationHeight), getFallbackId()));
                    output = result.getBytes();
                    writer.write(output, output.length);
                }

              // write points
                for (int k = 0; k < resectionRecord.points.size(); ++k) {
                    PointData pointData = resectionRecord.points.get(k);

                    result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM", pointData.name,
                            StringUtils2.formatFixed(unitConverter.convert(pointData.x), getFallbackId()), StringUtils2.formatFixed(unitConverter.convert(pointData.y), getFallbackId()),
                            StringUtils2.formatFixed(unitConverter.convert(pointData.z), getFallbackId()), pointData.code);
                    output = result.getBytes();
                    writer.write(output, output.length);
                }

                for (int k = 0; k < resectionRecord.points.size(); ++k) {
                    PointData pointData = resectionRecord.points.get(k);

                    // Groups are indexed in step with points, so groups must hold at least as many
                    // entries as points.
                    CoordinateGroup coordinateGroup = resectionRecord.groups.get(k);
                    for (int j = 0; j < coordinateGroup.size(); ++j) {
                        CoordinateHolder coordinateHolder = coordinateGroup.get(j);

                        if (Math.abs(stationHeight - fromHolder.position.getZ()) > 0.0001) {
                            stationHeight = fromHolder.position.getZ();
                            result = StringUtils2.format("03NM%-16s\r\n", StringUtils2.formatFixed(unitConverter.convert(stationHeight), getFallbackId()));
                            output = result.getBytes();
                            writer.write(output, output.length);
                        }

                        // The face digit comes from the angle: above 180.0 gives F2, otherwise F1.
                        // For example, 270.5 gives "09F2" and 90.0 gives "09F1". The two names use
                        // %16s and are right-aligned, unlike the other fields.
                        result = StringUtils2.format("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                coordinateHolder.getAngle() > 180.0 ? 2 : 1, surveyRecord.name, pointData.name,
                                StringUtils2.formatFixed(unitConverter.convert(coordinateHolder.getDistance()), getFallbackId()),
                                StringUtils2.formatFixed(coordinateHolder.getAngle(), 5), StringUtils2.formatFixed(coordinateHolder.getHeightDiff(), 5),
                            surveyRecord.remark);
                        output = result.getBytes();
                        writer.write(output, output.length);
                    }
                }
            } else if (null != recordData && recordData instanceof ExtendedSurveyRecord) {
                ExtendedSurveyRecord extendedSurveyRecord = (ExtendedSurveyRecord) recordData;
                GnssSolutionInfo solution = extendedSurveyRecord.getSolution();

                // The station setup (02NM plus its orientation lines) is written only when the
                // solution id differs from the last one written, so a run of records on one
                // solution shares a single setup. The solution is read without a null check, so
                // every extended record reaching this point is expected to carry one.
                if (!comment.equals(solution.solutionId)) {
                    comment = solution.solutionId;

                    result = StringUtils2.format("02NM%-16s%-16s%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name,
                            StringUtils2.formatFixed(unitConverter.convert(solution.fromPoint.x), getFallbackId()), StringUtils2.formatFixed(unitConverter.convert(solution.fromPoint.y), getFallbackId()),
                            StringUtils2.formatFixed(unitConverter.convert(solution.fromPoint.z), getFallbackId()),
                            StringUtils2.formatFixed(unitConverter.convert(solution.distance), getFallbackId()), solution.fromPoint.code);
                    output = result.getBytes();
                    writer.write(output, output.length);

                    // Orientation depends on the solution type. An azimuth gives a single 07NM
                    // line. A single point gives its 08NM line, a distance line, a 07NM line with
                    // the distance in the last column, and its own observation tagged "P". A point
                    // list gives all 08NM lines first, then a distance and a 07NM line per point.
                    if (solution.type == PointType.TYPE_AZIMUTH) {
                        result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, "", "",
                                StringUtils2.formatFixed(solution.azimuth, 5));
                        output = result.getBytes();
                        writer.write(output, output.length);
                    } else if (solution.type == PointType.TYPE_POINT) {
                        result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM", solution.toPoint.name,
                                StringUtils2.formatFixed(unitConverter.convert(solution.toPoint.x), getFallbackId()), StringUtils2.formatFixed(unitConverter.convert(solution.toPoint.y), getFallbackId()),
                                StringUtils2.formatFixed(unitConverter.convert(solution.toPoint.z), getFallbackId()),
                                solution.toPoint.code);
                        output = result.getBytes();
                        writer.write(output, output.length);

                        // The distance is computed from the two stored coordinates and written
                        // with 5 decimals. It is not passed through the unit converter.
                        result = StringUtils2.format("11KI%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, solution.toPoint.name,
                                StringUtils2.formatFixed(solution.fromPoint.distanceTo(solution.toPoint), 5), "");
                        output = result.getBytes();
                        writer.write(output, output.length);

                        result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, solution.toPoint.name,
                                "", StringUtils2.formatFixed(solution.fromPoint.distanceTo(solution.toPoint), 5));
                        output = result.getBytes();
                        writer.write(output, output.length);

                        result = StringUtils2.format("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                solution.holder.getAngle() > 180.0 ? 2 : 1, solution.fromPoint.name, solution.toPoint.name,
                                StringUtils2.formatFixed(unitConverter.convert(solution.holder.getDistance()), getFallbackId()),
                                StringUtils2.formatFixed(solution.holder.getAngle(), 5),
                                StringUtils2.formatFixed(solution.holder.getHeightDiff(), 5), "P");
                        output = result.getBytes();
                        writer.write(output, output.length);
                    } else if (solution.type == PointType.TYPE_POINT_LIST) {
                        for (int k = 0; k < solution.pointList.size(); ++k) {
                            CoordinateListItem item = solution.pointList.get(k);

                            result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM", item.point.name,
                                    StringUtils2.formatFixed(unitConverter.convert(item.point.x), getFallbackId()),
                                    StringUtils2.formatFixed(unitConverter.convert(item.point.y), getFallbackId()),
                                    StringUtils2.formatFixed(unitConverter.convert(item.point.z), getFallbackId()),
                                    item.point.code);
                            output = result.getBytes();
                            writer.write(output, output.length);
                        }

                        for (int k = 0; k < solution.pointList.size(); ++k) {
                            CoordinateListItem item = solution.pointList.get(k);

                            result = StringUtils2.format("11KI%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, item.point.name,
                                    StringUtils2.formatFixed(solution.fromPoint.distanceTo(item.point), 5), "");
                            output = result.getBytes();
                            writer.write(output, output.length);

                            result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, item.point.name, "",
                                    StringUtils2.formatFixed(solution.fromPoint.distanceTo(item.point), 5));
                            output = result.getBytes();
                            writer.write(output, output.length);
                        }
                    }
                }

                // The instrument height line is written for every extended record, without the
                // change check used elsewhere. It reads the holder from the record itself, so that
                // holder must not be null.
                result = StringUtils2.format("03NM%-16s\r\n", StringUtils2.formatFixed(unitConverter.convert(fromHolder.position.getZ()), getFallbackId()));
                output = result.getBytes();
                writer.write(output, output.length);

                tagNEhCoord coordinate = surveyRecord.getCoordinate();
                // The surveyed point itself is written as a TP coordinate line after its station
                // setup and before its observations.
                result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "TP", surveyRecord.name,
                        StringUtils2.formatFixed(unitConverter.convert(coordinate.e()), getFallbackId()), StringUtils2.formatFixed(unitConverter.convert(coordinate.c()), getFallbackId()),
                        StringUtils2.formatFixed(unitConverter.convert(coordinate.d()), getFallbackId()),
                    surveyRecord.remark);
                output = result.getBytes();
                writer.write(output, output.length);

                // write Measure
              if (extendedSurveyRecord instanceof RadiationRecord) {
                    RadiationRecord radiationRecord = (RadiationRecord) extendedSurveyRecord;

                    for (int k = 0; k < radiationRecord.holders.size(); ++k) {
                        CoordinateHolder coordinateHolder = radiationRecord.holders.get(k);

                        result = StringUtils2.format("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n", coordinateHolder.getAngle() > 180.0 ? 2 : 1,
                                solution.fromPoint.name, surveyRecord.name,
                                StringUtils2.formatFixed(unitConverter.convert(coordinateHolder.getDistance()), getFallbackId()),
                                StringUtils2.formatFixed(coordinateHolder.getAngle(), 5), StringUtils2.formatFixed(coordinateHolder.getHeightDiff(), 5),
                            surveyRecord.remark);
                        output = result.getBytes();
                        writer.write(output, output.length);
                    }
                } else {
                    // Inside this branch the record is never a RadiationRecord, so the code
                    // written is always F1 or F2.
                    result = StringUtils2.format("09%s%-16s%-16s%-16s%-16s%-16s%-16s\r\n",
                        (extendedSurveyRecord instanceof RadiationRecord ? "MD" : fromHolder.getAngle() > 180.0 ? "F2"
                                                                                                                : "F1"),
                            solution.fromPoint.name, surveyRecord.name,
                            StringUtils2.formatFixed(unitConverter.convert(fromHolder.getDistance()), getFallbackId()),
                            StringUtils2.formatFixed(fromHolder.getAngle(), 5), StringUtils2.formatFixed(fromHolder.getHeightDiff(), 5),
                        surveyRecord.remark);
                    output = result.getBytes();
                    writer.write(output, output.length);
                }
            } else {
                // A record with a valid group writes its own 08TP line and then replays each
                // member's setup and observations. Records without a valid group fall through to a
                // plain 08NM coordinate line.
                RecordGroup recordGroup = surveyRecord.group;
                if (null != recordGroup && recordGroup.isValid()) {

                    tagNEhCoord coordinate = surveyRecord.getCoordinate();
                    result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "TP", surveyRecord.name,
                            StringUtils2.formatFixed(unitConverter.convert(coordinate.e()), getFallbackId()), StringUtils2.formatFixed(unitConverter.convert(coordinate.c()), getFallbackId()),
                            StringUtils2.formatFixed(unitConverter.convert(coordinate.d()), getFallbackId()),
                        surveyRecord.remark);
                    output = result.getBytes();
                    writer.write(output, output.length);

                    // The height tracker starts at 0 for each group. A first member whose height
                    // is within 0.0001 of zero therefore emits no 03NM line.
                    double stationHeight = 0;
                    for (int k = 0; k < surveyRecord.group.members.size(); ++k) {
                        long id = surveyRecord.group.members.get(k);

                        // The member record and its holder are used without null checks, so every
                        // id in the group must resolve to an extended record that has a holder.
                        ExtendedSurveyRecord extendedSurveyRecord = ProjectData.getInstance().getExtendedRecord(id);
                        fromHolder = extendedSurveyRecord.getHolder();
                        if (Math.abs(stationHeight - fromHolder.position.getZ()) > 0.0001) {
                            stationHeight = fromHolder.position.getZ();
                            result = StringUtils2.format("03NM%-16s\r\n", StringUtils2.formatFixed(unitConverter.convert(stationHeight), getFallbackId()));
                            output = result.getBytes();
                            writer.write(output, output.length);
                        }

                        GnssSolutionInfo solution = extendedSurveyRecord.getSolution();
                        if (!comment.equals(solution.solutionId)) {
                            comment = solution.solutionId;

                            result = StringUtils2.format("02NM%-16s%-16s%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name,
                                    StringUtils2.formatFixed(unitConverter.convert(solution.fromPoint.x), getFallbackId()), StringUtils2.formatFixed(unitConverter.convert(solution.fromPoint.y), getFallbackId()),
                                    StringUtils2.formatFixed(unitConverter.convert(solution.fromPoint.z), getFallbackId()),
                                    StringUtils2.formatFixed(unitConverter.convert(solution.distance), getFallbackId()), solution.fromPoint.code);
                            output = result.getBytes();
                            writer.write(output, output.length);

                            if (solution.type == PointType.TYPE_AZIMUTH) {
                                result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, "", "",
                                        StringUtils2.formatFixed(solution.azimuth, 5));
                                output = result.getBytes();
                                writer.write(output, output.length);
                            } else if (solution.type == PointType.TYPE_POINT) {
                                result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM", solution.toPoint.name,
                                        StringUtils2.formatFixed(unitConverter.convert(solution.toPoint.x), getFallbackId()),
                                        StringUtils2.formatFixed(unitConverter.convert(solution.toPoint.y), getFallbackId()),
                                        StringUtils2.formatFixed(unitConverter.convert(solution.toPoint.z), getFallbackId()),
                                        solution.toPoint.code);
                                output = result.getBytes();
                                writer.write(output, output.length);

                                result = StringUtils2.format("11KI%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name,
                                        solution.toPoint.name, StringUtils2.formatFixed(solution.fromPoint.distanceTo(solution.toPoint), 5),
                                        "");
                                output = result.getBytes();
                                writer.write(output, output.length);

                                result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, solution.toPoint.name, "",
                                        StringUtils2.formatFixed(solution.fromPoint.distanceTo(solution.toPoint), 5));
                                output = result.getBytes();
                                writer.write(output, output.length);

                                result = StringUtils2.format("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                        solution.holder.getAngle() > 180.0 ? 2 : 1, solution.fromPoint.name, solution.toPoint.name,
                                        StringUtils2.formatFixed(unitConverter.convert(solution.holder.getDistance()), getFallbackId()),
                                        StringUtils2.formatFixed(solution.holder.getAngle(), 5),
                                        StringUtils2.formatFixed(solution.holder.getHeightDiff(), 5), "P");
                                output = result.getBytes();
                                writer.write(output, output.length);
                            } else if (solution.type == PointType.TYPE_POINT_LIST) {
                                for (int j = 0; j < solution.pointList.size(); ++j) {
                                    CoordinateListItem item = solution.pointList.get(j);

                                    result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM", item.point.name,
                                            StringUtils2.formatFixed(unitConverter.convert(item.point.x), getFallbackId()),
                                            StringUtils2.formatFixed(unitConverter.convert(item.point.y), getFallbackId()),
                                            StringUtils2.formatFixed(unitConverter.convert(item.point.z), getFallbackId()),
                                            item.point.code);
                                    output = result.getBytes();
                                    writer.write(output, output.length);
                                }

                                for (int j = 0; j < solution.pointList.size(); ++j) {
                                    CoordinateListItem item = solution.pointList.get(j);

                                    result = StringUtils2.format("11KI%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, item.point.name,
                                            StringUtils2.formatFixed(solution.fromPoint.distanceTo(item.point), 5), "");
                                    output = result.getBytes();
                                    writer.write(output, output.length);

                                    result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, item.point.name, "",
                                            StringUtils2.formatFixed(solution.fromPoint.distanceTo(item.point), 5));
                                    output = result.getBytes();
                                    writer.write(output, output.length);
                                }
                            }
                        }

                        if (extendedSurveyRecord instanceof RadiationRecord) {
                            RadiationRecord radiationRecord = (RadiationRecord) extendedSurveyRecord;

                            for (int j = 0; j < radiationRecord.holders.size(); ++j) {
                                CoordinateHolder coordinateHolder = radiationRecord.holders.get(j);

                                result = StringUtils2.format("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                        coordinateHolder.getAngle() > 180.0 ? 2 : 1, solution.fromPoint.name, surveyRecord.name,
                                        StringUtils2.formatFixed(unitConverter.convert(coordinateHolder.getDistance()), getFallbackId()),
                                        StringUtils2.formatFixed(coordinateHolder.getAngle(), 5),
                                        StringUtils2.formatFixed(coordinateHolder.getHeightDiff(), 5), surveyRecord.remark);
                                output = result.getBytes();
                                writer.write(output, output.length);
                            }
                        } else {
                            result = StringUtils2.format("09%s%-16s%-16s%-16s%-16s%-16s%-16s\r\n",
                                    (extendedSurveyRecord instanceof RadiationRecord ? "MD"
                                                                                     : fromHolder.getAngle() > 180.0
                                            ? "F2"
                                            : "F1"),
                                    extendedSurveyRecord.getSolution().fromPoint.name, surveyRecord.name,
                                    StringUtils2.formatFixed(unitConverter.convert(fromHolder.getDistance()), getFallbackId()),
                                    StringUtils2.formatFixed(fromHolder.getAngle(), 5),
                                    StringUtils2.formatFixed(fromHolder.getHeightDiff(), 5), surveyRecord.remark);
                            output = result.getBytes();
                            writer.write(output, output.length);
                        }
                    }
                } else {
                    tagNEhCoord coordinate = surveyRecord.getCoordinate();
                    PointData point = new PointData();
                    point.name = surveyRecord.name;
                    point.x = coordinate.e();
                    point.y = coordinate.c();
                    point.z = coordinate.d();

                    boolean bFound = false;
                    for (int k = 0; k < pointList.size(); ++k) {
                        // pointList holds every point the first pass found in solutions and
                        // resections. A plain point that matches one of them is not written here,
                        // because it already comes out with its station setup.
                        if (point.isSame(pointList.get(k))) {
                            bFound = true;
                            break;
                        }
                    }

                    if (!bFound) {
                        result = StringUtils2.format("08NM%-16s%-16s%-16s%-16s%-16s\r\n", surveyRecord.name,
                                StringUtils2.formatFixed(unitConverter.convert(coordinate.e()), getFallbackId()), StringUtils2.formatFixed(unitConverter.convert(coordinate.c()), getFallbackId()),
                                StringUtils2.formatFixed(unitConverter.convert(coordinate.d()), getFallbackId()),
                            surveyRecord.remark);
                        output = result.getBytes();
                        writer.write(output, output.length);
                    }
                }
            }

            ++i;
        }

        // The file is finished even on cancel and then aborted. Any exception from abort is
        // ignored, so the method still returns false.
        writer.finish();

        if (cancelled) {
            try {
                writer.abort();
            } catch (Exception e) {
            }
        }
        return !cancelled;
    }

}
