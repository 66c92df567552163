/*
 * Process-wide singleton that holds two coordinate reference systems, one for the open project and
 * one for a project being created, plus a flag that picks which of them
 * getCoordinateSystemDistinguishNew returns. Both setters store a deep copy made by a
 * serialization round trip, so later edits to the caller's object do not reach the stored one.
 * startComponent records the result key and the system, then opens CoordinateSystemActivity for a
 * result. It also keeps one location callback slot, and each registration replaces the previous
 * one.
 */
package com.garnovex.app.component.coordinatesystem;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CoordinateSystemActivity;
import com.garnovex.core.transform.CoordinateReferenceSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CoordinateSystemManager {
    public final static String UserDefine = "User Define";
    /**
     * Both slots start as fresh empty systems, so the getters return a non-null object before any
     * setter runs.
     */
    private CoordinateReferenceSystem coordinateReferenceSystem = new CoordinateReferenceSystem();
    private CoordinateReferenceSystem newProjectcoordinateReferenceSystem = new CoordinateReferenceSystem();
    private static volatile CoordinateSystemManager mInstance;
    private String dataKey = "data";
    private LocationListener locationListener = null;
    private boolean isNewProject = false;

    /**
     * Writes item into an in-memory byte array with ObjectOutputStream and reads it back, giving
     * an independent object graph, so item and everything it references must be Serializable. On
     * any exception the stack trace is printed and null is returned, and the setters then store
     * that null.
     */
    private CoordinateReferenceSystem copyCoordinateRefSys(CoordinateReferenceSystem item) {
        CoordinateReferenceSystem copy = null;
        //这个对象输出流是用来把对象序列化的
        try {
            /* * 序列化输出 */
            //字节输出流
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // 输出流指定写入到bos中
            //将对象序列化写出去(将writeObject中的字节数据写入到ObjectOutputStream中的ByteArrayOutputStream)
            oos.writeObject(item);
            /* * 序列化读入 */
            //将已经写入了序列化数据的流读到反序列流中
            ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            //读对象时将会读取到bos的数据
            copy = (CoordinateReferenceSystem) objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return copy;
    }

    public static CoordinateSystemManager getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and volatile makes the fully built instance visible to other threads.
        if (mInstance == null) {
            synchronized (CoordinateSystemManager.class) {
                if (mInstance == null) {
                    mInstance = new CoordinateSystemManager();
                }
            }
        }

        return mInstance;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return coordinateReferenceSystem;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem(boolean bNewProject) {
        return bNewProject ? newProjectcoordinateReferenceSystem : coordinateReferenceSystem;
    }

    /**
     * With the flag at its default of false this returns the current-project slot.
     */
    public CoordinateReferenceSystem getCoordinateSystemDistinguishNew() {
        return getCoordinateReferenceSystem(isNewProject);
    }

    public String getDataKey() {
        return dataKey;
    }

    public LocationListener getLocationListener() {
        return locationListener;
    }

    public boolean isNewProject() {
        return isNewProject;
    }

    public void registerLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public void setCoordinateReferenceSystem(CoordinateReferenceSystem coordinateReferenceSystem) {
        this.coordinateReferenceSystem = copyCoordinateRefSys(coordinateReferenceSystem);
    }

    public void setNewProject(boolean newProject) {
        isNewProject = newProject;
    }

    public void setNewProjectCoordinateReferenceSystem(CoordinateReferenceSystem newProjectcoordinateReferenceSystem) {
        this.newProjectcoordinateReferenceSystem = copyCoordinateRefSys(newProjectcoordinateReferenceSystem);
    }

    /**
     * The key and the copied system are stored before the activity starts, so they are already in
     * place when it opens; the result comes back to the caller's onActivityResult with
     * requestCode.
     */
    public void startComponent(Activity activity, CoordinateReferenceSystem crs, int requestCode, @NonNull String dataKey) {
        this.dataKey = dataKey;
        setCoordinateReferenceSystem(crs);
        activity.startActivityForResult(new Intent(activity, CoordinateSystemActivity.class), requestCode);
    }

    public interface LocationListener {
        double[] getLocation();
    }
}
