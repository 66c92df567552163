/*
 * Estimates a total-station setup from observations of control points. The setup is position N, E,
 * Z in initial[0..2] and an orientation offset Z1 in initial[3], which is added to each horizontal
 * angle. Static helpers give a starting setup from a StationModel fit, optionally after RANSAC
 * drops outliers, and build per-observation variance and weight tables. Subclasses supply the
 * residual vector, and process scales it by the square roots of the weights so that optimize's
 * Levenberg–Marquardt run minimizes the weighted sum of squares starting from initial.
 */
package com.garnovex.station;

import java.util.ArrayList;
import java.util.List;

import org.ddogleg.optimization.FactoryOptimization;
import org.ddogleg.optimization.UnconstrainedLeastSquares;
import org.ddogleg.optimization.UtilOptimize;
import org.ddogleg.optimization.functions.FunctionNtoM;
import org.ddogleg.optimization.functions.FunctionNtoMxN;
import org.ejml.data.DMatrixRMaj;

public abstract class StationResectionBase implements FunctionNtoM {
	public List<StationObservations> observations;
	/**
	 * Starting parameters; evaluateStation reads entries 0 to 3 as N, E, Z and the orientation
	 * offset, and optimize starts its search here.
	 */
	public double[] initial;
	/**
	 * One weight per residual entry, all 1.0 after initializeWeights; process indexes it by
	 * residual position.
	 */
	public double[] weights;
	public ConfigTotalStation station;
	/**
	 * Six variances per observation from the list form of varianceEstimation: three from
	 * getVariance, then the horizontal angle, vertical angle and distance terms.
	 */
	public double[][] varianceEstimation;
	public final static double GROSSERROR = 0.01;
	public final static double PROBABILITY = 0.6;
	// 一次设站算法
	public static double[] buildStation(List<StationObservations> observations) {
		StationModel model = new StationModel();
		model.fit(observations);
		return model.getInitStation();
	}

	// 检测异常设站算法-Ransac
	public static double[] buildStationRansac(List<StationObservations> observations) {
		RandomSampleConsensu<StationObservations, double[], StationModel, StationModel> ransac = new RandomSampleConsensu<StationObservations, double[], StationModel, StationModel>();
		StationModel model = new StationModel();
		// Passes PROBABILITY, GROSSERROR and 100 to the consensus search and gets back the indices
		// of the accepted observations.
		int[] conform = ransac.ransac(observations, model, PROBABILITY, GROSSERROR, 100);
		// The accepted observations are copied before the list is cleared, because conform indexes
		// the original list.
		List<StationObservations> list = new ArrayList<StationObservations>(conform.length);
		for (int i = 0; i < conform.length; i++)
			list.add(observations.get(conform[i]));
		model.fit(list);
		double[] result = model.getInitStation();
		// The printed error is measured over the untrimmed list together with the consensus
		// indices.
		double error = model.getError(observations, conform);
		System.out.println("粗差探测后的误差：" + error);
		// The caller's list is replaced in place by the accepted subset, so later steps see only
		// those observations.
		observations.clear();
		observations.addAll(list);
		return result;
	}

	// 由三点获得俯仰角和方位角
	public static double[] getAngle(double[] p, double[] p1, double[] pn) {
		double xh = p[0] - p1[0];
		double yh = p[1] - p1[1];
		double zh = p[2] - p1[2];
		double xhi = pn[0] - p1[0];
		double yhi = pn[1] - p1[1];
		double zhi = pn[2] - p1[2];
		double dh = Math.sqrt(xh * xh + yh * yh);
		double dhi = Math.sqrt(xhi * xhi + yhi * yhi);
		double fw = Math.asin((xh * yhi - xhi * yh) / (dh * dhi));
		double fy = Math.asin((dh * zhi - dhi * zh) / (dh * dhi));
		return new double[] { fw, fy };
	}

	// 观测值只考虑距离、竖直角、水平角精度
	public static double[][] varianceEstimation(List<StationObservations> observations, double[] initial, ConfigTotalStation totalstation) {
		double[][] bPara = new double[observations.size()][6];
		double z1i = initial[3];
		double avg = 0;
		for (int i = 0; i < observations.size(); i++) {
			avg += observations.get(i).sd * Math.cos(observations.get(i).va);
		}
		avg = avg / observations.size();
		double dist = Math.sqrt(totalstation.rmsDistance * totalstation.rmsDistance
				+ (totalstation.rmsDistanceScale * avg) * (totalstation.rmsDistanceScale * avg)
				+ (totalstation.rmsHa * avg) * (totalstation.rmsHa * avg)
				+ (totalstation.rmsVa * avg) * (totalstation.rmsVa * avg));
		for (int i = 0; i < observations.size(); i++) {
			double hai = observations.get(i).ha;
			double vai = observations.get(i).va;
			double sdi = observations.get(i).sd;
			double[] result = totalstation.getVariance(hai + z1i, vai, sdi);
			bPara[i][0] = result[0];
			bPara[i][1] = result[1];
			bPara[i][2] = result[2];

			// Dividing the pooled linear error by this observation's range turns it into an
			// angle-sized value, which is then squared into a variance.
			double tempestheta = dist / (sdi * Math.cos(vai));
			double tempfi = dist / sdi;
			double tempdist = Math.sqrt(totalstation.rmsDistance * totalstation.rmsDistance + sdi * sdi * totalstation.rmsDistanceScale * totalstation.rmsDistanceScale);
			bPara[i][3] = tempestheta * tempestheta;
			bPara[i][4] = tempfi * tempfi;
			bPara[i][5] = tempdist * tempdist;
		}
		return bPara;
	}

	// 所有观测取等权
	public static double[][] weightEstimation(List<StationObservations> observations, double[] initial, ConfigTotalStation totalstation) {
		double[][] weights = new double[observations.size()][6];
		for (int i = 0; i < weights.length; i++) {
			weights[i][0] = 1;
			weights[i][1] = 1;
			weights[i][2] = 1;
			weights[i][3] = 1;
			weights[i][4] = 1;
			weights[i][5] = 1;
		}
		return weights;
	}

	// 观测值只考虑三参数外方位元素
	public static double[] varianceEstimation(StationObservations observations, double[] initial, ConfigTotalStation totalstation) {
		double[] bPara = new double[6];
		double hai = observations.ha;
		double vai = observations.va;
		double sdi = observations.sd;
		double[] result = totalstation.getVariance(hai + initial[3], vai, sdi);
		bPara[0] = result[0];
		bPara[1] = result[1];
		bPara[2] = result[2];
		double n13 = Math.sqrt(totalstation.rmsN1 * totalstation.rmsN1 + totalstation.rmsE1 * totalstation.rmsE1);
		double temp = Math.cos(vai) * sdi;
		bPara[3] = n13 * n13 / (temp * temp) + totalstation.rmsHa * totalstation.rmsHa;
		bPara[4] = totalstation.rmsZ1 * totalstation.rmsZ1 / (sdi * sdi) + totalstation.rmsVa * totalstation.rmsVa;
		bPara[5] = totalstation.rmsDistance * totalstation.rmsDistance + sdi * sdi * totalstation.rmsDistanceScale * totalstation.rmsDistanceScale;
		return bPara;
	}

	/**
	 * A null Jacobian makes ddogleg differentiate process numerically; a subclass can override
	 * this to supply an analytic one.
	 */
	public FunctionNtoMxN<DMatrixRMaj> getJacobian() {
		return null;
	}

	@Override
	public abstract int getNumOfInputsN();

	@Override
	public abstract int getNumOfOutputsM();

	public abstract void residual(double[] theta, double[] result);

	/**
	 * Multiplying by sqrt(w) makes the squared residual sum equal Σw·r². result must not be longer
	 * than weights, that is, observations.size()*3 entries.
	 */
	@Override
	public void process(double[] theta, double[] result) {
		residual(theta, result);
		for (int i = 0; i < result.length; i++) {
			result[i] *= Math.sqrt(weights[i]);
		}
	}

	/**
	 * Sized for three residuals per observation.
	 */
	public void initializeWeights() {
		weights = new double[observations.size() * 3];
		for (int i = 0; i < this.weights.length; i++)
			weights[i] = 1.0;
	}

	/**
	 * initial must be set before varianceEstimation runs, since it reads initial[3]. A null
	 * initial is replaced by a StationModel fit on every observation, with no outlier removal.
	 */
	public StationResectionBase(List<StationObservations> observations, double[] initial, ConfigTotalStation totalstation) {
		this.observations = observations;
		this.station = totalstation;
		if (initial == null) {
			initial = buildStation(observations);
		}
		this.initial = initial;
		this.varianceEstimation = varianceEstimation(observations, initial, totalstation);
		initializeWeights();
	}

	// 将各观测的坐标、角度和距离残差写入 result，并返回各分量的加权均方根
	public double[] evaluateStation(List<StationObservations> observations, double[] initial, double[][] result) {
		double N = initial[0];
		double E = initial[1];
		double Z = initial[2];
		double Z1 = initial[3];
		for (int i = 0; i < observations.size(); i++) {
			double hai = observations.get(i).ha;
			double vai = observations.get(i).va;
			double sdi = observations.get(i).sd;
			double h1i = observations.get(i).prismHeight;
			double temp = Math.cos(vai) * sdi;
			double aiai = hai + Z1;
			double n1i = N + temp * Math.cos(aiai);
			double e1i = E + Math.cos(vai) * sdi * Math.sin(aiai);
			double z1i = Z + Math.sin(vai) * sdi;
			double n2i = observations.get(i).controlN;
			double e2i = observations.get(i).controlE;
			double z2i = observations.get(i).controlZ + h1i;
			result[i][0] = n2i - n1i;
			result[i][1] = e2i - e1i;
			result[i][2] = z2i - z1i;
			double[] fyangz = getAngle(new double[] { n2i, e2i, z2i }, new double[] { N, E, Z }, new double[] { n1i, e1i, z1i });
			double sdi1 = getDistance(new double[] { N, E, Z }, new double[] { n2i, e2i, z2i }) - sdi;
			result[i][3] = fyangz[0];
			result[i][4] = fyangz[1];
			result[i][5] = sdi1;
		}

		// The weights come from this.initial and this.station, not from the arguments.
		double[][] weights = weightEstimation(observations, this.initial, this.station);
		double N6 = 0;
		double VVT6 = 0, RVX6 = 0, RVY6 = 0, SumVV6 = 0, S26 = 0, SumV26 = 0;
		for (int i = 0; i < observations.size(); i++) {
			VVT6 += result[i][0] * result[i][0] * weights[i][0];
			RVX6 += result[i][1] * result[i][1] * weights[i][1];
			RVY6 += result[i][2] * result[i][2] * weights[i][2];
			SumVV6 += result[i][3] * result[i][3] * weights[i][3];
			S26 += result[i][4] * result[i][4] * weights[i][4];
			SumV26 += result[i][5] * result[i][5] * weights[i][5];
		}

		// Each column becomes an RMS; for example, column 0 residuals of 3 and 4 over two
		// observations give sqrt((9+16)/2) ≈ 3.54. An empty list gives 0/0, which is NaN.
		N6 = observations.size();
		SumVV6 = Math.sqrt(SumVV6 / N6);
		S26 = Math.sqrt(S26 / N6);
		SumV26 = Math.sqrt(SumV26 / N6);
		VVT6 = Math.sqrt(VVT6 / N6);
		RVX6 = Math.sqrt(RVX6 / N6);
		RVY6 = Math.sqrt(RVY6 / N6);
		return new double[] { VVT6, RVX6, RVY6, SumVV6, S26, SumV26 };
	}

	public double getDistance(double[] p, double[] p1) {
		double xh = p[0] - p1[0];
		double yh = p[1] - p1[1];
		double zh = p[2] - p1[2];
		return Math.sqrt(xh * xh + yh * yh + zh * zh);
	}

	/**
	 * Runs Levenberg–Marquardt from initial and stops at the 1e-10 tolerances or after 100
	 * iterations. setFunction must come before initialize. The returned array has getNumOfInputsN
	 * entries.
	 */
	public double[] optimize() {
		UnconstrainedLeastSquares<DMatrixRMaj> levmar = FactoryOptimization.levenbergMarquardt(null, true);
		levmar.setFunction(this, getJacobian());
		levmar.initialize(initial, 1.0e-10, 1.0e-10);
		UtilOptimize.process(levmar, 100);
		return levmar.getParameters();
	}
}
