/*
 * Wraps MIDP record stores so that each named store holds one text record, written by
 * writeRecord() and read back by readRecord(), while toKey() builds its '#'-separated fields and
 * splitString() parses them. A separate "purview" store is only tested for having any record. The
 * open store sits in one shared static field, so calls must not overlap.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class RecordStoreUtil {
  private static RecordStore store = null;
  
  
  /**
   * Adds one more "y" record on each call; any failure is ignored.
   */
  static void initPurview() {
    try {
      RecordStore purviewStore;
      (purviewStore = RecordStore.openRecordStore("purview", true)).addRecord("y".getBytes(), 0, "y".getBytes().length);
      purviewStore.closeRecordStore();
    } catch (Exception exception) {
      return;
    } 
  }
  
  /**
   * Opening without create fails when the store does not exist, and that returns false.
   */
  public static boolean hasPurviewRecords() {
    try {
      RecordStore purviewStore;
      int count = (purviewStore = RecordStore.openRecordStore("purview", false)).getNumRecords();
      boolean present = (count > 0);
      return present;
    } catch (Exception exception) {
      return false;
    } 
  }
  
  public static void writeRecord(String storeName, String data) {
    byte[] arrayOfByte;
    try {
      store = RecordStore.openRecordStore(storeName, true);
      arrayOfByte = data.getBytes();
      if (store.getNumRecords() < 1) {
        store.addRecord(arrayOfByte, 0, arrayOfByte.length);
      } else {
        // readRecord always reads record 1, so overwrite that one
        store.setRecord(1, arrayOfByte, 0, arrayOfByte.length);
      } 
    } catch (Exception exception) {
      System.out.println("wirtedate sjdfkajs");
    } 
    // Runs even after a failure and closes whichever store the shared field holds; its own errors
    // are swallowed.
    closeStore();
  }
  
  private static void closeStore() {
    try {
      store.closeRecordStore();
    } catch (Exception exception) {
      return;
    } 
  }
  
  // Splits the trimmed text at each delimiter, resuming one character past every match.
  public static String[] splitString(String text, String delimiter) {
    // Example: "3#1#150#10000" gives four fields, and a trailing "#" adds an empty last field.
    if (text == null)
      return null; 
    Vector vector = new Vector();
    String str = text.trim();
    int i = 0, j;
    while ((j = str.indexOf(delimiter, i)) != -1) {
      vector.addElement(str.substring(i, j));
      i = j + 1;
    } 
    vector.addElement(str.substring(i, str.length()));
    String[] arrayOfString = new String[vector.size()];
    vector.copyInto(arrayOfString);
    return arrayOfString;
  }
  
  /**
   * Returns "0" for an empty store and null if opening or reading fails.
   */
  public static String readRecord(String storeName) {
    String str = null;
    try {
      store = RecordStore.openRecordStore(storeName, true);
      if (store.getNumRecords() < 1) {
        str = "0";
      } else {
        byte[] record = store.getRecord(1);
        str = new String(record, 0, record.length);
      } 
    } catch (Exception exception) {}
    closeStore();
    return str;
  }
  
  public static String toKey(int lives, int stage, int energy, int score) {
    return (new StringBuffer()).append(Integer.toString(lives)).append("#").append(Integer.toString(stage)).append("#").append(Integer.toString(energy)).append("#").append(Integer.toString(score)).toString();
  }
}
