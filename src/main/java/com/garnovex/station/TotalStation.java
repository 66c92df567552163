/*
 * Defines a connectable total station and the operations on it. It covers connecting and
 * disconnecting, callbacks for connection changes, distance and angle readings carried in a
 * Bundle, raw string replies and rotation status. It also covers commands that set the target,
 * survey mode, station setup and lights, point the instrument by coordinates or angles, and start
 * or stop measuring.
 */
package com.garnovex.station;

import android.os.Bundle;

public interface TotalStation {

	public interface OnTotalStationConnectListener {
		public void onConnect();

		public void onDisconnect();
	}

	public interface OnDataReceiveListener {
		public void onDistanceReceive(Bundle data);

		public void onAngleReceive(Bundle data);
	}

	public interface OnLeicaCallbackListener {
		public void onLeicaCallback(String data);
	}

	/**
	 * Rotation replies arrive as strings, while lock and ATR states arrive as integer codes.
	 */
	public interface OnRotateCallbackListener {
		public void OnRotateCallback(String data);
		
		public void onLockStatueCallback(int m_nLockStatue);
		
		public void onATRStatueCallback(int m_nATRStatue);
	}


	public boolean isConnected();

	public void connect();

	public void disconnect();

	public void setOnTotalStationConnectListener(OnTotalStationConnectListener m_onTotalStationConnectListener);

	public void setOnDataReceiveListener(OnDataReceiveListener m_onDataReceiveListener);

	public void setLeicaCallbackListener(OnLeicaCallbackListener onLeicaCallbackListener);
	
	public void setOnRotateCallbackListener(OnRotateCallbackListener m_onRotateCallbackListener);

	public void sendLeicaCommand(String command);
	
	/**
	 * TotalStationDevice.notifyService sends command text here as bytes under the key "data".
	 */
	public void sendCMD(Bundle data);

	public void setTarget(int m_nTarget);

	public int getTarget();

	public void setSurveyMode(int m_nTrackMode);

	public int getSurveyMode();

	public void setSurveyTimes(int m_nSurveyTimes);

	public int getSurveyTimes();

	public void setStationPoint(double[] point);

	public void setSurveyBackPoint(double[] userBacksightPoint);

	public void setTargetHeight(double height);

	public void setDeviceHeight(double height);

	public void setAzimuth(double azimuth);

	public boolean isCrossLightEnable();

	public boolean isLaserIndicationEnable();

	public boolean isLaserDownEnable();

	public void setCrossLightEnable(boolean isEnable);

	public void setLaserDownEnable(boolean isEnable);

	public void setLaserIndicationEnable(boolean isEnable);

	/**
	 * The target is given as north, east and height; gotoHaAndVa points by horizontal and vertical
	 * angle instead.
	 */
	public void gotoCoor(double ptN, double ptE, double ptH);

	public void gotoHaAndVa(double Ha, double Va);

	public void startSurvey();

	public void stopSurvey();

	public void startAngle();

	public void stopAngle();

	public void switchFace();
	
	public double[] getStationInfo();
	
	public double[] getBacksignInfo();
	
	public String getSN();
}
