package com.melvilor.project.format;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.melvilor.base.AppContext;
import com.melvilor.base.EncryptedFiles;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.widget.MapWidget;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.LayerManager;
import com.melvilor.project.data.ProjectData;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.project.format.writer.GnssFileWriter;
import com.melvilor.project.format.writer.GnssPointRecord;
import com.melvilor.project.format.writer.GnssPointWriter;
import com.melvilor.project.format.writer.GnssTrackWriter;
import com.melvilor.project.format.writer.XmlFileWriter;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.SurveyRecord;
import f.p.b.b0;
import f.p.b.c_2;
import f.p.b.e0;
import f.p.b.k_2;
import f.p.b.x;
import f.p.d.t1;
import f.p.g.d_2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class HtmlReportExporter extends DataFormatBase
{
    protected static HtmlReportExporter		instance = null;

    private ProjectData cachedData = null;
	
    // 是否导出点
    private boolean enabled = true;
    // 是否导出图层中的线
    private boolean completed = false;
    // 导出的图层名称, 逗号分隔, 为空时导出全部图层
    private String errorText = "";
    // 照片文件名前缀: 1 项目名称, 2 采集日期
    private int progress = 0;

	// 是否取消导出文件
	private boolean 				bCancelProducing = false;

	/**
	 * The first call creates the instance and loads its configuration. Later calls reuse it.
	 */
	public static HtmlReportExporter getInstance()
	{
		if (null == instance)
		{
			instance = new HtmlReportExporter();	
			instance.loadConfig();
		}
		
		return instance;
	}

	private boolean writeGnssFile(ArrayList<Long> arraySelectId, String strPathname)
	{
    	String fileSource = strPathname;
		
    	// 需要时先写入项目临时目录, 完成后再移到目标路径
    	if (FileUtils2.needsTempFile(fileSource))
		{
    		// Any stale temp file with the same name is removed first so the writer starts from an
    		// empty file.
    		fileSource = ProjectManager2.getInstance().getTempPath() + "/" + (new File(fileSource)).getName();
    		
    		File fileCheck = new File(fileSource);
    		
    		if (fileCheck.exists())
    		{
    			fileCheck.delete();
    		}
		}
    	
		try
		{
			// The extremes start at ±1E10 so the first coordinate replaces them. An empty list
			// passes these starting values straight to the writer.
			double dMinLatitude = 1E+10;
			double dMaxLatitude = -1E+10;
			double dMinLongitude = 1E+10;
			double dMaxLongitude = -1E+10;
	
			SurveyRecord surveyRecord = null;
			for (Long recordId : arraySelectId)
			{
				// A cancel here returns before any file is created.
				if (bCancelProducing)
				{
					return false;
				}
	
				surveyRecord = getDataStore().getRecord(recordId.longValue());
				
				tagBLHCoord coordBLH = surveyRecord.getCoord();
				
				dMinLatitude = Math.min(dMinLatitude, coordBLH.getLatitude());
				dMaxLatitude = Math.max(dMaxLatitude, coordBLH.getLatitude());

				dMinLongitude = Math.min(dMinLongitude, coordBLH.getLongitude());
				dMaxLongitude = Math.max(dMaxLongitude, coordBLH.getLongitude());
			}

			GnssFileWriter gnssFile = new GnssFileWriter(fileSource, "gnss", false, dMinLatitude, dMaxLatitude, dMinLongitude, dMaxLongitude);
			
			gnssFile.begin();
			
    		GnssTrackWriter 	gnssTrack = gnssFile.createTrack();
    		
    		String strFileTitle = new File(strPathname).getName();
    		// The index must be above 0, so a name starting with a dot keeps its full text, while
    		// "route.gpx" becomes "route".
    		if (strFileTitle.indexOf('.') > 0)
    		{
    			strFileTitle = strFileTitle.substring(0, strFileTitle.lastIndexOf('.'));
    		}
    		
    		if (!strFileTitle.isEmpty())
    		{
    			gnssTrack.setName(strFileTitle);
    		}

    		gnssTrack.begin();
    		
    		GnssPointWriter 	gnssPointWriter = gnssTrack.createSegment();
			
			int percent = 0;
			int new_percent = 0;
			for (int i = 0; i < arraySelectId.size() && !bCancelProducing; ++i)
			{
    			// Integer percent is passed on only when it changes, so a long list does not
    			// repeat the same value.
    			percent = ((i+1) * 100 / arraySelectId.size());
    			if (percent != new_percent)
    			{
    				t1.q(percent);
    				new_percent = percent;
    			}
    			
    			surveyRecord = getDataStore().getRecord(arraySelectId.get(i).longValue());
				tagBLHCoord coordBLH = surveyRecord.getCoord();
				
				gnssPointWriter.addPoint(coordBLH.getLatitude(), coordBLH.getLongitude());
				GnssPointRecord gnssPointRecord = gnssPointWriter.getCurrentPoint();
				
				gnssPointRecord.setElevation(getCoordTransformOrDefault().convertHeight(coordBLH.getHeight()));
				// The record time has its space replaced by "T" and a trailing "Z" added, giving a
				// date-T-time form.
				gnssPointRecord.setTime(surveyRecord.getDateTime().toString().replace(" ", "T") + "Z");
			}
				
			gnssFile.close();
		}
		catch (Exception e)
		{
			return false;
		}

		// On cancel the partly written file is deleted. Otherwise a temp copy is moved to the
		// target, or a direct write is announced through AppContext.scanFile.
		if (bCancelProducing)
		{
			try {
				File file = new File(fileSource);
				file.delete();
			} catch (Exception e) {
			}
		}
		else if (!fileSource.equals(strPathname)) {
			FileUtils2.moveFile(fileSource, strPathname);
		}
		else
		{
			AppContext.scanFile(strPathname);
		}
		
		
		return (!bCancelProducing);
	}

	private boolean writeXmlFile(ArrayList<Long> arraySelectId, String strPathname)
	{
    	String fileSource = strPathname;
		
    	// 需要时先写入项目临时目录, 完成后再移到目标路径
    	if (FileUtils2.needsTempFile(fileSource))
		{
    		fileSource = ProjectManager2.getInstance().getTempPath() + "/" + (new File(fileSource)).getName();
    		
    		File fileCheck = new File(fileSource);
    		
    		if (fileCheck.exists())
    		{
    			fileCheck.delete();
    		}
		}
    	
    	XmlFileWriter xmlFileWriter = new XmlFileWriter();
		try
		{
			if (!xmlFileWriter.open(fileSource, true))
			{
				return false;
			}

			int percent = 0;
			int new_percent = 0;
			// This flag gates the point pass and the one below gates the line pass. Both may be
			// off, which leaves a file with no features.
			if (this.enabled)
			{
				SurveyRecord surveyRecord;
				for (int i = 0; i < arraySelectId.size() && !bCancelProducing; ++i)
				{
	    			// Points fill 0 to 50 percent and lines fill 50 to 100, so the bar runs once
	    			// across both passes. With 4 points it reaches 12, 25, 37 and 50.
	    			percent = ((i+1) * 50 / arraySelectId.size());
	    			if (percent != new_percent)
	    			{
	    				t1.q(percent);
	    				new_percent = percent;
	    			}
	    			
					surveyRecord = getDataStore().getRecord(arraySelectId.get(i).longValue());
					
					XmlFileWriter.Feature xmlPoint = xmlFileWriter.new Feature();
					// Only ampersands are rewritten before the text goes into the XML.
					xmlPoint.setName(surveyRecord.name.replace("&", "&amp;"));
					xmlPoint.setDescription(surveyRecord.code.replace("&", "&amp;"));
					xmlPoint.beginCoordinates();
					xmlPoint.addCoordinate(surveyRecord.getCoord());
					
					xmlFileWriter.addFeature(xmlPoint);
				}
			}
			
			if (this.completed)
			{
		        String[] result = null;
		        // An empty or null list selects every layer. Names are split on commas and
		        // compared exactly with layer.b(), so a space after a comma stays part of the
		        // name.
		        if (this.errorText != null && !this.errorText.isEmpty())
		        {
		        	result = this.errorText.split(",");
		        }
		        
		        ArrayList<c_2> layerSelect = new ArrayList<>();
				for (int i = 0; i < LayerManager.getInstance().getLayerCount(); i++)
				{
					c_2 layer = LayerManager.getInstance().getLayer(i);
					if (null != result)
					{
						boolean bisSelect = false;
						for (int k = 0; k < result.length; k++)
						{
							if (result[k].equals(layer.b()))
							{
								bisSelect = true;
								break;
							}
						}
						
						if (bisSelect)
						{
							layerSelect.add(layer);
						}
					}
					else
					{
						layerSelect.add(layer);
					}
				}
		        
		        ArrayList<e0> arrayLayer = new ArrayList<e0>();
		        for (int i = 0; i < layerSelect.size(); ++i)
		        {
		        	c_2 layer = layerSelect.get(i);
		        	
					for (int k = 0; k < layer.H(); ++k)
					{
						b0 mapFeature = layer.l(k);
						if (mapFeature instanceof e0)
						{
							e0 mapLineBase = (e0) mapFeature;
							// Features of type x are replaced by the e0 from q0(), and a null
							// result is dropped.
							if (mapFeature instanceof x)
							{
								x mapCompositeline = (x) mapFeature;
								mapLineBase = (e0) mapCompositeline.q0();
							}
							
							if (null != mapLineBase)
							{
								arrayLayer.add(mapLineBase);
							}
						}
					}
		        }
		        
				for (int i = 0; i < arrayLayer.size() && !bCancelProducing; ++i)
				{
	    			percent = 50 + ((i+1) * 50 / arrayLayer.size());
	    			if (percent != new_percent)
	    			{
	    				t1.q(percent);
	    				new_percent = percent;
	    			}
	    			
	    			e0 mapLine = arrayLayer.get(i);
				
					XmlFileWriter.Feature xmlFeature = xmlFileWriter.new Feature();
					xmlFeature.setType(mapLine.y0() ? 2 : 1);
					
					if (mapLine.E0())
					{
						xmlFeature.setName(mapLine.n().replace("&", "&amp;"));
						xmlFeature.setDescription(mapLine.d().replace("&", "&amp;"));
					}
					xmlFeature.beginCoordinates();
					
					for (int k = 0; k < mapLine.Q0(); ++k)
					{
						// 闭合线不重复写入最后一个点
						if (k + 1 == mapLine.Q0() && mapLine.y0())
						{
							break;
						}
						
						k_2 mapPoint = (k_2)mapLine.e0(k);
						
						tagBLHCoord coordBLH = CoordSystemSettings.getInstance().toBLH(mapPoint.a, mapPoint.b, mapPoint.c);
						
						xmlFeature.addCoordinate(coordBLH);
					}
					
					xmlFileWriter.addFeature(xmlFeature);
				}
			}
			
			xmlFileWriter.close();
		}
		catch (Exception e)
		{
			// A failed write leaves no partial file behind at fileSource.
			try {
				File file = new File(fileSource);
				file.delete();
			} catch (Exception e1) {
			}
			
			return false;
		}

		if (this.bCancelProducing)
		{
			try {
				File file = new File(fileSource);
				file.delete();
			} catch (Exception e) {
			}
		}
		else if (!fileSource.equals(strPathname)) {
			FileUtils2.moveFile(fileSource, strPathname);
		}
		else
		{
			AppContext.scanFile(strPathname);
		}
		
		return (!this.bCancelProducing);
	}
    
	/**
	 * A cached data set takes priority. Without one, the shared ProjectData instance is used.
	 */
	private ProjectData getDataStore()
	{
		if (null == this.cachedData)
		{
			return ProjectData.getInstance();
		}
		else
		{
			return this.cachedData;
		}
	}

	private boolean copyPhotos(ArrayList<Long> arrayPoints, String strFilename) {
		int percent = 0;
		int new_percent = 0;

		// The folder is the file name without its extension plus "mark", so "survey.html" gives
		// "surveymark".
		String strFolder = strFilename;
		if (strFolder.indexOf('.') > 0) {
			strFolder = strFolder.substring(0, strFolder.lastIndexOf('.'));
		}

		strFolder += "mark";

		f.g.a.a.d.e_2 fileKey = null;
		// An encrypted target keeps its existing contents and receives encrypted copies. A plain
		// target is deleted and rebuilt empty each time.
		if (EncryptedFiles.isEncrypted(strFolder)) {
			fileKey = EncryptedFiles.getKey(strFolder, true);
		} else {
			File dirFile = new File(strFolder);
			if (dirFile.exists()) {
				FileUtils2.deleteDirectory(dirFile);
			}

			FileUtils2.createDirectory(strFolder);

			// A .nomedia file keeps the Android media scanner from listing the copied photos.
			File noMediaFile = new File(strFolder + "/.nomedia");
			if (!noMediaFile.exists()) {
				try {
					noMediaFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String strPointNamePrefix = "";
		// Mode 1 uses one project-name prefix for every photo. Mode 2 builds a per-record prefix
		// from the record date, with month and day padded to two digits.
		if (this.progress == 1) {
			strPointNamePrefix = StringUtils2.format("%s_", ProjectManager2.getInstance().getProjectName());
		}
		
		for (int i = 0; i < arrayPoints.size() && !bCancelProducing; ++i) {
			percent = ((i + 1) * 100 / arrayPoints.size());
			if (percent != new_percent) {
				t1.q(percent);
				new_percent = percent;
			}

			SurveyRecord surveyRecord = getDataStore().getRecord(arrayPoints.get(i).longValue());
			if (this.progress == 2) {
				tagDateTime dateTime = surveyRecord.getDateTime();
				strPointNamePrefix = StringUtils2.format("%d%02d%02d_", dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
			}
			
			boolean isFind = false;
			String strJpgFile;
			// Numbered photos 9 down to 2 are copied as "name-k.jpg". Any hit makes the main photo
			// below take the "-1" suffix.
			for (int k = 9; k >= 2; --k) {
				strJpgFile = StringUtils2.format("%s/%s_%d.jpg",
						ProjectManager2.getInstance().getPhotoPath(),
						ProjectManager2.getInstance().getPhotoName(surveyRecord.id),
						k);
				
				File orgFile = new File(strJpgFile);
				if (orgFile.exists()) {
					if (fileKey != null) {
						EncryptedFiles.encryptFile(orgFile,
								fileKey,
								StringUtils2.format("%s/%s%s-%d.jpg", strFolder, strPointNamePrefix, surveyRecord.name, k));
					} else {
						FileUtils2.copyFile(strJpgFile,
								StringUtils2.format("%s/%s%s-%d.jpg", strFolder, strPointNamePrefix, surveyRecord.name, k));
					}
					
					isFind = true;
				}
			}

			strJpgFile = StringUtils2.format("%s/%s.jpg", ProjectManager2.getInstance().getPhotoPath(), ProjectManager2.getInstance().getPhotoName(surveyRecord.id));
			
			File orgFile = new File(strJpgFile);
			if (orgFile.exists()) {
				if (fileKey != null) {
					if (!isFind) {
						EncryptedFiles.encryptFile(orgFile,
								fileKey,
								StringUtils2.format("%s/%s%s.jpg", strFolder, strPointNamePrefix, surveyRecord.name));
					} else {
						// A main photo next to numbered ones becomes "-1" so it sorts with them.
						// On its own it keeps the plain point name.
						EncryptedFiles.encryptFile(orgFile,
								fileKey,
								StringUtils2.format("%s/%s%s-%d.jpg", strFolder, strPointNamePrefix, surveyRecord.name, 1));
					}
				} else {
					if (!isFind) {
						FileUtils2.copyFile(strJpgFile,
								StringUtils2.format("%s/%s%s.jpg", strFolder, strPointNamePrefix, surveyRecord.name));
					} else {
						FileUtils2.copyFile(strJpgFile,
								StringUtils2.format("%s/%s%s-%d.jpg", strFolder, strPointNamePrefix, surveyRecord.name, 1));
					}
				}
			}
		}
		
		// An encrypted folder was never wiped or recreated, so a cancel deletes only the plain
		// folder this method built.
		if (this.bCancelProducing && fileKey == null) {
			FileUtils2.deleteDirectory(new File(strFolder));
		}

		return (!bCancelProducing);
	}

	private boolean saveMapPicture(String strPngFileName)
	{
		Bitmap bitmap = null;
		boolean bResult = false;
		
		double dBoundaryLeft[] = new double[1];
		double dBoundaryBottom[] = new double[1];
		double dBoundaryRight[] = new double[1];
		double dBoundaryTop[] = new double[1];
		
		boolean bHasData = ProjectDataSet.getInstance().getBounds(dBoundaryLeft, dBoundaryBottom, dBoundaryRight, dBoundaryTop, false);
		
		if (!LayerManager.getInstance().getBounds(dBoundaryLeft, dBoundaryRight, dBoundaryBottom, dBoundaryTop, bHasData))
		{
			return false;
		}
		
		if (dBoundaryRight[0] - dBoundaryLeft[0] < dBoundaryTop[0] - dBoundaryBottom[0]) {//横向图
			bitmap = Bitmap.createBitmap(4200, 2970, Bitmap.Config.RGB_565);
		} else {//竖向图
			bitmap = Bitmap.createBitmap(2970, 4200, Bitmap.Config.RGB_565);
		}
		Canvas canvas = new Canvas(bitmap);
		
		f.p.g.e_2 drawCalculator = new d_2();
		
		drawCalculator.O(canvas.getClipBounds());
		drawCalculator.P(dBoundaryLeft[0], dBoundaryRight[0], dBoundaryBottom[0], dBoundaryTop[0], 0.8, false);
		
	   // 设置绘图工具  
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setColor(drawCalculator.h());
	    paint.setStyle(Paint.Style.FILL);  
        	   
	    canvas.drawRect(canvas.getClipBounds(), paint);
	    
		// Export mode is on only while layers and project data draw. The title text is drawn after
		// it is turned off.
		MapWidget.exportMode = true;
		
		//绘制图形
		float fSymbolScale = Math.min(canvas.getWidth(), canvas.getHeight()) / 480;
		
		LayerManager.getInstance().draw(canvas, drawCalculator, fSymbolScale);
		ProjectDataSet.getInstance().draw(canvas, drawCalculator, fSymbolScale);
		
		float fTextScale;
		// A text height at or below 0.0001 counts as unset and falls back to the symbol scale.
		if (SoftwareSettings.getInstance().getTextHeight() > 0.0001)
		{
			fTextScale = drawCalculator.r(SoftwareSettings.getInstance().getTextHeight() * 0.1f);
		}
		else
		{
			fTextScale = fSymbolScale;
		}
		
		MapWidget.exportMode = false;
		
		paint.setColor(drawCalculator.i());
		paint.setTextSize(16 * fTextScale);
		paint.setTextAlign(Paint.Align.CENTER);
		// The title is centred horizontally with its baseline 1.2 text heights below the top edge.
		canvas.drawText(ProjectManager2.getInstance().getProjectName(), canvas.getWidth() / 2, paint.getTextSize() * 1.2f, paint);

		if (null == bitmap) {
			return false;
		}

		String fileSource = strPngFileName;

		if (FileUtils2.needsTempFile(fileSource)) {
			fileSource = ProjectManager2.getInstance().getTempPath() + "/" + (new File(fileSource)).getName();

			File fileCheck = new File(fileSource);

			if (fileCheck.exists()) {
				fileCheck.delete();
			}
		}

		try {
			final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(fileSource)));
			
			/** 压缩图片   
	         * 第一个参数： 格式   
	         * 第二个参数： 图片质量，100为最高，0为最差  
	         * 第三个参数： 输出流  
			*/   
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();

			bResult = true;
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		// The bitmap is released whether or not the write succeeded. Only a successful write is
		// moved or scanned.
		if (!(bitmap.isRecycled())) {
			bitmap.recycle();
		}

		if (bResult)
		{
			if (!fileSource.equals(strPngFileName)) {
				FileUtils2.moveFile(fileSource, strPngFileName);
			}
			else
			{
				AppContext.scanFile(strPngFileName);
			}
		}

		return bResult;
	}

	private String writeQrCodeImage(String input_ImageFilePathName, String input_saveFilePathName, String qrCodeText) {
		try
		{
			// The UTF-8 bytes are rewrapped as an ISO-8859-1 string, so ZXing's default ISO-8859-1
			// encoding writes the original UTF-8 bytes into the QR code unchanged.
			String text = new String(qrCodeText.getBytes("UTF-8"), "ISO-8859-1");
			int qrCodeWeith = 512;
	        int qrCodeHeight = 512;
		    
	        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		    BitMatrix matrix = multiFormatWriter.encode(text, BarcodeFormat.QR_CODE,
			        qrCodeWeith, qrCodeHeight);
		    BarcodeEncoder encoder = new BarcodeEncoder();
		    Bitmap bitmap = encoder.createBitmap(matrix);
		    Canvas ca = new Canvas(bitmap);  
            Paint paint = new Paint();  
            paint.setColor(Color.RED);  
            paint.setStyle(Paint.Style.FILL);  
            // Text size shrinks with longer text but never grows past the 30-character size: 512 *
            // 1.5 / 30 = 25.6 for up to 30 characters, and 12.8 for 60.
            paint.setTextSize(bitmap.getHeight() * 1.5f / Math.max(30, qrCodeText.length()));  
            paint.setTextAlign(Paint.Align.CENTER);  
            ca.drawText(qrCodeText, bitmap.getWidth() / 2, paint.getTextSize() * 2, paint);  
		    
		    try {
	
				final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(input_ImageFilePathName)));
				
				/** 压缩图片   
		         * 第一个参数： 格式   
		         * 第二个参数： 图片质量，100为最高，0为最差  
		         * 第三个参数： 输出流  
				*/   
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
	
				AppContext.scanFile(input_ImageFilePathName);
	
				// The saved image path is returned on success. Every failure path falls through to
				// the empty string.
				return input_ImageFilePathName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (!bitmap.isRecycled())  
			{
				// 回收  
				bitmap.recycle();
			}
		}
    	catch (UnsupportedEncodingException e1)
    	{
			e1.printStackTrace();
    	}
    	catch (WriterException e1)
    	{
			e1.printStackTrace();
    	} 
    	catch (Exception e2)
    	{
    		
    	}
		    
		return "";
	}

}
