package com.melvilor.project.format;

/**
 * The import screen opened in apps with the extra features (AppContext.isImportV2Enabled()); it
 * answers as DataFormatImportActivity does.
 */
public class DataFormatImportActivityV2 extends DataFormatImportActivity {
}
