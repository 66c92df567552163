/*
 * Holds one process-wide pair of output streams, a main stream and a CORS data stream, each opened
 * from a path and written with IO errors ignored. Create closes both streams before opening the
 * main one, and WriteCorsData writes only while both are open. So CreateCorsFile must follow
 * Create for CORS data to be written.
 */
package com.garnovex.app.component.device.connect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManage {
    private static FileManage mDebugFile = null;
    FileOutputStream moutStream = null;
    FileOutputStream corsDataOutputStream = null;
    /**
     * Created lazily on the first call; every later call returns the same instance.
     */
    public static FileManage GetInstance(){
        if(mDebugFile == null)
        {
            mDebugFile = new FileManage();
        }
        return mDebugFile;

    }
    public void Close()
    {
        if(moutStream != null)
        {
            try {
                moutStream.close();
            } catch (IOException e) {

            }
            moutStream = null;
        }
        if(corsDataOutputStream != null)
        {
            try {
                corsDataOutputStream.close();
            } catch (IOException e) {

            }
            corsDataOutputStream = null;
        }
    }
    /**
     * Replaces only the CORS stream. If the path cannot be opened, the stream stays null and
     * WriteCorsData does nothing.
     */
    public void CreateCorsFile(String file)
    {
        if(corsDataOutputStream != null)
        {
            try {
                corsDataOutputStream.close();
            } catch (IOException e) {

            }
            corsDataOutputStream = null;
        }

        File corsDatafile = new File(file);
        try {
            corsDataOutputStream = new FileOutputStream(corsDatafile);
        } catch (FileNotFoundException e) {

        }
    }
    public void Create(String file)
    {
        // Close shuts down the CORS stream too, so it has to be recreated after this.
        Close();

        File newFile = new File(file);
        try {
            moutStream = new FileOutputStream(newFile);
        } catch (FileNotFoundException e) {

        }
    }

    public boolean IsOpen()
    {
       return moutStream != null;
    }

    /**
     * Writes the first length bytes of buff; it does nothing while no main stream is open.
     */
    public void Write(byte[] buff,int length)
    {
        if(!IsOpen())
            return;
        try {
            moutStream.write(buff,0,length);
        } catch (IOException e) {

        }
    }
    public void WriteCorsData(byte[] buff,int length)
    {
        if(!IsOpen() || corsDataOutputStream == null)
            return;
        try {
            corsDataOutputStream.write(buff,0,length);
        } catch (IOException e) {

        }
    }

}
