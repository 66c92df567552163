package com.melvilor.project.format;

import static com.melvilor.project.format.ExportField.*;

import com.melvilor.base.AppContext;
import com.melvilor.cloud.CloudFunctionType;
import com.melvilor.project.settings.ProjectSettings;
import java.util.ArrayList;

/**
 * The identity, plane coordinate, local time, point type, distance, stake and difference fields
 * are always listed. The GNSS and total station groups depend on runtime flags.
 */
public class HtmlReportExporter extends ExportFormatBase {

	@Override
	public ArrayList<ExportField> createItems() {
		ArrayList<ExportField> list = new ArrayList<>();

		list.add(FORMAT_FIELD_ID);
		list.add(FORMAT_FIELD_NAME);
		list.add(FORMAT_FIELD_CODE);
		list.add(FORMAT_FIELD_POINT_REMARK);
		list.add(FORMAT_FIELD_CODE_NAME);
		list.add(FORMAT_FIELD_LINE_NAME);

		list.add(FORMAT_FIELD_NORTH);
		list.add(FORMAT_FIELD_EAST);
		list.add(FORMAT_FIELD_ELEVATION);

		list.add(FORMAT_FIELD_LOCAL_TIME);

		// When point attributes are on, this field goes between local time and point type, so the
		// position of every later field shifts with this setting.
		if (ProjectSettings.getInstance().isPointAttributeEnabled()) {
			list.add(FORMAT_FIELD_POINT_ATTRIBUTE);
		}

		list.add(FORMAT_FIELD_POINT_TYPE);

		if (AppContext.getInstance().isGnssEnabled()) {
			list.add(FORMAT_FIELD_LATITUDE);
			list.add(FORMAT_FIELD_LONGITUDE);
			list.add(FORMAT_FIELD_ALTITUDE);

			list.add(FORMAT_FIELD_X);
			list.add(FORMAT_FIELD_Y);
			list.add(FORMAT_FIELD_Z);

			list.add(FORMAT_FIELD_UTC_TIME);
			list.add(FORMAT_FIELD_SOLUTION_STATE);
			list.add(FORMAT_FIELD_DIFF_DELAY);
			list.add(FORMAT_FIELD_DIFF_DELAY_WORST);
			list.add(FORMAT_FIELD_DIFF_DELAY_BEST);

			list.add(FORMAT_FIELD_SOLUTION_NUM);
			list.add(FORMAT_FIELD_TRACKED_SATE_NUM);
			list.add(FORMAT_FIELD_ELEV_MASK);
			list.add(FORMAT_FIELD_MOUNT_POINT);

			list.add(FORMAT_FIELD_RECORD_MODE);
			list.add(FORMAT_FIELD_EPOCH_COUNT);
			list.add(FORMAT_FIELD_START_TIME);
			list.add(FORMAT_FIELD_END_TIME);

			list.add(FORMAT_FIELD_RMS);
			list.add(FORMAT_FIELD_HRMS);
			list.add(FORMAT_FIELD_VRMS);
			
			list.add(FORMAT_FIELD_NRMS);
			list.add(FORMAT_FIELD_ERMS);

			list.add(FORMAT_FIELD_PDOP);
			list.add(FORMAT_FIELD_HDOP);
			list.add(FORMAT_FIELD_VDOP);

			list.add(FORMAT_FIELD_SPEED);
			list.add(FORMAT_FIELD_HEADING);

			list.add(FORMAT_FIELD_COVARIANCE_CXX);
			list.add(FORMAT_FIELD_COVARIANCE_CXY);
			list.add(FORMAT_FIELD_COVARIANCE_CXZ);
			list.add(FORMAT_FIELD_COVARIANCE_CYX);
			list.add(FORMAT_FIELD_COVARIANCE_CYY);
			list.add(FORMAT_FIELD_COVARIANCE_CYZ);
			list.add(FORMAT_FIELD_COVARIANCE_CZX);
			list.add(FORMAT_FIELD_COVARIANCE_CZY);
			list.add(FORMAT_FIELD_COVARIANCE_CZZ);

			list.add(FORMAT_FIELD_ANTENNA_TYPE);
			list.add(FORMAT_FIELD_ANTENNA_MEASURE_TYPE);
			list.add(FORMAT_FIELD_ANTENNA_MEASURE_HEIGHT);
			list.add(FORMAT_FIELD_ANTENNA_HEIGHT);
			list.add(FORMAT_FIELD_INSTRUMENT_SERIAL);

			
			// Device firmware, controller serial and software version appear only when GNSS is
			// enabled as well as device info, because this check sits inside the GNSS block.
			if (AppContext.getInstance().isDeviceInfoEnabled()) {
				list.add(FORMAT_FIELD_DEVICE_FIRMWARE);
				list.add(FORMAT_FIELD_CONTROLLER_SN);
				list.add(FORMAT_FIELD_SOFTWARE_VERSION);					
			}

			list.add(FORMAT_FIELD_REF_ID);

			list.add(FORMAT_FIELD_REF_LATITUDE);
			list.add(FORMAT_FIELD_REF_LONGITUDE);
			list.add(FORMAT_FIELD_REF_ALTITUDE);
			list.add(FORMAT_FIELD_REF_DISTANCE);

			list.add(FORMAT_FIELD_ORG_LATITUDE);
			list.add(FORMAT_FIELD_ORG_LONGITUDE);
			list.add(FORMAT_FIELD_ORG_ALTITUDE);

			list.add(FORMAT_FIELD_UNDULATION_HEIGHT);

			// 基站改正字段
			list.add(FORMAT_FIELD_BASE_CORRECTION_NORTH);
			list.add(FORMAT_FIELD_BASE_CORRECTION_EAST);
			list.add(FORMAT_FIELD_BASE_CORRECTION_HEIGHT);

			list.add(FORMAT_FIELD_SENSOR_CORRECTION_TYPE);
			list.add(FORMAT_FIELD_SENSOR_PITCH);
			list.add(FORMAT_FIELD_SENSOR_ROLL);
			list.add(FORMAT_FIELD_SENSOR_YAW);
			list.add(FORMAT_FIELD_INCLINED_ANGLE);
			list.add(FORMAT_FIELD_PROJECTED_ANGLE);

			list.add(FORMAT_FIELD_LASER_DISTANCE);
			list.add(FORMAT_FIELD_LASER_AZIMUTH);
			list.add(FORMAT_FIELD_LASER_OFFSET);
			list.add(FORMAT_FIELD_LASER_HEIGHT_DIFF);

			list.add(FORMAT_FIELD_SENSOR_PITCH_RMS);
			list.add(FORMAT_FIELD_SENSOR_ROLL_RMS);
			list.add(FORMAT_FIELD_SENSOR_YAW_RMS);
		}

		// Total station fields do not depend on the GNSS flag. With both flags on, these follow
		// the GNSS block. With neither on, point type is followed directly by the distance fields.
		if (AppContext.getInstance().isTpsEnabled()) {
			list.add(FORMAT_FIELD_TPS_S_DIST);
			list.add(FORMAT_FIELD_TPS_H_DIST);
			list.add(FORMAT_FIELD_TPS_V_DIFF);
			list.add(FORMAT_FIELD_TPS_H_ANGLE);
			list.add(FORMAT_FIELD_TPS_V_ANGLE);

			list.add(FORMAT_FIELD_TPS_TARGET_TYPE);
			list.add(FORMAT_FIELD_TPS_PRISM_CONSTANT);
			list.add(FORMAT_FIELD_TPS_TARGET_HEIGHT);

			list.add(FORMAT_FIELD_TPS_STATION_COORD_NAME);
			list.add(FORMAT_FIELD_TPS_STATION_COORD_NORTH);
			list.add(FORMAT_FIELD_TPS_STATION_COORD_EAST);
			list.add(FORMAT_FIELD_TPS_STATION_COORD_HEIGHT);

			list.add(FORMAT_FIELD_TPS_INSTRUMENT_HEIGHT);
		}

        list.add(FORMAT_FIELD_POINT_DISTANCE);
        list.add(FORMAT_FIELD_POINT_DISTANCE_3D);

		list.add(FORMAT_FIELD_STAKE_TYPE);
		list.add(FORMAT_FIELD_TARGET);

		list.add(FORMAT_FIELD_MILEAGE);
		list.add(FORMAT_FIELD_OFFSET);
		list.add(FORMAT_FIELD_DESIGN_HEIGHT);

        list.add(FORMAT_FIELD_NORTH_DIFF);
        list.add(FORMAT_FIELD_EAST_DIFF);
        list.add(FORMAT_FIELD_HEIGHT_DIFF);

		return list;
	}
	
    @Override
    public CloudFunctionType getDefaultFormatType() {
        return CloudFunctionType.TYPE_FUNCTION_FORMAT_POINT_EXPORT;
    }

	@Override
	public FormatType getFormatType() {
		return FormatType.FORMAT_TYPE_SURVEY_DATA_EXPORT;
	}

}
