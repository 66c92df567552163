package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Receives the lines DataFormatBase.readFileToSink reads from a data file: the entry's header line
 * first, then one line per record (at most getMaxRecords()).
 */
public interface FormatRecordSink {

    int getMaxRecords();

    void onRecord(FormatSeparator separator, ArrayList<String> records);
}
