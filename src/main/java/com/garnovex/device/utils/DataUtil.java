/*
 * Round-trips objects through standard Java serialization; bytesToObject reverses objectToBytes.
 */
package com.garnovex.device.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DataUtil {

    public static byte[] objectToBytes (Object obj) throws IOException {  // 序列化对象到比特数组
        byte[] data;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream outputStream = new ObjectOutputStream(bos)) {
            // obj and all it references must be Serializable or writeObject throws
            // NotSerializableException; flushing before toByteArray captures buffered output.
            outputStream.writeObject(obj);
            outputStream.flush();
            data = bos.toByteArray();
        }
        return data;
    }

    public static Object bytesToObject(byte[] bytes)throws IOException, ClassNotFoundException {
        Object obj;
        try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
             ObjectInputStream ois = new ObjectInputStream(bis)) {
            // A class missing at runtime raises ClassNotFoundException; the caller casts the
            // result.
            obj = ois.readObject();
        }
        return obj;
    }
}
