package survey.intersection;

/** Kind of target the total station measures to. */
public enum TargetType {
    TYPE_TARGET_PRISM,
    TYPE_TARGET_REFLECTORLESS,
    TYPE_TARGET_SHEET
}
