/*
 * Lists the field separators an export option can use, each with the numeric code stored in the
 * config file, the character it inserts and a localized display name. TYPE_NULL and TYPE_0 have
 * explicit codes, and the constants after them count on from the last one, so TYPE_1 to TYPE_4 get
 * 1 to 4.
 */
package com.melvilor.project.format;

import com.south.survx.R;
import com.melvilor.base.AppContext;

public enum FormatSeparator {
    TYPE_NULL(-1),
    TYPE_0(0),
    TYPE_1,
    TYPE_2,
    TYPE_3,
    TYPE_4;


  private final int code;

  /**
   * A constant without an explicit code takes the counter's next value, and the explicit
   * constructor resets the counter to its code plus one, so declaration order decides the codes.
   */
  FormatSeparator() {
    code = OrdinalCounter.nextOrdinal++;
  }

  private static class OrdinalCounter {
    private static int nextOrdinal = 0;
    
    static int setNextOrdinal(int value) {
      nextOrdinal = value;
      return nextOrdinal;
    }
  }

  FormatSeparator(int code) {
    this.code = code;
    OrdinalCounter.setNextOrdinal(code + 1);
  }

  public int getCode() {
    return code;
  }

  /**
   * The direct index lookup only works when codes match positions; since TYPE_NULL has -1 at
   * position 0, codes 0 to 4 fall through to the scan, and unknown codes give TYPE_0.
   */
  public static FormatSeparator fromCode(int code) {
    FormatSeparator[] values =
        FormatSeparator.class.getEnumConstants();

    if (code < values.length && code >= 0 && values[code].getCode() == code) {
      return values[code];
    }

    for (FormatSeparator t : values) {
      if (t.getCode() == code) {
        return t;
      }
    }

    return TYPE_0;
  }


    /**
     * TYPE_2 and TYPE_4 both produce a single space, and TYPE_NULL gets a comma through the
     * default.
     */
    public String getSeparatorString() {
        switch (this) {
        case TYPE_0:
            return ",";
            
        case TYPE_1:
            return ";";
            
        case TYPE_2:
            return " ";
            
        case TYPE_3:
            return "\t";
        
        case TYPE_4:
            return " ";
            
        default:
            return ",";
        }
    }
    
    public String getDisplayName() {
        switch (this) {
        case TYPE_0:
            return AppContext.getString(R.string.string_format_separate_0);
            
        case TYPE_1:
            return AppContext.getString(R.string.string_format_separate_1);
            
        case TYPE_2:
            return AppContext.getString(R.string.string_format_separate_2);
            
        case TYPE_4:
            return AppContext.getString(R.string.string_format_separate_4);
            
        case TYPE_3:
            return AppContext.getString(R.string.string_format_separate_3);
        
 
        default:
            return "";
        }
    }

    /**
     * True for the two space separators and the tab.
     */
    public boolean isWhitespaceSeparator() {
        switch (this) {
        case TYPE_2:
        case TYPE_4:
        case TYPE_3:
            return true;

        default:
            return false;
        }
    }

}
