/*
 * Loads up to ten code tables, each from a file named Mabiao<n>.dat in app storage or bundled
 * assets, and keeps them in static arrays as rows of prefixed code, name and an extra field. Each
 * file has a 10-byte little-endian header followed by a body decoded by DataCodec, and parseTable
 * fills the slot matching the table's position in fileIndexes. Downloaded tables go through
 * saveDownloadedFile, which uses currentIndex, so callers step that index with resetIndex and
 * incrementIndex to match each file saved. getAllRows flattens every loaded table into one list.
 */
package com.melnero.gpad;

import android.app.Activity;

import com.melnero.gpad.bits.DataCodec;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.view.InitScreen;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import android.content.Context;

public class MabiaoManager
{
  private static int downloadCount = 0;
  public static final int[] encodedMarketCodes = { 18515, 23123, 19272, 22356, 22862, 21326, 17734, 17235, 17242, 17220, 17219, 18003, 18259, 9282, 9252, 18758, 22601, 18778, 22350, 21320 };
  public static final String[] marketSuffixes = { "SH", "SZ", "HK", "TW", "NY", "NSQ", "FE", "SC", "ZC", "DC", "CC", "SF", "SG", "BI", "UI", "FI", "IX", "ZI", "NW", "HS" };
  /**
   * Position in this array is the table slot; the value picks both the file name number and the
   * marketSuffixes entry used as the code prefix.
   */
  public static final int[] fileIndexes = { 0, 1, 13, 7, 9, 8, 11, 12, 6, 2 };
  private static int[] itemCounts;
  private static int[] entryCounts;
  /**
   * Each slot stays null until its table is parsed; getAllRows skips null slots.
   */
  private static String[][][] tables = new String[fileIndexes.length][][];
  private static int currentIndex = 0;
  
  static
  {
    itemCounts = new int[fileIndexes.length];
    entryCounts = new int[fileIndexes.length];
  }
  
  public static int getDownloadedCount()
  {
    return downloadCount;
  }
  
  public static void setDownloadedCount(int count)
  {
    downloadCount = count;
  }
  
  public static void loadFromStorage(Activity activity)
  {
    for (int i = 0; i < fileIndexes.length; i++)
    {
      // A missing or unreadable file returns null and leaves that slot as it was.
      byte[] data = readFile("Mabiao" + fileIndexes[i] + ".dat", activity);
      if (data != null) {
        parseTable(data, i);
      }
    }
  }
  
  public static void saveDownloadedFile(Activity activity, byte[] data)
  {
    // currentIndex must be between 0 and 9 here, or the array stores and the fileIndexes lookup
    // throw ArrayIndexOutOfBoundsException.
    parseTable(data, currentIndex);
    writeFile("Mabiao" + fileIndexes[currentIndex] + ".dat", data, activity);
    
    // Only slots 0, 1 and 2 count toward the download flag; from the third such save onward, each
    // one writes the count as MABIAO_DOWN_FLAG and closes the shared store.
    if ((currentIndex == 0) || (currentIndex == 1) || (currentIndex == 2))
    {
      downloadCount += 1;
      if (downloadCount >= 3)
      {
        InitScreen.settingsStore.putInt("MABIAO_DOWN_FLAG", downloadCount);
        InitScreen.settingsStore.close();
      }
    }
  }
  
  private static void writeFile(String fileName, byte[] data, Activity activity)
  {
    try
    {
      // MODE_PRIVATE replaces an existing file; a failed write is only
      // printed, and the parsed table stays in memory.
      FileOutputStream os = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
      try
      {
        os.write(data);
      }
      finally
      {
        os.close();
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  private static void parseTable(byte[] data, int tableIndex)
  {
    LittleEndianReader reader = new LittleEndianReader(data);
    // Header layout: an int that is skipped, an int kept as the item count, and an unsigned short
    // giving the number of rows that follow, 4+4+2 = 10 bytes.
    reader.readInt();
    int rowCount = reader.readInt();
    int colCount = reader.readUnsignedShort();
    
    // Everything after the 10-byte header is encoded row data
    byte[] compressed = new byte[data.length - 10];
    System.arraycopy(data, 10, compressed, 0, compressed.length);
    byte[] decompressed = DataCodec.decode(compressed);
    reader = new LittleEndianReader(decompressed);
    
    itemCounts[tableIndex] = rowCount;
    entryCounts[tableIndex] = colCount;
    // The unsigned short, not rowCount, sizes the table and drives the loop below.
    tables[tableIndex] = new String[colCount][];
    
    for (int i = 0; i < colCount; i++)
    {
      String code = reader.readString();
      String name = reader.readString();
      String extra = reader.readString();
      extra.indexOf("`");
      String[] row = new String[3];
      // Example: slot 0 maps to file 0 and suffix SH, so code "abc" becomes "SHABC"; slot 2 maps
      // to file 13 and suffix BI.
      row[0] = (marketSuffixes[fileIndexes[tableIndex]] + code.toUpperCase());
      row[1] = name.toUpperCase();
      row[2] = extra.toUpperCase();
      tables[tableIndex][i] = row;
    }
  }
  
  private static byte[] readAsset(String fileName, Activity activity)
  {
    InputStream is;
    byte[] buffer;
    try
    {
      is = activity.getAssets().open(fileName);
      // The buffer is sized from available() and filled by one read call; if open or read throws
      // the method returns null, while a failure in close still returns the data.
      buffer = new byte[is.available()];
      is.read(buffer);
    }
    catch (Exception ex)
    {
      Logger.log("ReadMabiaoFileData Failer", fileName);
      return null;
    }
    try
    {
      is.close();
      Logger.log("ReadMabiaoFileData FromAssets Success", fileName);
    }
    catch (Exception ex) {
      Logger.log("ReadMabiaoFileData Failer", fileName);
    }
    return buffer;
  }
  
  public static void loadFromAssets(Activity activity)
  {
    for (int i = 0; i < fileIndexes.length; i++)
    {
      // Same loop as loadFromStorage but over bundled assets; whichever of the two loads runs
      // later replaces the slots it finds files for.
      byte[] data = readAsset("Mabiao" + fileIndexes[i] + ".dat", activity);
      if (data != null) {
        parseTable(data, i);
      }
    }
  }
  
  private static byte[] readFile(String fileName, Activity activity)
  {
    FileInputStream is;
    byte[] buffer;
    try
    {
      is = activity.openFileInput(fileName);
      // Same pattern as readAsset, but opening the file from the activity's private storage.
      buffer = new byte[is.available()];
      is.read(buffer);
    }
    catch (Exception ex)
    {
      Logger.log("ReadMabiaoFileData Failer", fileName);
      return null;
    }
    try
    {
      is.close();
      Logger.log("ReadMabiaoFileData Success", fileName);
    }
    catch (Exception ex) {
      Logger.log("ReadMabiaoFileData Failer", fileName);
    }
    return buffer;
  }
  
  public static int[] getItemCounts()
  {
    return itemCounts;
  }
  
  public static ArrayList getAllRows()
  {
    // Rows come out in slot order and then in file order within a slot; each element is a
    // String[3] built by parseTable.
    ArrayList result = new ArrayList();
    for (int i = 0; i < tables.length; i++)
    {
      if (tables[i] != null) {
        for (int j = 0; j < tables[i].length; j++) {
          result.add(tables[i][j]);
        }
      }
    }
    return result;
  }
  
  public static void incrementIndex()
  {
    // Not bounded here; the next saveDownloadedFile relies on the caller keeping it below
    // fileIndexes.length.
    currentIndex += 1;
  }
  
  public static void resetIndex()
  {
    currentIndex = 0;
  }
}
