/*
 * Minimises a caller's objective over a box with a clamped Nelder-Mead simplex; callers set
 * bounds, objective and constraints first, then optimize overwrites its start vector with the best
 * vertex and reports only an x-tolerance or evaluation-limit status.
 */
package org.nlopt4j.optimizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the NLopt JNI wrapper (org.nlopt4j), which no registry serves. It keeps the members
 * the laser intersection (NLoptHelper) calls and does the work in plain Java: a derivative-free
 * Nelder-Mead search kept inside the box bounds, with inequality constraints fc(x) <= tol added as
 * a quadratic penalty. The algorithm number is recorded but every algorithm runs this search.
 */
public class NLopt {
    public static final int NLOPT_LN_COBYLA = 25;

    public static final int NLOPT_SUCCESS = 1;
    public static final int NLOPT_XTOL_REACHED = 4;
    public static final int NLOPT_MAXEVAL_REACHED = 5;

    public interface NLopt_func {
        double execute(double[] x, double[] gradient);
    }

    public static class Result {
        private final int result;
        private final double minValue;

        Result(int result, double minValue) {
            this.result = result;
            this.minValue = minValue;
        }

        public int result() {
            return result;
        }

        public double minValue() {
            return minValue;
        }
    }

    private final int n;
    private double[] lower;
    private double[] upper;
    private NLopt_func objective;
    private final List<NLopt_func> constraints = new ArrayList<>();
    private final List<Double> tolerances = new ArrayList<>();
    /**
     * These two limits start at 1e-8 and 20000 evaluations here, whereas NLopt leaves both
     * stopping criteria off until they are set.
     */
    private double xtolRel = 1e-8;
    private int maxEval = 20000;

    /**
     * The algorithm argument is dropped in this stub, where NLopt would run the chosen method,
     * such as COBYLA, which handles constraints itself rather than through a penalty.
     */
    public NLopt(int algorithm, int n) {
        this.n = n;
        lower = new double[n];
        upper = new double[n];
        Arrays.fill(lower, Double.NEGATIVE_INFINITY);
        Arrays.fill(upper, Double.POSITIVE_INFINITY);
    }

    public void setLowerBounds(double[] lb) {
        lower = lb.clone();
    }

    public void setUpperBounds(double[] ub) {
        upper = ub.clone();
    }

    public void setMinObjective(NLopt_func f) {
        objective = f;
    }

    public void addInequalityConstraint(NLopt_func f, double tol) {
        constraints.add(f);
        tolerances.add(tol);
    }

    public void setRelativeToleranceOnX(double tol) {
        xtolRel = tol;
    }

    public void setMaxEval(int maxEval) {
        this.maxEval = maxEval;
    }

    public void release() {
    }

    private final double[] noGradient = new double[0];
    private int evaluations;

    private double[] clamp(double[] x) {
        for (int i = 0; i < n; i++) {
            x[i] = Math.max(lower[i], Math.min(upper[i], x[i]));
        }
        return x;
    }

    private double value(double[] x) {
        evaluations++;
        double v = objective.execute(x, noGradient);
        for (int i = 0; i < constraints.size(); i++) {
            double c = constraints.get(i).execute(x, noGradient) - tolerances.get(i);
            if (c > 0) {
                v += 1e6 * c * c;
            }
        }
        return v;
    }

    /**
     * Minimises from x (overwritten with the best point found).
     */
    public Result optimize(double[] x) {
        evaluations = 0;
        clamp(x);
        double[][] simplex = new double[n + 1][];
        double[] values = new double[n + 1];
        simplex[0] = x.clone();
        for (int i = 0; i < n; i++) {
            double[] p = x.clone();
            double range = upper[i] - lower[i];
            double step = Double.isInfinite(range) ? Math.max(1e-3, Math.abs(x[i]) * 0.1) : range * 0.1;
            p[i] = (p[i] + step <= upper[i]) ? p[i] + step : p[i] - step;
            simplex[i + 1] = clamp(p);
        }
        for (int i = 0; i <= n; i++) {
            values[i] = value(simplex[i]);
        }
        int status = NLOPT_MAXEVAL_REACHED;
        while (evaluations < maxEval) {
            // order best first
            for (int i = 1; i <= n; i++) {
                for (int j = i; j > 0 && values[j] < values[j - 1]; j--) {
                    double tv = values[j]; values[j] = values[j - 1]; values[j - 1] = tv;
                    double[] tp = simplex[j]; simplex[j] = simplex[j - 1]; simplex[j - 1] = tp;
                }
            }
            double spread = 0;
            for (int i = 1; i <= n; i++) {
                for (int k = 0; k < n; k++) {
                    spread = Math.max(spread, Math.abs(simplex[i][k] - simplex[0][k]) / Math.max(1.0, Math.abs(simplex[0][k])));
                }
            }
            if (spread < xtolRel) {
                status = NLOPT_XTOL_REACHED;
                break;
            }
            double[] centroid = new double[n];
            for (int i = 0; i < n; i++) {
                for (int k = 0; k < n; k++) {
                    centroid[k] += simplex[i][k] / n;
                }
            }
            double[] worst = simplex[n];
            double[] reflected = clamp(along(centroid, worst, -1.0));
            double fr = value(reflected);
            if (fr < values[0]) {
                double[] expanded = clamp(along(centroid, worst, -2.0));
                double fe = value(expanded);
                if (fe < fr) {
                    simplex[n] = expanded; values[n] = fe;
                } else {
                    simplex[n] = reflected; values[n] = fr;
                }
            } else if (fr < values[n - 1]) {
                simplex[n] = reflected; values[n] = fr;
            } else {
                double[] contracted = clamp(along(centroid, worst, fr < values[n] ? -0.5 : 0.5));
                double fc = value(contracted);
                if (fc < Math.min(fr, values[n])) {
                    simplex[n] = contracted; values[n] = fc;
                } else {
                    for (int i = 1; i <= n; i++) {
                        for (int k = 0; k < n; k++) {
                            simplex[i][k] = simplex[0][k] + 0.5 * (simplex[i][k] - simplex[0][k]);
                        }
                        values[i] = value(simplex[i]);
                    }
                }
            }
        }
        int best = 0;
        for (int i = 1; i <= n; i++) {
            if (values[i] < values[best]) best = i;
        }
        System.arraycopy(simplex[best], 0, x, 0, n);
        return new Result(status, objective.execute(x, noGradient));
    }

    private double[] along(double[] centroid, double[] worst, double t) {
        double[] p = new double[n];
        for (int k = 0; k < n; k++) {
            p[k] = centroid[k] + t * (worst[k] - centroid[k]);
        }
        return p;
    }
}
