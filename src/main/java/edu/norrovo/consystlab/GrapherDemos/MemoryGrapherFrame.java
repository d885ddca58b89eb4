/*
 * A GrapherFrame wired to MemoryGraphable, passing 75 and 250 as its num and msec arguments; the
 * default title is Memory Usage.
 */
package edu.norrovo.consystlab.GrapherDemos;

import edu.norrovo.consystlab.gui.GrapherFrame;

public class MemoryGrapherFrame extends GrapherFrame
{
  public MemoryGrapherFrame()
  { this( "Memory Usage" ); }

  public MemoryGrapherFrame( String title )
  { super( title, new MemoryGraphable(), 
           75, 250 
    ); }
}
