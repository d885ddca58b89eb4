/*
 * A JFrame holding one GrapherComponent built from the given Graphable, num and msec; the
 * constructor sizes it to W by H and shows it.
 */
package edu.norrovo.consystlab.gui;

import java.awt.Container;

import javax.swing.JFrame;

/** frame for drawing arbitrary graphable things */

public class GrapherFrame extends JFrame
{
  public final static int H=200;
  public final static int W=300;
  public final static int MSEC=100;
  public final static int N=30;

  private Container container = getContentPane();

  public GrapherFrame( String name, Graphable g, int num, int msec )
  {
    super( name );
    container.add( new GrapherComponent( g, num, msec ) );
    setSize( W, H );
    show();
  }
}
