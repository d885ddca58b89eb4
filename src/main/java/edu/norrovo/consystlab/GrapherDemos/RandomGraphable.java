package edu.norrovo.consystlab.GrapherDemos;

import edu.norrovo.consystlab.gui.Graphable;

import java.util.Random;

/**
 * class that supplies random values to a grapher
 */

public class RandomGraphable implements Graphable
{
  private Random random = new Random();
  public RandomGraphable()
  { }

  /**
   * Values run from -999 to 999, because % keeps the sign of nextInt().
   */
  public int getValue()
  { return( random.nextInt() % 1000 ); }
}
