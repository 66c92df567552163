package com.melvilor.project.format;

import com.melvilor.base.AppContext;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.TextFileWriter;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.ProjectData;
import com.melvilor.survey.record.GnssObservation;
import com.melvilor.survey.record.SurveyRecord;
import core.ui.progress.ProgressHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

public class HtmlReportExporter extends DataFormatBase 
{
	
	class CoordAverager
	{
		public ArrayList<SurveyRecord>		records		= new ArrayList<SurveyRecord>();
		
		public tagNEhCoord average()
		{
			double e = 0.0;
			double n = 0.0;
			double h = 0.0;
			
			for (int i = 0; i < records.size(); ++ i)
			{
				tagNEhCoord coord = records.get(i).getCoord();
				
				// Each term is divided by the count inside the loop rather than summing first,
				// which keeps the running total near the coordinate magnitude. With an empty list
				// the loop never runs and the result is 0, 0, 0.
				e += coord.getEast() / records.size();
				n += coord.getNorth() / records.size();
				h += coord.getHeight() / records.size();
			}
			
			tagNEhCoord coord = new tagNEhCoord();
			coord.setEast(e);
			coord.setNorth(n);
			coord.setHeight(h);
			
			return coord;
		}
	}
	
	private ProjectData 	cachedData	    = null;
	private ArrayList<Long>	recordIdList	= new ArrayList<Long>();
	private boolean			optionEnabled	= true;
	private boolean			optionSelected	= false;
	private String			extraInfo		= "";
	private boolean			drawPointPhoto	= false;
	private int				exportMode		= 0;
	private boolean			cancelled		= false;
	
	@Override
	public boolean isAllowedB(final int formatId)
	{
    	switch (ExportFormatType.fromValue(formatId)) 
        {
			case FormatType_CAD:
        	case FormatType_DWG:
        	case FormatType_KML:
        	case FormatType_KMZ:
        		// These four formats are allowed only when the app is not authorized. Every other
        		// format is rejected.
        		return !AppContext.getInstance().isAuthorized();
            default:
                return false;
        }
	}

    // Format types are matched by their enum position
    @Override
    public boolean isAllowedF(final int formatId) 
    {
        // Cases are enum ordinals, not format ids, so inserting or reordering ExportFormatType
        // constants silently changes which formats this rejects.
        switch (ExportFormatType.fromValue(formatId).ordinal()) 
        {
            case 59:
            case 51:
            case 33:
            case 32:
            case 58:
            case 42:
            case 44:
            case 17:
            case 25:
            case 27:
            case 28:
            case 18:
            case 19:
            case 35:
            case 39:
            case 16:
            case 48:
            case 45:
            case 34:
                return false;
            default:
                return true;
        }
    }
    
    // Format types are matched by their enum position
    @Override
    public boolean isAllowedG(int formatId) {
    	// Matched by enum ordinal like isAllowedF, so the enum order must stay fixed for these
    	// cases to keep their meaning.
    	switch (ExportFormatType.fromValue(formatId).ordinal()) {
		case 3:
		case 49:
		case 20:
		case 35:
		case 36:
		case 5:
		case 46:
		case 7:
		case 8:
		case 9:
		case 52:
		case 47:
		case 51:
		case 33:
		case 32:
		case 58:
		case 42:
		case 44:
		case 22:
		case 15:
		case 21:
		case 26:
		case 38:
		case 17:
		case 25:
		case 1:
		case 43:
		case 40:
				return false;
		
		// For ordinal 101 the answer depends on the item's configured fields: allowed only if at
		// least one latitude or longitude field, whether plain, reference or origin, is present.
		case 101:
		{
			ArrayList<FormatField> listField = findItemById(formatId).getFieldList();
			
			return listField.contains(FormatField.FORMAT_FIELD_LATITUDE) || listField.contains(FormatField.FORMAT_FIELD_LONGITUDE) ||
					listField.contains(FormatField.FORMAT_FIELD_REF_LATITUDE) || listField.contains(FormatField.FORMAT_FIELD_REF_LONGITUDE) ||
					listField.contains(FormatField.FORMAT_FIELD_ORG_LATITUDE) || listField.contains(FormatField.FORMAT_FIELD_ORG_LONGITUDE);
		}
		default:
				break;
		}
    	
        return true;
    }
    
    @Override
    public boolean isAllowedH(final int formatId) 
    {
        switch (ExportFormatType.fromValue(formatId)) 
        {
            case FormatType_CAD:
            case FormatType_DWG:
            case FormatType_KML:
            case FormatType_KMZ:
            case FormatType_GPX:
            case FormatType_SHP_BLH:
            case FormatType_SHP_NEh:
            case FormatType_SURPAD_PD:
            case FormatType_PREVIEW_MAP:
            case FormatType_CRD:
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean isAllowedI(final int formatId) 
    {
        switch (ExportFormatType.fromValue(formatId)) 
        {
            case FormatType_CAD:
            case FormatType_DWG:
            case FormatType_KML:
            case FormatType_KMZ:
            case FormatType_GPX:
            case FormatType_SDR:
            case FormatType_CST:
            case FormatType_JXL:
            case FormatType_SHP_BLH:
            case FormatType_SHP_NEh:
            case FormatType_DSM_XML:
            case FormatType_SURPAD_PD:
            case FormatType_PREVIEW_MAP:
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean isAllowedJ(final int formatId) 
    {
        switch (ExportFormatType.fromValue(formatId)) 
        {
            case FormatType_SDR:
            case FormatType_CST:
            case FormatType_CONTROL_REPORT_CSV:
            case FormatType_CONTROL_REPORT_XLS:
            case FormatType_GNSS_REPORT_XLS:
            case FormatType_Transect_REPORT_CSV:
            case FormatType_SURVEY_POINT_TPS_CSV:
            case FormatType_SURVEY_POINT_CSV:
            case FormatType_CONTROL_POINT_REPORT_HTML:
            case FormatType_CONTROL_POINT_REPORT_XLS:
                return false;
            default:
                return true;
        }
    }

    public boolean exportCoordinateCsv(ArrayList<Long> records, String strFileName, String encode) 
    {
        boolean bResult = false;

        TextFileWriter textFileWriter = new TextFileWriter(strFileName);
        // The body runs only if the writer was not already open and open succeeds. Otherwise the
        // method returns false without writing.
        if (!textFileWriter.isOpen() && textFileWriter.open()) 
        {
            UnitConverter unitConverter = getUnitConverter();

            textFileWriter.write(" , , , , , , , , , , ,Gerçek Koordinatlar, , ,Kabuledilebilir Koordinatlar, , , ,\r\n", encode);
            textFileWriter.write("Nokta No,Oturum No,Ölçüm Zamanı,Epok Sayısı,Veri Toplama Aralığı,Uydu Sayısı," 
            		+ "HRMS(m),VRMS(m),PDOP,Çözüm Tipi,Anten Yüksekliği,(X)(m),(Y)(m),Elipsoid Yüksekliği(Z)(m),(X)(m),(Y)(m),(Z)(m)," 
            		+ "Fark X(m),Fark Y(m)\r\n", encode);

        	ArrayList<CoordAverager> coordAveragerList = new ArrayList<CoordAverager>();
        	// Grouping tolerance in the units returned by getCoord, checked per axis against the
        	// first record of each group, not its running average. A record within tolerance of
        	// several groups joins the earliest one.
        	final double coordCessError = 0.07;
        	int lastProgress = 0;

        	for (int i = 0; (i < records.size()) && !cancelled; ++i)
            {
            	// The first 60% of the progress bar covers grouping. For example, 10 records at i
            	// = 4 gives 60 * 5 / 10 = 30.
            	int currentProgress = 60 * (i + 1) / records.size();
            	if (lastProgress != currentProgress)
            	{
            		ProgressHelper.setProgress(currentProgress);
            		lastProgress = currentProgress;
            	}
                SurveyRecord surveyRecord = getDataStore().getSurveyRecord(records.get(i));
                // Records without a GNSS observation never enter a group, so they get no output
                // row and do not count toward coordRecordsTotal.
                if (null == surveyRecord.getGnssObservation())
                {
                	continue;
                }
                
                tagNEhCoord coordSource = surveyRecord.getCoord();

            	boolean bFind = false;
            	for (int j = 0; j < coordAveragerList.size(); ++j)
            	{
            		CoordAverager ca = coordAveragerList.get(j);
            		tagNEhCoord coordDest = ca.records.get(0).getCoord();
            		
                	if (Math.abs(coordDest.getEast() - coordSource.getEast()) < coordCessError &&
                	    Math.abs(coordDest.getNorth() - coordSource.getNorth()) < coordCessError &&
                	    Math.abs(coordDest.getHeight() - coordSource.getHeight()) < coordCessError)
                	{
                		ca.records.add(surveyRecord);
                		bFind = true;
                    	break;
                	}
            	}

            	if (!bFind)
            	{
            		CoordAverager ca = new CoordAverager();
            		ca.records.add(surveyRecord);
            		coordAveragerList.add(ca);
            	}
            }
        	
        	// Only grouped records are counted. If none exist the loop below never runs, so the
        	// division at 295 cannot hit zero.
        	int coordRecordsTotal = 0;
        	for (int i = 0; i < coordAveragerList.size(); ++i)
        	{
        		coordRecordsTotal += coordAveragerList.get(i).records.size();
        	}
        	
        	int coordRecordsCount = 0;
        	for (int i = 0; (i < coordAveragerList.size()) && !cancelled; ++i)
        	{
        		CoordAverager ca = coordAveragerList.get(i);
        		
        		tagNEhCoord tempCoord = ca.average();
        		
        		for (int j = 0; (j < ca.records.size()) && !cancelled; ++j)
        		{
                	++coordRecordsCount;
                	// The remaining 40% covers writing. For example, record 5 of 20 gives 60 + 40
                	// * 5 / 20 = 70.
                	int currentProgress = 60 + 40 * coordRecordsCount / coordRecordsTotal;
                	if (lastProgress != currentProgress)
                	{
                		ProgressHelper.setProgress(currentProgress);
                		lastProgress = currentProgress;
                	}
        			SurveyRecord surveyRecord = ca.records.get(j);
        			
                    GnssObservation observation = surveyRecord.getGnssObservation();

                    if (observation != null)
                    {
                        tagNEhCoord coord = surveyRecord.getCoord();

                        // Nineteen fields line up with the nineteen header columns. The session
                        // number is the 1-based position within the group, and the interval column
                        // is always 1. The two difference columns are measured minus group
                        // average, east and north only.
                        textFileWriter.write(StringUtils2.format("%s,%d,%s,%d,%d,%d,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n", surveyRecord.pointName, (j + 1), observation.getTime().toString(),
                                observation.getEpochCount(), 1, observation.getSatelliteCount(),
                                StringUtils2.formatValue(observation.getHrms()), StringUtils2.formatValue(observation.getVrms()), StringUtils2.formatValue(observation.getPdop()), observation.getSolutionType(), StringUtils2.formatDecimal(unitConverter.convertLength(observation.getAntennaHeight()), getFallbackId()),
                                StringUtils2.formatDecimal(unitConverter.convertLength(coord.getEast()), getFallbackId()), StringUtils2.formatDecimal(unitConverter.convertLength(coord.getNorth()), getFallbackId()), StringUtils2.formatDecimal(unitConverter.convertLength(coord.getHeight()), getFallbackId()),
                                StringUtils2.formatDecimal(unitConverter.convertLength(tempCoord.getEast()), getFallbackId()), StringUtils2.formatDecimal(unitConverter.convertLength(tempCoord.getNorth()), getFallbackId()), StringUtils2.formatDecimal(unitConverter.convertLength(tempCoord.getHeight()), getFallbackId()),
                                StringUtils2.formatDecimal(unitConverter.convertLength(coord.getEast() - tempCoord.getEast()), getFallbackId()), StringUtils2.formatDecimal(unitConverter.convertLength(coord.getNorth() - tempCoord.getNorth()), getFallbackId())), encode);
                    }
    			}
            }

            textFileWriter.close();

            // A cancelled export removes the partial file and reports failure.
            if (cancelled)
        	{
            	try {
					textFileWriter.delete();
				} catch (Exception e) {
				}
        	}
            bResult = !cancelled;
        } 

        return bResult;
    }

	@Override
	public boolean isAllowedD(int formatId) 
	{
		return getInstance().isRecordListEmpty();
	}
	
    //********************************************************************
    //
    //外部生成kmz
    //
    //********************************************************************
    public boolean exportKmz(ArrayList<Long> records, String strFileFullName) {
        boolean bResult = true;

        String strKmzFileName = strFileFullName;
        // An external destination is built in the temp folder first and moved at the end. Any
        // stale file of the same name there is removed so the zip starts empty.
        if (FileUtils2.isExternalPath(strKmzFileName)) {
            strKmzFileName = ProjectManager2.getInstance().getTempPath() + "/"
                    + new File(strKmzFileName).getName();

            File fileKmz = new File(strKmzFileName);
            if (fileKmz.exists()) {
                fileKmz.delete();
            }
        }

        bResult = true;

        String strRootPath = ProjectManager2.getInstance().getTempPath() + "/";

        String strFileDoc = strRootPath + "doc.kml";

        bResult = writeXmlFile(records, strFileDoc);

        if (bResult == false)
            return false;

        // Strips ".kml" from the doc path. The photo folder read below is that stem plus "mark".
        String strPhotoDirectory = strFileDoc.substring(0,
                strFileDoc.length() - 4);

        // 打进KMZ包
        ZipOutputStream zos = null;

        try {
            // The shared cancel flag is reset before zipping, so an earlier cancel does not stop
            // this run.
            FileUtils2.zipCancelled = false;

            FileOutputStream fos = new FileOutputStream(strKmzFileName);

            zos = new ZipOutputStream(fos);

            File subFile = new File(strFileDoc);
            FileUtils2.addToZip(zos, "", subFile);
            // 拷贝图片文件

            if (drawPointPhoto) {
                copyPhotos(recordIdList, strFileDoc);

                File dirImage = new File(strPhotoDirectory + "mark");

                if (dirImage.exists()) {
                    File[] images = dirImage.listFiles();
                    if (images != null) {
                        for (int i = 0; i < images.length; ++i) {
                            // Skips the .nomedia marker so it is not packed as an image.
                            if (images[i].getName().equals(".nomedia")) {
                                continue;
                            }

                            FileUtils2.addToZip(zos, "images/",
                                    images[i]);

                            if (FileUtils2.zipCancelled) {
                                break;
                            }
                        }
                    }
                }

                // The photo folder is deleted after packing whether or not every image was added.
                FileUtils2.deleteFile(dirImage);
            }
            bResult = true;
        } catch (Exception e) {
            bResult = false;
        }
        try {
            if (zos != null) {
                // finish writes the zip central directory before close. This runs even after an
                // exception so the stream is not left open.
                zos.finish();
                zos.close();
            }

        } catch (Exception e) {
        }

        // The temporary doc.kml is always removed, on success or failure.
        FileUtils2.deleteFile(new File(strFileDoc));

        if (bResult)
        {
            // The paths differ only when the build was redirected to temp, so only then is a move
            // needed. Otherwise the file is already in place and listeners are just notified.
            if (!strKmzFileName.equals(strFileFullName)) {
                FileUtils2.moveFile(strKmzFileName, strFileFullName);
            } else {
                AppContext.notifyFileChanged(strFileFullName);
            }
        }

        return bResult;
    }
    
}
