/*
 * Reports the heap now in use, total minus free memory, in kilobytes as an int.
 */
package edu.norrovo.consystlab.GrapherDemos;

import edu.norrovo.consystlab.gui.Graphable;

public class MemoryGraphable 
  implements Graphable
{
  public int getValue()
  {
    Runtime r = Runtime.getRuntime();
    long res = r.totalMemory() - r.freeMemory();
    int i = (int) (res / 1024L);
    return( i );
  }
}
