/*
 * Emulates the native side in Java, so a pointer here is a table key counted up from 1, not a
 * memory address as in the real library.
 */
package com.garnovex.southdecodegnss;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GNSS decoder's native (JNI) side, which cannot be had here: only the members
 * that the SWIG wrapper _InsInfo calls. The "native memory" is a table of structs by pointer; a
 * struct is a map of its fields, a nested struct field holds the nested struct's pointer (made on
 * first use, as a C struct holds its members), and setting a nested field copies the given struct
 * into it, as the SWIG setters do.
 */
public class SouthDecodeGNSSlibJNI {
    private static final Map<Long, Map<String, Object>> memory = new HashMap<>();
    private static long nextPointer = 1;

    private static synchronized long allocate() {
        long pointer = nextPointer++;
        memory.put(pointer, new HashMap<String, Object>());
        return pointer;
    }

    private static synchronized void free(long pointer) {
        Map<String, Object> struct = memory.remove(pointer);
        if (struct != null) {
            for (Object value : struct.values()) {
                if (value instanceof Pointer) {
                    free(((Pointer) value).address);
                }
            }
        }
    }

    /** A nested struct field: the pointer of the struct it holds. */
    private static final class Pointer {
        final long address;

        Pointer(long address) {
            this.address = address;
        }
    }

    private static synchronized long nested(long pointer, String field) {
        Map<String, Object> struct = memory.get(pointer);
        // A pointer that is not in the table, such as 0 or a freed one, yields 0 here instead of
        // being dereferenced as the native getter would.
        if (struct == null) {
            return 0;
        }
        Object value = struct.get(field);
        if (!(value instanceof Pointer)) {
            // Each nested field gets its own table entry on first read, so its pointer is not the
            // parent's address plus an offset as in the native getter, which returns the member's
            // address inside the parent struct.
            value = new Pointer(allocate());
            struct.put(field, value);
        }
        return ((Pointer) value).address;
    }

    private static synchronized Map<String, Object> copyOf(long pointer) {
        Map<String, Object> copy = new HashMap<>();
        Map<String, Object> struct = memory.get(pointer);
        if (struct != null) {
            for (Map.Entry<String, Object> entry : struct.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Pointer) {
                    long inner = allocate();
                    memory.put(inner, copyOf(((Pointer) value).address));
                    value = new Pointer(inner);
                }
                copy.put(entry.getKey(), value);
            }
        }
        return copy;
    }

    private static synchronized void setNested(long pointer, String field, long from) {
        long target = nested(pointer, field);
        if (target != 0) {
            free(target);
            memory.put(target, copyOf(from));
        }
    }

    public static long new__InsInfo() {
        return allocate();
    }

    public static void delete__InsInfo(long pointer) {
        free(pointer);
    }

    public static synchronized long _InsInfo_m_DataType_get(long pointer, Object self) {
        Map<String, Object> struct = memory.get(pointer);
        Object value = struct == null ? null : struct.get("m_DataType");
        return value == null ? 0 : (Long) value;
    }

    public static synchronized void _InsInfo_m_DataType_set(long pointer, Object self, long value) {
        Map<String, Object> struct = memory.get(pointer);
        // A write to a pointer that is not in the table is dropped silently here, whereas the
        // native setter writes through the address.
        if (struct != null) {
            struct.put("m_DataType", value);
        }
    }

    public static long _InsInfo_GNSSTime_get(long pointer, Object self) {
        return nested(pointer, "GNSSTime");
    }

    public static void _InsInfo_GNSSTime_set(long pointer, Object self, long value, GNSST valueObject) {
        setNested(pointer, "GNSSTime", value);
    }

    public static long _InsInfo_m_FSSATTITUDE_get(long pointer, Object self) {
        return nested(pointer, "m_FSSATTITUDE");
    }

    public static void _InsInfo_m_FSSATTITUDE_set(long pointer, Object self, long value, _FSSATTITUDE valueObject) {
        setNested(pointer, "m_FSSATTITUDE", value);
    }

    public static long _InsInfo_m_FSSLASER_get(long pointer, Object self) {
        return nested(pointer, "m_FSSLASER");
    }

    public static void _InsInfo_m_FSSLASER_set(long pointer, Object self, long value, _FSSLASER valueObject) {
        setNested(pointer, "m_FSSLASER", value);
    }

    public static long _InsInfo_m_FSSMK_get(long pointer, Object self) {
        return nested(pointer, "m_FSSMK");
    }

    public static void _InsInfo_m_FSSMK_set(long pointer, Object self, long value, _FSSMK valueObject) {
        setNested(pointer, "m_FSSMK", value);
    }

    public static long _InsInfo_m_FSSPVA_get(long pointer, Object self) {
        return nested(pointer, "m_FSSPVA");
    }

    public static void _InsInfo_m_FSSPVA_set(long pointer, Object self, long value, _FSSPVA valueObject) {
        setNested(pointer, "m_FSSPVA", value);
    }

    public static long _InsInfo_m_INSPVA_get(long pointer, Object self) {
        return nested(pointer, "m_INSPVA");
    }

    public static void _InsInfo_m_INSPVA_set(long pointer, Object self, long value, _INSPVA valueObject) {
        setNested(pointer, "m_INSPVA", value);
    }

    public static long _InsInfo_m_InsDRONE_get(long pointer, Object self) {
        return nested(pointer, "m_InsDRONE");
    }

    public static void _InsInfo_m_InsDRONE_set(long pointer, Object self, long value, _InsDRONE valueObject) {
        setNested(pointer, "m_InsDRONE", value);
    }

    public static long _InsInfo_m_InsFMIE_get(long pointer, Object self) {
        return nested(pointer, "m_InsFMIE");
    }

    public static void _InsInfo_m_InsFMIE_set(long pointer, Object self, long value, _InsFMIE valueObject) {
        setNested(pointer, "m_InsFMIE", value);
    }

    public static long _InsInfo_m_InsFMIN_get(long pointer, Object self) {
        return nested(pointer, "m_InsFMIN");
    }

    public static void _InsInfo_m_InsFMIN_set(long pointer, Object self, long value, _InsFMIN valueObject) {
        setNested(pointer, "m_InsFMIN", value);
    }

    public static long _InsInfo_m_InsFMIT_get(long pointer, Object self) {
        return nested(pointer, "m_InsFMIT");
    }

    public static void _InsInfo_m_InsFMIT_set(long pointer, Object self, long value, _InsFMIT valueObject) {
        setNested(pointer, "m_InsFMIT", value);
    }

    public static long _InsInfo_m_Insrtkcompensate_get(long pointer, Object self) {
        return nested(pointer, "m_Insrtkcompensate");
    }

    public static void _InsInfo_m_Insrtkcompensate_set(long pointer, Object self, long value, _Insrtkcompensate valueObject) {
        setNested(pointer, "m_Insrtkcompensate", value);
    }

    public static long _InsInfo_m_RAWIMUSX_get(long pointer, Object self) {
        return nested(pointer, "m_RAWIMUSX");
    }

    public static void _InsInfo_m_RAWIMUSX_set(long pointer, Object self, long value, _RAWIMUSX valueObject) {
        setNested(pointer, "m_RAWIMUSX", value);
    }
}
