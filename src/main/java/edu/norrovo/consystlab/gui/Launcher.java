package edu.norrovo.consystlab.gui;

import java.applet.Applet;
import java.awt.Label;

/**
 * Applet that instantiates the class named by its "class"
 * parameter and reports whether that worked.
 */

public class Launcher extends Applet implements Runnable
{
  private String aName = null;
  private String aClass = null;
  private Thread thread;
  private Label label;

  @Override
  public void init()
  {
    // Missing parameters fall back to "unset?".
    aName = getParameter( "name",  "unset?" );
    aClass = getParameter( "class", "unset?" );
   
    add( label = new Label( "Launching " + aName + "..." ));
    // Creating the class runs on its own thread, so init() returns at once.
    thread = new Thread( this );
    thread.start();
  }

  public void run()
  {
    Object o = null;
    // Any failure leaves o null and is reported only through the label.
    try
      { o = Class.forName( aClass ).newInstance(); }
    catch( Exception e )
    {  }

    if( o == null )
      label.setText( "Error loading " + aName + "(" + aClass + ")" );
    else
      label.setText( "Just launched " + aName + "." );
    label.repaint();
    // The new text is longer than the first, so the label is laid out again.
    validate();
  }

  /**
   * Also returns dflt if the base lookup throws, as it can outside a browser.
   */
  public String getParameter( String param, String dflt )
  {
    try
    {
      String value = super.getParameter( param );
      return( value == null ? dflt : value );
    }
    catch( Exception e )
    { return( dflt ); }
  }
}
