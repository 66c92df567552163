/*
 * Reads coordinate system XML and returns the current
 * com.garnovex.core.transform.CoordinateReferenceSystem. Input can be a file path or a string, and
 * it can be in either of two legacy layouts or the current one. Each read builds a fresh XStream
 * whose aliases map a root tag to a class: CoordinateSystem, the legacy same-package
 * CoordinateReferenceSystem, or the current CoordinateReferenceSystem_1_0_0. Legacy objects are
 * upgraded through the static convertTo methods. Saving goes the other way: the current object is
 * written under its versioned tag, or is first converted to a legacy CoordinateSystem. Read
 * failures are printed and yield null.
 */
package com.garnovex.core.transform.compatible;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 这个类主要用于适配xml的新旧投影坐标系之间的转换
 **/
public class CompatibleUtil {

    /**
     * 获取CS投影
     *
     * @param coordinateSystem 老版本的坐标系
     **/
    static com.garnovex.core.transform.CoordinateReferenceSystem getCrsFromCoordinateSystem(CoordinateSystem coordinateSystem) {
        // The conversion is done entirely by CoordinateSystem.convertTo, so the result, including
        // any null, is whatever it returns.
        return CoordinateSystem.convertTo(coordinateSystem);
    }

    /**
     * 把老版本的投影字段数据转换给新版本的投影数据
     **/
    static com.garnovex.core.transform.CoordinateReferenceSystem getCrsFromOldCrs(CoordinateReferenceSystem crs) {
        // The unqualified CoordinateReferenceSystem parameter is the class in this package. Only
        // the fully qualified name refers to the current type.
        return CoordinateReferenceSystem.convertTo(crs);
    }

    /**
     * Starts from XStream's default allow-list and adds every type under com.garnovex, so fromXML
     * refuses any other class named in the XML. This must run before fromXML to have any effect.
     */
    private static void applyTypePermissions(XStream xStream) {
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypesByWildcard(new String[]{"com.garnovex.**"});
    }

    /**
     * Returns null when the file does not exist, when parsing throws, or when the root element
     * maps to none of the three aliased classes. For example, a file whose root is
     * <CoordinateSystem> becomes a CoordinateSystem and goes through getCrsFromCoordinateSystem.
     */
    public static com.garnovex.core.transform.CoordinateReferenceSystem getCrsFromXml(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                //以前的坐标系文件存储是以CoordinateSystem为根节点
                //以前version，CoordinateReferenceSystem做为根tag,修改后为CoordinateReferenceSystem_1_0_0
                XStream xStream = new XStream();
                // Without these aliases XStream expects fully qualified class names as element
                // tags, so files written with the short tags would not map to these classes.
                xStream.alias("CoordinateSystem", CoordinateSystem.class);
                xStream.alias("CoordinateReferenceSystem", CoordinateReferenceSystem.class);
                xStream.alias("CoordinateReferenceSystem_1_0_0",
                        com.garnovex.core.transform.CoordinateReferenceSystem.class);
                // XStream processes annotations on the classes it meets while reading, so field
                // naming declared on those classes applies.
                xStream.autodetectAnnotations(true);
                applyTypePermissions(xStream);
                Object object;
                // try-with-resources closes the stream even when fromXML throws. The exception
                // still reaches the outer catch.
                try (FileInputStream in = new FileInputStream(file)) {
                    object = xStream.fromXML(in);
                }
                // The runtime class chosen by the root tag selects exactly one branch. Only the
                // two legacy types need conversion.
                if (object instanceof CoordinateSystem) {
                    return getCrsFromCoordinateSystem((CoordinateSystem) object);
                } else if (object instanceof CoordinateReferenceSystem) {
                    return getCrsFromOldCrs((CoordinateReferenceSystem) object);
                } else if (object instanceof com.garnovex.core.transform.CoordinateReferenceSystem) {
                    return (com.garnovex.core.transform.CoordinateReferenceSystem) object;
                }
            }
        } catch (Exception e) {
            // Every failure, including unchecked XStream errors, is printed here and ends in the
            // null below.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same parsing as getCrsFromXml, but the XML comes from memory, so there is no existence
     * check. Malformed XML is caught and yields null.
     */
    public static com.garnovex.core.transform.CoordinateReferenceSystem getCrsFromXmlString(String xmlStr) {
        try {
            //以前的坐标系文件存储是以CoordinateSystem为根节点
            //以前version，CoordinateReferenceSystem做为根tag,修改后为CoordinateReferenceSystem_1_0_0
            XStream xStream = new XStream();
            xStream.alias("CoordinateSystem", CoordinateSystem.class);
            xStream.alias("CoordinateReferenceSystem", CoordinateReferenceSystem.class);
            xStream.alias("CoordinateReferenceSystem_1_0_0",
                    com.garnovex.core.transform.CoordinateReferenceSystem.class);
            xStream.autodetectAnnotations(true);
            applyTypePermissions(xStream);
            Object object = xStream.fromXML(xmlStr);
            if (object instanceof CoordinateSystem) {
                return getCrsFromCoordinateSystem((CoordinateSystem) object);
            } else if (object instanceof CoordinateReferenceSystem) {
                return getCrsFromOldCrs((CoordinateReferenceSystem) object);
            } else if (object instanceof com.garnovex.core.transform.CoordinateReferenceSystem) {
                return (com.garnovex.core.transform.CoordinateReferenceSystem) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把新的逆投影转成老版本的逆投影
     **/
    static CoordinateSystem getCsFromCoordinateReferenceSystem(com.garnovex.core.transform.CoordinateReferenceSystem crs) {
        return CoordinateSystem.convertFrom(crs);
    }

    /**
     * 把投影保存为xml文件
     *
     * @param crs      新版本的投影数据
     * @param filePath 保存的路径
     **/
    public static boolean saveCrsToXml(com.garnovex.core.transform.CoordinateReferenceSystem crs, String filePath) {
        // Returns false only when the file cannot be opened or closed. Other exceptions, including XStream's
        // unchecked ones, reach the caller.
        try {
            // Only the current alias is registered, so the root is written as
            // CoordinateReferenceSystem_1_0_0, which getCrsFromXml returns without conversion.
            XStream xStream = new XStream();
            xStream.alias("CoordinateReferenceSystem_1_0_0",
                    com.garnovex.core.transform.CoordinateReferenceSystem.class);
            xStream.autodetectAnnotations(true);
            // FileOutputStream replaces any existing file at this path.
            try (FileOutputStream out = new FileOutputStream(new File(filePath))) {
                xStream.toXML(crs, out);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 把投影保存为xml文件
     *
     * @param crs      新版本的投影数据
     * @param filePath 保存的路径
     **/
    public static boolean saveCrsToXmlForSurveyStar(com.garnovex.core.transform.CoordinateReferenceSystem crs,
            String filePath) {
        // The CRS is converted to the legacy CoordinateSystem before writing, so the root tag is
        // CoordinateSystem and getCrsFromXml reads it back through its first branch. Unchecked
        // exceptions from the conversion are not caught here.
        try {
            XStream xStream = new XStream();
            CoordinateSystem cs = getCsFromCoordinateReferenceSystem(crs);
            xStream.alias("CoordinateSystem", CoordinateSystem.class);
            xStream.autodetectAnnotations(true);
            try (FileOutputStream out = new FileOutputStream(new File(filePath))) {
                xStream.toXML(cs, out);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
