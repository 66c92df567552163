/*
 * Plain java.io helpers that copy, delete, zip and unzip files and copy Android assets. Paths are
 * joined by string concatenation of a directory, a separator and a name, and all byte copying goes
 * through 1024-byte buffers. Deletion relies on getFile to give a bottom-up list. ZipFile2 hands
 * the recursive walk to ZipFiles2, which names entries relative to the zipped folder.
 * copyAssetsFileToDirectory sends each asset through copyFile, which skips targets that already
 * exist.
 */
package com.garnovex.sdk4business.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 文件处理工具类
 */

public class FileUtils {

    /**
     * 复制文件
     * @param srcfile 原文件所在目录
     * @param desfile 目标目录
     * @param filename 文件名
     * @throws IOException
     */
    public static void CopyFile(String srcfile,String desfile,String filename) throws IOException {
        // Source and target use the same file name, and FileOutputStream overwrites a target file
        // that already exists.
        String srcFilePath = srcfile+"/"+filename;
        String desFilePath = desfile+"/"+filename;
        InputStream inputStream = new FileInputStream(srcFilePath);
        // The nested finally blocks close the output before the input, and the input is closed
        // even when the output cannot be opened.
        try {
            OutputStream outputStream = new FileOutputStream(desFilePath);
            try {
                byte[] buffer = new byte[1024];
                int length = 0;
                while ( (length = inputStream.read(buffer)) != -1 ){
                    outputStream.write(buffer, 0 , length);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    public static boolean DeleteFileOrFolder(String filepath)
    {
        File originFile = new File(filepath);
        // A directory is emptied through the bottom-up list from getFile, so contents go before
        // their folder; delete results are ignored, so true is returned even when nothing was
        // removed.
        if(originFile.isDirectory())
        {
            List<File> files = getFile(originFile);
            // getFile returns null when the directory cannot be listed, and then nothing is
            // deleted.
            if(files!=null&&files.size()!=0)
            {
                for(File file:files)
                {
                    file.delete();
                }
            }
        }
        else
            originFile.delete();
        return true;
    }

    //递归收集目录下的所有文件和目录，子项排在父目录之前
    private static List<File> getFile(File file){
        List<File> list = new ArrayList<>();
        File[] files = file.listFiles();
        // Each item is inserted at index 0, so the folder added first ends up last: a folder D
        // holding file a gives [a, D], and the loop deletes a before D.
        list.add(0,file);
        if(files==null)
            return null;
        for(File f:files){
            if (f.isDirectory()) {
                List<File> flist=getFile(f);
                if(flist!=null)
                    list.addAll(0, flist);
                list.add(0,f);
            } else {
                list.add(0,f);
            }
        }
        return list;
    }

    //解压缩zip包
    public static void UnZipFile(String srcfile,String desfile,String thisfile) throws IOException {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(srcfile+"/"+thisfile));
        try {
        // The trailing separator on the prefix stops a sibling such as dest2 from passing the
        // startsWith check meant for dest.
        String desCanonicalPath = new File(desfile).getCanonicalPath() + File.separator;
        ZipEntry zipEntry;
        String szName = "";
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            // A directory entry's name ends in a slash, which is cut off before the folder is
            // made, e.g. sub/ becomes sub.
            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(desfile + File.separator + szName);
                // 跳过解压后会落在目标目录之外的条目
                if (!(folder.getCanonicalPath() + File.separator).startsWith(desCanonicalPath)) {
                    continue;
                }
                folder.mkdirs();
            } else {
                File file = new File(desfile + File.separator + szName);
                // 跳过解压后会落在目标目录之外的条目
                if (!file.getCanonicalPath().startsWith(desCanonicalPath)) {
                    continue;
                }
                // Parent folders are created here because a file entry can come before its
                // directory entry, or without one.
                if (!file.exists()){
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // inZip.read returns -1 at the end of the current entry, not of the archive,
                    // so each file gets only its own bytes.
                    int len;
                    byte[] buffer = new byte[1024];
                    // 读取（字节）字节到缓冲区
                    while ((len = inZip.read(buffer)) != -1) {
                        // 从缓冲区（0）位置写入（字节）字节
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
    }

    /**
     *
     * @param srcfile  原文件地址
     * @param desfile 目标存储地址
     * @param fileName 需要输出的zip包名字
     * @throws IOException
     */
    public static boolean ZipFile2(String srcfile,String desfile,String fileName) throws IOException {
        // An existing zip of that name is deleted first, the output goes to desfile/fileName.zip,
        // and true is returned unless an exception escapes.
        File zipFile = new File(desfile+"/"+fileName+".zip");
        if(zipFile.exists()) //判断是否已经存在,存在就删除
            zipFile.delete();
        zipFile.createNewFile();

        ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(desfile+"/"+fileName+".zip"));
        try {
            File file = new File(srcfile+"/"+fileName);
            // Splitting into the parent path and the bare name makes the top-level name the first
            // segment of filePath, which ZipFiles2 then strips from file entry names.
            ZipFiles2(file.getParent() + File.separator, file.getName(), outputStream);
        } finally {
            outputStream.close();
        }
        return true;
    }

    private static void ZipFiles2(String folderPath, String filePath, ZipOutputStream zipOutputSteam)throws IOException {
        if(zipOutputSteam == null)
            return;
        // folderPath plus filePath is the disk path, and filePath alone is the relative name; for
        // a single file a.txt indexOf gives -1 and the entry stays a.txt, while for folder proj
        // the file proj/sub/b.txt becomes sub/b.txt.
        File file = new File(folderPath+filePath);
        // File entries are named by their path below the zipped folder (sub/name), so files directly
        // in it keep their bare name and same-named files in different subfolders stay apart.
        if(file.isFile()){
            //这个语句表明我们传入的父目录必须是 /data，意味着我们如果是要给电影目录 /data/一起去吧 文件夹制作压缩文件 那么zip中只有一起去吧文件夹
            //如果我们需要的是压缩一起去吧文件夹里的内容  那么 需要将父目录改为 /data/一起去吧
            //parent 也就是 父目录是 /data
            String zipEntryFileName = filePath.substring(filePath.indexOf("/") + 1);
            //child filePath是  /一起去吧/合同
            ZipEntry zipEntry = new ZipEntry(zipEntryFileName);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputSteam.putNextEntry(zipEntry);
                int len = -1;
                byte[] buffer = new byte[1024];
                while((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
            // closeEntry runs only after a successful copy; an exception propagates with the entry
            // still open.
            zipOutputSteam.closeEntry();
        }else {
            String fileList[] = file.list();
            // list returns null when the path is not a readable directory, and then nothing is
            // added.
            if(fileList == null)
                return;
            //若文件夹为空，则只需在ZIP文件中产生一个目录即可
            if (fileList.length <= 0) {
                // An empty folder's entry keeps its full relative path plus a separator, e.g.
                // proj/empty/, without the first-segment stripping used for files.
                ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            //如果有文件或者目录则递归调用
            for(String virtualPath : fileList) {
                //filePath  /一起去吧
                //virtualPath  合同
                ZipFiles2(folderPath, filePath + File.separator + virtualPath, zipOutputSteam);
            }
        }
    }

    /**
     * 拷贝assets下的文件夹到指定的文件夹中
     * @param assetManager asset的管理器，通过getAssets()来获得。
     * @param oldPath assets下欲拷贝的文件夹路径
     * @param newPath 欲放置在设备上的路径
     */
    public static void copyAssetsFileToDirectory(AssetManager assetManager ,String oldPath, String newPath) {
        try {
            // Only direct children of oldPath are copied; any IOException ends the loop, is
            // printed, and the remaining names are not copied.
            String fileNames[] = assetManager.list(oldPath);
            for (int i = 0; i < fileNames.length; i++) {
                InputStream myInput = assetManager.open(oldPath+"/"+fileNames[i]);
                // copyFile skips targets that already exist, so running this again keeps the files
                // already on the device.
                copyFile(myInput,newPath+"/"+fileNames[i]);
                myInput.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将输入流写入指定路径的文件（目标文件已存在时不覆盖）
     * @param is
     *            待拷贝的输入流
     * @param newPath
     *            欲拷贝到的文件路径
     */
    public static boolean copyFile(InputStream is, String newPath) {
        File newFile = new File(newPath);
        // A null stream or an existing target returns false without writing; the input stream is
        // not closed here and stays the caller's to close.
        if (is != null && !newFile.exists()) {
            try {
                FileOutputStream fos = new FileOutputStream(newFile);
                try {
                    int len = -1;
                    byte[] buf = new byte[1024];
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                // On any failure the partly written file is removed, so a later call is not
                // skipped by the exists check.
                newFile.delete();
                return false;
            }
            return true;
        }
        return false;
    }
}
