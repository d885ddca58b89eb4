/*
 * Opens a memory-usage graph window, then loops forever allocating random-size int arrays and
 * EatMem objects that at once become garbage.
 */
package edu.norrovo.consystlab.GrapherDemos;

import java.util.Random;

public class MemoryDemo
{
  public static void main( String [] args )
  {
    MemoryGrapherFrame mgf = new MemoryGrapherFrame();
    mgf.setDefaultCloseOperation( MemoryGrapherFrame.EXIT_ON_CLOSE );

    EatMem em = null;
    Random r = new Random();
    for(;;)
    {
      Object o= new int [Math.abs(r.nextInt())%1048576];
      em = new EatMem( null );
    }
  }
}
