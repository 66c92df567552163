/*
 * Converts points in place between a Cassini grid and an RSO grid for one of thirteen zone types.
 * Each zone has its own origins and polynomial coefficients. The constructor copies the chosen
 * zone's sixteen-value row from MRSO2CassiniParas into fields, so each instance serves one zone.
 * CAS_to_RSO adds the polynomial correction. RSO_to_CAS removes it with a two-pass estimate. Both
 * read and overwrite x and y of the Point passed in and leave z alone.
 */
package com.garnovex.coordtransformext;

import java.util.HashMap;
import java.util.Map;

public class CoordTransformMRSO2Cassini {

    public enum MRSO2CassiniType {
        Johor, Kedah_Perlis, Kelantan, NS_Melaka, Barat_Laut_Pahang, Timur_Laut_Pahang, Barat_Daya_Pahang,
        Tenggara_Pahang, Pinang, Perak_Utara, Perak_Selatan, Selangor, Terengganu
    }

    /**
     * Origins are in the units left after dividing by chainFactor. Most zones have a Cassini
     * origin of zero, so their Cassini offset is just the scaled input.
     */
    double originCassiniE;
    double originCassiniN;
    double originRsoE;
    double originRsoN;
    /**
     * R1 and R2 are constant shifts of N and E. The A terms correct N and the B terms correct E,
     * in the order: linear in a, linear in b, a*b, a squared, b squared.
     */
    double R1,R2;
    double A1,B1,A2,B2,A3,B3,A4,B4,A5,B5;
    /**
     * Input x and y are divided by this before the polynomial and the results are multiplied by it
     * after, so all origins and coefficients are in the divided units.
     */
    double chainFactor = 20.11678249;

    MRSO2CassiniParas mrso2CassiniParas;
    /**
     * Every enum value has a row in the table, but a null type makes HashMap.get return null, and
     * the first array read then throws NullPointerException.
     */
    public CoordTransformMRSO2Cassini(MRSO2CassiniType type)
    {
        mrso2CassiniParas = new MRSO2CassiniParas();
        // Row layout: 0 and 1 are the Cassini E and N origin, 2 and 3 the RSO E and N origin, 4
        // and 5 are R1 and R2, then A1, B1 through A5, B5 alternate.
        double[] paras = mrso2CassiniParas.getParas(type);
        originCassiniE = paras[0];
        originCassiniN = paras[1];
        originRsoE = paras[2];
        originRsoN = paras[3];
        R1 = paras[4];
        R2 = paras[5];
        A1 = paras[6];
        B1 = paras[7];
        A2 = paras[8];
        B2 = paras[9];
        A3 = paras[10];
        B3 = paras[11];
        A4 = paras[12];
        B4 = paras[13];
        A5 = paras[14];
        B5 = paras[15];
    }

    /**
     * Worked case for Johor with x = y = 0: both offsets are 0, so a = b = 0. N becomes 11227.927
     * - 0.0098 = 11227.9172 and E becomes 30745.124 + 0.021 = 30745.145, each then multiplied by
     * chainFactor.
     */
    public void CAS_to_RSO(Point point) {
        double tN_Cas_RSO = originCassiniN, tE_Cas_RSO = originCassiniE;
        double tN_OS_RSO = originRsoN, tE_OS_RSO = originRsoE;
        double m_CAS_To_RSO_E,m_CAS_To_RSO_N;

        {
            m_CAS_To_RSO_E = point.x / chainFactor - tE_Cas_RSO;
            m_CAS_To_RSO_N = point.y / chainFactor - tN_Cas_RSO;

            double a, b;
            // second-order polynomial correction on coordinates scaled by 1/10000
            a = m_CAS_To_RSO_N / 10000;
            b = m_CAS_To_RSO_E / 10000;
            // The Cassini offset is moved onto the RSO origin and the correction is added. A point
            // 20000 units north of the Cassini origin gives a = 2, so the A4 term adds 4 * A4 to
            // N.
            m_CAS_To_RSO_N = m_CAS_To_RSO_N + tN_OS_RSO + (R1 + A1 * a + A2 * b + A3 * (a * b) + A4 * (a * a) + A5 * (b * b));
            m_CAS_To_RSO_E = m_CAS_To_RSO_E + tE_OS_RSO + (R2 + B1 * a + B2 * b + B3 * (a * b) + B4 * (a * a) + B5 * (b * b));

            // y carries northing and x carries easting throughout.
            point.y = m_CAS_To_RSO_N * chainFactor;
            point.x = m_CAS_To_RSO_E * chainFactor;
        }

    }

    /**
     * The correction is defined on Cassini offsets, which are unknown here. This method first
     * evaluates it at the RSO offsets, then once more at the first estimate's Cassini offsets. No
     * further iteration or convergence check is made.
     */
    public void RSO_to_CAS(Point point)
    {
        double tN_Cas_RSO = originCassiniN, tE_Cas_RSO = originCassiniE;
        double tN_OS_RSO = originRsoN, tE_OS_RSO = originRsoE;
        double m_RSO_To_CAS_E,m_RSO_To_CAS_N;
        {
            m_RSO_To_CAS_E = point.x / chainFactor - tE_OS_RSO;
            m_RSO_To_CAS_N = point.y / chainFactor - tN_OS_RSO;

            double a, b;
            a = m_RSO_To_CAS_N / 10000;
            b = m_RSO_To_CAS_E / 10000;
            // The uncorrected shifted values are kept so that the second pass subtracts its
            // correction from the same base, not from the first estimate.
            double shiftedN = m_RSO_To_CAS_N + tN_Cas_RSO;
            double shiftedE = m_RSO_To_CAS_E + tE_Cas_RSO;
            m_RSO_To_CAS_N = shiftedN - (R1 + A1 * a + A2 * b + A3 * (a * b) + A4 * (a * a) + A5 * (b * b));
            m_RSO_To_CAS_E = shiftedE - (R2 + B1 * a + B2 * b + B3 * (a * b) + B4 * (a * a) + B5 * (b * b));

            // second pass: evaluate the correction at the first Cassini estimate
            a = (m_RSO_To_CAS_N - tN_Cas_RSO) / 10000;
            b = (m_RSO_To_CAS_E - tE_Cas_RSO) / 10000;
            m_RSO_To_CAS_N = shiftedN - (R1 + A1 * a + A2 * b + A3 * (a * b) + A4 * (a * a) + A5 * (b * b));
            m_RSO_To_CAS_E = shiftedE - (R2 + B1 * a + B2 * b + B3 * (a * b) + B4 * (a * a) + B5 * (b * b));

            point.y = m_RSO_To_CAS_N * chainFactor;
            point.x = m_RSO_To_CAS_E * chainFactor;

        }

    }

    /**
     * Mutable holder whose x and y the transforms overwrite. Copy it with Point(Point) first to
     * keep the input.
     */
    public static class Point {
        public Point() {

        }
        /**
         * Sets all fields to zero, the same values the no-argument constructor leaves.
         */
        public void setNull() {
            x = 0.0;
            y = 0.0;
            z = 0.0;
        }
        public Point(double x,double y,double z)
        {
            this.x = x;
            this.y = y;
            this.z = z;
        }
        public Point(Point pt)
        {
            x = pt.x;
            y = pt.y;
            z = pt.z;
        }
        public double x,y,z;
    };

    /**
     * The table is built in the constructor, so each transform instance creates and fills its own
     * map.
     */
    static class MRSO2CassiniParas {
        public MRSO2CassiniParas()
        {
            paraMap = new HashMap<MRSO2CassiniType,double[]>();
            paraMap.put(MRSO2CassiniType.Johor, new double[]{0.0000000000,0.0000000000,30745.124,11227.927,-0.00980,0.02100,-2.08710,5.29886,-5.27113,-1.83579,-0.47547,-0.74017,-0.64384,0.17978,0.58805,-0.66614});
            paraMap.put(MRSO2CassiniType.Kedah_Perlis, new double[]{0.0000000000,0.0000000000,14652.327,32818.535,0.02290,-0.01390,-1.67791,43.48222,-43.47877,-1.60907,-0.78177,0.02231,-0.71284,0.28692,-0.00789,-0.05668});
            paraMap.put(MRSO2CassiniType.Kelantan, new double[]{0.0000000000,0.0000000000,23123.367,32402.468,-0.00550,0.00930,0.09802,16.79903,-16.90028,0.03457,3.08499,2.12603,1.30902,-1.83988,-0.43245,1.14088});
            // Only the NS_Melaka, Perak and Selangor rows have nonzero Cassini origins.
            paraMap.put(MRSO2CassiniType.NS_Melaka, new double[]{-12.03,-47.152,21786.154,14918.998,-0.01320,-0.01100,0.04887,19.88167,-19.75190,-0.08787,-5.29544,-3.60882,-1.48678,2.40011,1.39966,-1.63052});
            paraMap.put(MRSO2CassiniType.Barat_Laut_Pahang, new double[]{0.0000000000,0.0000000000,24530.257,20402.611,-0.04020,-0.03920,-1.17721,16.45555,-15.97246,-1.60681,2.36266,0.79414,-0.47438,-1.33406,0.31267,0.56153});
            paraMap.put(MRSO2CassiniType.Timur_Laut_Pahang, new double[]{0.0000000000,0.0000000000,24530.257,20402.611,0.00740,0.01670,-1.85804,15.74953,-15.53100,-1.98886,-0.26344,1.13755,0.69030,-0.37557,-0.80353,0.92214});
            paraMap.put(MRSO2CassiniType.Barat_Daya_Pahang, new double[]{0.0000000000,0.0000000000,24530.257,20402.611,-0.01900,0.01420,-2.05550,15.96743,-15.85000,-1.75774,-0.87963,-0.77691,-0.85008,0.84104,0.51332,-0.57895});
            paraMap.put(MRSO2CassiniType.Tenggara_Pahang, new double[]{0.0000000000,0.0000000000,24530.257,20402.611,0.12010,-0.11270,-0.65021,15.98562,-15.75245,-1.29342,-3.58230,1.27091,0.62127,1.81814,-0.85946,0.18890});
            // Pinang's row is zero from B3 onward, so its correction keeps only R1, R2, the linear
            // terms and A3.
            paraMap.put(MRSO2CassiniType.Pinang, new double[]{0.0000000000,0.0000000000,13032.613,29837.058,0.00350,-0.00200,-0.70331,47.88313,-48.43400,-0.97433,-7.83333,0.0,0.0,0.0,0.0,0.0});
            paraMap.put(MRSO2CassiniType.Perak_Utara, new double[]{0.0000000000,6633.947,15613.508,26737.765,0.00970,-0.00850,-1.26936,38.94896,-38.99859,-1.19500,-2.48409,-0.42360,-0.09546,1.13201,0.38284,-0.44895});
            paraMap.put(MRSO2CassiniType.Perak_Selatan, new double[]{0.0000000000,6633.947,15613.508,26737.765,0.01640,0.00980,-0.94169,39.34524,-39.34054,-0.98511,-4.55691,-2.53941,-1.11538,2.35634,1.73550,-1.56404});
            paraMap.put(MRSO2CassiniType.Selangor, new double[]{-1081.656,2781.802,19407.061,20245.210,0.00454,-0.01114,-1.05487,27.09565,-26.99523,-0.88007,-4.56972,-4.10737,-2.38486,2.26095,1.43565,-2.38064});
            paraMap.put(MRSO2CassiniType.Terengganu, new double[]{0.0000000000,0.0000000000,27071.372,27187.737,0.00230,0.00220,0.12995,8.65674,-8.66038,0.21035,4.43690,3.95148,1.61249,-2.29659,-1.96429,2.52198});
        }
        double[] getParas(MRSO2CassiniType type)
        {
            return paraMap.get(type);
        }

        Map<MRSO2CassiniType,double[]> paraMap;
    };
}
