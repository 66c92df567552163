/*
 * Keeps an append-only binary journal of project changes beside the project database and replays
 * it to rebuild a project. The writers writeStateRecord, writeStringRecord and writeData encode a
 * body and pass it to writeRecord. writeRecord creates the file only for a project-creation
 * record, puts a 128-byte signed header in front of it, and then appends an 8-byte type/length
 * header followed by the body. restoreBackup checks that header and requires the first record to
 * create or open a project. It then applies each later record, in file order, to ProjectManager2,
 * ProjectData, the settings singletons or the SQLite database. An optional long-lived stream,
 * opened by openBackupStream and released by closeStream, is shared by all writes under one static
 * lock.
 */
package com.melvilor.project.backup;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melvilor.base.AppContext;
import com.melvilor.base.ByteUtil;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.NumberParser;
import com.melvilor.base.ReceiveBuffer;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.TextFileWriter;
import com.melvilor.base.AngleFormatter;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.project.data.ProjectData;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.BaseCorrectSettings;
import com.melvilor.software.settings.GridToGroundSettings;
import com.melvilor.software.settings.OffsetPointSettings;
import com.melvilor.software.setting.SurveyMath;
import com.melvilor.survey.record.SurveyRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class BackupManager
{
    /**
     * Created lazily by getInstance on first use.
     */
    private static BackupManager instance = null;  
    /**
     * Static lock held by writeRecord around each header-plus-body write, so two writers cannot
     * interleave the bytes of their records.
     */
    private static Object objLock = new Object();

    /**
     * Long-lived append stream set by openBackupStream; while it is null, writeRecord opens and
     * closes a stream of its own for every record.
     */
    private FileOutputStream backupStream = null;
    
    /**
     * Returns the one instance and creates it on the first call; the restore handlers call it
     * again to journal the changes they replay.
     */
    public static BackupManager getInstance()
    {  
        if(instance == null)
        {  
            instance  = new BackupManager();  
        }  
        return instance;  
    }
    
    //删除备份
    public void deleteBackup()
    {  
    	// Same path rule as openBackupStream and writeRecord: for example, a data file named
    	// surveydata_01.db maps to backup_01.bak inside the project folder.
    	String  strFileName = ProjectManager2.getInstance().getDataFileName().replace("surveydata", "backup").replace(".db", ".bak");    	
    	String strFilePath = StringUtils2.format("%s/%s", ProjectManager2.getInstance().getProjectPath(), strFileName);

    	AppContext.deleteFile(strFilePath);
    }
    
    /**
     * Close errors are ignored; after this, writeRecord falls back to a stream per record.
     */
    public void  closeStream()
    {
    	if (backupStream != null)
    	{
    		try
			{
    			backupStream.close();	
			} 
    		catch (Exception e)
			{
			}
    	}
    	// Cleared even when close throws, so this instance never reuses a broken stream.
    	backupStream = null;
    }
    
    /**
     * Reads only the 128-byte header, to show a backup's project name without replaying it.
     * Returns an empty string when the file is missing, cannot be opened, is shorter than 128
     * bytes, fails the signature check or stores a name length of zero or less.
     */
    public String  readBackupName(String strBackupFile)
    {
        TextFileWriter  fileRecord = new TextFileWriter(strBackupFile);
        
        if (!fileRecord.exists())
        {
        	fileRecord.close();
        	return "";
        }
        
        if (!fileRecord.open())
        {
        	fileRecord.close();
        	return "";
        }
        
        byte[] headerBuffer = new byte[128];
        
        int nReadBytes = fileRecord.read(headerBuffer);
        // A file shorter than a full header cannot hold the name field at offset 64.
        if (128 > nReadBytes)
        {
        	fileRecord.close();
        	return "";
        }
        
        // The signature as written by writeRecord: the plain marker text from offset 0 and the
        // digest text of the same marker from offset 16, each compared byte by byte.
        byte[] byteSymbolA = "ProjectBackup".getBytes();
        byte[] byteSymbolB = StringUtils2.digest("ProjectBackup").getBytes();
        
    	boolean bValid = true;
    	for (int i = 0; i < byteSymbolA.length; i++)
    	{
    		if (byteSymbolA[i] != headerBuffer[i])
    		{
    			bValid = false;
    			break;
    		}
    	}    	
    	// A mismatch in either part clears bValid; this second loop still runs but cannot set it
    	// back.
    	for (int i = 0; i < byteSymbolB.length; i++)
    	{
    		if (byteSymbolB[i] != headerBuffer[i + 16])
    		{
    			bValid = false;
    			break;
    		}
    	}
    	
    	String  strTitle = "";
    	if (bValid)
    	{
    		// The name length is the int at offset 64, and the UTF-8 name bytes start at 68;
    		// writeRecord caps the length at 60, so the name ends at or before byte 127.
    		int nLen = ByteUtil.readInt(headerBuffer, 64);
    		if (nLen > 0)
    		{
    			try
				{
					strTitle = new String(Arrays.copyOfRange(headerBuffer, 68, 68+nLen), "UTF-8");
				} 
    			catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
    		}
    	}    	
    	fileRecord.close();
    	
    	return strTitle;
    }
    
    /**
     * Rebuilds a project from a backup file. With an empty strProjectName, the first record
     * reopens the project file it names; otherwise a new project is created under the given name
     * and note. Returns false for a missing or unreadable file, a file under 136 bytes, a bad
     * signature, a journal that does not start with a create record, or a create that fails.
     * Otherwise it returns true, even when later records throw or the last one is cut short.
     */
    public boolean restoreBackup(String strBackupFile, String strProjectName, String strProjectNote)
    {
        TextFileWriter  fileRecord = new TextFileWriter(strBackupFile);
        
        if (!fileRecord.exists())
        {
        	fileRecord.close();
        	return false;
        }
        
        if (!fileRecord.open())
        {
        	fileRecord.close();
        	return false;
        }
        
        // The file is read in chunks of up to 4096 bytes into receiveBuffer, which keeps unread
        // bytes across record boundaries.
        byte[] dataBuffer = new byte[4096];
        ReceiveBuffer receiveBuffer = new ReceiveBuffer();

        int nReadBytes = fileRecord.read(dataBuffer);
        if (0 < nReadBytes)
        {
        	receiveBuffer.append(dataBuffer, nReadBytes);
        }
        
        // 136 bytes is the 128-byte header plus one 8-byte record header, the least a usable
        // journal can hold.
        if (128 + 8 > receiveBuffer.size())
        {
        	fileRecord.close();
        	return false;
        }

        byte[] byteBuffer = new byte[128];        	
        // Consumes the header; byteBuffer is then reused for each 8-byte record header.
        receiveBuffer.read(byteBuffer, 128);

        byte[] byteSymbolA = "ProjectBackup".getBytes();
        byte[] byteSymbolB = StringUtils2.digest("ProjectBackup").getBytes();
        
    	boolean bValid = true;
    	for (int i = 0; i < byteSymbolA.length; i++)
    	{
    		if (byteSymbolA[i] != byteBuffer[i])
    		{
    			bValid = false;
    			break;
    		}
    	}    	
    	for (int i = 0; i < byteSymbolB.length; i++)
    	{
    		if (byteSymbolB[i] != byteBuffer[i + 16])
    		{
    			bValid = false;
    			break;
    		}
    	}
    	
    	if (!bValid)
    	{
    		Log.d("BackupProject", "Check Error");
    		fileRecord.close();
    		return false;
    	}
    	
    	// Set only by the create record, and it gates every record after it.
    	boolean bRestoreReady = false;
    	
		// Each pass handles one record: 8 header bytes (type int, then body length int), then
		// exactly that many body bytes.
		while (8 <= receiveBuffer.size())
		{
        	//读取记录头
        	receiveBuffer.read(byteBuffer, 8);
        	
        	// Only the first 8 bytes of byteBuffer are fresh here; the type comes from offset 0
        	// and the length from offset 4.
        	BackupType dataType = BackupType.fromValue(ByteUtil.readInt(byteBuffer, 0));
        	int nDataLen = ByteUtil.readInt(byteBuffer, 4);

    		// Keeps reading chunks until the whole body is buffered or the file ends.
    		while (receiveBuffer.size() < nDataLen)
    		{
                nReadBytes = fileRecord.read(dataBuffer);
                if (0 < nReadBytes)
                {
                	receiveBuffer.append(dataBuffer, nReadBytes);
                }
                else
                {
                	break;
                }
    		}

    		byte[] dataBody = new byte[nDataLen];

    		// A body cut short at the end of the file stops the replay; records already applied
    		// stay applied.
    		if (nDataLen > receiveBuffer.read(dataBody, nDataLen))
    		{
    			break;
    		}

    		// The first complete record must be the create record; any other type before it ends
    		// the restore with false.
    		if (!bRestoreReady && dataType != BackupType.TYPE_BACKUP_CREATE_PROJECT)
    		{
    			fileRecord.close();
    			return false;
    		}
    		
    		//按记录类型解析数据
    		try
    		{
	    		// An exception thrown by any handler is caught below and logged, and replay goes
	    		// on with the next record.
	    		switch (dataType)
	    		{
		    		case TYPE_BACKUP_CREATE_PROJECT:
		    		{
		    			// Body layout from writeStateRecord: an int length with the UTF-8 text
		    			// operator,company,file name; an int coordinate system type; then an int
		    			// length with the UTF-8 parameter text.
		    			int nIndex = 0;
		    			
		    			int nStringLen = ByteUtil.readInt(dataBody, nIndex);
		    			nIndex += 4;
		    			
		    			String  strPrjName = "";
		    			if (nStringLen > 0)
		    			{
		    				strPrjName = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
		    			}
		    			nIndex += nStringLen;

		    			CoordSystemType coordSystemType = CoordSystemType.fromValue(ByteUtil.readInt(dataBody, nIndex));
		    			nIndex += 4;

		    			//坐标系参数
		    			String strCoordSystemParameter = "";
		    			nStringLen = ByteUtil.readInt(dataBody, nIndex);
		    			nIndex += 4;

		    			if (nStringLen > 0)
		    			{
		    				strCoordSystemParameter = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
		    			}
		    			tagCoordinateSystemParameter pCoordinateSystemParameter = new tagCoordinateSystemParameter();
		    			pCoordinateSystemParameter.fromString(strCoordSystemParameter);

	    				// Split on commas to take operator and company from fields 0 and 1; the
	    				// writer turned commas inside those two values into full-width commas, so
	    				// they cannot shift the fields.
	    				DelimitedText csvParameterText = new DelimitedText();
	    				csvParameterText.split(strPrjName, ",");
	    				// The file name is a path, which may itself hold commas: it is all that
	    				// follows the second comma.
	    				String[] prjFields = strPrjName.split(",", 3);
	    				String strPrjFileName = prjFields.length > 2 ? prjFields[2] : "";
	
	    				
		    			// With an empty name, the project file named in the backup is reopened;
		    			// otherwise a new project is created from the caller's name and note plus
		    			// the backed-up operator, company, file name and coordinate system.
		    			if (strProjectName.isEmpty())
		    			{
		    				bRestoreReady = ProjectManager2.getInstance().openProject("", "", strPrjFileName);	
		    			}
		    			else
		    			{
		    				bRestoreReady = ProjectManager2.getInstance().createProject(strProjectName, strProjectNote, 
		    					csvParameterText.getString(0),
		    					csvParameterText.getString(1),
		    					strPrjFileName,
		    					coordSystemType,
		    					pCoordinateSystemParameter);
		    			}
		    			
		    			// A failure here returns false before any other record is applied.
		    			if (!bRestoreReady)
		    			{
		    				fileRecord.close();
		    	    		return false;
		    			}
		    		}
		    			break;
		    			
		    		case TYPE_BACKUP_PROJECT_INFO_UPDATE:
		    		{
		    			// One length-prefixed string, written as operator,company,,remark,distance
		    			// unit,angle format,angle output format; field 2 is always empty and is
		    			// skipped. For example, op,co,,rem,0,1,2 sets operator op, company co and
		    			// remark rem, and passes 0, 1 and 2 to the three fromValue calls.
		    			int nIndex = 0;
		    			
		    			int nStringLen = ByteUtil.readInt(dataBody, nIndex);
		    			nIndex += 4;
		    			
		    			String  strCfg = "";
		    			if (nStringLen > 0)
		    			{
		    				strCfg = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
		    			}

		    			DelimitedText csvParameterText = new DelimitedText();
		    			csvParameterText.split(strCfg, ",");

		    			ProjectManager2.getInstance().setOperator(csvParameterText.getString(0));
		    			ProjectManager2.getInstance().setCompany(csvParameterText.getString(1));
		    			ProjectManager2.getInstance().setRemark(csvParameterText.getString(3));		    			

		    			ProjectManager2.getInstance().setDistanceUnit(UnitConverter.fromValue(csvParameterText.getInt(4)));
		    			ProjectManager2.getInstance().setAngleFormat(AngleFormatter.fromValue(csvParameterText.getInt(5))); 
		    			ProjectManager2.getInstance().setAngleOutputFormat(AngleFormatter.fromValue(csvParameterText.getInt(6)));

		    			// Saved once, after all six values are set.
		    			ProjectManager2.getInstance().saveProjectInfo();
		    		}
		    			break;
		    			
		    		case TYPE_BACKUP_COORD_SYSTEM_CHANGE:
		    		{
		    			// Body: the coordinate system type int, then the length-prefixed parameter
		    			// text.
		    			int nIndex = 0;
		    			
		    			CoordSystemType coordSystemType = CoordSystemType.fromValue(ByteUtil.readInt(dataBody, nIndex));
		    			nIndex += 4;

		    			int nStringLen = ByteUtil.readInt(dataBody, nIndex);
		    			nIndex += 4;
		    			
		    			String  strCoordSystemParameter = "";
		    			if (nStringLen > 0)
		    			{
		    				strCoordSystemParameter = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
		    			}

		    			ProjectManager2.getInstance().setCoordSystemType(coordSystemType);
		    			// Only a local system copies its parameters into CoordSystemSettings; for
		    			// other types the text is read but not applied, while the type itself is
		    			// always set and saved.
		    			if (coordSystemType == CoordSystemType.SYSTEM_TYPE_LOCAL)
		    			{
			    			tagCoordinateSystemParameter pCoordinateSystemParameter = new tagCoordinateSystemParameter();
			    			pCoordinateSystemParameter.fromString(strCoordSystemParameter);	    			
			    			CoordSystemSettings.getInstance().setCoordinateSystemParameter(pCoordinateSystemParameter);	
			    			CoordSystemSettings.getInstance().save();
		    			}
		    			
		    			ProjectManager2.getInstance().saveProjectInfo();
		    		}
		    			break;
		    			
		    		case TYPE_BACKUP_BASE_CORRECT_CHANGE:
		    		{
		    			int nIndex = 0;	    			
		    			int nStringLen = ByteUtil.readInt(dataBody, nIndex);
		    			nIndex += 4;
		    			
		    			String  strCfg = "";
		    			if (nStringLen > 0)
		    			{
		    				strCfg = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
		    			}

		    			// The settings object takes the text even while locked; only saving and
		    			// applying are skipped then.
		    			BaseCorrectSettings.getInstance().fromString(strCfg);
		    			if (!BaseCorrectSettings.getInstance().isLocked())
		    			{
							BaseCorrectSettings.getInstance().save();
							BaseCorrectSettings.getInstance().apply();		    				
		    			}
		    		}
		    			break;

		    		case TYPE_BACKUP_OFFSET_POINT_CORRECT_CHANGE:
		    		{
		    			int nIndex = 0;	    			
		    			int nStringLen = ByteUtil.readInt(dataBody, nIndex);
		    			nIndex += 4;
		    			
		    			String  strCfg = "";
		    			if (nStringLen > 0)
		    			{
		    				strCfg = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
		    			}

		    			// Parse, persist, then apply: the same order the grid-to-ground and TPS
		    			// setup handlers use.
		    			OffsetPointSettings.getInstance().fromString(strCfg);
		    			OffsetPointSettings.getInstance().save();
		    			OffsetPointSettings.getInstance().apply();
		    		}
		    			break;

		    		case TYPE_BACKUP_GRID_TO_GROUND_CHANGE:
		    		{
		    			int nIndex = 0;	    			
		    			int nStringLen = ByteUtil.readInt(dataBody, nIndex);
		    			nIndex += 4;
		    			
		    			String  strCfg = "";
		    			if (nStringLen > 0)
		    			{
		    				strCfg = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
		    			}

		    			GridToGroundSettings.getInstance().fromString(strCfg);
		    			GridToGroundSettings.getInstance().save();
		    			GridToGroundSettings.getInstance().apply();
		    		}
		    			break;

		    		case TYPE_BACKUP_TPS_SETUP_CHANGE:
		    		{
		    			int nIndex = 0;	    			
		    			int nStringLen = ByteUtil.readInt(dataBody, nIndex);
		    			nIndex += 4;
		    			
		    			String  strCfg = "";
		    			if (nStringLen > 0)
		    			{
		    				strCfg = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
		    			}

		    			SurveyMath.getInstance().fromString(strCfg);
		    			SurveyMath.getInstance().save();
		    			SurveyMath.getInstance().apply();
		    		}
		    			break;

		    		case TYPE_BACKUP_DROP_TABLE:
		    		{
		    			int nIndex = 0;	    			
		    			int nStringLen = ByteUtil.readInt(dataBody, nIndex);
		    			nIndex += 4;
		    			
		    			String  strTable = "";
		    			if (nStringLen > 0)
		    			{
		    				strTable = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
		    			}
		    			
		    			// Drop-table and SQL records are written back through writeStringRecord,
		    			// so the current project's own journal gets them too; writeRecord discards
		    			// them if that journal file does not exist yet.
		    			ProjectData.getInstance().dropTable(strTable);
		    			getInstance().writeStringRecord(BackupType.TYPE_BACKUP_DROP_TABLE, strTable);
		    		}
		    			break;

		    		case TYPE_BACKUP_EXEC_SQL:
		    		{
		    			int nIndex = 0;	    			
		    			int nStringLen = ByteUtil.readInt(dataBody, nIndex);
		    			nIndex += 4;
		    			
		    			String  strSQL = "";
		    			if (nStringLen > 0)
		    			{
		    				strSQL = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
		    			}

		    			SQLiteDatabase sqLiteDatabase = ProjectData.getInstance().getDatabase();
		    		    // SQL errors are swallowed, and the statement is journaled even if it
		    		    // failed or no database was open.
		    		    if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) 
		    		    {
		    				try 
		    				{
								sqLiteDatabase.execSQL(strSQL);
							} 
		    				catch (Exception e) 
		    				{
							}		    		    	
		    		    }
		    			getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, strSQL);
		    		}
		    			break;

		    		case TYPE_BACKUP_DATA_TEXT_UPDATE:
		    		{
		    			// Three length-prefixed UTF-8 strings in a row, passed to updateText in
		    			// file order.
		    			int nIndex = 0;
		    			int nStringLen = ByteUtil.readInt(dataBody, nIndex);
		    			nIndex += 4;

		    			String  strFirst = "";
		    			if (nStringLen > 0)
		    			{
		    				strFirst = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
		    			}
		    			nIndex += nStringLen;

		    			nStringLen = ByteUtil.readInt(dataBody, nIndex);
		    			nIndex += 4;

		    			String  strSecond = "";
		    			if (nStringLen > 0)
		    			{
		    				strSecond = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
		    			}
		    			nIndex += nStringLen;

		    			nStringLen = ByteUtil.readInt(dataBody, nIndex);
		    			nIndex += 4;

		    			String  strThird = "";
		    			if (nStringLen > 0)
		    			{
		    				strThird = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
		    			}

		    			ProjectData.getInstance().updateText(strFirst, strSecond, strThird);
		    		}
		    			break;
		    			
		    		case TYPE_BACKUP_SURVEY_POINT_APPEND:
		    		{
		    			// The body is the point's own serialized form, decoded by
		    			// SurveyRecord.fromBytes.
		    			SurveyRecord pSurveyPoint = new SurveyRecord();
		    			pSurveyPoint.fromBytes(dataBody);
		    			
		    			ProjectData.getInstance().appendSurveyPoint(pSurveyPoint);
		    		}
		    			break;

		    		case TYPE_BACKUP_SURVEY_POINT_UPDATE:
		    		{
		    			SurveyRecord pSurveyPoint = new SurveyRecord();
		    			pSurveyPoint.fromBytes(dataBody);
		    			
		    			ProjectData.getInstance().updateSurveyPoint(pSurveyPoint);
		    		}
		    			break;

		    		case TYPE_BACKUP_SURVEY_POINT_DELETE:
		    		{
		    			// The point is deleted only when the body decodes; a body that fails to
		    			// decode is skipped without notice.
		    			PointRecord	pBackupEntry = new PointDeleteRecord();
		    			if (pBackupEntry.fromBytes(dataBody))
		    				{
		    				ProjectData.getInstance().deleteSurveyPoint(pBackupEntry.id, pBackupEntry.tableName, pBackupEntry.pointType);
		    				}
		    		}
		    			break;

		    		case TYPE_BACKUP_STAKEOUT_POINT_APPEND:
		    		{
		    			PointRecord	 pBackupEntry = new PointRecord();
		    			pBackupEntry.fromBytes(dataBody);
		    			
		    			ProjectData.getInstance().appendStakeoutPoint(pBackupEntry.pointData, pBackupEntry.tableName, pBackupEntry.pointType);
		    		}
		    			break;

		    		case TYPE_BACKUP_FIXED_CORRECT_CHANGE:
		    		{
		    			FixedCorrectRecord	pBackupEntry = new FixedCorrectRecord();
		    			pBackupEntry.fromBytes(dataBody);
		    		}
		    			break;

		    		case TYPE_BACKUP_COMMON_COMMAND:
					{
						// The parameter text is decoded into an RTCM coordinate-system parameter
						// set and stored under the record's name.
						CommonCommandRecord pBackupEntry = new CommonCommandRecord();
						pBackupEntry.fromBytes(dataBody);

						tagRtcmCoordinateSystemParameter  coordinateSystemParameter = new tagRtcmCoordinateSystemParameter();
						coordinateSystemParameter.fromString(pBackupEntry.parameterText);

						ProjectData.getInstance().setRtcmParameter(pBackupEntry.name, coordinateSystemParameter);
					}
		    			break;

		    		case TYPE_BACKUP_PROJECT_BASIC_INFO:
		    		{
		    			ProjectBasicInfo	pBackupEntry = new ProjectBasicInfo();
		    			pBackupEntry.fromBytes(dataBody);
		    			
		    			ProjectData.getInstance().setProjectBasicInfo(pBackupEntry);
		    		}
		    			break;

		    		case TYPE_BACKUP_PROJECT_PROPERTY_INFO:
					{
						ProjectPropertyInfo pBackupEntry = new ProjectPropertyInfo();
						pBackupEntry.fromBytes(dataBody);
						
						ProjectData.getInstance().setProjectPropertyInfo(pBackupEntry);
					}
		    			break;

		    		case TYPE_BACKUP_DATA_DELETE:
		    		{
		    			// A body shorter than the 8-byte id is ignored; the layer-clean and reset
		    			// records below follow the same rule.
		    			if (dataBody.length >= 8)
		    			{
		    				int nIndex = 0;
		    				long nID = ByteUtil.readLong(dataBody, nIndex);
		    				
		    				ProjectData.getInstance().deleteData(nID);
		    			}
		    		}
		    			break;

		    		case TYPE_BACKUP_DATA_CAD_CLEAN_LAYER:
		    		{
		    			if (dataBody.length >= 8)
		    			{
		    				int nIndex = 0;
		    				long nID = ByteUtil.readLong(dataBody, nIndex);
		    				
		    				ProjectData.getInstance().cleanCadLayer(nID);
		    			}
		    		}
		    			break;

		    		case TYPE_BACKUP_DATA_RESET:
		    		{
		    			if (dataBody.length >= 8)
		    			{
		    				int nIndex = 0;
		    				long nLayerID = ByteUtil.readLong(dataBody, nIndex);
		    				
		    				ProjectData.getInstance().resetData(nLayerID);
		    			}
		    		}
		    			break;

		    		case TYPE_BACKUP_DATA_CLEAN:
		    		{
		    			// 12 bytes: an 8-byte layer id followed by a 4-byte state.
		    			if (dataBody.length >= 12)
		    			{
		    				int nIndex = 0;
		    				long nLayerID = ByteUtil.readLong(dataBody, nIndex);
		    				nIndex += 8;
		    				
		    				int nState = ByteUtil.readInt(dataBody, nIndex);
		    				ProjectData.getInstance().cleanData(nLayerID, nState);
		    			}
		    		}
		    			break;


		    		case TYPE_BACKUP_COORD_ASCII_EXPORT_HEADER_FORMAT:
		    		{
		    			// Needs at least the 4-byte length prefix.
		    			if (dataBody.length >= 4)
		    			{
			    			int nIndex = 0;	    			
			    			int nStringLen = ByteUtil.readInt(dataBody, nIndex);
			    			nIndex += 4;
			    			
			    			String  strFormat = "";
			    			if (nStringLen > 0)
			    			{
			    				strFormat = new String(Arrays.copyOfRange(dataBody, nIndex, nStringLen + nIndex), "UTF-8");
			    			}
			    			
			    			ProjectData.getInstance().setExportHeaderFormat(strFormat);
		    			}
		    		}
		    			break;

		    		case TYPE_BACKUP_SETUP_FIXED_HEIGHT:
		    		{
		    			// 28 bytes: 8 leading bytes not read here, the height double at offset 8,
		    			// the measure style int at 16 and the vertex radius double at 20; style 1
		    			// maps to true.
		    			if (dataBody.length >= 28)
		    			{
			    			int nIndex = 8;
			    			
			    			double dHeight = ByteUtil.readDouble(dataBody, nIndex);
			    			nIndex += 8;
			    			
			    			int nMeasureStyle = ByteUtil.readInt(dataBody, nIndex);
			    			nIndex += 4;
			    			
			    			double dVertexRadius = ByteUtil.readDouble(dataBody, nIndex);
			    			
			    			ProjectData.getInstance().setFixedHeight(dHeight, 1 == nMeasureStyle);
		    			}
		    		}
		    			break;


		    		case TYPE_BACKUP_CAD_LAYER_CREATE:
		    		{
		    			// Insert errors are swallowed. The layer is then journaled through
		    			// writeData, which skips CAD and GIS types while
		    			// CadEntityRecord.isBackupEnabled() is false.
		    			CadLayerRecord pLayer = new CadLayerRecord();
		    			pLayer.fromBytes(dataBody);

		    			ContentValues values = new ContentValues();
		            	values.put("LayerName", pLayer.layerName);
		            	values.put("LayerColor", pLayer.layerColor);
		            	values.put("LayerVisible", pLayer.layerVisible);
		            	values.put("SelectEnable", pLayer.selectEnable);
		            	values.put("ConstantWidth", pLayer.constantWidth);
		            	values.put("LineStyle", pLayer.lineStyle);

		            	SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		        		if (db != null && db.isOpen()) 
		        		{
		        			try 
	        				{
		        				db.insert("CadLayerTable", null, values);
		        			} 
	        				catch(Exception ee) 
	        				{
	        				}
		        		}		    			
		    			
		    			getInstance().writeData(pLayer);	    					    					    			
		    		}
		    			break;

		    		case TYPE_BACKUP_CAD_LAYER_UPDATE:
		    		{
		    			CadLayerRecord pLayer = new CadLayerRecord();
		    			pLayer.fromBytes(dataBody);

		    			ContentValues values = new ContentValues();
		            	values.put("LayerName", pLayer.layerName);
		            	values.put("LayerColor", pLayer.layerColor);
		            	values.put("LayerVisible", pLayer.layerVisible);
		            	values.put("SelectEnable", pLayer.selectEnable);
		            	values.put("ConstantWidth", pLayer.constantWidth);
		            	values.put("LineStyle", pLayer.lineStyle);

		            	SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		        		if (db != null && db.isOpen()) 
		        		{
		        			try 
	        				{
		                		db.update("CadLayerTable", values, "ID = ?", new String[]{StringUtils2.longToString(pLayer.id)});		        				
		        			} 
	        				catch(Exception ee) 
	        				{
	        				}
		        		}		    			
		    			
		    			// Updates go straight to writeRecord, so unlike the appends they are
		    			// journaled whatever isBackupEnabled returns; the delete handlers do the
		    			// same.
		    			getInstance().writeRecord(BackupType.TYPE_BACKUP_CAD_LAYER_UPDATE, pLayer.toBytes());	    					    					    			
		    		}
		    			break;

		    		case TYPE_BACKUP_CAD_LAYER_DELETE:
		    		{
		    			int nIndex = 0;
		    			long nID = ByteUtil.readLong(dataBody, nIndex);

		    			SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		        		if (db != null && db.isOpen()) 
		        		{
			    			try 
		    				{
				    			// Deleting a layer also deletes every entity whose LayerID
				    			// matches.
				    			db.execSQL("DELETE FROM CadLayerTable WHERE ID=" + nID);
				    			db.execSQL("DELETE FROM CadEntityTable WHERE LayerID=" + nID);
		    				}
			    			catch (Exception ee)
							{
							}
		        		}

    					// The journaled delete body is only the 8-byte id, the same layout this
    					// handler reads.
    					byte[] byteUpdate = new byte[8];
    					ByteUtil.writeLong(nID, byteUpdate, 0);
    					
    					getInstance().writeRecord(BackupType.TYPE_BACKUP_CAD_LAYER_DELETE, byteUpdate);		    			
		    		}
		    			break;

		    		case TYPE_BACKUP_CAD_ENTITY_APPEND:
		    		{
		    			CadEntityRecord pEntity = new CadEntityRecord();
		    			pEntity.fromBytes(dataBody);

		    			ContentValues values = new ContentValues();
		            	values.put("LayerID", pEntity.layerId);
		            	values.put("EntityType", pEntity.entityType.getValue());
		            	values.put("EntityColor", pEntity.entityColor);
		            	values.put("ValueDetails", pEntity.valueDetails);

		            	SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		        		if (db != null && db.isOpen()) 
		        		{
		        			try 
	        				{
		        				db.insert("CadEntityTable", null, values);
		        			} 
	        				catch(Exception ee) 
	        				{
	        				}
		        		}		    			
		    			
		    			getInstance().writeData(pEntity);	    			
		    		}
		    			break;

		    		case TYPE_BACKUP_CAD_ENTITY_UPDATE:
		    		{
		    			CadEntityRecord pEntity = new CadEntityRecord();
		    			pEntity.fromBytes(dataBody);

		    			ContentValues values = new ContentValues();
		            	values.put("LayerID", pEntity.layerId);
		            	values.put("EntityType", pEntity.entityType.getValue());
		            	values.put("EntityColor", pEntity.entityColor);
		            	values.put("ValueDetails", pEntity.valueDetails);

		            	SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		        		if (db != null && db.isOpen()) 
		        		{
		        			try 
		        			{
		        				db.update("CadEntityTable", values, "ID = ?", new String[]{StringUtils2.longToString(pEntity.id)});	
							} 
		        			catch(Exception ee) 
		        			{
							}
		        		}		    		
		        		
	        			getInstance().writeRecord(BackupType.TYPE_BACKUP_CAD_ENTITY_UPDATE, pEntity.toBytes());
		    		}
		    			break;

		    		case TYPE_BACKUP_CAD_ENTITY_DELETE:
		    		{
		    			int nIndex = 0;
		    			long nID = ByteUtil.readLong(dataBody, nIndex);

		    			SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		        		if (db != null && db.isOpen()) 
		        		{
			    			try 
		    				{
			    				db.execSQL("DELETE FROM CadEntityTable WHERE ID=" + nID);		    				
		    				}
			    			catch (Exception ee)
							{
							}
		        		}

						byte[] byteUpdate = new byte[8];
						ByteUtil.writeLong(nID, byteUpdate, 0);
						
						getInstance().writeRecord(BackupType.TYPE_BACKUP_CAD_ENTITY_DELETE, byteUpdate);		    			
		    		}
		    			break;


		    		case TYPE_BACKUP_GIS_LAYER_APPEND:
		    		{
		    			DeviceCommandBase pLayer = new DeviceCommandBase();
		    			pLayer.fromBytes(dataBody);

		    			SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		        		if (db != null && db.isOpen()) 
		        		{
			    			ContentValues values = new ContentValues();
			            	values.put("Name", pLayer.name);
			            	values.put("Note", pLayer.note);
			            	values.put("Style", pLayer.style);
			            	values.put("Label1", pLayer.label1);
			            	values.put("Label2", pLayer.label2);
			            	values.put("Description", pLayer.description);

		        			try 
	        				{
		        				// The table name is wrapped in square brackets, SQLite's bracket
		        				// quoting, so names with spaces or reserved words are still
		        				// accepted.
		        				db.insert(StringUtils2.format("[%s]", pLayer.tableName), null, values);
		        			} 
	        				catch(Exception ee) 
	        				{
	        				}
		        		}

	        			getInstance().writeData(pLayer);
		    		}
		    			break;

		    		case TYPE_BACKUP_GIS_LAYER_UPDATE:
		    		{
		    			DeviceCommandBase pLayer = new DeviceCommandBase();
		    			pLayer.fromBytes(dataBody);

		    			SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		        		if (db != null && db.isOpen()) 
		        		{
			    			ContentValues values = new ContentValues();
			            	values.put("Name", pLayer.name);
			            	values.put("Note", pLayer.note);
			            	values.put("Style", pLayer.style);
			            	values.put("Label1", pLayer.label1);
			            	values.put("Label2", pLayer.label2);
			            	values.put("Description", pLayer.description);

		        			try 
	        				{
		        				db.update(StringUtils2.format("[%s]", pLayer.tableName),  values, "ID = ?", new String[]{StringUtils2.longToString(pLayer.id)});
		        			} 
	        				catch(Exception ee) 
	        				{
	        				}
		        		}
		    			
	        			getInstance().writeRecord(BackupType.TYPE_BACKUP_GIS_LAYER_UPDATE, pLayer.toBytes());
		    		}
		    			break;
		    			
		    		case TYPE_BACKUP_GIS_COORDINATE_APPEND:
		    		{
		    			GisPointRecord pPoint = new GisPointRecord();
		    			pPoint.fromBytes(dataBody);

		    			SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		        		// The point data and type value go into the table named by the record,
		        		// with no bracket quoting.
		        		if (db != null && db.isOpen()) 
		        		{
			    			ContentValues values = new ContentValues();
			            	values.put("PointData", pPoint.pointData);
			            	values.put("PointType", pPoint.pointType.getValue());

		        			try 
	        				{
		        				db.insert(pPoint.tableName, null, values);
		        			} 
	        				catch(Exception ee) 
	        				{
	        				}
		        		}		    			
		    			
		    			getInstance().writeData(pPoint);
		    		}
		    			break;

		    		case TYPE_BACKUP_GIS_COORDINATE_UPDATE:
		    		{
		    			GisPointRecord pPoint = new GisPointRecord();
		    			pPoint.fromBytes(dataBody);

		    			SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		        		if (db != null && db.isOpen()) 
		        		{
			    			ContentValues values = new ContentValues();
			            	values.put("PointData", pPoint.pointData);
			            	values.put("PointType", pPoint.pointType.getValue());

		        			try 
	        				{
		        				db.update(pPoint.tableName, values, "ID = ?", new String[]{StringUtils2.longToString(pPoint.id)});
		        			} 
	        				catch(Exception ee) 
	        				{
	        				}
		        		}		    			
		    			
	        			getInstance().writeRecord(BackupType.TYPE_BACKUP_GIS_COORDINATE_UPDATE, pPoint.toBytes());
		    		}
		    			break;


		    		case TYPE_BACKUP_GIS_ENTITY_APPEND:
		    		{
						GisEntityRecord pEntity = new GisEntityRecord();
						pEntity.fromBytes(dataBody);

		    			ContentValues values = new ContentValues();
		            	values.put("EntityColor", pEntity.entityColor);
		            	values.put("Boundary", pEntity.boundary);
		            	values.put("Coordinates", pEntity.coordinates);
		            		
		            	// Attribute i goes to column [Field_i], converted by its style: INT32 and
		            	// CHECK_BOX as int, DOUBLE as double, any other style as text. For
		            	// example, values 12 and 3.5 with styles INT32 and DOUBLE give
		            	// [Field_0]=12 and [Field_1]=3.5.
		            	for (int i = 0; i < pEntity.attributeValues.size(); i++)
		            	{
		            		String  strValue = pEntity.attributeValues.get(i);
		            		switch (pEntity.attributeStyles.get(i))
		            		{
			            		case ENTITY_ATTRIBUTE_STYLE_INT32:
			            		case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
				            		values.put(StringUtils2.format("[Field_%d]", i), NumberParser.parseInt(strValue));
				            		break;
				            	case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
	            					values.put(StringUtils2.format("[Field_%d]", i), NumberParser.parseDouble(strValue));
		            				break;
			            		default:
			            			values.put(StringUtils2.format("[Field_%d]", i), strValue);
				            		break;
		            		}
		            	}

				    	SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		        		if (db != null && db.isOpen()) 
		        		{
			    			try 
		    				{
			    		    	db.insert(pEntity.tableName, null, values);
		    				} 
			    			catch(Exception ee) 
							{
							}
							    	
			    		}
		    			
	        			getInstance().writeData(pEntity);
		    		}
		    			break;

		    		case TYPE_BACKUP_GIS_ENTITY_UPDATE:
		    		{
		    			GisEntityRecord pEntity = new GisEntityRecord();
		    			pEntity.fromBytes(dataBody);

		    			ContentValues values = new ContentValues();
		            	values.put("EntityColor", pEntity.entityColor);
		            	values.put("Boundary", pEntity.boundary);
		            	values.put("Coordinates", pEntity.coordinates);
		            	
		            	// Same column mapping as the append handler.
		            	for (int i = 0; i < pEntity.attributeValues.size(); i++)
		            	{
		            		String  strValue = pEntity.attributeValues.get(i);

		            		switch (pEntity.attributeStyles.get(i))
		            		{
			            		case ENTITY_ATTRIBUTE_STYLE_INT32:
				            	case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
				            		values.put(StringUtils2.format("[Field_%d]", i), NumberParser.parseInt(strValue));
				            		break;
				            	case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
				            		values.put(StringUtils2.format("[Field_%d]", i), NumberParser.parseDouble(strValue));
		            				break;
			            		default:
			            			values.put(StringUtils2.format("[Field_%d]", i), strValue);
				            		break;
		            		}
		            	}

				    	SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		        		if (db != null && db.isOpen()) 
		        		{
		        			try 
	        				{
		        		    	db.update(pEntity.tableName, values, "ID = ?", new String[]{StringUtils2.longToString(pEntity.id)});	
		        			} 
	        				catch(Exception ee) 
	        				{
	        				}
		        		}
		    			
	        			getInstance().writeRecord(BackupType.TYPE_BACKUP_GIS_ENTITY_UPDATE, pEntity.toBytes());
		    		}
		    			break;

		    		// Types with no case here are consumed and ignored.
		    		default:
		    			break;
	    		}
    		}
    		catch(Exception e)
    		{
    			// The record's bytes were already taken from the buffer, so the loop moves on to
    			// the next record.
    			Log.d("BackupProject", "Exception: " + e.toString());
    			e.printStackTrace();
    		}
 
    		//向缓冲区添加数据
    		if (receiveBuffer.size() < 1024)
    		{            
                // Adds one chunk when fewer than 1024 bytes are buffered, so the next record
                // header is usually already in memory; longer bodies are completed by the inner
                // read loop.
                nReadBytes = fileRecord.read(dataBuffer);
                if (0 < nReadBytes)
                {
                	receiveBuffer.append(dataBuffer, nReadBytes);
                }
    		}
		}

        fileRecord.close();
        
        // True once the create record succeeded, whatever happened to the records after it.
        return bRestoreReady;
    }

    /**
     * Opens the journal in append mode and keeps it for writeRecord to reuse until closeStream.
     * Append mode creates the file if it is missing, while writeRecord writes the 128-byte header
     * only for a file that does not exist yet. So the create record has to be written before this
     * stream is opened. If opening fails, backupStream stays null.
     */
    public void openBackupStream()
    {
    	String  strFileName = ProjectManager2.getInstance().getDataFileName().replace("surveydata", "backup").replace(".db", ".bak");    	
    	String strFilePath = StringUtils2.format("%s/%s", ProjectManager2.getInstance().getProjectPath(), strFileName);
    	
    	try
		{
			backupStream = new FileOutputStream(new File(strFilePath), true);
		}
    	catch (FileNotFoundException e)
		{
		}
    }
    
    //写入工程级别的状态记录
    public void writeStateRecord(BackupType dataType)
    {
    	// The body stays null for types without a case, and writeRecord then writes that record
    	// with body length 0.
    	byte[]  dataBuffer = null;
    	
    	switch (dataType)
    	{
	    	case TYPE_BACKUP_CREATE_PROJECT:
	    	{
	        	// Commas in operator and company become full-width commas, so restoreBackup's
	        	// comma split still finds the file name from the third field onward.
	        	String  strProjectInfo = StringUtils2.format("%s,%s,%s", ProjectManager2.getInstance().getOperator().replace(",", "\uFF0C"), ProjectManager2.getInstance().getCompany().replace(",", "\uFF0C"), ProjectManager2.getInstance().getFileName());
	        	byte[]  byteProjectInfo = null;
				try
				{
					byteProjectInfo = strProjectInfo.getBytes("UTF-8");
				} 
				catch (UnsupportedEncodingException e)
				{
				}
				if (byteProjectInfo == null)
				{
					byteProjectInfo = new byte[0];
				}
				
				// A missing parameter set is stored as empty text with length 0.
				tagCoordinateSystemParameter  coordinateSystemParameter = CoordSystemSettings.getInstance().getCoordinateSystemParameter();
				String strCoordinateSystemParameter = "";
				if (coordinateSystemParameter != null)
				{
					strCoordinateSystemParameter = coordinateSystemParameter.toString();
				}
				
				byte[]  byteCoordinateSystemParameter = null;
				try
				{
					byteCoordinateSystemParameter = strCoordinateSystemParameter.getBytes("UTF-8");
				} 
				catch (UnsupportedEncodingException e)
				{
				}
				if (byteCoordinateSystemParameter == null)
				{
					byteCoordinateSystemParameter = new byte[0];
				}
				
				// Three 4-byte ints plus both texts; for example, 10 bytes of project text and 20
				// of parameters give 4+10+4+4+20 = 42 bytes.
				dataBuffer = new byte[4 + byteProjectInfo.length + 4 + 4 + byteCoordinateSystemParameter.length];
				int nIndex = 0;

				ByteUtil.writeInt(byteProjectInfo.length, dataBuffer, nIndex);
				nIndex += 4;
				if (byteProjectInfo.length > 0)
				{
					System.arraycopy(byteProjectInfo, 0, dataBuffer, nIndex, byteProjectInfo.length);
					nIndex += byteProjectInfo.length;
				}

				// The type int sits between the two strings, in the order restoreBackup reads
				// them.
				int nSystemID = ProjectManager2.getInstance().getCoordSystemType().getValue();
				ByteUtil.writeInt(nSystemID, dataBuffer, nIndex);
				nIndex += 4;

				//coordinate system parameter
				ByteUtil.writeInt(byteCoordinateSystemParameter.length, dataBuffer, nIndex);
				nIndex += 4;
				if (byteCoordinateSystemParameter.length > 0)
				{
					System.arraycopy(byteCoordinateSystemParameter, 0, dataBuffer, nIndex, byteCoordinateSystemParameter.length);
					nIndex += byteCoordinateSystemParameter.length;
				}
	    	}
		    	break;
		    	
	    	case TYPE_BACKUP_PROJECT_INFO_UPDATE:
	    	{
	        	// Field 2 is left empty; restoreBackup reads fields 0, 1 and 3 to 6. The remark
	        	// also has its commas replaced, so the numeric fields keep their positions.
	        	String  strProjectInfo = StringUtils2.format("%s,%s,,%s,%d,%d,%d", 
	        			ProjectManager2.getInstance().getOperator().replace(",", "\uFF0C"),
	        			ProjectManager2.getInstance().getCompany().replace(",", "\uFF0C"), 
	        			ProjectManager2.getInstance().getRemark().replace(",", "\uFF0C"),
	        			ProjectManager2.getInstance().getDistanceUnit().getValue(),
	        			ProjectManager2.getInstance().getAngleFormat().getValue(),
	        			ProjectManager2.getInstance().getAngleOutputFormat().getValue()
	        			);
	        	byte[]  byteProjectInfo = null;
				try
				{
					byteProjectInfo = strProjectInfo.getBytes("UTF-8");
				} 
				catch (UnsupportedEncodingException e)
				{
				}
				if (byteProjectInfo == null)
				{
					byteProjectInfo = new byte[0];
				}
				
				dataBuffer = new byte[4 + byteProjectInfo.length];
				int nIndex = 0;

				ByteUtil.writeInt(byteProjectInfo.length, dataBuffer, nIndex);
				nIndex += 4;
				if (byteProjectInfo.length > 0)
				{
					System.arraycopy(byteProjectInfo, 0, dataBuffer, nIndex, byteProjectInfo.length);
					nIndex += byteProjectInfo.length;
				}
	    	}
		    	break;

		    case TYPE_BACKUP_COORD_SYSTEM_CHANGE:
		    {
				String strCoordinateSystemParameter = "";
				tagCoordinateSystemParameter  coordinateSystemParameter = CoordSystemSettings.getInstance().getCoordinateSystemParameter();
				if (coordinateSystemParameter != null)
				{
					strCoordinateSystemParameter = coordinateSystemParameter.toString();
				}

				//坐标系参数
				byte[]  byteCoordSystem = null;
				try
				{
					byteCoordSystem = strCoordinateSystemParameter.getBytes("UTF-8");
				} 
				catch (UnsupportedEncodingException e)
				{
				}
				if (byteCoordSystem == null)
				{
					byteCoordSystem = new byte[0];
				}

				// Type first, then the length-prefixed parameter text, as the restore handler
				// expects.
				dataBuffer = new byte[4 + 4 + byteCoordSystem.length];
				int nIndex = 0;

				ByteUtil.writeInt(ProjectManager2.getInstance().getCoordSystemType().getValue(), dataBuffer, nIndex);
				nIndex += 4;

				ByteUtil.writeInt(byteCoordSystem.length, dataBuffer, nIndex);
				nIndex += 4;
				if (byteCoordSystem.length > 0)
				{
					System.arraycopy(byteCoordSystem, 0, dataBuffer, nIndex, byteCoordSystem.length);
					nIndex += byteCoordSystem.length;
				}
		    }
		    	break;
		    	
		    case TYPE_BACKUP_BASE_CORRECT_CHANGE:
		    {
		    	// Each settings record from here on has one layout: a 4-byte length and the UTF-8
		    	// text of the settings object's toString.
		    	String  strBaseCorrect = BaseCorrectSettings.getInstance().toString();
				byte[]  byteBaseCorrect = null;
				try
				{
					byteBaseCorrect = strBaseCorrect.getBytes("UTF-8");
				} 
				catch (UnsupportedEncodingException e)
				{
				}
				if (byteBaseCorrect == null)
				{
					byteBaseCorrect = new byte[0];
				}
				
				dataBuffer = new byte[4 + byteBaseCorrect.length];
				int nIndex = 0;

				ByteUtil.writeInt(byteBaseCorrect.length, dataBuffer, nIndex);
				nIndex += 4;
				if (byteBaseCorrect.length > 0)
				{
					System.arraycopy(byteBaseCorrect, 0, dataBuffer, nIndex, byteBaseCorrect.length);
					nIndex += byteBaseCorrect.length;
				}
		    }
		    	break;
		    
		    case TYPE_BACKUP_OFFSET_POINT_CORRECT_CHANGE:
		    {
		    	String  strOffset = OffsetPointSettings.getInstance().toString();
				byte[]  byteOffset = null;
				try
				{
					byteOffset = strOffset.getBytes("UTF-8");
				} 
				catch (UnsupportedEncodingException e)
				{
				}
				if (byteOffset == null)
				{
					byteOffset = new byte[0];
				}
				
				dataBuffer = new byte[4 + byteOffset.length];
				int nIndex = 0;

				ByteUtil.writeInt(byteOffset.length, dataBuffer, nIndex);
				nIndex += 4;
				if (byteOffset.length > 0)
				{
					System.arraycopy(byteOffset, 0, dataBuffer, nIndex, byteOffset.length);
					nIndex += byteOffset.length;
				}
		    }
		    	break;
		    	
		    case TYPE_BACKUP_GRID_TO_GROUND_CHANGE:
		    {
		    	String  strGridToGround = GridToGroundSettings.getInstance().toString();
				byte[]  byteGridToGround = null;
				try
				{
					byteGridToGround = strGridToGround.getBytes("UTF-8");
				} 
				catch (UnsupportedEncodingException e)
				{
				}
				if (byteGridToGround == null)
				{
					byteGridToGround = new byte[0];
				}
				
				dataBuffer = new byte[4 + byteGridToGround.length];
				int nIndex = 0;

				ByteUtil.writeInt(byteGridToGround.length, dataBuffer, nIndex);
				nIndex += 4;
				if (byteGridToGround.length > 0)
				{
					System.arraycopy(byteGridToGround, 0, dataBuffer, nIndex, byteGridToGround.length);
					nIndex += byteGridToGround.length;
				}
		    }
		    	break;
		    	
		    case TYPE_BACKUP_TPS_SETUP_CHANGE:
		    {
		    	String  strTpsSetup = SurveyMath.getInstance().toString();
				byte[]  byteTpsSetup = null;
				try
				{
					byteTpsSetup = strTpsSetup.getBytes("UTF-8");
				} 
				catch (UnsupportedEncodingException e)
				{
				}
				if (byteTpsSetup == null)
				{
					byteTpsSetup = new byte[0];
				}
				
				dataBuffer = new byte[4 + byteTpsSetup.length];
				int nIndex = 0;

				ByteUtil.writeInt(byteTpsSetup.length, dataBuffer, nIndex);
				nIndex += 4;
				if (byteTpsSetup.length > 0)
				{
					System.arraycopy(byteTpsSetup, 0, dataBuffer, nIndex, byteTpsSetup.length);
					nIndex += byteTpsSetup.length;
				}
		    }
		    	break;

			default:
				break;
    	}
    	// Every case, and the default, ends here, so the missing-file rule in writeRecord applies
    	// to all of them.
    	writeRecord(dataType, dataBuffer);
    }

    /**
     * Encodes strCfg as a 4-byte length followed by its UTF-8 bytes: abc gives a 7-byte body (3,
     * then a, b, c), and an empty string gives a 4-byte body holding 0.
     */
    public void writeStringRecord(BackupType dataType, String strCfg)
    {
    	byte[]  data = null;
    	
		try
		{
			data = strCfg.getBytes("UTF-8");
		} 
		catch (UnsupportedEncodingException e)
		{
		}
		if (data == null)
		{
			data = new byte[0];
		}
				
		byte[]  dataBuffer = new byte[4 + data.length];

		int nIndex = 0;

		ByteUtil.writeInt(data.length, dataBuffer, nIndex);
		nIndex += 4;
		if (data.length > 0)
		{
			System.arraycopy(data, 0, dataBuffer, nIndex, data.length);
			nIndex += data.length;
		}

    	writeRecord(dataType, dataBuffer);
    }

    /**
     * Appends one record: an 8-byte header with the type value and body length, then the body. If
     * the journal does not exist, only a create-project record is accepted, with the 128-byte
     * header in front of it; every other type is dropped. So each journal starts with the header
     * and a create record, as restoreBackup requires.
     */
    public void writeRecord(BackupType dataType, byte[] dataBuffer)
    {
    	String	strFileName = ProjectManager2.getInstance().getDataFileName().replace("surveydata", "backup").replace(".db", ".bak");
    	String	strFilePath = StringUtils2.format("%s/%s", ProjectManager2.getInstance().getProjectPath(), strFileName);

    	File  fileBackup = new File(strFilePath);
    	
    	// Decided before the lock is taken; it controls both the drop rule and whether the header
    	// is written.
    	boolean	 bNewFile = !fileBackup.exists();

    	if (bNewFile)
    	{
    		if (dataType != BackupType.TYPE_BACKUP_CREATE_PROJECT)
    		{
    			return;
    		}
    	}
    	
    	synchronized (objLock)
    	{
	        // Uses the shared stream when one is open, and otherwise a stream opened just for this
	        // record.
	        FileOutputStream  backupFile = backupStream;
	        
	        if (backupFile == null)
	        {
				try
				{
					backupFile = new FileOutputStream(fileBackup, true);
				}
				catch (FileNotFoundException e)
				{
					backupFile = null;
				}
	        }
				 
	        if (backupFile != null)
	        {
	        	try
				{
		        	if (bNewFile)
		        	{
		        		//写入头文件 128字节
		        		byte[] headerBuffer = new byte[128];
		        		// Header layout read back by readBackupName and restoreBackup: marker text
		        		// at 0, its digest text at 16, the name length int at 64 and the name
		        		// bytes from 68.
		        		byte[] byteSymbolA = "ProjectBackup".getBytes();
		        		byte[] byteSymbolB = StringUtils2.digest("ProjectBackup").getBytes();
		        		
		        		System.arraycopy(byteSymbolA, 0, headerBuffer, 0, byteSymbolA.length);
		        		System.arraycopy(byteSymbolB, 0, headerBuffer, 16, byteSymbolB.length);

		        		byte[]  byteTitle = null;
		        		try
						{
		        			byteTitle = ProjectManager2.getInstance().getProjectName().getBytes("UTF-8");
						} 
		        		catch (UnsupportedEncodingException e1)
						{
						}
		        		if (byteTitle == null)
		        		{
		        			byteTitle = new byte[0];
		        		}
		        		
		        		//项目名称
		        		ByteUtil.writeInt(byteTitle == null ? 0 : Math.min(60, byteTitle.length), headerBuffer, 64);
		        		// The name is cut to 60 bytes so it ends inside the 128-byte header; a
		        		// 75-byte name stores length 60 and only its first 60 bytes.
		        		if (byteTitle != null && byteTitle.length > 0)
		        		{
		        			System.arraycopy(byteTitle, 0, headerBuffer, 68, Math.min(60, byteTitle.length));
		        		}
		        		backupFile.write(headerBuffer, 0, 128);
		        	}

		        	//写入记录
		        	{
		        		byte[] recordbuffer = new byte[8];

		        		ByteUtil.writeInt(dataType.getValue(), recordbuffer, 0);
		        		// A null body is written as length 0, with nothing after the header.
		        		ByteUtil.writeInt(dataBuffer != null ? dataBuffer.length : 0, recordbuffer, 4);
		        		backupFile.write(recordbuffer, 0, recordbuffer.length);

		        		if (dataBuffer != null)
		        		{
			        		backupFile.write(dataBuffer, 0, dataBuffer.length);
		        		}
		        	}
				} 
	        	catch (IOException e)
				{
				}
	        	
	        	// Write errors are ignored. Only a stream opened for this call is closed here; the
	        	// shared stream stays open for later records.
	        	if (backupStream == null)
	        	{
		        	try
					{
						backupFile.close();
					} 
		        	catch (IOException e)
					{
					}
	        	}
	        }
    	}
    }
    
    
    //写入记录
    public void writeData(BackupEntry	pBackupEntry)
    { 
    	// A null entry is ignored.
    	if (null == pBackupEntry)
    	{
    		return;
    	}
    	
		// While CAD backup is disabled, types whose value lies strictly between
		// TYPE_BACKUP_CAD_NULL and TYPE_BACKUP_GIS_NULL are not journaled; all other types pass
		// through.
		if ( !CadEntityRecord.isBackupEnabled() )
		{
			if ((pBackupEntry.getDataType().getValue() > BackupType.TYPE_BACKUP_CAD_NULL.getValue())
				&&(pBackupEntry.getDataType().getValue() < BackupType.TYPE_BACKUP_GIS_NULL.getValue()))
			{
				return;
			}
		}
		
    	// The entry supplies both the record type and the serialized body.
    	writeRecord(pBackupEntry.getDataType(), pBackupEntry.toBytes());
    }
}
