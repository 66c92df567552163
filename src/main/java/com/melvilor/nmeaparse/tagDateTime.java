/*
 * Wraps a native date-time record held by pointer and reads and writes its fields by name through
 * nmealibJNI. The no-argument constructor allocates a record this wrapper owns. dispose, called
 * directly or from finalize, frees the record only when it is owned, then zeroes the pointer.
 * parse and toString convert between the record and text.
 */
package com.melvilor.nmeaparse;

/**
 * Wrapper over a native date-time record (UTC parts of a fix). Ownership follows cMemOwn as in
 * tagGnssLocationItem: a record handed out by a location item is not owned by this wrapper.
 */
public class tagDateTime {
    /**
     * True only while this wrapper must free the record; dispose clears it before deleting, so the
     * record is freed at most once.
     */
    protected boolean cMemOwn;
    private long nativePtr;

    protected tagDateTime( long cPtr, boolean cMemoryOwn ) {
        this.cMemOwn = cMemoryOwn;
        this.nativePtr = cPtr;
    }

    protected static long getCPtr( tagDateTime obj ) {
        // A null wrapper yields 0, the same value a disposed one holds.
        return ( obj == null ) ? 0 : obj.nativePtr;
    }

    @Override
    protected void finalize() {
        dispose();
    }

    /**
     * Synchronized, so a direct call and the finalizer cannot both delete the record. Afterwards
     * the field accessors pass a 0 pointer to the native side.
     */
    public synchronized void dispose() {
        if( this.nativePtr != 0 ) {
            if( this.cMemOwn ) {
                this.cMemOwn = false;
                nmealibJNI.delete_tagDateTime( this.nativePtr );
            }
            this.nativePtr = 0;
        }
    }

    public int getYear() {
        return nmealibJNI.tagDateTime_get( this.nativePtr, this, "year" );
    }

    public void setYear(int value) {
        nmealibJNI.tagDateTime_set( this.nativePtr, this, "year", value );
    }

    public int getMonth() {
        return nmealibJNI.tagDateTime_get( this.nativePtr, this, "month" );
    }

    public void setMonth(int value) {
        nmealibJNI.tagDateTime_set( this.nativePtr, this, "month", value );
    }

    public int getDay() {
        return nmealibJNI.tagDateTime_get( this.nativePtr, this, "day" );
    }

    public void setDay(int value) {
        nmealibJNI.tagDateTime_set( this.nativePtr, this, "day", value );
    }

    public int getHour() {
        return nmealibJNI.tagDateTime_get( this.nativePtr, this, "hour" );
    }

    public void setHour(int value) {
        nmealibJNI.tagDateTime_set( this.nativePtr, this, "hour", value );
    }

    public int getMinute() {
        return nmealibJNI.tagDateTime_get( this.nativePtr, this, "minute" );
    }

    public void setMinute(int value) {
        nmealibJNI.tagDateTime_set( this.nativePtr, this, "minute", value );
    }

    public int getSecond() {
        return nmealibJNI.tagDateTime_get( this.nativePtr, this, "second" );
    }

    public void setSecond(int value) {
        nmealibJNI.tagDateTime_set( this.nativePtr, this, "second", value );
    }

    public int getMillisecond() {
        return nmealibJNI.tagDateTime_get( this.nativePtr, this, "millisecond" );
    }

    public void setMillisecond(int value) {
        nmealibJNI.tagDateTime_set( this.nativePtr, this, "millisecond", value );
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss.SSS"; fields missing from the end of the text are left as they
     * are. Returns false when the text does not start with a date.
     */
    public boolean parse(String text) {
        if (text == null)
            return false;
        // Dash, colon, space and dot all split, so a full text gives seven parts, year through
        // millisecond, and a date alone gives three.
        String[] parts = text.trim().split("[-: .]");
        if (parts.length < 3)
            return false;
        try {
            // Every part is parsed before anything is set, so a non-numeric part leaves the record
            // unchanged. Doubled separators give an empty part, which fails the same way, and
            // parts past the seventh are ignored.
            int[] values = new int[parts.length];
            for (int i = 0; i < parts.length; i++)
                values[i] = Integer.parseInt(parts[i]);
            setYear(values[0]);
            setMonth(values[1]);
            setDay(values[2]);
            if (values.length > 3) setHour(values[3]);
            if (values.length > 4) setMinute(values[4]);
            if (values.length > 5) setSecond(values[5]);
            if (values.length > 6) setMillisecond(values[6]);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public tagDateTime() {
        this( nmealibJNI.new_tagDateTime(), true );
    }

    /** "yyyy-MM-dd HH:mm:ss", the text the exports and parse() use. */
    @Override
    public String toString() {
        // Milliseconds are not written, so reading this text back with parse leaves the
        // millisecond field as it was.
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d",
                getYear(), getMonth(), getDay(), getHour(), getMinute(), getSecond());
    }
}
