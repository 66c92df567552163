package survey.intersection;

/** Measuring mode of the total station: none, angles only, distance (single, averaged, tracking, coarse). */
public enum SurveyMode {
    MODE_SURVEY_NULL,
    MODE_SURVEY_AZIMUTH,
    MODE_SURVEY_DISTANCE,
    MODE_SURVEY_DISTANCE_AVERAGE,
    MODE_SURVEY_DISTANCE_TRACKING,
    MODE_SURVEY_DISTANCE_SKETCHY
}
