/*
 * Row model for the report list. A row is either a title row that uses titleContent, or a
 * key/value row that uses key and value.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

public class GPSParameterReportItem {
    /**
     * This flag decides which of the two field groups a row uses. The constructor sets all four
     * fields either way.
     */
    private boolean isTitle;
    private String titleContent;

    private String key;
    private String value;

    public GPSParameterReportItem(boolean isTitle,String titleContent,String key,String value) {
        this.isTitle = isTitle;
        this.titleContent = titleContent;
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public String getValue() {
        return value;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
