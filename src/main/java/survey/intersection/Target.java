package survey.intersection;

/**
 * The target sighted in an observation: its kind, its height above the point and the prism constant.
 */
public class Target {
    public TargetType type = TargetType.TYPE_TARGET_PRISM;
    public double height = 0.0;
    public double prismConstant = 0.0;

    public double getHeight() {
        return height;
    }
}
