/*
 * Opens a GrapherFrame plotting RandomGraphable values with the default N and MSEC settings;
 * closing it exits the program.
 */
package edu.norrovo.consystlab.GrapherDemos;

import edu.norrovo.consystlab.gui.GrapherFrame;

public class RandomDemo
{
  public static void main( String [] args )
  {
    new GrapherFrame( "Random Values", new RandomGraphable(),
                      GrapherFrame.N, GrapherFrame.MSEC )
      .setDefaultCloseOperation( GrapherFrame.EXIT_ON_CLOSE );
  }
}
