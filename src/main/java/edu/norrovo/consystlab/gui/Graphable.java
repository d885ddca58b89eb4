package edu.norrovo.consystlab.gui;

/** 
 * interface that defines a method that, given the sequence of 
 * times calls, can return a useful number representing 
 * some entity, such as memory usage, FTP data transfer rate, etc
 */

public interface Graphable
{
  /**
   * Called once per sample; the returned int is the point that gets plotted.
   */
  public int getValue();
}
