package com.garnovex.station;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * RANSAC over station observations: fits the model to random pairs, counts the observations within
 * the threshold, and keeps the largest consensus. The number of draws follows the wanted
 * probability and the best inlier share, up to the iteration cap. Draws are seeded, so the same
 * input gives the same answer.
 */
public class RandomSampleConsensu<O extends StationObservations, P, M extends StationModel, D extends StationModel> {
	private static final int SAMPLE_SIZE = 2;

	/**
	 * @return indices of the observations in the best consensus
	 */
	public int[] ransac(List<O> data, M model, double probability, double threshold, int maxIterations) {
		int n = data.size();
		List<StationObservations> all = new ArrayList<StationObservations>(data);
		if (n <= SAMPLE_SIZE) {
			int[] every = new int[n];
			for (int i = 0; i < n; i++) every[i] = i;
			return every;
		}
		Random random = new Random(n);
		int[] best = new int[0];
		double needed = maxIterations;
		for (int iteration = 0; iteration < maxIterations && iteration < needed; iteration++) {
			int first = random.nextInt(n);
			int second = random.nextInt(n - 1);
			if (second >= first) second++;
			List<StationObservations> sample = new ArrayList<StationObservations>();
			sample.add(all.get(first));
			sample.add(all.get(second));
			model.fit(sample);
			List<Integer> inliers = new ArrayList<Integer>();
			for (int i = 0; i < n; i++) {
				if (model.misfit(all.get(i)) <= threshold) inliers.add(i);
			}
			if (inliers.size() > best.length) {
				best = new int[inliers.size()];
				for (int i = 0; i < best.length; i++) best[i] = inliers.get(i);
				double share = (double) best.length / n;
				double miss = 1 - Math.pow(share, SAMPLE_SIZE);
				needed = miss <= 0 ? 0 : Math.log(1 - probability) / Math.log(miss);
			}
		}
		return best;
	}
}
