package survey.intersection;

/** Kind of target the total station measures to; the code is what the instrument is sent. */
public enum TargetType {
    TYPE_TARGET_PRISM,
    TYPE_TARGET_REFLECTORLESS,
    TYPE_TARGET_SHEET;

    public int getCode() {
        return ordinal();
    }
}
