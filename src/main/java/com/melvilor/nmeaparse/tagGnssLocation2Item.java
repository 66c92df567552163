/*
 * Exposes a location record held behind a long handle, with each accessor forwarding the handle
 * and the wrapper to nmealibJNI. The public constructor creates and owns a handle, while the
 * protected one adopts a handle with a given ownership flag. dispose, or the finalizer, frees the
 * handle only when it is owned. It offers fewer fields than tagGnssLocationItem and only two
 * setters.
 */
package com.melvilor.nmeaparse;

public class tagGnssLocation2Item {
    protected boolean cMemOwn;
    private long nativePtr;
  
    protected tagGnssLocation2Item( long cPtr, boolean cMemoryOwn ) {
        this.cMemOwn = cMemoryOwn;
        this.nativePtr = cPtr;
    }
  
    /**
     * Yields 0 for null, so copyFrom sends a missing source as a zero handle.
     */
    protected static long getCPtr( tagGnssLocation2Item obj ) {
      return ( obj == null ) ? 0: obj.nativePtr;
    }
  
    @Override
    protected void finalize() {
      dispose();
    }
  
    /**
     * Drops ownership before the delete and zeroes the handle afterwards, so a second dispose or
     * the finalizer cannot free it twice.
     */
    public synchronized void dispose() {
      if( this.nativePtr != 0 ) {
        if( this.cMemOwn ) {
          this.cMemOwn = false;
          nmealibJNI.delete_tagGnssLocation2Item( this.nativePtr );
        }
        this.nativePtr = 0;
      }
    }
  
    /**
     * A zero handle from nmealibJNI becomes null; any other handle is wrapped with false as its
     * ownership flag.
     */
    public tagDateTime getDateTime() {
      long v_nativePtr_ = nmealibJNI.tagGnssLocation2Item_dateTime_get( this.nativePtr, this );
      return ( v_nativePtr_ == 0 ) ? null : new tagDateTime( v_nativePtr_, false );
    }
  
    public double getLatitude() {
      return nmealibJNI.tagGnssLocation2Item_latitude_get( this.nativePtr, this );
    }
  
    public double getLongitude() {
      return nmealibJNI.tagGnssLocation2Item_longitude_get( this.nativePtr, this );
    }
  
    public double getAltitude() {
       return nmealibJNI.tagGnssLocation2Item_altitude_get( this.nativePtr, this );
    }
  
    public float getHrms() {
       return nmealibJNI.tagGnssLocation2Item_hrms_get( this.nativePtr, this );
    }
  
    public float getVrms() {
      return nmealibJNI.tagGnssLocation2Item_vrms_get( this.nativePtr, this );
    }
  
    /**
     * Throws IllegalArgumentException through FixType.fromCode when the stored code matches no
     * constant.
     */
    public FixType getSolutionType() {
      return FixType.fromCode( nmealibJNI.tagGnssLocation2Item_solutionType_get( this.nativePtr, this ) );
    }

    public int getGgaSatInLock() {
      return nmealibJNI.tagGnssLocation2Item_ggaSatInLock_get( this.nativePtr, this );
    }
  
    public float getAgeOfDiff() {
      return nmealibJNI.tagGnssLocation2Item_ageOfDiff_get( this.nativePtr, this );
    }

    public void copyFrom( tagGnssLocation2Item pFrom ) {
      nmealibJNI.tagGnssLocation2Item_set( this.nativePtr, this, tagGnssLocation2Item.getCPtr( pFrom ), pFrom );
    }

    public void clear() {
      nmealibJNI.tagGnssLocation2Item_clear(  this.nativePtr, this );
    }
  
    public void setHrms(float value) {
        nmealibJNI.tagGnssLocation2Item_hrms_set( this.nativePtr, this, value );
    }
  
    public void setVrms(float value) {
        nmealibJNI.tagGnssLocation2Item_vrms_set( this.nativePtr, this, value );
    }
    
    public tagGnssLocation2Item() {
      this( nmealibJNI.new_tagGnssLocation2Item(), true );
    }
  
  }
