/*
 * Loads the applet class named by the first argument and runs it in a 400x200 frame, with this
 * object acting as both its stub and its context. Each later argument becomes a name=value
 * parameter. The document base and the code base are both the URL of the canonical working
 * directory. The calls keep the applet lifecycle order: setStub, then init, then show the frame,
 * then start.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Stand-in for a browser's applet host, only the part the three applets need.
 * Runs an applet in a frame: java -cp target/classes examples/AppletHost.java CLASS [name=value ...]
 */
@SuppressWarnings( "removal" )
public class AppletHost implements AppletStub, AppletContext
{
  /**
   * Filled from the name=value arguments; an argument without '=' maps to "", and a repeated name
   * keeps its last value.
   */
  private Map<String, String> params = new HashMap<>();
  private URL base;

  public static void main( String [] args ) throws Exception
  {
    AppletHost host = new AppletHost();
    for( int i=1; i<args.length; i++ )
    {
      // The limit of 2 keeps any further '=' in the value: "title=a=b" gives name "title" and
      // value "a=b".
      String [] nv = args[i].split( "=", 2 );
      host.params.put( nv[0], nv.length > 1 ? nv[1] : "" );
    }
    // A URL made from an existing directory ends in '/', so relative names such as "pic.png"
    // resolve inside it.
    host.base = new File( "." ).getCanonicalFile().toURI().toURL();

    // The class must be on the class path, have a no-argument constructor and extend Applet, or
    // main throws.
    Applet applet = (Applet) Class.forName( args[0] ).getDeclaredConstructor().newInstance();
    // Must come before init, so that getParameter and getCodeBase already answer from this host
    // during init.
    applet.setStub( host );
    JFrame frame = new JFrame( args[0] );
    frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    frame.add( applet );
    frame.setSize( 400, 200 );
    applet.init();
    frame.setVisible( true );
    applet.start();
  }

  // AppletStub
  public boolean isActive() { return( true ); }
  public URL getDocumentBase() { return( base ); }
  public URL getCodeBase() { return( base ); }
  /**
   * Unknown names give null.
   */
  public String getParameter( String name ) { return( params.get( name ) ); }
  public AppletContext getAppletContext() { return( this ); }
  public void appletResize( int width, int height ) { }

  // AppletContext
  public Image getImage( URL url ) { return( Toolkit.getDefaultToolkit().getImage( url ) ); }
  /**
   * Audio clips are never available, so an applet asking for one gets null.
   */
  public AudioClip getAudioClip( URL url ) { return( null ); }
  public Applet getApplet( String name ) { return( null ); }
  public Enumeration<Applet> getApplets() { return( Collections.emptyEnumeration() ); }
  public void showDocument( URL url ) { }
  public void showDocument( URL url, String target ) { }
  public void showStatus( String status ) { }
  public void setStream( String key, InputStream stream ) { }
  public InputStream getStream( String key ) { return( null ); }
  public Iterator<String> getStreamKeys() { return( Collections.emptyIterator() ); }
}
