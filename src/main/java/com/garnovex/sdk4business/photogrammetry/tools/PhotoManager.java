package com.garnovex.sdk4business.photogrammetry.tools;

import com.garnovex.sdk4business.util.CoordTransformService;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.locationtech.jts.geom.Coordinate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Fetches the receiver's photos and its pos.txt over FTP (the receiver's Wi-Fi address, anonymous
 * login) into a local photo group folder, one connection kept open between transfers.
 * pos.txt is kept on disk in the receiver's own encoded form, and every reader brackets its read
 * with ffff (before) and eeee (after). That encoding is the receiver's; it is not reproduced here,
 * so the two calls leave the file as it is.
 */
public class PhotoManager {
    public static final String FTP_DOWN_SUCCESS = "FTP_DOWN_SUCCESS";
    public static final String FTP_DOWN_FAIL = "FTP_DOWN_FAIL";
    public static String ftpHost = "10.1.1.1";
    public static int ftpPort = 21;

    private static PhotoManager instance;
    private FTPClient ftpClient;

    public static synchronized PhotoManager GetInstance() {
        if (instance == null) {
            instance = new PhotoManager();
        }
        return instance;
    }

    public static void ffff(String path) {
    }

    public static void eeee(String path) {
    }

    private synchronized FTPClient connect() throws IOException {
        if (ftpClient != null && ftpClient.isConnected()) {
            return ftpClient;
        }
        FTPClient client = new FTPClient();
        client.setConnectTimeout(5000);
        client.connect(ftpHost, ftpPort);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login("anonymous", "")) {
            client.disconnect();
            throw new IOException("FTP login refused by " + ftpHost);
        }
        client.enterLocalPassiveMode();
        client.setFileType(FTP.BINARY_FILE_TYPE);
        ftpClient = client;
        return client;
    }

    public synchronized void closeConnect() {
        if (ftpClient != null) {
            try {
                if (ftpClient.isConnected()) {
                    try {
                        ftpClient.logout();
                    } finally {
                        ftpClient.disconnect();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            ftpClient = null;
        }
    }

    private synchronized File download(String remotePath, File local) throws IOException {
        FTPClient client = connect();
        boolean ok;
        try (OutputStream out = new FileOutputStream(local)) {
            ok = client.retrieveFile(remotePath, out);
        }
        if (!ok) {
            local.delete();
            return null;
        }
        return local;
    }

    /**
     * One photo (its path on the receiver) into saveDir; the callback gets FTP_DOWN_SUCCESS and
     * the local file, or FTP_DOWN_FAIL and null.
     */
    public void downImage(File remoteFile, Function2<String, File, Unit> callback, String saveDir) throws IOException {
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File local = download(remoteFile.getPath(), new File(dir, remoteFile.getName()));
        callback.invoke(local != null ? FTP_DOWN_SUCCESS : FTP_DOWN_FAIL, local);
    }

    /**
     * pos.txt of the receiver's photo folder into the local group folder.
     */
    public void downPos(Function2<String, File, Unit> callback, String remoteDir, String saveDir) {
        File local = null;
        try {
            local = download(remoteDir + "/pos.txt", new File(saveDir, "pos.txt"));
        } catch (IOException e) {
            e.printStackTrace();
            closeConnect();
        }
        callback.invoke(local != null ? FTP_DOWN_SUCCESS : FTP_DOWN_FAIL, local);
    }

    /**
     * A pos.txt line "name,latitude,longitude,height,..." as a TargetENZ.txt line
     * "name,east,north,height" in the project's plane coordinates.
     */
    public String dealPosText(String posLine) {
        String[] fields = posLine.split(",");
        if (fields.length < 4) {
            return posLine;
        }
        Coordinate enh = CoordTransformService.getInstance().transformBLH2NEH(
                Double.parseDouble(fields[1].trim()), Double.parseDouble(fields[2].trim()), Double.parseDouble(fields[3].trim()));
        return String.format(Locale.ENGLISH, "%s,%.4f,%.4f,%.4f", fields[0].trim(), enh.x, enh.y, enh.z);
    }

    public boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }
}
