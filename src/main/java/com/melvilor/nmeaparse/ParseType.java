/*
 * Lists the input formats the parser can be set to. The first constant's code comes from
 * nmealibJNI, and each later constant gets the previous code plus one.
 */
package com.melvilor.nmeaparse;

public enum ParseType {
  GNSS_PARSE_ASCII_NULL(nmealibJNI.GNSS_PARSE_ASCII_NULL_get()),
  GNSS_PARSE_ASCII_NMEA,
  GNSS_PARSE_ASCII_SOKKIA,
  GNSS_PARSE_ASCII_ZHD,
  GNSS_PARSE_ASCII_HI_TARGET,

  GNSS_PARSE_BINARY_TRIMBLE,
  GNSS_PARSE_BINARY_NOVATEL,
  GNSS_PARSE_ASCII_KQGEO,
  GNSS_PARSE_ASCII_ZX,
  GNSS_PARSE_ASCII_ALLYNAV,
  GNSS_PARSE_ASCII_COMNAV,
  GNSS_PARSE_ASCII_UBLOX,
  GNSS_PARSE_ASCII_GOOD_SURVEY,
  GNSS_PARSE_ASCII_TERSUS,
  GNSS_PARSE_ASCII_NORTH,
  GNSS_PARSE_ASCII_ICEGPS,
  GNSS_PARSE_ASCII_SINGULAR,
  GNSS_PARSE_ASCII_FMI,
  GNSS_PARSE_ASCII_5HZ,
  GNSS_PARSE_ASCII_TX,
  GNSS_PARSE_ASCII_UNICORE,
  GNSS_PARSE_ASCII_EMILID,
  GNSS_PARSE_ASCII_PPP,
  GNSS_PARSE_ASCII_JMS;

  /**
   * If the first code is 0, GNSS_PARSE_ASCII_NMEA gets 1 and GNSS_PARSE_ASCII_SOKKIA 2; inserting
   * or reordering constants shifts every later code.
   */
  ParseType() { this.code = ParseTypeCounter.next++; }
  ParseType(int code) { this.code = code; ParseTypeCounter.setNext(code + 1); }

  public final int getCode() { return this.code; }

  private final int code;
  private static class ParseTypeCounter {
    private static int next = 0;
    static void setNext(int next) { ParseTypeCounter.next = next; }
  }

}
