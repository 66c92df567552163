package survey.intersection;

import lib.survey.data.SurveyPoint;

/**
 * A known point and the observation made to it, with the flags that say whether it takes part in
 * the intersection, the height and the orientation.
 */
public class LinkInfo {
    public SurveyPoint point = new SurveyPoint();
    public boolean enabled = true;
    public boolean useHeight = true;
    public boolean useOrientation = false;
    private CoordinateHolder coordinateHolder = null;

    public LinkInfo(SurveyPoint point, CoordinateHolder coordinateHolder) {
        this.point = point;
        this.coordinateHolder = coordinateHolder;
    }

    public CoordinateHolder getCoordinateHolder() {
        return coordinateHolder;
    }
}
