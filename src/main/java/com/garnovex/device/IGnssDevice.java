/*
 * Binder interface of GnssServerService (AIDL form, kept as Java like IGnssDeviceListener, which it
 * takes as an argument: the aidl tool cannot import a Java-only interface).
 */
package com.garnovex.device;
/**
 * Binder contract for a GNSS device held by another component. Clients call the methods declared
 * at the end, and Stub.asInterface gives them either the local object or a Proxy. The service side
 * extends Stub, whose onTransact unpacks each call and invokes the matching method. Across
 * processes, DeviceInfo and DeviceType travel as copies in parcels, while IContentProvider and
 * IGnssDeviceListener travel as binder references that call back into their owners.
 */
public interface IGnssDevice extends android.os.IInterface
{
  /** Default implementation for IGnssDevice. */
  public static class Default implements com.garnovex.device.IGnssDevice
  {
    /**
     * Default answers every call with nothing, 0, false or null. An instance can be registered
     * through Stub.setDefaultImpl. A Proxy then forwards a call to it whenever transact returns
     * false, so callers get these neutral results instead of reading the reply.
     */
    @Override public void connect() throws android.os.RemoteException
    {
    }
    @Override public int connectionStatus() throws android.os.RemoteException
    {
      return 0;
    }
    /**
     * Returning null matches how the Proxy reads a 0 flag, so a caller of the default sees the
     * same value as for a service that reports no device info.
     */
    @Override public com.garnovex.device.DeviceInfo deviceInfo() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.garnovex.device.DeviceType deviceType() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void disconnect() throws android.os.RemoteException
    {
    }
    @Override public long getAutoReConnectIntervalMilli() throws android.os.RemoteException
    {
      return 0L;
    }
    @Override public com.garnovex.device.IContentProvider getContentProvider() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.garnovex.device.DeviceInfo getDataLinkDeviceInfo() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.garnovex.device.DeviceType getDataLinkDeviceType() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void initDevice() throws android.os.RemoteException
    {
    }
    @Override public boolean isAutoReConnectEnabled() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isConnected() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isConnecting() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isDataLink() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isDestroyed() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isUnConnected() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void registerGnssDeviceListener(com.garnovex.device.IGnssDeviceListener gnssDeviceListener) throws android.os.RemoteException
    {
    }
    @Override public boolean sendData(byte[] data) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void sendDifferentialData(byte[] data) throws android.os.RemoteException
    {
    }
    @Override public void setAutoReconnect(boolean autoReconnect, long reconnIntervalMilli) throws android.os.RemoteException
    {
    }
    @Override public void setDataSyncInterval(int dataSyncInterval) throws android.os.RemoteException
    {
    }
    @Override public void setMaxConnectionWaitingTime(int maxConnectionWaitingTime) throws android.os.RemoteException
    {
    }
    @Override public void setNmeaParseType(int nmeaParseType) throws android.os.RemoteException
    {
    }
    @Override public void unRegisterGnssDeviceListener(com.garnovex.device.IGnssDeviceListener gnssDeviceListener) throws android.os.RemoteException
    {
    }
    /**
     * Default has no binder, so writing it with writeStrongBinder would send null.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garnovex.device.IGnssDevice
  {
    /**
     * The token that each Proxy writes first and each onTransact case checks. Both ends must use
     * the same string, and asInterface looks up the local object under it.
     */
    private static final java.lang.String DESCRIPTOR = "com.garnovex.device.IGnssDevice";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this stub under DESCRIPTOR so that queryLocalInterface on it returns the stub
      // itself, which lets asInterface skip the Proxy inside the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garnovex.device.IGnssDevice interface,
     * generating a proxy if needed.
     */
    public static com.garnovex.device.IGnssDevice asInterface(android.os.IBinder obj)
    {
      // A null binder yields null, so callers must check the result before use.
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface finds an object only when the binder lives in this process and was
      // registered under DESCRIPTOR. Calls then go straight to that object, with no parcelling and
      // no transport failure.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.garnovex.device.IGnssDevice))) {
        return ((com.garnovex.device.IGnssDevice)iin);
      }
      // Otherwise the binder is remote, and a new Proxy packs every call into a parcel. Each
      // asInterface call makes a fresh Proxy, so compare asBinder() results, not the wrappers, to
      // tell whether two handles reach the same service.
      return new com.garnovex.device.IGnssDevice.Stub.Proxy(obj);
    }
    /**
     * A stub is its own binder, so passing it through writeStrongBinder sends a reference to this
     * object.
     */
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Service-side dispatch, where code selects the method. Every method case checks the interface
     * token, reads arguments in the order the Proxy wrote them, calls the method on this stub, and
     * writes the no-exception header before any result. Returning true tells the binder layer the
     * call was handled.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers the framework's descriptor query with DESCRIPTOR; this case reads no token.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_connect:
        {
          // enforceInterface throws SecurityException when the incoming token is not DESCRIPTOR,
          // so a parcel meant for another interface never reaches connect.
          data.enforceInterface(descriptor);
          this.connect();
          // The header must come before any result. The Proxy calls readException first, which
          // consumes the header, and only then reads the value.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_connectionStatus:
        {
          data.enforceInterface(descriptor);
          int _result = this.connectionStatus();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_deviceInfo:
        {
          data.enforceInterface(descriptor);
          com.garnovex.device.DeviceInfo _result = this.deviceInfo();
          reply.writeNoException();
          // Nullable parcelable convention: a 1 flag followed by the object, or a lone 0 for null.
          // The Proxy reads the flag first, so dropping or reordering it breaks the read of the
          // result.
          if ((_result!=null)) {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is being returned
            // from a call.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_deviceType:
        {
          data.enforceInterface(descriptor);
          com.garnovex.device.DeviceType _result = this.deviceType();
          reply.writeNoException();
          // Uses the same flag convention for the device type; the Proxy reads it back with
          // DeviceType.CREATOR.
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_disconnect:
        {
          data.enforceInterface(descriptor);
          this.disconnect();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getAutoReConnectIntervalMilli:
        {
          data.enforceInterface(descriptor);
          long _result = this.getAutoReConnectIntervalMilli();
          reply.writeNoException();
          // The interval goes as a long to match readLong in the Proxy; writing an int here would
          // misalign the reply.
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_getContentProvider:
        {
          data.enforceInterface(descriptor);
          com.garnovex.device.IContentProvider _result = this.getContentProvider();
          reply.writeNoException();
          // The content provider crosses as a binder reference, or null when there is none. The
          // caller rebuilds an interface from it with IContentProvider.Stub.asInterface, so its
          // calls come back to this process.
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        case TRANSACTION_getDataLinkDeviceInfo:
        {
          data.enforceInterface(descriptor);
          com.garnovex.device.DeviceInfo _result = this.getDataLinkDeviceInfo();
          reply.writeNoException();
          // Data-link info and type use the same 1/0 flag convention as deviceInfo and deviceType.
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getDataLinkDeviceType:
        {
          data.enforceInterface(descriptor);
          com.garnovex.device.DeviceType _result = this.getDataLinkDeviceType();
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_initDevice:
        {
          data.enforceInterface(descriptor);
          this.initDevice();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isAutoReConnectEnabled:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isAutoReConnectEnabled();
          reply.writeNoException();
          // Booleans travel as an int of 1 or 0, and the Proxy turns any nonzero value back into
          // true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isConnected:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isConnected();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isConnecting:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isConnecting();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isDataLink:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isDataLink();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isDestroyed:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isDestroyed();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isUnConnected:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isUnConnected();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_registerGnssDeviceListener:
        {
          data.enforceInterface(descriptor);
          com.garnovex.device.IGnssDeviceListener _arg0;
          // The listener arrives as a binder reference written by the Proxy and is turned back
          // into an interface, so events sent to it later go to the registering process.
          _arg0 = com.garnovex.device.IGnssDeviceListener.Stub.asInterface(data.readStrongBinder());
          this.registerGnssDeviceListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendData:
        {
          data.enforceInterface(descriptor);
          byte[] _arg0;
          // createByteArray returns null when the Proxy wrote a null array, so sendData can
          // receive null as well as an empty array.
          _arg0 = data.createByteArray();
          boolean _result = this.sendData(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_sendDifferentialData:
        {
          data.enforceInterface(descriptor);
          byte[] _arg0;
          _arg0 = data.createByteArray();
          // Differential data produces no result, but the Proxy still waits for this reply because
          // the call is not one-way.
          this.sendDifferentialData(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setAutoReconnect:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          // Arguments are read in the order written: the flag as an int, then the interval as a
          // long. Swapping the reads would mix the two values.
          _arg0 = (0!=data.readInt());
          long _arg1;
          _arg1 = data.readLong();
          this.setAutoReconnect(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setDataSyncInterval:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // The value is passed on as read, with no range check in this layer.
          _arg0 = data.readInt();
          this.setDataSyncInterval(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setMaxConnectionWaitingTime:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // These int settings pass through unchanged; their units and ranges are left to the
          // implementation.
          _arg0 = data.readInt();
          this.setMaxConnectionWaitingTime(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setNmeaParseType:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.setNmeaParseType(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unRegisterGnssDeviceListener:
        {
          data.enforceInterface(descriptor);
          com.garnovex.device.IGnssDeviceListener _arg0;
          // The listener is rebuilt from its binder the same way as in register. An implementation
          // that needs to match it against a registered listener can compare asBinder() values.
          _arg0 = com.garnovex.device.IGnssDeviceListener.Stub.asInterface(data.readStrongBinder());
          this.unRegisterGnssDeviceListener(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder.onTransact, which serves framework codes and otherwise
          // returns false. A Proxy that sees false falls back to the default implementation, if
          // one is set.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side of a remote call. Each method obtains a data parcel and a reply parcel and
     * writes DESCRIPTOR and its arguments. It calls transact with flags 0, so the thread blocks
     * until the service replies, then reads the exception header and result, and recycles both
     * parcels in finally.
     */
    private static class Proxy implements com.garnovex.device.IGnssDevice
    {
      /**
       * Binder of the remote service; every method transacts on it.
       */
      private android.os.IBinder mRemote;
      /**
       * Package-private, so proxies are made through asInterface.
       */
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      /**
       * Returns the remote binder, so this proxy can be passed on through writeStrongBinder or
       * compared by identity.
       */
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      /**
       * Not part of IGnssDevice; reports the token this proxy writes.
       */
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      /**
       * A void call still waits for the reply, so that an exception raised by the service surfaces
       * here.
       */
      @Override public void connect() throws android.os.RemoteException
      {
        // Parcels come from a pool. The finally block returns both of them even when transact or
        // readException throws, so none leak.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // transact throws RemoteException, such as DeadObjectException, when the service process
          // has died. It returns false when the service does not handle the code.
          boolean _status = mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
          // With a false status and a registered default, the default answers the call and the
          // reply is not read. Without a default, the code goes on to read the reply.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().connect();
            return;
          }
          // Reads the header written by writeNoException, or rethrows in this thread an exception
          // the service sent back.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int connectionStatus() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        // Declared before try so that it can be returned after finally has recycled the parcels;
        // the value has already been copied out by then.
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_connectionStatus, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // Returning inside try still runs the finally block, so the parcels are recycled on
            // the fallback path too.
            return getDefaultImpl().connectionStatus();
          }
          _reply.readException();
          // Read only after readException, since the header comes first in the reply.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.garnovex.device.DeviceInfo deviceInfo() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garnovex.device.DeviceInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_deviceInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().deviceInfo();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            // A flag of 1 means an object follows, rebuilt with DeviceInfo.CREATOR. The caller
            // receives a new copy, never the service's own object.
            _result = com.garnovex.device.DeviceInfo.CREATOR.createFromParcel(_reply);
          }
          else {
            // A 0 flag means the service returned null.
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.garnovex.device.DeviceType deviceType() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garnovex.device.DeviceType _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_deviceType, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().deviceType();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            // DeviceType.CREATOR rebuilds the value from the bytes written by its writeToParcel on
            // the service side.
            _result = com.garnovex.device.DeviceType.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void disconnect() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().disconnect();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public long getAutoReConnectIntervalMilli() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAutoReConnectIntervalMilli, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAutoReConnectIntervalMilli();
          }
          _reply.readException();
          // Read as a long to match writeLong on the service side.
          _result = _reply.readLong();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.garnovex.device.IContentProvider getContentProvider() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garnovex.device.IContentProvider _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getContentProvider, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getContentProvider();
          }
          _reply.readException();
          // The returned binder becomes an IContentProvider through that interface's own
          // asInterface, so calls on it go back to the process that owns the provider.
          _result = com.garnovex.device.IContentProvider.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.garnovex.device.DeviceInfo getDataLinkDeviceInfo() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garnovex.device.DeviceInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDataLinkDeviceInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDataLinkDeviceInfo();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            // Uses the same flag-then-object reading as deviceInfo.
            _result = com.garnovex.device.DeviceInfo.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.garnovex.device.DeviceType getDataLinkDeviceType() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.garnovex.device.DeviceType _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDataLinkDeviceType, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDataLinkDeviceType();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.garnovex.device.DeviceType.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void initDevice() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_initDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().initDevice();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isAutoReConnectEnabled() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isAutoReConnectEnabled, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isAutoReConnectEnabled();
          }
          _reply.readException();
          // Booleans arrive as ints; any nonzero value reads as true, matching the 1 or 0 the
          // service writes.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isConnected() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isConnected();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isConnecting() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isConnecting, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isConnecting();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isDataLink() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isDataLink, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isDataLink();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isDestroyed() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isDestroyed, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isDestroyed();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isUnConnected() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isUnConnected, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isUnConnected();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void registerGnssDeviceListener(com.garnovex.device.IGnssDeviceListener gnssDeviceListener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null listener is sent as a null binder. A non-null one is sent as its binder, which
          // the service can call back on.
          _data.writeStrongBinder((((gnssDeviceListener!=null))?(gnssDeviceListener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerGnssDeviceListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerGnssDeviceListener(gnssDeviceListener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean sendData(byte[] data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeByteArray records the length first and writes a null array as length -1, which
          // createByteArray on the service side reads back as null.
          _data.writeByteArray(data);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendData, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The fallback gets the caller's own array, the same reference that was written.
            return getDefaultImpl().sendData(data);
          }
          _reply.readException();
          // The result of sendData as reported by the service, after any exception has been
          // rethrown.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void sendDifferentialData(byte[] data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(data);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendDifferentialData, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendDifferentialData(data);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * This is the only call with two arguments, so its parcel layout must match in both this
       * method and onTransact.
       */
      @Override public void setAutoReconnect(boolean autoReconnect, long reconnIntervalMilli) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Written as an int, then a long; onTransact reads them in this order.
          _data.writeInt(((autoReconnect)?(1):(0)));
          _data.writeLong(reconnIntervalMilli);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAutoReconnect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setAutoReconnect(autoReconnect, reconnIntervalMilli);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setDataSyncInterval(int dataSyncInterval) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Each int setting is written as a single int, which the service reads with readInt in
          // the matching case.
          _data.writeInt(dataSyncInterval);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setDataSyncInterval, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setDataSyncInterval(dataSyncInterval);
            return;
          }
          // Even with no result, readException runs, so a service-side exception is rethrown here.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setMaxConnectionWaitingTime(int maxConnectionWaitingTime) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(maxConnectionWaitingTime);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setMaxConnectionWaitingTime, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setMaxConnectionWaitingTime(maxConnectionWaitingTime);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setNmeaParseType(int nmeaParseType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(nmeaParseType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setNmeaParseType, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setNmeaParseType(nmeaParseType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unRegisterGnssDeviceListener(com.garnovex.device.IGnssDeviceListener gnssDeviceListener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sent the same way as in register, so the service gets the same binder reference for
          // the same listener object.
          _data.writeStrongBinder((((gnssDeviceListener!=null))?(gnssDeviceListener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unRegisterGnssDeviceListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unRegisterGnssDeviceListener(gnssDeviceListener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Fallback shared by every Proxy in the process. It is static, so setting it once affects
       * all IGnssDevice proxies, and it stays for the life of the process because nothing here
       * clears it.
       */
      public static com.garnovex.device.IGnssDevice sDefaultImpl;
    }
    /**
     * Each code is FIRST_CALL_TRANSACTION plus the method's position, so TRANSACTION_disconnect,
     * for example, is FIRST_CALL_TRANSACTION + 4. A client and a service must use the same list,
     * since inserting or reordering a method shifts later codes and a call would reach a different
     * method.
     */
    static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_connectionStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_deviceInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_deviceType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_disconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getAutoReConnectIntervalMilli = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getContentProvider = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_getDataLinkDeviceInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_getDataLinkDeviceType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_initDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_isAutoReConnectEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_isConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_isConnecting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_isDataLink = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_isDestroyed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_isUnConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_registerGnssDeviceListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_sendData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_sendDifferentialData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_setAutoReconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_setDataSyncInterval = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_setMaxConnectionWaitingTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_setNmeaParseType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    /**
     * The last code is FIRST_CALL_TRANSACTION + 23, giving 24 calls, one per method declared
     * below.
     */
    static final int TRANSACTION_unRegisterGnssDeviceListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    /**
     * Accepts only the first non-null implementation and reports whether it was stored. Setting A
     * returns true, a later attempt with B returns false and A stays, and null always returns
     * false. There is no way here to clear or replace it.
     */
    public static boolean setDefaultImpl(com.garnovex.device.IGnssDevice impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * Returns null until setDefaultImpl succeeds. Each Proxy method reads it twice, once to test
     * it and once to call it.
     */
    public static com.garnovex.device.IGnssDevice getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Every method may throw RemoteException when called through a Proxy, for example if the service
   * process dies mid-call. A local stub object found by asInterface is called directly.
   */
  public void connect() throws android.os.RemoteException;
  public int connectionStatus() throws android.os.RemoteException;
  public com.garnovex.device.DeviceInfo deviceInfo() throws android.os.RemoteException;
  public com.garnovex.device.DeviceType deviceType() throws android.os.RemoteException;
  public void disconnect() throws android.os.RemoteException;
  public long getAutoReConnectIntervalMilli() throws android.os.RemoteException;
  public com.garnovex.device.IContentProvider getContentProvider() throws android.os.RemoteException;
  public com.garnovex.device.DeviceInfo getDataLinkDeviceInfo() throws android.os.RemoteException;
  public com.garnovex.device.DeviceType getDataLinkDeviceType() throws android.os.RemoteException;
  public void initDevice() throws android.os.RemoteException;
  public boolean isAutoReConnectEnabled() throws android.os.RemoteException;
  public boolean isConnected() throws android.os.RemoteException;
  public boolean isConnecting() throws android.os.RemoteException;
  public boolean isDataLink() throws android.os.RemoteException;
  public boolean isDestroyed() throws android.os.RemoteException;
  public boolean isUnConnected() throws android.os.RemoteException;
  /**
   * Only the listener's asBinder() is sent, so a listener whose asBinder() returns null reaches a
   * remote service as null.
   */
  public void registerGnssDeviceListener(com.garnovex.device.IGnssDeviceListener gnssDeviceListener) throws android.os.RemoteException;
  /**
   * sendData returns the service's boolean, while sendDifferentialData returns nothing but still
   * waits for the service.
   */
  public boolean sendData(byte[] data) throws android.os.RemoteException;
  public void sendDifferentialData(byte[] data) throws android.os.RemoteException;
  public void setAutoReconnect(boolean autoReconnect, long reconnIntervalMilli) throws android.os.RemoteException;
  public void setDataSyncInterval(int dataSyncInterval) throws android.os.RemoteException;
  public void setMaxConnectionWaitingTime(int maxConnectionWaitingTime) throws android.os.RemoteException;
  public void setNmeaParseType(int nmeaParseType) throws android.os.RemoteException;
  public void unRegisterGnssDeviceListener(com.garnovex.device.IGnssDeviceListener gnssDeviceListener) throws android.os.RemoteException;
}
