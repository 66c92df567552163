/*
 * Keeps a single shared state for solving ground points from photos in one image folder, and draws
 * the chosen points onto those images. setPhotoDirBean loads config.xml, checks pos.txt and
 * camera.txt, and reloads the points already saved in selectResult.txt. getSelectRtkSfmList then
 * builds the native PointCalculation from RtkSfmFile.txt and RtkLmFile.bin and makes one PreCheck
 * slot per view. Taps go through addTiePoint into msVector and preCheck; getTiePoint and
 * getTiePointNEH produce the solved point, and showDialogSavePoint stores it and notifies the
 * listeners. Most methods read photoDirBean, config, pointCalculation, msVector and
 * mPreCheckPoint, so this order of calls matters.
 */
package com.garnovex.sdk4business.photogrammetry.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.pointcalculation.Measurement;
import com.garnovex.pointcalculation.Measurements;
import com.garnovex.pointcalculation.PointCalLib;
import com.garnovex.pointcalculation.PointCalculation;
import com.garnovex.pointcalculation.PreCheck;
import com.garnovex.pointcalculation.PreCheckPoint;
import com.garnovex.pointcalculation.PreChecks;
import com.garnovex.pointcalculation.TiePoint;
import com.garnovex.pointcalculation.ViewMessage;
import com.garnovex.sdk4business.bean.NCoordinate;
import com.garnovex.sdk4business.photogrammetry.PointResultDialog;
import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean;
import com.garnovex.sdk4business.photogrammetry.bean.PhotogrammetryPoint;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.test.R;
import com.garnovex.utils.UnitConversion;
import com.garnovex.utils.object.ObjectConverter;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.locationtech.jts.geom.Coordinate;

/****
 * 描述：单张图像解算参数管理
 */
public class PictureStatueManage {
    /**
     * Created eagerly when the class loads. The private constructor runs once, so the static
     * xStream and both paints are configured a single time.
     */
    private static final PictureStatueManage ourInstance = new PictureStatueManage();
    private PhotoDirBean photoDirBean;      //文件夹配置信息
    private PictureStatue config;           //解算状态配置文件
    private static XStream xStream;

    public static PictureStatueManage getInstance() {
        return ourInstance;
    }

    static {
        // Loads the native library behind PointCalculation and PointCalLib. An
        // UnsatisfiedLinkError is swallowed, so the class still loads and getInstance still works.
        try {
            System.loadLibrary("PointCal");
        } catch (UnsatisfiedLinkError ex) {
        }
    }

    private PictureStatueManage() {
        // The static xStream is assigned here and not in the static block. Because the class is a
        // singleton this happens once, before any config.xml is read or written.
        xStream = new XStream();
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypes(new Class[]{PictureStatue.class});
        // The wildcard admits every class in PictureStatue's own package, for example
        // "com.garnovex.sdk4business.photogrammetry.tools.*". A config field whose type lives in
        // another package is refused when config.xml is read, and readXmlConfig then falls back to
        // a fresh PictureStatue.
        xStream.allowTypesByWildcard(new String[]{PictureStatue.class.getName().substring(0, PictureStatue.class.getName().lastIndexOf('.')) + ".*"});
        // The alias gives the root element the short name PictureStatue, so config.xml written by
        // writeXmlConfig can be read back by both readXmlConfig overloads.
        xStream.alias("PictureStatue", PictureStatue.class);
        xStream.autodetectAnnotations(true);
        // pointPaint draws tapped and saved points in solid red. linePaint draws the yellow match
        // line that preCheck produces for the other views.
        pointPaint.setStrokeWidth(3);
        pointPaint.setColor(Color.parseColor("#e11e1e"));
        pointPaint.setAntiAlias(true);
        pointPaint.setDither(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);


        linePaint.setStrokeWidth(2);
        linePaint.setColor(Color.YELLOW);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Points the manager at a folder and runs the pos/camera checks without reloading config.xml.
     * It returns the same codes as readPos: 0 ok, 1 no folder, 2 too few photos, 3 no focal
     * length, 4 track too short.
     */
    public int dataCheck(PhotoDirBean selectBean) {
        int ret = -1;

        photoDirBean = selectBean;
        ret = readPos();

        return ret;
    }

    /**
     * Builds the full path of a view's image from viewMessageList. An out-of-range index falls
     * back to view 0, so the list must hold at least one entry from getSelectRtkSfmList.
     */
    public String getPicturePath(int index) {
        String filePath;
        if (index < 0 || index >= viewMessageList.size()) {
            index = 0;
        }
        filePath = photoDirBean.getDirPath() + File.separator + viewMessageList.get(index).getImageName();
        return filePath;
    }

    /**
     * Returns an empty string when no folder is set. getSelectRtkSfmList treats the empty
     * RtkSfmFile path as "nothing to load" and returns null.
     */
    public String getRtkLmFilePath() {
        if (photoDirBean != null) {
            return photoDirBean.getDirPath() + File.separator + "RtkLmFile.bin";
        } else {
            return "";
        }
    }

    public String getRtkSfmFilePath() {
        if (photoDirBean != null) {
            return photoDirBean.getDirPath() + File.separator + "RtkSfmFile.txt";
        } else {
            return "";
        }
    }


    private String getLogPath(){
        if (photoDirBean != null) {
            return photoDirBean.getDirPath() + File.separator + "logText.txt";
        } else {
            return "";
        }
    }

    //由各影像的点选点计算世界坐标
    public TiePoint getTiePoint() {
        // Solves the tie point from every measurement gathered by addTiePoint. Method 0 solves in
        // ECEF X/Y/Z and any other method solves in plane ENU. The TiePoint comes back whatever
        // the solver reports, and its coordinates stay in that frame until getTiePointNEH.
        TiePoint tiePoint = new TiePoint();
        tiePoint.setMeasurements(msVector);

        if (getConfig().getMethod() == 0) {
            pointCalculation.calculation(tiePoint);
        } else {
            pointCalculation.calculationENU(tiePoint);
        }

        return tiePoint;
    }

    /**
     * The tie point in the project's plane coordinates (x east, y north, z height), the form the
     * save paths hand to transformNEH2BLH. calculation (method 0) solves in ECEF X/Y/Z, which is
     * turned into latitude / longitude / ellipsoidal height and projected here; calculationENU
     * already solves in the plane.
     */
    public TiePoint getTiePointNEH(TiePoint tiePoint) {
        // Converts the point in place and returns the same object. With method 1 or a null
        // argument, the input comes back untouched.
        if (tiePoint != null && getConfig().getMethod() == 0) {
            double[] lat = new double[1], lon = new double[1], h = new double[1];
            PointCalLib.ecef_to_wgs84_lla(tiePoint.getX(), tiePoint.getY(), tiePoint.getZ(), lat, lon, h);
            Coordinate neh = CoordTransformService.getInstance().transformBLH2NEH(lat[0], lon[0], h[0]);
            tiePoint.setX(neh.getX());
            tiePoint.setY(neh.getY());
            tiePoint.setZ(neh.getZ());
        }
        return tiePoint;
    }

    /**
     * Return codes: 1 when no folder is set, otherwise the readCamera code, then 2 or 4 from the
     * pos checks below. setPhotoDirBean treats 0 and 4 as usable.
     */
    public int readPos() {
        if (photoDirBean == null) {
            return 1;
        }
        boolean bHeadAttitude = false;
        int ret = 0;
        String folderPath = photoDirBean.getDirPath();

        if (TextUtils.isEmpty(folderPath)) {
            return 1;
        }

        String posPath = folderPath;
        // The folder path may already name pos.txt itself; otherwise pos.txt is taken from inside
        // the folder.
        if (!folderPath.endsWith("pos.txt")) {
            posPath = folderPath + File.separator + "pos.txt";
        }

        posBeanList.clear();
        List<String> txtPhPathList = new ArrayList<>();

        try {
            // The PhotoManager calls ffff and eeee bracket the read of pos.txt. An exception
            // anywhere in the block skips eeee and ends the parse with whatever was collected so
            // far.
            PhotoManager.ffff(posPath);
            InputStreamReader read = new InputStreamReader(new FileInputStream(new File(posPath)), "GB2312");
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTxt = bufferedReader.readLine();
            while (lineTxt != null) {
                if (lineTxt.startsWith("#ImagePath")) {
                    lineTxt = bufferedReader.readLine();
                    continue;
                }
                // A record such as "IMG_001.jpg,30.1,114.2,50,1.0,2.0,3.0" gives id IMG_001 and
                // photoName folderPath/IMG_001.jpg, with latitude, longitude, altitude, roll,
                // pitch and yaw in that order.
                String[] strList = lineTxt.split(",");
                if (strList.length < 6) {
                    lineTxt = bufferedReader.readLine();
                    continue;
                }
                PosBean posBean = new PosBean();
                try {
                    posBean.setPhotoName(folderPath + "/" + strList[0]);
                    posBean.setId(strList[0].contains(".") ? strList[0].substring(0, strList[0].lastIndexOf('.')) : strList[0]);
                    posBean.setLatitude(ObjectConverter.toDouble(strList[1]));
                    posBean.setLongitude(ObjectConverter.toDouble(strList[2]));
                    posBean.setAltitude(ObjectConverter.toDouble(strList[3]));
                    posBean.setRoll(ObjectConverter.toDouble(strList[4]));
                    posBean.setPitch(ObjectConverter.toDouble(strList[5]));
                    posBean.setYaw(ObjectConverter.toDouble(strList[6]));
                    // A record whose roll, pitch and yaw are all exactly 0 is left out of both
                    // lists. It only marks that TargetENZ.txt must be filtered below.
                    if (posBean.getPitch() == 0 && posBean.getRoll() == 0 && posBean.getYaw() == 0) {
                        lineTxt = bufferedReader.readLine();
                        bHeadAttitude = true;
                        continue;
                    }
                    txtPhPathList.add(strList[0]);
                    posBeanList.add(posBean);
                } catch (Exception e) {
                    lineTxt = bufferedReader.readLine();
                    continue;
                }
                lineTxt = bufferedReader.readLine();
            }
            bufferedReader.close();
            read.close();
            PhotoManager.eeee(posPath);
        } catch (Exception e) {
        }
        // 参与解算的照片写入配置文件
        List<RtkSfmBean> sfmBeans = new ArrayList<>();
        for (String name : txtPhPathList) {
            RtkSfmBean bean = new RtkSfmBean();
            bean.setImageName(name);
            sfmBeans.add(bean);
        }
        // The names of the photos taking part are written to config.xml before the camera check.
        // So config.xml changes even when this method goes on to return 2, 3 or 4.
        getConfig().setRtkSfmBeanList(sfmBeans);
        writeXmlConfig();
        // A code of 3 from readCamera skips the remaining checks and is returned as is.
        ret = readCamera();
        if (ret == 0) {
            if (bHeadAttitude) {
                // When zero-attitude records were seen, TargetENZ.txt is cut down to the kept
                // photos. This needs at least 5 kept photos, otherwise the result is 2.
                if (txtPhPathList.size() >= 5) {
                    writeTargetENZ(txtPhPathList);
                } else {
                    ret = 2;
                }
            }

            // Five or more poses are needed. For example, 6 poses whose first and last positions
            // lie less than 2 apart, as UnitConversion.getDistance measures it, give code 4.
            if (posBeanList.size() <= 4) {
                ret = 2;
            } else {
                PosBean firstPos = posBeanList.get(0);
                PosBean lastPos = posBeanList.get(posBeanList.size() - 1);
                double dis = UnitConversion.getDistance(firstPos.getLatitude(),firstPos.getLongitude(),firstPos.getAltitude(),lastPos.getLatitude(),lastPos.getLongitude(),lastPos.getAltitude());
                if(dis < 2){
                    ret = 4;
                }
            }
        }

        return ret;
    }

    /**
     * Succeeds only when a non-zero focal length is found. A missing camera.txt is caught and also
     * leaves focalLen at 0.0, which gives code 3.
     */
    private int readCamera() {
        if (photoDirBean == null) {
            return 1;
        }
        int ret = 0;
        double focalLen = 0.0;
        String folderPath = photoDirBean.getDirPath();

        if (TextUtils.isEmpty(folderPath)) {
            return 1;
        }

        String cameraPath = folderPath;
        if (!folderPath.endsWith("camera.txt")) {
            cameraPath = folderPath + File.separator + "camera.txt";
        }

        try {
            InputStreamReader read = new InputStreamReader(new FileInputStream(cameraPath), "GB2312");
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTxt = bufferedReader.readLine();
            while (lineTxt != null) {
                // Uses the first line containing focalLen that splits on ':' into exactly two
                // parts. For example, "focalLen:24.0" gives 24.0 and stops the loop; a line with a
                // second colon is passed over.
                if (lineTxt.contains("focalLen")) {
                    String[] strList = lineTxt.split(":");

                    if(strList.length == 2){
                        focalLen = ObjectConverter.toDouble(strList[1]);
                        break;
                    }
                }
                lineTxt = bufferedReader.readLine();
            }

            bufferedReader.close();
            read.close();
        } catch (Exception e) {
        }
        if (focalLen == 0.0) {
            ret = 3;
        } else {
            ret = 0;
        }

        return ret;
    }

    //预检查：根据用户点选的某点，转化成世界坐标，同时返回该点与其他图片对应的匹配连线点
    public boolean preCheck(int index, double x, double y, boolean isBt2) {
        // Returns true on every path. The solver's result only decides whether mPreCheckPoint
        // takes the new coordinates and RMS values.
        boolean ret = true;

        // isBt2 is true once at least one earlier measurement exists. In that case every
        // measurement in msVector is solved together and the result is written into
        // mPreCheckPoint.
        if (isBt2) {
            TiePoint tiePoint = new TiePoint();
            tiePoint.setMeasurements(msVector);

            boolean result = false;
            if (getConfig().getMethod() == 0) {
                result = pointCalculation.calculation(tiePoint);
            } else {
                result = pointCalculation.calculationENU(tiePoint);
            }
            if (result) {
                mPreCheckPoint.setX(tiePoint.getX());
                mPreCheckPoint.setY(tiePoint.getY());
                mPreCheckPoint.setZ(tiePoint.getZ());

                mPreCheckPoint.setDistanceRMS(tiePoint.getDistanceRMS());
                mPreCheckPoint.setPixelRMS(tiePoint.getPixelRMS());
            }
        } else {
            // First tap: the tapped pixel is stored in that view's PreCheck. The fast pre-check is
            // then run against the folder, in the frame that matches the method.
            PreCheck preCheck = mPreCheckPoint.getChecks().get(index);
            preCheck.setPx(x);
            preCheck.setPy(y);
            if (getConfig().getMethod() == 0) {
                pointCalculation.getPreCheckFast(photoDirBean.getDirPath(), preCheck, mPreCheckPoint);
            } else {
                pointCalculation.getPreCheckFastENU(photoDirBean.getDirPath(), preCheck, mPreCheckPoint);
            }
        }

        return ret;
    }

    /**
     * Rebuilds nCoordinateList from selectResult.txt in UTF-8. Only lines with exactly five comma
     * fields (name, latitude, longitude, height, type) are taken, and the type field is dropped. A
     * missing file leaves the list empty.
     */
    private void readTxtSelectResult(){
        try {
            nCoordinateList.clear();
            String path = getSelectResultFilePath();
            File txtFile = new File(path);
            if (!txtFile.isFile() || !txtFile.exists()) {
                return;
            }
            InputStreamReader read = new InputStreamReader(new FileInputStream(txtFile), StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTxt = bufferedReader.readLine();
            while (lineTxt != null) {
                if(TextUtils.isEmpty(lineTxt)){
                    lineTxt = bufferedReader.readLine();
                    continue;
                }
                String[] parts = lineTxt.split(",");
                int len = parts.length;
                // For example, "P1,30.5,114.3,12.345,0" becomes an NCoordinate named P1 with
                // x=30.5, y=114.3, z=12.345. So x and y hold latitude and longitude, which
                // getDrawXYZList relies on.
                if (len == 5) {
                    nCoordinateList.add(new NCoordinate(parts[0],ObjectConverter.toDouble(parts[1]),ObjectConverter.toDouble(parts[2]),ObjectConverter.toDouble(parts[3])));
                }
                lineTxt = bufferedReader.readLine();
            }
            read.close();
        } catch (Exception e) {
            Log.e("TXTFileReadError", e.getMessage());
        }
    }

    //写入：已选点
    private void writeSelectResult(PhotogrammetryPoint point) {
        // Appends one line per saved point in the five-field form that readTxtSelectResult reads
        // back. Height goes through getValueString with three decimals; latitude and longitude use
        // default double text. The point is also added to nCoordinateList, so it is drawn without
        // rereading the file.
        String pointID = point.getPointName();
        double lati = point.getLatitude();
        double longi = point.getLongitude();
        double high = point.getAltitude();
        String stringHigh = getValueString(high);
        String type = String.valueOf(point.getSurveyBaseId());
        StringUtil.appendLineText(getSelectResultFilePath(), pointID + "," + lati + "," + longi + "," + stringHigh + "," + type + "\n", true);

        nCoordinateList.add(new NCoordinate(point.getPointName(),point.getLatitude(),point.getLongitude(),point.getAltitude()));
    }


    //只保留TargetENZ中照片名在给定列表里的行，重写TargetENZ
    private List<String> writeTargetENZ(List<String> lines) {
        // Reads TargetENZ.txt and keeps only lines containing .jpg with at least two fields whose
        // first field is in the given photo list. It then rewrites the file with just those lines
        // and records their names in targetENZList.
        if (photoDirBean == null) {
            return null;
        }
        String folderPath = photoDirBean.getDirPath();
        if (TextUtils.isEmpty(folderPath)) {
            return null;
        }

        String targetFilePath = folderPath;
        if (!folderPath.endsWith("TargetENZ.txt")) {
            targetFilePath = folderPath + File.separator + "TargetENZ.txt";
        }
        targetENZList.clear();

        try {
            InputStreamReader read = new InputStreamReader(new FileInputStream(new File(targetFilePath)), "GB2312");
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTxt = bufferedReader.readLine();
            StringBuffer stringBuffer = new StringBuffer();
            while (lineTxt != null) {
                if (!lineTxt.contains(".jpg")) {
                    lineTxt = bufferedReader.readLine();
                    continue;
                }
                String[] strList = lineTxt.split(",");
                if (strList.length < 2) {
                    lineTxt = bufferedReader.readLine();
                    continue;
                }
                if (lines.contains(strList[0])) {
                    stringBuffer.append(lineTxt);
                    // readLine strips line endings, so each kept line gets exactly one newline
                    // appended.
                    if (!lineTxt.contains("\n")) {
                        stringBuffer.append("\n");
                    }
                    targetENZList.add(strList[0]);
                    lineTxt = bufferedReader.readLine();
                    continue;
                }
                lineTxt = bufferedReader.readLine();
            }
            bufferedReader.close();
            read.close();
            // The false flag writes the kept lines in place of the old content. This is the
            // reverse of the append in writeSelectResult. If the file cannot be read, the
            // exception is caught before this step and the file is left as it was.
            StringUtil.appendLineText(targetFilePath, stringBuffer.toString(), false);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Photo names taken from TargetENZ.txt. readRtkSfmFile uses this list to filter, so
     * writeTargetENZ or readTargetENZ must fill it first.
     */
    private List<String> targetENZList = new ArrayList<>();
    @Deprecated
    public List<String> readTargetENZ() {
        if (photoDirBean == null) {
            return null;
        }
        String folderPath = photoDirBean.getDirPath();
        if (TextUtils.isEmpty(folderPath)) {
            return null;
        }

        String targetFilePath = folderPath;
        if (!folderPath.endsWith("TargetENZ.txt")) {
            targetFilePath = folderPath + File.separator + "TargetENZ.txt";
        }
        targetENZList.clear();

        try {
            InputStreamReader read = new InputStreamReader(new FileInputStream(new File(targetFilePath)), "GB2312");
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTxt = bufferedReader.readLine();
            while (lineTxt != null) {
                if (!lineTxt.contains(".jpg")) {
                    lineTxt = bufferedReader.readLine();
                    continue;
                }
                String[] strList = lineTxt.split(",");
                if (strList.length < 2) {
                    lineTxt = bufferedReader.readLine();
                    continue;
                }
                targetENZList.add(strList[0]);
                lineTxt = bufferedReader.readLine();
            }
            bufferedReader.close();
            read.close();
        } catch (Exception e) {
        }

        return null;
    }

    @Deprecated
    public List<String> readRtkSfmFile() {
        if (photoDirBean == null) {
            return null;
        }
        String folderPath = photoDirBean.getDirPath();
        if (TextUtils.isEmpty(folderPath)) {
            return null;
        }

        String targetFilePath = folderPath;
        if (!folderPath.endsWith("RtkSfmFile.txt")) {
            targetFilePath = folderPath + File.separator + "RtkSfmFile.txt";
        }
        rtkSfmList.clear();

        try {
            InputStreamReader read = new InputStreamReader(new FileInputStream(targetFilePath), "GB2312");
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTxt = bufferedReader.readLine();
            while (lineTxt != null) {
                if (!lineTxt.contains(".jpg")) {
                    lineTxt = bufferedReader.readLine();
                    continue;
                }
                String[] strList = lineTxt.split(",");
                if (strList.length < 6) {
                    lineTxt = bufferedReader.readLine();
                    continue;
                }
                if (targetENZList.contains(strList[1])) {
                    rtkSfmList.add(strList[1]);
                }
                if (rtkSfmList.size() == 3) {
                    bufferedReader.close();
                    return rtkSfmList;
                }
                lineTxt = bufferedReader.readLine();
            }
            bufferedReader.close();
            read.close();
        } catch (Exception e) {
        }

        return null;
    }

    private List<String> rtkSfmList = new ArrayList<>();        //选点时的解算图像匹配点信息
    /**
     * One entry per solved view, in the order PointCalculation reports them. Index i here and
     * index i in mPreCheckPoint's checks refer to the same view, and addTiePoint, getCheck and
     * getPicturePath depend on that.
     */
    private  List<RtkSfmBean> viewMessageList = new ArrayList<>();
    private  List<PosBean> posBeanList = new ArrayList<>();
    private PointCalculation pointCalculation;

    /*********
     *  getSelectRtkSfmList
     *  描述：读取照片RTKSfm解算的信息RtkSfmFile.txt 并读取相对应的RtkLmFile.bin
     * @return 返回当前照片文件夹的影像信息列表，匹配影像不足时返回null
     */
    public  List<RtkSfmBean> getSelectRtkSfmList() {
        // Must run after a folder is set and before addTiePoint or getCheck. It creates
        // pointCalculation, resets mPreCheckPoint and starts a fresh msVector.
        String selectRtkSfmFilePath = getRtkSfmFilePath();
        viewMessageList.clear();
        if (TextUtils.isEmpty(selectRtkSfmFilePath)) {
            return null;
        }
        pointCalculation = new PointCalculation();
        pointCalculation.init(selectRtkSfmFilePath);


        //如果没有初始化，初始化
        if (mPreCheckPoint == null) {
            mPreCheckPoint = new PreCheckPoint();
        } else {
            mPreCheckPoint.getChecks().clear();
        }
        File file = new File(photoDirBean.getDirPath() + File.separator + "RtkLmFile.bin");
        pointCalculation.initLmFile(getRtkLmFilePath());
        // Fewer than three solved views: status 2 is stored in config.xml and null is returned.
        // viewMessageList stays empty and pointCalculation holds the loaded files.
        if (pointCalculation.getAllViewMessages().size() < 3) {  //匹配图像张数太少
            getConfig().setStatue(2);
            writeXmlConfig();
            return null;
        } else {
            PreChecks preChecks = new PreChecks();
            // Only the first view's image is decoded. Its width and height are given to every
            // PreCheck, so all images are taken to share one size. If decoding fails, the sizes
            // are left unset.
            String filePath = photoDirBean.getDirPath() + File.separator + pointCalculation.getAllViewMessages().get(0).getImageName();
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            for (ViewMessage viewMessage : pointCalculation.getAllViewMessages()) {
                RtkSfmBean bean = new RtkSfmBean();
                bean.setImageName(viewMessage.getImageName());
                bean.setId_view(viewMessage.getId_view());
                viewMessageList.add(bean);
                PreCheck preCheck = new PreCheck();
                preCheck.setId_view(viewMessage.getId_view());
                if (bitmap != null) {
                    preCheck.setImageWidth(bitmap.getWidth());
                    preCheck.setImageHeight(bitmap.getHeight());
                }
                preChecks.add(preCheck);
            }
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }

            mPreCheckPoint.setChecks(preChecks);
            if(viewMessageList.isEmpty()){
                File lastTiePointFile = new File(selectRtkSfmFilePath);
                if(lastTiePointFile.exists()){
                    lastTiePointFile.delete();
                }
                config = new PictureStatue();
            }else{
                // Status 3 is set in memory only here. It reaches config.xml on the next
                // writeXmlConfig.
                msVector = new Measurements();
                getConfig().setStatue(3);
            }
        }
        return viewMessageList;
    }


    /**
     * Replaces config with the folder's config.xml. A missing file or any read or cast error
     * leaves a fresh PictureStatue with its field defaults.
     */
    public void readXmlConfig() {
        if (photoDirBean == null) {
            return;
        }
        String dirPath = photoDirBean.getDirPath();

        config = null;
        FileInputStream inStream = null;
        try {
            File file = new File(dirPath, "config.xml");
            if (file.exists()) {
                inStream = new FileInputStream(file);
                config = (PictureStatue) xStream.fromXML(inStream);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ignored) {

                }
            }
        }

        if (config == null) {
            config = new PictureStatue();
        }
    }

    /**
     * Reads another folder's config without touching the shared config. Unlike the no-argument
     * form, a missing or unreadable file gives a new PictureStatue with method 1, the ENU solve.
     */
    public PictureStatue readXmlConfig(String dirPath) {
        PictureStatue pictureStatue = null;
        FileInputStream inStream = null;
        try {
            File file = new File(dirPath, "config.xml");
            if (file.exists()) {
                inStream = new FileInputStream(file);
                pictureStatue = (PictureStatue) xStream.fromXML(inStream);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ignored) {

                }
            }
        }

        if (pictureStatue == null) {
            pictureStatue = new PictureStatue();
            pictureStatue.setMethod(1);
        }
        return pictureStatue;
    }

    /**
     * Overwrites config.xml in the current folder with the shared config. Nothing is written when
     * no folder is set or config was never loaded.
     */
    public void writeXmlConfig() {
        if (photoDirBean == null) {
            return;
        }
        String dirPath = photoDirBean.getDirPath();
        //生成配置文件
        if (config != null) {
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(new File(dirPath, "config.xml"));
                xStream.toXML(config, outStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException ignored) {

                    }
                }
            }
        }
    }

    /**
     * Writes the given object as config.xml in any folder, without changing the shared config.
     */
    public void writeXmlConfig(String dirPath, PictureStatue object) {
        if (object != null) {
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(new File(dirPath, "config.xml"));
                xStream.toXML(object, outStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException ignored) {

                    }
                }
            }
        }
    }

    //************************************** 点选相关
    private Measurements msVector = null;               //该点号的  多张影像的点信息
    private PreCheckPoint mPreCheckPoint = null;        //当前点选解算 点的信息

    /**
     * Shared by both drawing methods. Each drawing call changes its style, width and colour, so
     * the FILL style is set again at the start of each.
     */
    private Paint pointPaint = new Paint(Paint.DITHER_FLAG);
    private Paint linePaint = new Paint();
    private List<NCoordinate> nCoordinateList = new ArrayList<>();    //投影坐标已选点集合
    private List<NCoordinate> drawList = new ArrayList<>();           //照片上的点信息
    /**
     * Receives each saved point through postValue, and null when the save dialog is cancelled or
     * clear runs.
     */
    public MutableLiveData<PhotogrammetryPoint> savePointLiveData = new MutableLiveData<>();


    /**
     * Drops every measurement but keeps each PreCheck slot, with its pixel, line and score set to
     * 0. The slots stay aligned with viewMessageList, and the drawing methods skip zero positions.
     */
    public void clearTiePoint() {
        getMsVector().clear();    //参与解算的点集合
        if (mPreCheckPoint != null) {
            for (int i = 0; i < mPreCheckPoint.getChecks().size(); i++) {
                PreCheck check = mPreCheckPoint.getChecks().get(i);
                check.setPx(0.0);
                check.setPy(0.0);
                check.setLineStartX(0.0);
                check.setLineStartY(0.0);
                check.setLineEndX(0.0);
                check.setLineEndY(0.0);
                check.setScore(0.0);
                mPreCheckPoint.getChecks().set(i, check);
            }
        }
    }

    /**
     * Unlike clearTiePoint, this drops mPreCheckPoint and the saved-point lists.
     * getSelectRtkSfmList and readTxtSelectResult must run again before checks or saved points can
     * be shown. setValue here requires the main thread.
     */
    public void clear() {
        if (mPreCheckPoint != null) {
            mPreCheckPoint.getChecks().clear();
            mPreCheckPoint = null;
        }
        nCoordinateList.clear();
        drawList.clear();
        savePointLiveData.setValue(null);
    }

    //添加或更新该影像上的点选点，并进行预检查
    public void addTiePoint(int index, double x, double y) {
        // isBt2 is taken before this tap is added. The first tap runs the single-image pre-check;
        // from the second tap on, all measurements are solved together. For example, tapping view
        // 2 then view 0 gives a fast check for view 2, then a full solve with two measurements.
        boolean isBt2 = !msVector.isEmpty();
        boolean isHas = false;
        //遍历 点击的measurement
        for (Measurement measurement : msVector) {
            // One measurement per view: tapping a view that already has one moves it to the new
            // pixel instead of adding a second.
            if (measurement.getId_view() == viewMessageList.get(index).getId_view()) {
                isHas = true;
                measurement.setX(x);
                measurement.setY(y);
            }
        }
        if (!isHas) {
            Measurement measurement = new Measurement();
            measurement.setId_view(viewMessageList.get(index).getId_view());
            measurement.setX(x);
            measurement.setY(y);
            msVector.add(measurement);
        }

        preCheck(index, x, y, isBt2);
    }

    /**
     * Creates an empty Measurements when none exists yet, so clearTiePoint works before
     * getSelectRtkSfmList has run.
     */
    public Measurements getMsVector() {
        if (msVector == null) {
            msVector = new Measurements();
        }
        return msVector;
    }

    public PreCheck getCheck(int index) {
        // Recomputes drawList for this view first, so a following getPreCheckBitmap draws the
        // saved points where they project in this image.
        getDrawXYZList(index);
        if (mPreCheckPoint == null) {
            return null;
        }
        if (index >= 0 && index < mPreCheckPoint.getChecks().size()) {
            PreCheck preCheck = mPreCheckPoint.getChecks().get(index);
            Log.i("Show", "getCheck = " + preCheck.getId_view());
            return preCheck;
        } else {
            return null;
        }
    }

    public PreCheckPoint getPreCheckPoint() {
        return this.mPreCheckPoint;
    }

    /**
     * Returns a mutable copy of the image with the view's match line, tapped pixel and saved
     * points drawn on it. The decoded bitmap is copied because a Canvas cannot draw into an
     * immutable one.
     */
    public Bitmap getPreCheckBitmap(File file, PreCheck check) {

        pointPaint.setStyle(Paint.Style.FILL);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        if (null == bitmapConfig) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            bitmap = bitmap.copy(bitmapConfig, true);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);

        //标记用户当前点击的点
        if (check != null) {
            // A line is drawn only when its start has a positive coordinate, and the tapped point
            // only when both Px and Py are positive. Slots zeroed by clearTiePoint therefore draw
            // nothing.
            if(check.getLineStartX() >  0 || check.getLineStartY() > 0 ){
                canvas.drawLines(new float[]{(float) check.getLineStartX(), (float) check.getLineStartY(), (float) check.getLineEndX(), (float) check.getLineEndY()}, linePaint);
            }
            if (check.getPx() > 0 && check.getPy() > 0) {
                canvas.drawCircle((float) check.getPx(), (float) check.getPy(), 2, pointPaint);
            }
        }
        //绘画SD卡已选点
        if (!drawList.isEmpty()) {
            // Each saved point is drawn as a filled dot of radius 3 with a 1-pixel ring of radius
            // 6. Its name is placed 10 pixels right and 3 pixels down from the centre.
            for (NCoordinate nCoordinate : drawList) {
                pointPaint.setStrokeWidth(3);
                pointPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle((float) nCoordinate.x, (float) nCoordinate.y, 3, pointPaint);
                pointPaint.setStyle(Paint.Style.STROKE);
                pointPaint.setAntiAlias(true);
                pointPaint.setDither(true);
                pointPaint.setStrokeWidth(1);
                canvas.drawCircle((float) nCoordinate.x, (float) nCoordinate.y, 6, pointPaint);
                pointPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(nCoordinate.name, (float)( nCoordinate.x + 10.0), (float)(nCoordinate.y + 3.0), pointPaint);
            }
        }
        canvas.save();
        canvas.restore();

        return bitmap;

    }

    public List<PosBean> getPosBeanList() {
        return posBeanList;
    }

    public PhotoDirBean getPhotoDirBean() {
        return photoDirBean;
    }

    //已选点文件路径
    public String getSelectResultFilePath() {
        if (photoDirBean != null) {
            return photoDirBean.getDirPath() + File.separator + "selectResult.txt";
        } else {
            return "";
        }
    }

    /**
     * Projects every saved point into the view given by index and fills drawList with pixel
     * positions. It needs pointCalculation from getSelectRtkSfmList whenever nCoordinateList is
     * not empty.
     */
    public void getDrawXYZList(int index){
        drawList.clear();                                   //要画在照片上的点集合
        if(nCoordinateList.size() == 0){
            return;
        }
        PreCheckPoint tempCheckList = new PreCheckPoint();
        PreChecks preChecks = new PreChecks();
        PreCheck check = new PreCheck();
        check.setId_view(index);
        preChecks.add(check);
        tempCheckList.setChecks(preChecks);

        for (NCoordinate coordinate : nCoordinateList) {
            // nCoordinate holds latitude, longitude and height, so it is first turned into plane
            // coordinates. Those are passed as the single PreCheck input to updatePreCheckENU,
            // which writes back Px/Py for that view.
            Coordinate neh = CoordTransformService.getInstance().transformBLH2NEH(coordinate.x, coordinate.y, coordinate.z);
            tempCheckList.setX(neh.getX());//input
            tempCheckList.setY(neh.getY());//input
            tempCheckList.setZ(neh.getZ());//input
            pointCalculation.updatePreCheckENU(tempCheckList);
            PreCheck preCheck = tempCheckList.getChecks().get(0);
            drawList.add(new NCoordinate(coordinate.name,preCheck.getPx(),preCheck.getPy(),0.0));
        }
    }

    /**
     * Locale.ENGLISH keeps the decimal point as '.' in the saved file. For example, 12.3456
     * becomes "12.346".
     */
    public String getValueString(double value) {
        return String.format(Locale.ENGLISH, "%.3f", value);
    }

    /**
     * Static, so the choice between the dialog and a direct save as "default" holds for every
     * caller of showDialogSavePoint.
     */
    private static boolean mIsShowSavePointResultDialog = true;
    private static List<OnResultListener> onResultListeners = new ArrayList<>();
    public static List<OnClickPointLibListener> libListeners = new ArrayList<>();

    public static void setShowSavePointResultDialog(boolean showSavePointResultDialog) {
        mIsShowSavePointResultDialog = showSavePointResultDialog;
    }

    public static boolean isShowSavePointResultDialog() {
        return mIsShowSavePointResultDialog;
    }

    //切换照片文件夹，重新读取配置、pos及已选点
    public boolean setPhotoDirBean(PhotoDirBean bean) {
        // Config must be loaded before readPos, because readPos stores the photo list into it and
        // writes config.xml. True means code 0 or 4; codes 1, 2 and 3 give false.
        photoDirBean = bean;

        //重新读取配置文件
        readXmlConfig();
        int ret = readPos();

        readTxtSelectResult();
        return ret == 0 ||ret == 4;
    }

    /**
     * 保存点选解算的点：弹出保存对话框，或不弹框直接以默认点名保存
     */
    public void showDialogSavePoint(AppCompatActivity activity, TiePoint tiePoint) {
        if (activity == null || tiePoint == null) {
            return;
        }
        // The tie point is expected in plane form from getTiePointNEH, with x east and y north.
        // transformNEH2BLH returns longitude in X and latitude in Y. Here north is therefore taken
        // from tiePoint Y and east from tiePoint X.
        if (!isShowSavePointResultDialog()) {
            Coordinate coordinate = CoordTransformService.getInstance().transformNEH2BLH(new Coordinate(tiePoint.getX(), tiePoint.getY(), tiePoint.getZ()));//转换坐标
            double x = tiePoint.getY();
            double y = tiePoint.getX();
            double z = tiePoint.getZ();
            double longitude = coordinate.getX();
            double latitude = coordinate.getY();
            double altitude = coordinate.getZ();
            // The measurements are reset before the point is saved, so the next tap starts a new
            // point.
            PictureStatueManage.getInstance().clearTiePoint();
            PhotogrammetryPoint photogrammetryPoint = new PhotogrammetryPoint();
            photogrammetryPoint.setNorth(x);
            photogrammetryPoint.setEast(y);
            photogrammetryPoint.setHigh(z);
            photogrammetryPoint.setLatitude(latitude);
            photogrammetryPoint.setLongitude(longitude);
            photogrammetryPoint.setAltitude(altitude);
            photogrammetryPoint.setPointName("default");

            writeSelectResult(photogrammetryPoint);
            savePointLiveData.postValue(photogrammetryPoint);


            // In this direct path each listener gets the result and the pixel and distance RMS;
            // the dialog path sends no RMS.
            for (OnResultListener listener : onResultListeners) {
                    listener.onPointResult("default",x,y,z,longitude,latitude,altitude);
                    listener.onPointRMSResult(tiePoint.getPixelRMS(), tiePoint.getDistanceRMS());
            }
        } else {
            PointResultDialog pointResultDialog = new PointResultDialog(new Coordinate(tiePoint.getX(), tiePoint.getY(), tiePoint.getZ()));
            pointResultDialog.setOnBtnClickListener(new PointResultDialog.OnBtnClickListener() {
                @Override
                public void onSure(PointResultDialog dialog, String pointID, double x, double y, double z, double longitude, double latitude, double altitude) {
                    //保存当前点到已选
                    if (pointID.isEmpty()) {
                        ToastUtils.showShort(R.string.point_name_not_empty);
                    } else {

                        PictureStatueManage.getInstance().clearTiePoint();
                        PhotogrammetryPoint photogrammetryPoint = new PhotogrammetryPoint();
                        photogrammetryPoint.setNorth(x);
                        photogrammetryPoint.setEast(y);
                        photogrammetryPoint.setHigh(z);
                        photogrammetryPoint.setLatitude(latitude);
                        photogrammetryPoint.setLongitude(longitude);
                        photogrammetryPoint.setAltitude(altitude);
                        photogrammetryPoint.setPointName(pointID);

                        ToastUtils.showShort(R.string.es_save_succeed);
                        writeSelectResult(photogrammetryPoint);
                        savePointLiveData.postValue(photogrammetryPoint);
                        dialog.dismiss();
                        for (OnResultListener listener : onResultListeners) {
                            listener.onPointResult(pointID, x, y, z, longitude, latitude, altitude);
                        }
                    }

                }

                @Override
                public void onCancel(PointResultDialog dialog) {
                    savePointLiveData.postValue(null);
                }
            });
            // The dialog cannot be dismissed by tapping outside, so it ends only through onSure
            // with a name or onCancel, which posts null.
            pointResultDialog.setCancelable(false);
            pointResultDialog.show(activity.getSupportFragmentManager(), "AddPointDF");
        }

    }

    /**
     * Static listener lists hold a listener until it is removed. null and a listener already
     * present are ignored.
     */
    public static void addOnResultListener(OnResultListener onResultListener) {
        if (onResultListener != null && !(onResultListeners.contains(onResultListener))) {
            onResultListeners.add(onResultListener);
        }
    }

    public static void removeOnResultListener(OnResultListener onResultListener) {
        if (onResultListener != null && onResultListeners.contains(onResultListener)) {
            onResultListeners.remove(onResultListener);
        }
    }

    public static void addOnClickPointLibListener(OnClickPointLibListener onClickPointLibListener) {
        if (onClickPointLibListener != null && !(libListeners.contains(onClickPointLibListener))) {
            libListeners.add(onClickPointLibListener);
        }
    }

    public static void removeOnClickPointLibListener(OnClickPointLibListener onClickPointLibListener) {
        if (onClickPointLibListener != null && libListeners.contains(onClickPointLibListener)) {
            libListeners.remove(onClickPointLibListener);
        }

    }

    //标记出点选点和已选点
    public Bitmap getBitmapWithPoint(File file, PointF pointF) {

        pointPaint.setStyle(Paint.Style.FILL);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        if (null == bitmapConfig) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            bitmap = bitmap.copy(bitmapConfig, true);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);

        //标记新选的中心点
        if (pointF != null && pointF.x > 0 && pointF.y >0) {
            pointPaint.setColor(Color.parseColor("#FF000000"));
            canvas.drawCircle(pointF.x, pointF.y, 4, pointPaint);
            pointPaint.setColor(Color.parseColor("#e11e1e"));
            pointPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(pointF.x, pointF.y, 3, pointPaint);
        }
        //绘画SD卡已选点
        if (!drawList.isEmpty()) {
            for (NCoordinate nCoordinate : drawList) {
                pointPaint.setStrokeWidth(3);
                pointPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle((float) nCoordinate.x, (float) nCoordinate.y, 3, pointPaint);
                pointPaint.setStyle(Paint.Style.STROKE);
                pointPaint.setAntiAlias(true);
                pointPaint.setDither(true);
                pointPaint.setStrokeWidth(1);
                canvas.drawCircle((float) nCoordinate.x, (float) nCoordinate.y, 6, pointPaint);
                pointPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(nCoordinate.name, (float)(nCoordinate.x + 10.0), (float)(nCoordinate.y + 3.0), pointPaint);
            }
        }
        canvas.save();
        canvas.restore();

        return bitmap;
    }

    /**
     * Loads config.xml on first use. After readXmlConfig this is never null, and it is empty when
     * no folder is set and no config was loaded.
     */
    public PictureStatue getConfig() {
        if (config == null) {
            readXmlConfig();
        }
        return config;
    }

    //删除该点
    public void removeTiePoint(int position) {
        if (position == 0 && msVector.size() > 0) {
            clearTiePoint();
            clear();
        }
        if (position < msVector.size() && position > 0) {
            msVector.remove(position);
            preCheck(position, 0.0, 0.0, true);
        }
    }



    /**
     * Tells whether the folder already has RtkSfmFile.txt, which getSelectRtkSfmList needs.
     */
    public boolean isRtkSfmFile() {
        if (photoDirBean != null) {
            return new File(photoDirBean.getDirPath() + File.separator + "RtkSfmFile.txt").exists();
        }
        return false;
    }

    public interface OnResultListener {
        void onPointResult(String pointName, double x, double y, double z, double longitude, double latitude, double altitude);
        /**
         * Has an empty default body, so listeners that do not need RMS values may leave it out.
         */
        default void onPointRMSResult(double pixelRMS,double distanceRMS){};
    }

    public interface OnClickPointLibListener {
        void onClickPointLib();
    }

}
