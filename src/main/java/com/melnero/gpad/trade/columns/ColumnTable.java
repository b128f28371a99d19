/*
 * Holds parallel arrays of rows, headers and integer codes, where index i in each refers to one
 * entry, and puts the entry whose code is 0 first when built. Accessors read fixed columns of a
 * row by index: column 1 as label, column 2 as description, and columns 3 to 5 as option values
 * with defaults. An index outside the rows gives null.
 */
package com.melnero.gpad.trade.columns;

import com.melnero.gpad.trade.common.TradeSession;

public class ColumnTable {
  public static final String[] funcIds = {
    "1028", "1186", "1187", "1303", "1339", "1340"
   };

  private String[][] rows;
  private String[] headers;
  private int[] codes;

  public ColumnTable(String[][] rows, String[] headers, int[] codes) {
    this.rows = rows;
    this.headers = headers;
    this.codes = codes;
    // The arrays are stored by reference, so this reordering also changes the caller's arrays.
    moveZeroToFront();
  }

  private void swap(String[] array, int a, int b) {
    String temp;
    temp = array[a];
    array[a] = array[b];
    array[b] = temp;
  }

  // Moves the entry whose code is 0 to the front, keeping codes, rows and headers aligned.
  private void moveZeroToFront() {
    int pos, i, max;

    max = codes.length;

    if (codes.length <= 1) {
      return;
    }

    // Comparing the decimal string to "0" is the same as testing the code for zero.
    if (String.valueOf(codes[0]).equals("0")) {
      return;
    }

    pos = 0;
    // Only the first zero after index 0 is used, and pos stays 0 if there is none; codes {5,7,0,0}
    // become {0,7,5,0}.
    for (i = 1; i < max; i++) {
      if (String.valueOf(codes[i]).equals("0")) {
        pos = i;
        break;
      }
    }
    if (pos > 0) {
      int temp;

      temp = codes[0];
      codes[0] = codes[pos];
      codes[pos] = temp;

      String[] temp1;
      temp1 = rows[0];
      rows[0] = rows[pos];
      rows[pos] = temp1;

      swap(headers, 0, pos);
    }
  }

  public String getLabel(int line) {
    if (rows != null && line >= 0 && line < rows.length) {
      return rows[line][1];
    } else {
      return null;
    }
  }

  public String getOptionValue(int sortCol, int line) {
    String result = null;

    if (rows != null && line >= 0 && line < rows.length) {
      // Any other sortCol gives null; for 264 with an empty column 4 the result is "2".
      if (sortCol == 263) {
        result = rows[line][3];
        if (result == null || result.equals("")) {
          result = "1";
        }
      } else if (sortCol == 264) {
        result = rows[line][4];
        if (result == null || result.equals("")) {
          result = "2";
        }
      } else if (sortCol == 265) {
        result = rows[line][5];
        if (result == null || result.equals("")) {
          result = "1";
        }
      }
    }
    return result;
  }

  public String[] getCodeNames() {
    String[] codeNames = null;

    if (codes != null && codes.length > 0) {
      codeNames = new String[codes.length];
      for (int i = 0; i < codes.length; i++) {
        codeNames[i] = TradeSession.getCodeName(String.valueOf(codes[i]));
      }
    }
    return codeNames;
  }

  public String getDescription(int line) {
    if (rows != null && line >= 0 && line < rows.length) {
      return rows[line][2];
    } else {
      return null;
    }
  }

  public String[] getHeaders() {
    return headers;
  }
}
