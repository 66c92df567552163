package com.garnovex.coordtransformext;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts between ETRS89 geographic coordinates and an oblique stereographic grid. Forward:
 * project, Helmert, then add the grid shift. Inverse: subtract the shift, inverse Helmert, then
 * unproject. A geoid grid gives the height part. Every lookup uses 4x4 bicubic interpolation.
 */
public abstract class CoordTransform3070 {
	
	public CoordTransform3070()
	{
		mIsValid = false;
		mDataH = null;
		mDataXY = null;
	}
	
	protected boolean mIsValid;
	
	/**
	 * Non-static inner class, so outside callers need an instance: transform.new Point().
	 */
	public class Point{
		public double x;
		public double y;
		public double z;
		
		public Point(){}
		
		/**
		 * The public conversions call this first, so on any false return the output point reads
		 * (0, 0, 0).
		 */
		public void setNull(){
			x = 0.0;
			y = 0.0;
			z = 0.0;
		}
		
		public Point(double x,double y,double z){
			this.x = x;
			this.y = y;
			this.z = z;
		}
		public Point(Point p){
			this.x = p.x;
			this.y = p.y;
			this.z = p.z;
		}
		
	}
	
	public class Height{
		public double h;
	}
	
	private double m_xMin; //x最小值
	  private double m_xMax; //x最大值
	  private double m_yMin; //y最小值
	  private double m_yMax; //y最大值
	  private double m_xStep; //x步长
	  private double m_yStep; //y步长
	
	  
	   private double m_LatMin;   //纬度最小值
	   private double m_LatMax;   //纬度最大值
	   private double m_LonMin;   //经度最小值
	   private double m_LonMax;   //经度最大值
	   private double m_LonStep;	  //经度步长
	   private double m_LatStep;	  //纬度步长
	  

	  private double[]	mDataH;
	  private long mDataHSize;
	  private double[]	mDataXY;
	  private long mDataXYSize;
	  
	  final double A_ETRS89 = 6378137.0; 
	  final double INV_F_ETRS89 = 298.257222101;
	  final double Scale_k = 0.99975;
	  

	  /**
	   * Header is six little-endian doubles (Y min, Y max, X min, X max, Y step, X step), then the
	   * grid. Consumers read the value pair for one-based node i at 2*(i-1) and 2*(i-1)+1. On
	   * failure the buffer is dropped, but mIsValid is not changed here.
	   */
	  protected boolean initXYFile(String filename) {
	    try (FileInputStream infile = new FileInputStream(filename);) {
	            byte[] bytes = new byte[8];
	            double value;
	            double xMin,xMax,yMin,yMax,xStep,yStep;
	            boolean flag = true;
	            int counter = 0;
	            
	             //获取Y最小值
		         	  infile.read(bytes);
		         	  value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
		         	  yMin = value;
		         	  //获取Y最大值
		         	  infile.read(bytes);
		         	  value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
		         	  yMax = value;
		         	//获取X最小值
		         	  infile.read(bytes);
		         	  value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
		         	  xMin =value;
		         	  //获取X最大值
		         	  infile.read(bytes);
		         	  value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
		         	  xMax = value;
		         	  //获取Y步长
		         	  infile.read(bytes);
		         	  value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
		         	  yStep = value;
		         	  //获取X步长
		         	  infile.read(bytes);
		         	  value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
		         	  xStep = value;
		         	  
		         	  //设置参数为初始值
		         	  m_xMin = xMin;
		         	  m_xMax = xMax;
		         	  m_yMin = yMin;
		         	  m_yMax = yMax;
		         	  m_xStep = xStep;
		         	  m_yStep = yStep;
		         	  
		         	  //分配内存，注意内存块数据的格式是XY交替排列
		         	  mDataXYSize = 2 * (long) (Math.round((yMax - yMin) / yStep + 1) * Math.round((xMax - xMin) / xStep + 1));
		         	  mDataXY =  new double[(int)mDataXYSize];
		         	  
		         	  //加载数据流中的数据块
		         	  counter = 0;
		         	  // Reading stops at the first short read, so trailing bytes that are fewer
		         	  // than 8 are ignored.
		         	  while (infile.read(bytes) == 8)
		         	  {
		         	    value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
		         	    mDataXY[counter] = value;
		         	    ++counter;
		         	  }
		         	  
		         	 //若进入到此语句，说明读入的数据流的数据量与分配的内存量不相等，很可能是数据部分出错了
		         	 if(counter != mDataXYSize)
		         	  {
		         		 flag = false;
		         	    mDataXYSize = 0;
		         	    mDataXY = null;
		         	  }
		            return flag;
	    }catch(IOException e) {
	        e.printStackTrace();
	        return false;
	    }
	}
	public void setParameterFilePath(String installationpath)
	{
		// Appends a fixed grid file name to the directory. Only the geoid load decides mIsValid.
		String strFilePath = installationpath +"/EGG97_QGRJ.GRD";
		mIsValid = initGeoidFile(strFilePath);
	}
	public void setParameterFileFullPath(String filepathname)
	{
		String strFilePath = filepathname;
		mIsValid = initGeoidFile(strFilePath);
	}

	/**
	 * Header order here is longitude min/max, latitude min/max, longitude step, latitude step.
	 * Longitude runs along a row in the data.
	 */
	private boolean initGeoidFile(String filename) {
	 
	    try (FileInputStream infile = new FileInputStream(filename);) {
	            byte[] bytes = new byte[8];
	            double value;
	            double LonMin, LonMax, LatMin, LatMax, LonStep, LatStep;
	            boolean flag = true;
	            int counter = 0;
	         //文件头依次为经度最小值、经度最大值、纬度最小值、纬度最大值、经度步长、纬度步长（均为8个字节，小端序double），其后为网格数据。
		         //读入文件流数据
		          //获取经度最小值
			         	  infile.read(bytes);
			         	  value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
			         	  LonMin = value;
			         	 //获取经度最大值
			         	  infile.read(bytes);
			         	  value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
			         	  LonMax = value;
			         	//获取纬度最小值
			         	  infile.read(bytes);
			         	  value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
			         	 LatMin = value;
			         	  //获取纬度最大值
			         	  infile.read(bytes);
			         	  value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
			         	 LatMax = value;
			         	  //获取经度步长
			         	  infile.read(bytes);
			         	  value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
			         	LonStep =  value;
			         	  //获取纬度步长
			         	  infile.read(bytes);
			         	  value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
			         	LatStep =  value;
		         	  //设置参数为初始值
		         	  m_LatMin = LatMin;
		         	  m_LatMax = LatMax;
		         	  m_LonMin = LonMin;
		         	  m_LonMax = LonMax;
		         	  m_LonStep = LonStep;
		         	  m_LatStep = LatStep;
		         	 
		         	  //分配内存
		         	  mDataHSize = (long) (Math.round((LonMax - LonMin) / LonStep + 1) * Math.round((LatMax - LatMin) / LatStep + 1));
		         	 mDataH =  new double[(int)mDataHSize];
		         	  
		         	  //加载数据流中的数据块
		         	  counter = 0;
		         	  while (infile.read(bytes) == 8)
		         	  {
		         	    value = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getDouble();
		         	    mDataH[counter] = value;
		         	    ++counter;
		         	  }
		         	 //若进入到此语句，说明读入的数据流的数据量与分配的内存量不相等，很可能是数据部分出错了
		         	  if(counter != mDataHSize)
		         	  {
		         		  flag = false;
		         		 mDataHSize = 0;
		         		 mDataH = null;
		         	  }
	            return flag;
	    }catch(IOException e) {
	        e.printStackTrace();
	        return false;
	    }
	   
		
	}
	 /**
	  * Input is in degrees. Height becomes ellipsoidal height minus the interpolated geoid value.
	  * The return of the geoid lookup is ignored, so outside the geoid grid the height passes
	  * through unchanged.
	  */
	 public boolean ETRS89_BLH_To_Stereo_ENH(double dLat_H, double dLon_H, double dH_H,Point pXYZ)
	 {
		 
		 boolean bSuccess = true;
		 	
		 	pXYZ.setNull();
		 
		 	if(!mIsValid) return false;

		    //Computing Easting and Northing using stereographic project.
			Point pStereoNE = new Point();
			Stereo_Fila_To_NE(dLat_H,dLon_H,pStereoNE);
		
		    //Helmert transform of the projected coordinate.
			ENtoENbyHelmert(pStereoNE);
		
		    double E = pStereoNE.x;
		    double N = pStereoNE.y;
		
		    double [] wi = new double[17];
		    long []dzi = new long[17];
		    double [] gexi = new double[17];
		    double [] geyi = new double[17];
			bSuccess = LoadArray(false,E,N,wi,dzi);
		    int flag = 0;
		    if( false == bSuccess )
		    return bSuccess;
		   
		    //Get grid value from file arry, the gained arry is gexi and geyi.
		    int n = 0;
		    for (n = 1; n <= 16; ++n)
		    {
		        gexi[n] = mDataXY[(int)(2 * (dzi[n] - 1))];
		        // A node whose integer part is 999 (e.g. 999.4) makes the whole point fail. No
		        // partial interpolation is done.
		        if ((int)gexi[n] == 999)
		            flag = -1;
		        geyi[n] = mDataXY[(int)(2 * (dzi[n] - 1) +1)];
		        if ((int)geyi[n] == 999)
		            flag = -1;
		    }
		
		    if (flag == -1)
		    {
		        return false;
		    }
		
		    //Interpolating the value from dataset(gexi and geyi).
			double ge = doBSInterpolation(wi,gexi);
			// gexi is overwritten by the first call's coefficients, so each component needs its
			// own array.
			double gn = doBSInterpolation(wi,geyi);
			
			pXYZ.x = E + ge;
			pXYZ.y = N + gn;
		    
		    Height pH;
		    pH = new Height();
		    ETRS89_H_To_Stereo_H(dLat_H, dLon_H, dH_H,pH);
		    pXYZ.z = dH_H - pH.h;
		
		    return bSuccess;
	 }
	 /**
	  * Input is projected easting, northing and orthometric height. Output x is longitude in
	  * degrees, y is latitude in degrees, and z is height plus geoid.
	  */
	 public boolean ETRS89_ENH_To_Stereo_BLH(double dE_H, double dN_H, double dH_H,Point pXYZ)
	 {
		 boolean bSuccess = true;
		 
		 pXYZ.setNull();
		 
		 if(!mIsValid) return false;

		
		    double [] wi = new double[17];
		    long []dzi = new long[17];
		    double [] gexi = new double[17];
		    double [] geyi = new double[17];
			bSuccess = LoadArray(false,dE_H,dN_H,wi,dzi);
		    int flag = 0;
		    if( false == bSuccess )
		    return bSuccess;
		    int n = 0;
		    for (n = 1; n <= 16; ++n)
		    {
		        gexi[n] = mDataXY[(int)(2 * (dzi[n] - 1))];
		        if ((int)gexi[n] == 999)
		            flag = -1;
		        geyi[n] = mDataXY[(int)(2 * (dzi[n] - 1) +1)];
		        if ((int)geyi[n] == 999)
		            flag = -1;
		    }
		
		    if (flag == -1)
		    {
		        return false;
		    }
		
		    //Interpolating the value from dataset(gexi and geyi).
			double ge = doBSInterpolation(wi,gexi);
			double gn = doBSInterpolation(wi,geyi);
			

			Point pXY = new Point();
			//Computing the corrected coordinate from the input coordinate and the interpolation's results(ge,gn)
			pXY.x = dE_H - ge;
			pXY.y = dN_H - gn;
		
		    //Inverse Helmert transform of the projected coordinate.
		    ENtoENbyHelmertBack(pXY);
		
		   Point pLatLon = new Point();
		   Stereo_NE_To_Fila(pXY.x,pXY.y,pLatLon);
			double dLatH = pLatLon.y;
			double dLonH = pLatLon.x;
		    //Computing latitude and longitue(unit is arcdegree), result is dLatH and dLonH;
		    dLatH = dLatH * 180 / Math.PI;
		    dLonH = dLonH * 180 / Math.PI;
		

		    
		    Height pH = new Height();
		    ETRS89_H_To_Stereo_H(dLatH, dLonH,dH_H,pH);
		    pXYZ.z = dH_H + pH.h;
		    pXYZ.y = dLatH;
		    pXYZ.x = dLonH;
		

		
		    return bSuccess;
		 }

	 /**
	  * Leaves pH unchanged on false. Callers that ignore the result get Height's default of 0.0.
	  */
	 public boolean ETRS89_H_To_Stereo_H(double dLat_H, double dLon_H, double dH_H, Height pH)
	 {
		 if(!mIsValid) return false;

		    double [] wi = new double[17];
		    long []dzi = new long[17];
		    //The geoid grid is indexed with longitude as Y and latitude as X.
		    if (!LoadArray(true, dLon_H, dLat_H, wi, dzi))
		    	return false;

		    double [] hi = new double[17];
		    int flag = 0;
		    for (int n = 1; n <= 16; ++n)
		    {
		        // Geoid nodes are single values, so the index is dzi-1 rather than the pair offset
		        // used for XY.
		        hi[n] = mDataH[(int)(dzi[n] - 1)];
		        if ((int)hi[n] == 999)
		            flag = -1;
		    }

		    if (flag == -1)
		    {
		        return false;
		    }

		    pH.h = doBSInterpolation(wi, hi);
		    return true;
	 }
		
		/**
		 * Input is in degrees. Output x is easting and y is northing, both offset by 500000 so the
		 * origin maps to (500000, 500000).
		 */
		public void Stereo_Fila_To_NE(double FLat,double FLon,Point outPoint)
		{
			  //ETRS89 Ellipsoid parameters
		    double A = A_ETRS89;//Long axis
		    double e2 = 0.006694380022900686;//Square of first eccentricity
		
		    //Computing first eccentricity
		    double E1 = Math.sqrt(e2);
		
		    //Original point of projection (46 degrees latitude, 25 degrees longitude), radian unit.
		   double LatZ0 = 0.8028514559173915;
		   double LonZ0 = 0.4363323129985824;
		
		    double k = Scale_k;
		    double E0 = 500000;
		    double N0 = 500000;
		    double SinZ0 = Math.sin(LatZ0);
		    double CosZ0 = Math.cos(LatZ0);
		    double W2 = 1 - Math.pow(SinZ0, 2) * e2;
		    //Computing meridian line curvature and normal curvature.
		    double M = A * (1 - e2) / Math.pow(W2, 1.5);
		    double N = A / Math.sqrt(W2);
		    double Rz = Math.sqrt(M * N); //Mean of Gaussian curvature
		    double V = Math.sqrt(e2 * Math.pow(CosZ0, 4) / (1 - e2) + 1);
		    //Computing conformal latitude of the original point.
		    double ESinZ0 = E1 * SinZ0;
		    // Conformal latitude of the origin on the sphere. The same W/S/C chain appears in
		    // Stereo_NE_To_Fila and must stay identical, or round trips drift.
		    double W0 = Math.exp(Math.log((SinZ0 + 1) / (1 - SinZ0) * Math.exp(Math.log((1 - ESinZ0) / (ESinZ0 + 1)) * E1)) * V);
		    double S0 = (W0 - 1) / (W0 + 1);
		    double C = (V + SinZ0) * (1 - S0) / ((V - SinZ0) * (S0 + 1));
		    double Wc = W0 * C;
		    double Sin_Chi0 = (Wc - 1) / (Wc + 1);
		    double Chi1 = Math.atan(Sin_Chi0 / Math.sqrt(1 - Sin_Chi0 * Sin_Chi0));
		    double Chi0 = Math.asin(Sin_Chi0);
		    double Lamda0 = LonZ0;
		
		    //Computing conformal latitude of Point P, subscript 1 for variable related to P.
		   double Fibart = Math.PI * FLat / 180;
		   double LambdaPart = Math.PI * FLon / 180;
		   double SinFi1 = Math.sin(Fibart);
		   double ESinFi1 = SinFi1 * E1;
		   double W1 = C * Math.exp(Math.log((SinFi1 + 1) / (1 - SinFi1) * Math.exp(E1 * Math.log((1 - ESinFi1) / (ESinFi1 + 1)))) * V);
		   double Sin_U1 = (W1 - 1) / (W1 + 1);
		   double SinhU1 = Math.sinh(Sin_U1);
		   double Chi = Math.asin(Sin_U1);
		
		   // Longitude difference from the origin, scaled by V before it enters the sphere
		   // formulas.
		   double Lamda2 = Lamda0+ V * (LambdaPart - Lamda0);
		
		    double Cos_C = Math.sin(Chi) * Math.sin(Chi0) + 1 + Math.cos(Chi) * Math.cos(Chi0) * Math.cos(Lamda2 - Lamda0);
		    double KR2 = Rz * 2 * k;
		    double X = KR2 * Math.cos(Chi) * Math.sin(Lamda2 - Lamda0) / Cos_C;
		    double Y = (Math.sin(Chi) * Math.cos(Chi0) - Math.cos(Chi) * Math.sin(Chi0) * Math.cos(Lamda2 - Lamda0)) * KR2 / Cos_C;
		    
		    //Translation, and to true easting and true northing.
		    double GaussNorthing = Y + N0;
		    double GaussEasting = X + E0;

		    outPoint.x = GaussEasting;
		    outPoint.y = GaussNorthing;
		
		    
		}
		
		//Stereographic NE(Easting,Northing) projection to latitude and longitude (radian unit).
		public void Stereo_NE_To_Fila(double East, double North, Point outPoint)
		{
			
		    double A = A_ETRS89;//Long axis
		
		    //Computing first eccentricity
		    double E1 = Math.sqrt(0.006694380022900686);
		    double e2 = E1 * E1;
		
		    //Original point of projection (46 degrees latitude, 25 degrees longitude), radian unit.
		    double LatZ0 = 0.8028514559173915;
		    double LonZ0 = 0.4363323129985824;
		
		    double k = Scale_k;//Scale
		    double E0 = 500000;
		    double N0 = 500000;
		
		    double W = Math.sqrt(1 - Math.sin(LatZ0) * e2 * Math.sin(LatZ0));
		    double Rz = Math.sqrt((1 - e2) * A / (W * W * W) * A / W); //Mean of Gaussian curvature
		    double V = Math.sqrt(Math.cos(LatZ0) * e2 * Math.cos(LatZ0) * Math.cos(LatZ0) * Math.cos(LatZ0) / (1 - e2) + 1);
		
		    //Computing conformal latitude of the original point.
			double W0 = Math.exp(Math.log((Math.sin(LatZ0) + 1) / (1 - Math.sin(LatZ0))
			* Math.exp(Math.log((1 - Math.sin(LatZ0) * E1) / (Math.sin(LatZ0) * E1 + 1)) * E1)) * V);
			
			double S0 = (W0 - 1) / (W0 + 1);
			
			double C = (V + Math.sin(LatZ0)) * (1 - S0) / ((V - Math.sin(LatZ0)) * (S0 + 1));
			double Wc = W0 * C;
			double Sin_Chi0 = (Wc - 1) / (Wc + 1);
			double Chi1 = Math.atan(Sin_Chi0 / Math.sqrt(1 - Sin_Chi0 * Sin_Chi0));
			
			double KR2 = Rz * 2 * k;
			double D = Math.tan(Math.PI / 4 - Chi1 / 2) * KR2;
			double G = Rz * 4 * k * Math.tan(Chi1) + D;
			
			double Lamda0 = LonZ0;
			
			//Translation
			East = East - E0;
			North = North -N0;
			
		    //Computing ZETA
		    double Zeta = Math.atan(East / (G + North));
		    
			
		    //Computing longitude of Point P(Unit is radian).
			double Lamda2 = Math.atan(East / (D - North)) - Zeta;
			// The two Lamda0 terms cancel, leaving (Lamda2 + 2*Zeta)/V + Lamda0.
			double LambdaPart = (Lamda2 + Zeta * 2 + Lamda0 - Lamda0) / V + Lamda0;
			
			
			//Computing conformal latitude of Point P, subscript 1 for variable related to P.
			double fI1 = Chi1 + Math.atan((North - East * Math.tan(Lamda2 / 2)) / KR2) * 2;
			
			double TaoFi1 = Math.log((Math.sin(fI1) + 1) / (C * (1 - Math.sin(fI1)))) * 0.5 / V;
			
			//Starting value of latitude, unit is radian.
			double fP = Math.atan(Math.exp(TaoFi1)) * 2 - 0.5 * Math.PI;
			
			int limitCount = 0;
			// A starting value of 100 forces at least one iteration.
			double stepArcSeconds = 100.0;
			//Newton iteration on latitude (radian unit).
			while (stepArcSeconds > 0.000001 && limitCount++ < 50)
			{
			    double dValue = fP - (Math.log(Math.tan(fP / 2 + 0.25 * Math.PI) * Math.exp(E1 / 2 * Math.log((1 - Math.sin(fP) * E1) / (Math.sin(fP) * E1 + 1)))) - TaoFi1)
			    		* Math.cos(fP) * (1 - Math.sin(fP) * e2 * Math.sin(fP)) / (1 - e2);
			    stepArcSeconds = Math.abs(dValue * 180 * 60 * 60 / Math.PI - fP * 180 * 60 * 60/ Math.PI);
			    fP = dValue;
			}
			
			outPoint.y = fP;
			
			outPoint.x = LambdaPart;

		}

	 /**
	  * With useGeoidGrid true the geoid grid is used with y as longitude and x as latitude. Otherwise the XY
	  * grid is used. wi and dzi must have at least 17 elements, because index 0 is unused.
	  */
	 public boolean LoadArray(boolean useGeoidGrid, double y,double x,  double [] wi,  long[] dzi)
	{
		
		//Computes the interpolation weights and the grid subscripts of the 4x4 neighbourhood.
		if( !mIsValid )
							return false;

	    double Ymin,Ymax,Xmin,Xmax,Ystep,Xstep;
		//Determine if the position or altitude calculation.
		if(!useGeoidGrid)
		{
			Ymin = m_yMin; //Get the Y axis minimum
			Ymax = m_yMax; //Get the Y axis maximum
			Xmin = m_xMin; //Get the X axis minimum
			Xmax = m_xMax; //Get the X axis maximum
			Ystep = m_yStep; //Get the Y step
			Xstep = m_xStep; //Get the X step
		}
		else
		{
			Ymin = m_LonMin; //Get the Y axis minimum
			Ymax = m_LonMax; //Get the Y axis maximum
			Xmin = m_LatMin; //Get the X axis minimum
			Xmax = m_LatMax; //Get the X axis maximum
			Ystep = m_LonStep; //Get the Y step
			Xstep = m_LatStep; //Get the X step
		}
		
		
		//Determine if data is in the conversion area
      if (((y <= (Ymin + Ystep)) || (y >= (Ymax - Ystep))) || (x<= (Xmin + Xstep)) || (x >= (Xmax - Xstep)))return false;
      
      //Get the coordinates of the zero-based subscript.
      long dm = Math.round((Ymax - Ymin) / Ystep + 1);
      // Truncates toward zero, e.g. y = Ymin + 2.3*Ystep gives dz = 2 and u = 0.3. The edge check
      // keeps this index positive.
      long dz = Math.round((int) ((y - Ymin) / Ystep));
      dz = Math.abs(dz);
      long Nz = Math.abs((long) Math.round((int) ((x - Xmin) / Xstep)));
      double u = (y - (Ymin + dz * Ystep)) / Ystep;
      double v = (x - (Xmin + Nz * Xstep)) / Xstep;
      
      //Preparing coefficients for 4x4 bicubic interpolation
      wi[1] = 1;
      wi[2] = u;
      wi[3] = u * u;
      wi[4] = u * u * u;
      wi[5] = v;
      wi[6] = u * v;
      wi[7] = u * u * v;
      wi[8] = u * u * u * v;
      wi[9] = v * v;
      wi[10] = u * v * v;
      wi[11] = u * u * v * v;
      wi[12] = u * u * u * v * v;
      wi[13] = v * v * v;
      wi[14] = u * v * v * v;
      wi[15] = u * u * v * v * v;
      wi[16] = u * u * u * v * v * v;
      
      //Storing the subscript of (dz,dzi) to dzi and calculating the dz of the elements of the remaining 15
      dzi[1] = (Nz - 1) * dm + dz;
      dzi[2] = (Nz - 1) * dm + dz + 1;
      dzi[3] = (Nz - 1) * dm + dz + 2;
      dzi[4] = (Nz - 1) * dm + dz + 3;
      
      dzi[5] = Nz * dm + dz;
      dzi[6] = Nz * dm + dz + 1;
      dzi[7] = Nz * dm + dz + 2;
      dzi[8] = Nz * dm + dz + 3;
      
      dzi[9] = (Nz + 1) * dm + dz;
      dzi[10] = (Nz + 1) * dm + dz + 1;
      dzi[11] = (Nz + 1) * dm + dz + 2;
      dzi[12] = (Nz + 1) * dm + dz + 3;
      
      dzi[13] = (Nz + 2) * dm + dz;
      dzi[14] = (Nz + 2) * dm + dz + 1;
      dzi[15] = (Nz + 2) * dm + dz+ 2;
      dzi[16] = (Nz + 2) * dm + dz + 3;

      return true;
	}
	//Helmert transform of projected coordinates.
	public abstract void ENtoENbyHelmert(Point pReference);
	//Inverse Helmert transform of projected coordinates.
	public abstract void ENtoENbyHelmertBack(Point pReference);
	
	/**
	 * gexi holds the 16 node values in dzi order and is overwritten with polynomial coefficients.
	 * Only indices 1..16 are read.
	 */
	public double doBSInterpolation(double wi[], double[] gexi)
	{
		 //To  precomputed intermediate parameters used to back calculate Ixy,Ix,Iy,I.
        //Here is artificially assigned subscript 1~16 here. 
        double[] b = new double[17];
        // b[1..4] are the corner values of the enclosing cell (nodes 6, 7, 10, 11).
        b[1] = gexi[6];
        b[2] = gexi[7];
        b[3] = gexi[10];
        b[4] = gexi[11];
        // b[5..8] are u-derivatives and b[9..12] are v-derivatives, from second-order one-sided
        // differences at each corner. b[13..16] are cross derivatives.
        b[5] = (-gexi[8] + 4 * gexi[7] - 3 * gexi[6]) / 2;
        b[6] = (3 * gexi[7] - 4 * gexi[6] + gexi[5]) / 2;
        b[7] = (-gexi[12] + 4 * gexi[11] - 3 * gexi[10]) / 2;
        b[8] = (3 * gexi[11] - 4 * gexi[10] + gexi[9]) / 2;
        b[9] = (-gexi[14] + 4 * gexi[10] - 3 * gexi[6]) / 2;
        b[10] = (-gexi[15] + 4 * gexi[11] - 3 * gexi[7]) / 2;
        b[11] = (3 * gexi[10] - 4 * gexi[6] + gexi[2]) / 2;
        b[12] = (3 * gexi[11] - 4 * gexi[7] + gexi[3]) / 2;
        b[13] = (gexi[1] + gexi[11] - (gexi[3] + gexi[9])) / 4;
        b[14] = (gexi[2] + gexi[12] - (gexi[4] + gexi[10])) / 4;
        b[15] = (gexi[5] + gexi[15] - (gexi[7] + gexi[13])) / 4;
        b[16] = (gexi[6] + gexi[16] - (gexi[8] + gexi[14])) / 4;

        //Backing the 16 of Ixy,Ix,Iy,I from the precomputing parameters;
        gexi[1] = b[1];
        gexi[2] = b[5];
        gexi[3] = -3 * b[1] + 3 * b[2] - 2 * b[5] - b[6];
        gexi[4] = 2 * b[1] - 2 * b[2] + b[5] + b[6];
        gexi[5] = b[9];
        gexi[6] = b[13];
        gexi[7] = -3 * b[9] + 3 * b[10] - 2 * b[13] - b[14];
        gexi[8] = 2 * b[9] - 2 * b[10] + b[13] + b[14];
        gexi[9] = -3 * b[1] + 3 * b[3] - 2 * b[9] - b[11];
        gexi[10] = -3 * b[5] + 3 * b[7] - 2 * b[13] - b[15];
        gexi[11] = 9 * b[1] - 9 * b[2] - 9 * b[3] + 9 * b[4] + 6 * b[5] + 3 * b[6] - 6 * b[7]
        - 3 * b[8] + 6 * b[9] - 6 * b[10] + 3 * b[11] - 3 * b[12] + 4 * b[13] + 2 * b[14] + 2 * b[15] + b[16];
        gexi[12] = -6 * b[1] + 6 * b[2] + 6 * b[3] - 6 * b[4] - 3 * b[5] - 3 * b[6] + 3 * b[7]
        + 3 * b[8] - 4 * b[9] + 4 * b[10] - 2 * b[11] + 2 * b[12] - 2 * b[13] - 2 * b[14] - b[15] - b[16];
        gexi[13] = 2 * b[1] - 2 * b[3] + b[9] + b[11];
        gexi[14] = 2 * b[5] - 2 * b[7] + b[13] + b[15];
        gexi[15] = -6 * b[1] + 6 * b[2] + 6 * b[3] - 6 * b[4] - 4 * b[5] - 2 * b[6] + 4 * b[7]
        + 2 * b[8] - 3 * b[9] + 3 * b[10] - 3 * b[11] + 3 * b[12] - 2 * b[13] - b[14] - 2 * b[15] - b[16];
        gexi[16] = 4 * b[1] - 4 * b[2] - 4 * b[3] + 4 * b[4] + 2 * b[5] + 2 * b[6] - 2 * b[7] - 2 * b[8]
        + 2 * b[9] - 2 * b[10] + 2 * b[11] - 2 * b[12] + b[13] + b[14] + b[15] + b[16];

        //Computing interpolation.
        double valueInterpolation = 0;
        for (int i = 1; i <= 16; ++i)
        {
            valueInterpolation += gexi[i] * wi[i];
        }

        return valueInterpolation;
	}

}
