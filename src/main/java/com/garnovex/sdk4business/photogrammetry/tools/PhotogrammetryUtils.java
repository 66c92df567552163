/*
 * Helpers for photogrammetry photo groups kept under a project directory, where a root holds group
 * folders and each group holds record folders of images plus per-record text files such as
 * camera.txt, pos.txt and RtkSfmFile.txt. The album scan walks that two-level tree and builds one
 * PhotoDirBean per record folder that holds an image. While building it, the scan recomputes the
 * record's solve status from its stored PictureStatue and from whether RtkSfmFile.txt exists, and
 * writes the status back when it changes. copyPhotoToSource and releaseSourceFile move JPEG images
 * into and back out of a SolveSource subfolder, and the scan lists that folder's images when it is
 * non-empty.
 */
package com.garnovex.sdk4business.photogrammetry.tools;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.model.project.ProjectManager;
import com.garnovex.sdk4business.manage.SurveyConfigManager;
import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean;
import com.garnovex.sdk4business.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3d;

public class PhotogrammetryUtils {

    /**
     * Takes the text after the last dot, lower-cased, and accepts it only if it equals one of five
     * image extensions, so "photo.JPEG" passes. A name with no dot is compared whole, because
     * lastIndexOf gives -1 and the substring starts at 0.
     */
    public static boolean checkIsImageFile(String fileName) {
        String tmpName = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        String[] imgeArray = {"jpg", "png", "gif", "jpeg", "bmp"};
        boolean isPhotoFile = false;
        for (String str : imgeArray) {
            if (tmpName.equals(str)) {
                isPhotoFile = true;
                break;
            }
        }
        return isPhotoFile;
    }

    /**
     * Weights red, green and blue by 0.3, 0.59 and 0.11 for each pixel. For red 200, green 100 and
     * blue 50 the sum is 124.5, which truncates to 124 and is written into all three channels. The
     * source alpha is replaced by full opacity. The result is an RGB_565 bitmap, which holds fewer
     * bits per channel than the computed grey.
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                grey = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return newBmp;
    }

    /**
     * File and folder names resolved inside a record folder. camera.txt is written by
     * writeCameraTxt and checked by cameraTxtExist, and SolveSource holds the working copies of
     * the images.
     */
    public static final String configName = "config.xml";
    public static final String TargetENZFile = "TargetENZ.txt";
    public static final String posFile = "pos.txt";
    public static final String logText = "logText.txt";
    public static final String selectResult = "selectResult.txt";
    public static final String cameraFile = "camera.txt";
    public static final String solveSourceDir = "SolveSource";

    /**
     * Copies a record folder's JPEG images into its SolveSource subfolder only once: if that
     * subfolder already exists, nothing is copied and the earlier copies are kept. Only names
     * ending in all-lower or all-upper jpg or jpeg are copied. A failed copy is printed and
     * skipped.
     */
    public static void copyPhotoToSource(String photoPath) {
        Log.d("OpenCvHelper", "copy start");
        File[] files = new File(photoPath).listFiles();
        if (files == null) {
            return;
        }
        File dir = new File(photoPath + "/" + solveSourceDir);
        if (dir.exists()) {
            return;
        }
        dir.mkdirs();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.getName().endsWith("jpg") || file.getName().endsWith("JPG") || file.getName().endsWith("jpeg") || file.getName().endsWith("JPEG")) {
                try {
                    FileUtils.CopyFile(photoPath, dir.getPath(), file.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("OpenCvHelper", "copy end");
    }

    /**
     * Copies each JPEG in SolveSource back into the record folder under the same name, then
     * deletes SolveSource through PhotoManager. Copy failures are only printed, so the deletion
     * still follows them.
     */
    public static void releaseSourceFile(String photoPath) {
        File dir = new File(photoPath + "/" + solveSourceDir);
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith("jpg") || file.getName().endsWith("JPG") || file.getName().endsWith("jpeg") || file.getName().endsWith("JPEG")) {
                try {
                    FileUtils.CopyFile(dir.getPath(), photoPath, file.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        PhotoManager.GetInstance().deleteDirectory(dir.getPath());
    }

    public static boolean isJpgFile(File file) {
        return file.getName().endsWith("jpg") || file.getName().endsWith("JPG") || file.getName().endsWith("jpeg") || file.getName().endsWith("JPEG");
    }

    //判断目录下是否生成camera.txt文件 yes---true
    public static boolean cameraTxtExist(String picDir) {
        // Returns true once writeCameraTxt has produced camera.txt in this folder.
        String cameraFilename = picDir + File.separator + cameraFile;
        File cameraFile = new File(cameraFilename);
        return cameraFile.exists();
    }

    /**
     * Walks root, then group folders, then record folders that hold an image. For the first group,
     * in listing order, that has such a record, it returns the last image of that group's last
     * qualifying record. It returns an empty string when nothing matches. File.listFiles
     * guarantees no order, so "last" means last as listed.
     */
    public static String getLastPhotoPath(String photoPath) {
        String photoPathString = "";

        final File root = new File(photoPath);
        if (!root.exists() || !root.isDirectory()) {
            return photoPathString;
        }

        // 获得所有照片分组
        final File[] pictureTmp = root.listFiles(new FileFilter() {
            @Override
            public boolean accept(File dir) {
                return dir.isDirectory();
            }
        });

        if (pictureTmp == null || pictureTmp.length <= 0) {
            return photoPathString;
        }

        for (final File eachDir : pictureTmp) {

            // 判断是否是照片
            final File[] innerDir = eachDir.listFiles(new FileFilter() {
                // Keeps a child only if it is a folder with at least one direct child whose name
                // passes checkIsImageFile. Loose files in the group are ignored.
                @Override
                public boolean accept(File eachFileOrPhotoPath) {
                    if (eachFileOrPhotoPath.isDirectory()) {
                        File[] firstReoordManager = eachFileOrPhotoPath.listFiles();
                        if (firstReoordManager != null && firstReoordManager.length > 0) {
                            for (File eachFile : firstReoordManager) {
                                if (checkIsImageFile(eachFile.getName())) {
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            });


            // A group with no qualifying record folder is skipped, and the search moves on to the
            // next group.
            if (innerDir == null || innerDir.length <= 0) {
                continue;
            }

            File photoDir = innerDir[innerDir.length - 1];
            final File[] pictureList = photoDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File photoFile) {
                    return checkIsImageFile(photoFile.getName());
                }
            });

            // 取这个记录的最后一张照片
            if (pictureList != null && pictureList.length > 0) {
                return pictureList[pictureList.length - 1].getPath();
            }
        }

        return photoPathString;
    }

    /**
     * Uses the same layout test as getLastPhotoPath, but builds a bean for every qualifying record
     * folder in every group and sorts them newest first by folder modification time. A missing or
     * non-directory root gives an empty list.
     */
    public static List<PhotoDirBean> getPhotoGrammetryAlbumListByPath(String photoPath) {
        List<PhotoDirBean> pictureAlbumList = new ArrayList<PhotoDirBean>();

        final File root = new File(photoPath);
        if (!root.exists() || !root.isDirectory()) {
            return pictureAlbumList;
        }

        // 获得所有照片分组
        final File[] pictureTmp = root.listFiles(new FileFilter() {
            @Override
            public boolean accept(File dir) {
                return dir.isDirectory();
            }
        });

        if (pictureTmp == null || pictureTmp.length <= 0) {
            return pictureAlbumList;
        }

        for (final File eachDir : pictureTmp) {
            final File[] innerDir = eachDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File eachFileOrPhotoPath) {
                    if (eachFileOrPhotoPath.isDirectory()) {
                        File[] firstReoordManager = eachFileOrPhotoPath.listFiles();
                        if (firstReoordManager != null && firstReoordManager.length > 0) {
                            for (File eachFile : firstReoordManager) {
                                if (checkIsImageFile(eachFile.getName())) {
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            });

            if (innerDir == null || innerDir.length <= 0) {
                continue;
            }

            for (final File photoPathFile : innerDir) {
                // Each bean build reads, and may rewrite, that record's config, so listing albums
                // also brings the stored statuses up to date.
                pictureAlbumList.add(PhotogrammetryUtils.getPhotoGrammetryAlbumListByFile(photoPathFile));
            }

        }
        Collections.sort(pictureAlbumList, new Comparator<PhotoDirBean>() {
            @Override
            public int compare(PhotoDirBean o1, PhotoDirBean o2) {
                return Long.compare(o2.getModifyTime(), o1.getModifyTime());
            }
        });
        return pictureAlbumList;
    }

    public static PhotoDirBean getPhotoGrammetryAlbumListByFile(File file) {
        PhotoDirBean photoPathBean = new PhotoDirBean();
        photoPathBean.setDirName(file.getName());
        photoPathBean.setDirPath(file.getPath());
        photoPathBean.setModifyTime(file.lastModified());
        // A stored 4 is kept. Otherwise, a stored value other than 3 with an empty dataID becomes
        // 0. Otherwise, RtkSfmFile.txt in the folder gives 3, a stored 2 stays 2, and anything
        // else becomes 1. For example, stored 1 with a dataID and no RtkSfmFile.txt gives 1.
        // Without a readable config the status is 0 and nothing is written.
        int tempStatue = 0;
        //判断当前照片分组的statues
        PictureStatue pictureStatue = PhotogrammetryUtils.readXmlConfig(file.getPath());
        if (pictureStatue != null) {
            if (pictureStatue.getStatue() == 4) {
                tempStatue = 4;
            } else if (pictureStatue.getStatue() != 3 && TextUtils.isEmpty(pictureStatue.getDataID())) {
                tempStatue = 0;
            } else {
                // 先判断是否生成RtkSfmFile.txt文件
                File posPath = new File(photoPathBean.getDirPath() + File.separator + PhotogrammetryUtils.RtkSfmFile);
                if (posPath.exists()) {
                    tempStatue = 3;
                } else {
                    if (pictureStatue.getStatue() == 2) {
                        tempStatue = 2;
                    } else {
                        tempStatue = 1;
                    }
                }
            }
            // Writes only when the derived status differs, so an unchanged record causes no config
            // write.
            if (pictureStatue.getStatue() != tempStatue) {
                pictureStatue.setStatue(tempStatue);
                PhotogrammetryUtils.writeXmlConfig(file.getPath(), pictureStatue);
            }
        }
        photoPathBean.setStatue(tempStatue);
        File solveSource = new File(file, solveSourceDir);
        final File[] pictureList;
        // Lists images from SolveSource when it exists and has any entry, so once
        // copyPhotoToSource has filled it, the bean shows those copies instead of the originals.
        if (solveSource.exists() && solveSource.listFiles().length > 0) {
            pictureList = solveSource.listFiles(child -> PhotogrammetryUtils.checkIsImageFile(child.getName()));
        } else {
            pictureList = file.listFiles(child -> PhotogrammetryUtils.checkIsImageFile(child.getName()));
        }
        if (pictureList != null && pictureList.length > 0) {
            for (final File photoFile : pictureList) {
                photoPathBean.getPhotoPath().add(photoFile.getPath());
            }
        }
        return photoPathBean;
    }

    public static PictureStatue readXmlConfig(String photoPath) {
        return PictureStatueManage.getInstance().readXmlConfig(photoPath);
    }

    public static void writeXmlConfig(String photoPath, PictureStatue pictureStatue) {
        // A null status is not written, but in every case the manager's no-argument readXmlConfig
        // is called afterwards.
        if (pictureStatue != null) {
            PictureStatueManage.getInstance().writeXmlConfig(photoPath, pictureStatue);
        }
        // 同步一下
        PictureStatueManage.getInstance().readXmlConfig();
    }

    /**
     * Changes every record at status 4 in the current project to 0, both in the bean and in the
     * stored config. It needs a current project, whose directory is read without a null check. The
     * album scan keeps status 4 unchanged, so in this class only this method clears it.
     */
    public static void resetOfflineSolveState() {
        List<PhotoDirBean> pictureAlbumList = getPhotoGrammetryAlbumListByPath(ProjectManager.getInstance().getCurrentProject().getProjectDirectory());
        for (int i = 0; i < pictureAlbumList.size(); i++) {
            if (pictureAlbumList.get(i).getStatue() == 4) {
                pictureAlbumList.get(i).setStatue(0);
                PictureStatue pictureStatue = PhotogrammetryUtils.readXmlConfig(pictureAlbumList.get(i).getDirPath());
                if (pictureStatue != null) {
                    pictureStatue.setStatue(0);
                    PhotogrammetryUtils.writeXmlConfig(pictureAlbumList.get(i).getDirPath(), pictureStatue);
                }
            }
        }
    }

    /**
     * Deletes empty folders whose names are all digits, children before parents. The second
     * emptiness check lets a numeric parent be removed once its last child is gone: for /p/123
     * holding only an empty 456, the recursion deletes 456 and then 123 is deleted. Non-numeric
     * folders, and folders holding any file, are kept.
     */
    public static void deleteAllEmptyDic(String path) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            if (file.listFiles() != null && file.listFiles().length != 0) {
                for (File f : file.listFiles()) {
                    if (f.isDirectory()) {
                        deleteAllEmptyDic(f.getPath());
                    }
                }
            } else {
                if (file.exists() && file.getName().matches("[0-9]+")) {
                    file.delete();
                }
            }
            if (file.listFiles() == null || file.listFiles().length == 0) {
                if (file.exists() && file.getName().matches("[0-9]+")) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 写入相机参数
     *
     * @param picDir
     * @param originalPhotoWidth 原始图片宽
     * @param originalImgHeight  原始图片高
     */
    public static void writeCameraTxt(String picDir, int originalPhotoWidth, int originalImgHeight) {
        // Zero sizes fall back to 1920 by 1080, so the focal length below never divides by zero.
        if (originalPhotoWidth == 0) {
            originalPhotoWidth = 1920;
        }
        if (originalImgHeight == 0) {
            originalImgHeight = 1080;
        }
        // Without calibration content from the GNSS device, nothing is written and any earlier
        // camera.txt is left in place.
        if (GnssDeviceUtils.getGnss().getContent() == null) {
            return;
        }
        // Focal length is the pixel focal length fx times the CCD width, divided by the longer
        // image side. For fx 3000, a CCD width of 6.4 and a 4000 by 3000 photo, 3000 * 6.4 / 4000
        // gives 4.8.
        double focalLen = GnssDeviceUtils.getGnss().getContent().getCameraCalibrationParaFx() *
                GnssDeviceUtils.getGnss().getContent().getCameraCcdWidth()
                / Math.max(originalPhotoWidth, originalImgHeight);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("focalLen:" + focalLen + "\n");
        stringBuffer.append("width:" + originalPhotoWidth + "\n");
        stringBuffer.append("height:" + originalImgHeight + "\n");
        stringBuffer.append("ccdWidth:" + GnssDeviceUtils.getGnss().getContent().getCameraCcdWidth() + "\n");
        stringBuffer.append("x:" + GnssDeviceUtils.getGnss().getContent().getCameraCalibrationParaU() + "\n");
        stringBuffer.append("y:" + GnssDeviceUtils.getGnss().getContent().getCameraCalibrationParaV() + "\n");
        stringBuffer.append("k1:" + StringUtil.GetSubZeroValue(GnssDeviceUtils.getGnss().getContent().getCameraCalibrationParaRadial1()) + "\n");
        stringBuffer.append("k2:" + StringUtil.GetSubZeroValue(GnssDeviceUtils.getGnss().getContent().getCameraCalibrationParaRadial2()) + "\n");
        // k3 is always written as 0; the device supplies only two radial and two tangential terms.
        stringBuffer.append("k3:" + 0 + "\n");
        stringBuffer.append("p1:" + StringUtil.GetSubZeroValue(GnssDeviceUtils.getGnss().getContent().getCameraCalibrationParaTangential1()) + "\n");
        stringBuffer.append("p2:" + StringUtil.GetSubZeroValue(GnssDeviceUtils.getGnss().getContent().getCameraCalibrationParaTangential2()) + "\n");
        String imgPathName = picDir + File.separator + cameraFile;
        File imgFilePath = new File(imgPathName);
        StringUtil.appendLineText(imgFilePath.getPath(), stringBuffer.toString(), false);
    }


    /**
     * 保存解算方式
     *
     * @param solveType
     */
    public static void saveSolveType(int solveType) {
        // saveConfig follows the setter so the choice persists beyond the in-memory config.
        SurveyConfigManager.getInstance().getConfig().setSolveType(solveType);
        SurveyConfigManager.getInstance().saveConfig();
    }

    /**
     * 获取解算方式
     */
    public static int getSolveType() {
        return SurveyConfigManager.getInstance().getConfig().getSolveType();
    }


    /**
     * If RtkSfmFile.txt is present in a record folder, the derived status rises to 3 unless the
     * stored status is 4.
     */
    public static final String RtkSfmFile = "RtkSfmFile.txt";
    public static final String RtkSfmFileZip = "RtkSfmFile.zip";
    public static final String RtkLmFile = "RtkLmFile.bin";
    public static final String TargetENZFile2 = "TargetENZ2.txt";

    /**
     * Maps each photo name to a pair of arrays: its position, and its yaw, pitch and roll. Returns
     * null if the file is missing; on an I/O error it returns whatever was parsed so far. The
     * LinkedHashMap keeps file order, and a repeated name replaces the earlier values while
     * keeping its first position.
     */
    public static Map<String, Pair<double[], double[]>> readPos(String posFulPathName) {
        Map<String, Pair<double[], double[]>> ret = new LinkedHashMap<>();
        File file = new File(posFulPathName);
        if (!file.exists()) {
            System.out.println("文件不存在");
            return null;
        }

        BufferedReader bufferedReader = null;
        try {
            // PhotoManager.ffff runs on the path before the file is opened. PhotoManager.eeee runs
            // in the finally block only when the reader was created, so a failure to open skips
            // it.
            PhotoManager.ffff(posFulPathName);
            FileReader fr = new FileReader(posFulPathName);
            bufferedReader = new BufferedReader(fr);

            String aline = "";
            // The first line is read and discarded as a header.
            bufferedReader.readLine();
            while ((aline = bufferedReader.readLine()) != null) {
                String strArr[] = aline.split(",");
                // Lines need exactly seven fields (name, latitude, longitude, height, yaw, pitch,
                // roll); other lines are skipped. A field that is not a number throws an uncaught
                // NumberFormatException out of the method, though the finally block still closes
                // the reader.
                if (strArr.length != 7) {
                    System.out.println("pos文件格式错误");
                    continue;
                }
                String photoName = strArr[0];
                double xlat = Double.parseDouble(strArr[1]);
                double ylon = Double.parseDouble(strArr[2]);
                double h = Double.parseDouble(strArr[3]);
                // Lines with out-of-range coordinates are skipped; for example, latitude 95 fails
                // because it exceeds 90.
                if (xlat > 90 || xlat < -90 || ylon > 180 || ylon < -180) {
                    System.out.println("经纬度错误");
                    continue;
                }
                // The vector's x takes longitude and its y latitude, so the stored position array
                // is ordered longitude, latitude, height.
                Vector3d posLatLonH = new Vector3d(ylon, xlat, h);

                double yaw = Double.parseDouble(strArr[4]);
                double pitch = Double.parseDouble(strArr[5]);
                double roll = Double.parseDouble(strArr[6]);
                ret.put(photoName, new Pair<>(new double[]{posLatLonH.x, posLatLonH.y, posLatLonH.z}, new double[]{yaw, pitch, roll}));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    PhotoManager.eeee(posFulPathName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
