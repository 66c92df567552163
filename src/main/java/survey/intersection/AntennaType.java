package survey.intersection;

/** How the measured height of an observation is referred: vertical, or vertical with left/right faces. */
public enum AntennaType {
    TYPE_VERTICAL,
    TYPE_VERTICAL_LR
}
