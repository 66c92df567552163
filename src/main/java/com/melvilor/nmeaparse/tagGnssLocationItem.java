/*
 * Holds a fuller location record behind a long handle: position and phase position, velocity,
 * heading and azimuth, accuracy and DOP values, satellite counts, base data, covariance text and
 * tilt-sensor attitude. Each accessor forwards the handle and the wrapper to nmealibJNI, and enum
 * fields cross as integer codes through FixType and SensorType. The public constructor creates and
 * owns a handle, and the protected one adopts a handle with a given ownership flag. dispose, or
 * the finalizer, frees only an owned handle.
 */
package com.melvilor.nmeaparse;

public class tagGnssLocationItem {
    /**
     * Decides whether dispose deletes the handle; a non-owning wrapper only zeroes its handle and
     * leaves the record to whoever created it.
     */
    protected boolean cMemOwn;
    private long nativePtr;
  
    /**
     * Adopts cPtr without checking it; cMemoryOwn false suits a handle whose record is freed
     * elsewhere.
     */
    protected tagGnssLocationItem( long cPtr, boolean cMemoryOwn ) {
        this.cMemOwn = cMemoryOwn;
        this.nativePtr = cPtr;
    }
  
    /**
     * Returns 0 for null, which is how setDateTime and copyFrom send a missing argument to
     * nmealibJNI.
     */
    protected static long getCPtr( tagGnssLocationItem obj ) {
      return ( obj == null ) ? 0: obj.nativePtr;
    }
  
    /**
     * Runs dispose when the wrapper is collected, so an owned handle is freed even without an
     * explicit call; after an explicit dispose it finds handle 0 and does nothing.
     */
    @Override
    protected void finalize() {
      dispose();
    }
  
    /**
     * It is synchronized and clears cMemOwn before deleting, so concurrent or repeated calls
     * delete at most once. The handle is zeroed whether it was owned or not.
     */
    public synchronized void dispose() {
      if( this.nativePtr != 0 ) {
        if( this.cMemOwn ) {
          this.cMemOwn = false;
          nmealibJNI.delete_tagGnssLocationItem( this.nativePtr );
        }
        this.nativePtr = 0;
      }
    }
  
    /**
     * Returns null when nmealibJNI hands back a zero handle; otherwise it wraps the date-time with
     * false as its ownership flag.
     */
    public tagDateTime getDateTime() {
      long v_nativePtr_ = nmealibJNI.tagGnssLocationItem_dateTime_get( this.nativePtr, this );
      return ( v_nativePtr_ == 0 ) ? null : new tagDateTime( v_nativePtr_, false );
    }

    /**
     * Sends pTime's handle together with pTime; a null pTime arrives as handle 0.
     */
    public void setDateTime( tagDateTime pTime) {
      nmealibJNI.tagGnssLocationItem_dateTime_set( this.nativePtr, this, tagDateTime.getCPtr( pTime ), pTime );
    }
  
    /**
     * Position values are doubles and nothing here checks their range, whereas velocity, heading,
     * azimuth and the accuracy and DOP fields below are floats.
     */
    public double getLatitude() {
      return nmealibJNI.tagGnssLocationItem_latitude_get( this.nativePtr, this );
    }

    public void setLatitude( double value) {
        nmealibJNI.tagGnssLocationItem_latitude_set( this.nativePtr, this, value );
    }
    
    public double getLongitude() {
      return nmealibJNI.tagGnssLocationItem_longitude_get( this.nativePtr, this );
    }
  
    public void setLongitude( double value) {
      nmealibJNI.tagGnssLocationItem_longitude_set( this.nativePtr, this, value );
    }
  
    public double getAltitude() {
       return nmealibJNI.tagGnssLocationItem_altitude_get( this.nativePtr, this );
    }
  
    public void setAltitude( double value) {
      nmealibJNI.tagGnssLocationItem_altitude_set( this.nativePtr, this, value );
    }
  
    /**
     * The phase height, altitude, latitude and longitude form a second set of four values, each
     * stored through its own nmealibJNI call, separately from the plain position.
     */
    public double getPhaseHeight() {
      return nmealibJNI.tagGnssLocationItem_phaseHeight_get( this.nativePtr, this );
    }

    public void setPhaseHeight( double value) {
        nmealibJNI.tagGnssLocationItem_phaseHeight_set( this.nativePtr, this, value );
    }
    
    public double getPhaseAltitude() {
        return nmealibJNI.tagGnssLocationItem_phaseAltitude_get( this.nativePtr, this );
    }

    public void setPhaseAltitude( double value) {
        nmealibJNI.tagGnssLocationItem_phaseAltitude_set( this.nativePtr, this, value );
    }
    
    public double getPhaseLatitude() {
        return nmealibJNI.tagGnssLocationItem_phaseLatitude_get( this.nativePtr, this );
    }

    public void setPhaseLatitude( double value) {
        nmealibJNI.tagGnssLocationItem_phaseLatitude_set( this.nativePtr, this, value );
    }
    
    public double getPhaseLongitude() {
        return nmealibJNI.tagGnssLocationItem_phaseLongitude_get( this.nativePtr, this );
    }

    public void setPhaseLongitude( double value) {
        nmealibJNI.tagGnssLocationItem_phaseLongitude_set( this.nativePtr, this, value );
    }
    
    /**
     * Float accessors narrow precision: 0.1 passed here is stored as the nearest float, which
     * reads back widened to double as 0.10000000149011612.
     */
    public float getVelocity() {
      return nmealibJNI.tagGnssLocationItem_velocity_get( this.nativePtr, this );
    }

    public void setVelocity( float value) {
      nmealibJNI.tagGnssLocationItem_velocity_set( this.nativePtr, this, value );
    }
  
    public float getHeading() {
      return nmealibJNI.tagGnssLocationItem_heading_get( this.nativePtr, this );
    }
  
    public void setHeading( float value) {
      nmealibJNI.tagGnssLocationItem_heading_set( this.nativePtr, this, value );
    }
  
    public float getAzimuth() {
      return nmealibJNI.tagGnssLocationItem_azimuth_get( this.nativePtr, this );
    }
  
    public void setAzimuth( float value) {
      nmealibJNI.tagGnssLocationItem_azimuth_set( this.nativePtr, this, value );
    }
  
    public float getHrms() {
       return nmealibJNI.tagGnssLocationItem_hrms_get( this.nativePtr, this );
    }
  
    public void setHrms( float value) {
      nmealibJNI.tagGnssLocationItem_hrms_set( this.nativePtr, this, value );
    }
  
    public float getVrms() {
      return nmealibJNI.tagGnssLocationItem_vrms_get( this.nativePtr, this );
    }
  
    public void setVrms( float value) {
      nmealibJNI.tagGnssLocationItem_vrms_set( this.nativePtr, this, value );
    }
  
    public float getHdop() {
      return nmealibJNI.tagGnssLocationItem_hdop_get( this.nativePtr, this );
    }
  
    public void setHdop( float value) {
      nmealibJNI.tagGnssLocationItem_hdop_set( this.nativePtr, this, value );
    }
  
    public float getVdop() {
      return nmealibJNI.tagGnssLocationItem_vdop_get( this.nativePtr, this );
    }
  
    public void setVdop( float value) {
        nmealibJNI.tagGnssLocationItem_vdop_set( this.nativePtr, this, value );
    }
  
    public float getPdop() {
      return nmealibJNI.tagGnssLocationItem_pdop_get( this.nativePtr, this );
    }
  
    public void setPdop( float value) {
      nmealibJNI.tagGnssLocationItem_pdop_set( this.nativePtr, this, value );
    }
  
     public float getErms() {
       return nmealibJNI.tagGnssLocationItem_erms_get( this.nativePtr, this );
     }
  
    public void setErms( float value) {
        nmealibJNI.tagGnssLocationItem_erms_set( this.nativePtr, this, value );
    }
  
    public float getNrms() {
      return nmealibJNI.tagGnssLocationItem_nrms_get( this.nativePtr, this );
    }
  
    public void setNrms( float value) {
      nmealibJNI.tagGnssLocationItem_nrms_set( this.nativePtr, this, value );
    }
  
    public float getUndulation() {
      return nmealibJNI.tagGnssLocationItem_undulation_get( this.nativePtr, this );
    }
  
    public void setUndulation( float value) {
      nmealibJNI.tagGnssLocationItem_undulation_set( this.nativePtr, this, value );
    }
  
    /**
     * Throws IllegalArgumentException through FixType.fromCode when the stored code matches no
     * constant.
     */
    public FixType getSolutionType() {
      return FixType.fromCode( nmealibJNI.tagGnssLocationItem_solutionType_get( this.nativePtr, this ) );
    }
  
    /**
     * Sends eSolutionType.getCode(); a null argument throws NullPointerException before nmealibJNI
     * is reached.
     */
    public void setSolutionType( FixType eSolutionType ) {
        nmealibJNI.tagGnssLocationItem_solutionType_set( this.nativePtr, this, eSolutionType.getCode() );
    }
     
    /**
     * The in-lock and in-view satellite counts are independent ints; nothing here keeps in-lock at
     * or below in-view.
     */
    public int getGgaSatInLock() {
      return nmealibJNI.tagGnssLocationItem_ggaSatInLock_get( this.nativePtr, this );
    }
    
      
    public void setGgaSatInLock( int value) {
      nmealibJNI.tagGnssLocationItem_ggaSatInLock_set( this.nativePtr, this, value );
    }
   
    public int getGgaSatInView() {
      return nmealibJNI.tagGnssLocationItem_ggaSatInView_get( this.nativePtr, this );
    }
  
    public void setGgaSatInView( int value) {
      nmealibJNI.tagGnssLocationItem_ggaSatInView_set( this.nativePtr, this, value );
    }
  
    public float getAgeOfDiff() {
      return nmealibJNI.tagGnssLocationItem_ageOfDiff_get( this.nativePtr, this );
    }
  
    public void setAgeOfDiff( float value) {
      nmealibJNI.tagGnssLocationItem_ageOfDiff_set( this.nativePtr, this, value );
    }
  
    /**
     * Strings are handed to and taken from nmealibJNI as they are; no length or format check
     * happens on this side.
     */
    public String getBaseId() {
      return nmealibJNI.tagGnssLocationItem_baseId_get( this.nativePtr, this );
    }
  
    public void setBaseId(String value) {
        nmealibJNI.tagGnssLocationItem_baseId_set( this.nativePtr, this, value );
    }
    
   
    public float getBaseLength() {
      return nmealibJNI.tagGnssLocationItem_baseLength_get( this.nativePtr, this );
    }
  
    public void setBaseLength( float value) {
      nmealibJNI.tagGnssLocationItem_baseLength_set( this.nativePtr, this, value );
    }
  
    public String getCovarainceData() {
      return nmealibJNI.tagGnssLocationItem_covarainceData_get( this.nativePtr, this );
    }
  
    public void setCovarainceData(String value) {
      nmealibJNI.tagGnssLocationItem_covarainceData_set( this.nativePtr, this, value );
    }
  
    /**
     * Resets the record through nmealibJNI but keeps the same handle, so the wrapper stays usable
     * afterwards.
     */
    public void clear() {
        nmealibJNI.tagGnssLocationItem_clear(  this.nativePtr, this );
    }
  
    /**
     * Sends this record's handle first and pFrom's second; a null pFrom goes as handle 0 along
     * with null.
     */
    public void copyFrom( tagGnssLocationItem pFrom ) {
        nmealibJNI.tagGnssLocationItem_set( this.nativePtr, this, tagGnssLocationItem.getCPtr( pFrom ), pFrom );
    }
  
    /**
     * slamState is the only field here with no setter, so Java code can read it but cannot change
     * it through this class.
     */
    public int getSlamState() {
      return nmealibJNI.tagGnssLocationItem_slamState_get( this.nativePtr, this );
    }
  
    /**
     * Roll, pitch, yaw, angle and azimuth from the sensor are doubles, while their rms
     * counterparts below are floats.
     */
    public double getSensorRoll() {
      return nmealibJNI.tagGnssLocationItem_sensorRoll_get( this.nativePtr, this );
    }
  
    public void setSensorRoll( double value) {
      nmealibJNI.tagGnssLocationItem_sensorRoll_set( this.nativePtr, this, value );
    }
  
     public double getSensorPitch() {
      return nmealibJNI.tagGnssLocationItem_sensorPitch_get( this.nativePtr, this );
    }
  
    public void setSensorPitch( double value) {
      nmealibJNI.tagGnssLocationItem_sensorPitch_set( this.nativePtr, this, value );
    }
  
    public double getSensorYaw() {
      return nmealibJNI.tagGnssLocationItem_sensorYaw_get( this.nativePtr, this );
    }
  
    public void setSensorYaw( double value) {
      nmealibJNI.tagGnssLocationItem_sensorYaw_set( this.nativePtr, this, value );
    }
  
    public double getSensorAngle() {
      return nmealibJNI.tagGnssLocationItem_sensorAngle_get( this.nativePtr, this );
    }
  
    public void setSensorAngle( double value) {
      nmealibJNI.tagGnssLocationItem_sensorAngle_set( this.nativePtr, this, value );
    }
  
    public double getSensorAzimuth() {
      return nmealibJNI.tagGnssLocationItem_sensorAzimuth_get( this.nativePtr, this );
    }
  
    public void setSensorAzimuth( double value) {
      nmealibJNI.tagGnssLocationItem_sensorAzimuth_set( this.nativePtr, this, value );
    }
  
    /**
     * tiltState is a raw int with no enum mapping, unlike sensorType, so any value passes through
     * unchecked.
     */
    public int getTiltState() {
      return nmealibJNI.tagGnssLocationItem_tiltState_get( this.nativePtr, this );
    }
  
    public void setTiltState( int value) {
      nmealibJNI.tagGnssLocationItem_tiltState_set( this.nativePtr, this, value );
    }
  
    public float getRmsRoll() {
      return nmealibJNI.tagGnssLocationItem_rmsRoll_get( this.nativePtr, this );
    }
  
    public void setRmsRoll( float value) {
      nmealibJNI.tagGnssLocationItem_rmsRoll_set( this.nativePtr, this, value );
    }
  
    public float getRmsPitch() {
      return nmealibJNI.tagGnssLocationItem_rmsPitch_get( this.nativePtr, this );
    }
  
    public void setRmsPitch( float value) {
      nmealibJNI.tagGnssLocationItem_rmsPitch_set( this.nativePtr, this, value );
    }
  
    public float getRmsYaw() {
      return nmealibJNI.tagGnssLocationItem_rmsYaw_get( this.nativePtr, this );
    }
  
    public void setRmsYaw( float value) {
      nmealibJNI.tagGnssLocationItem_rmsYaw_set( this.nativePtr, this, value );
    }
  
    /**
     * Throws IllegalArgumentException through SensorType.fromCode for an unknown code;
     * setSensorType sends getCode and throws NullPointerException on null.
     */
    public SensorType getSensorType() {
      return SensorType.fromCode( nmealibJNI.tagGnssLocationItem_sensorType_get( this.nativePtr, this ) );
    }
  
    public void setSensorType( SensorType eSensorType ) {
        nmealibJNI.tagGnssLocationItem_sensorType_set( this.nativePtr, this, eSensorType.getCode() );
    }
  
    /**
     * Creates a new handle through nmealibJNI and owns it, so this wrapper's dispose or finalizer
     * deletes it.
     */
    public tagGnssLocationItem() {
      this( nmealibJNI.new_tagGnssLocationItem(), true );
    }
  
  }
