/*
 * Tests the Launcher applet outside a browser: an AppletStub whose getParameter serves a name and
 * a class is given to it, and the status Label it shows after init is read. The label text can
 * change after init returns, so launch polls until the text no longer starts with "Launching" or
 * about five seconds pass. The last test drives MemoryMenu directly and checks that, after its
 * graph is closed, it shows the same frame again.
 */
package edu.norrovo.consystlab.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;

import org.junit.Test;

/**
 * Applet and AppletStub are deprecated for removal, and this annotation silences those warnings.
 */
@SuppressWarnings( "removal" )
public class LauncherTest
{
  private String launch( String cls ) throws Exception
  {
    HashMap params = new HashMap();
    params.put( "name", "Graph" );
    params.put( "class", cls );
    Launcher l = new Launcher();
    l.setStub( new AppletStub() {
      public boolean isActive() { return( true ); }
      public URL getDocumentBase() { return( null ); }
      public URL getCodeBase() { return( null ); }
      public String getParameter( String name ) { return( (String) params.get( name ) ); }
      public AppletContext getAppletContext() { return( null ); }
      public void appletResize( int w, int h ) { }
    } );
    l.init();
    // The status Label is expected to be the applet's first component; the cast fails otherwise.
    Label label = (Label) l.getComponent( 0 );
    // Waits up to 100 times for 50 ms each, about 5 seconds, then returns whatever text is shown.
    for( int i=0; i<100 && label.getText().startsWith( "Launching" ); i++ )
      Thread.sleep( 50 );
    return( label.getText() );
  }

  @Test
  public void reportsLaunchedClass() throws Exception
  {
    assertEquals( "Just launched Graph.",
                  launch( "edu.norrovo.consystlab.GrapherDemos.MemoryGrapherFrame" ) );
    // Counts the showing frames titled "Memory Usage" to check that exactly one opened, and
    // disposes each one so later tests start without it.
    int shown = 0;
    for( Frame f : Frame.getFrames() )
      if( f.isShowing() && f.getTitle().equals( "Memory Usage" ) )
      { shown++; f.dispose(); }
    assertEquals( 1, shown );
  }

  @Test
  public void reportsUnknownClass() throws Exception
  {
    // The unknown class name appears in parentheses after the name parameter.
    assertEquals( "Error loading Graph(no.such.Graph)", launch( "no.such.Graph" ) );
  }

  @Test
  public void memoryMenuShowsItsClosedGraphAgain()
  {
    MemoryMenu m = new MemoryMenu( "Memory" );
    m.actionPerformed( null );
    Frame g = null;
    for( Frame f : Frame.getFrames() )
      if( f.isShowing() && f.getTitle().equals( "Memory Usage" ) ) g = f;
    // Sends the closing event the close box would send; the second actionPerformed must then show
    // this same frame g again.
    g.dispatchEvent( new WindowEvent( g, WindowEvent.WINDOW_CLOSING ) );
    m.actionPerformed( null );
    assertTrue( g.isShowing() );
    g.dispose();
  }
}
