/*
 * Draws two 256x256 test images, writes them as PNG files to a fresh temporary directory, and
 * shows two scrollable panes side by side. The left pane is built from the name "left.png" and an
 * Applet whose stub makes that directory its document and code base. The right pane shows
 * ImageCombine's result for both images. The frame also carries Help, Memory and look-and-feel
 * menus. The applet is never initialised or shown; its only job is to supply that base.
 */
import edu.norrovo.consystlab.gui.HelpMenu;
import edu.norrovo.consystlab.gui.ImageCombine;
import edu.norrovo.consystlab.gui.ImageComponent;
import edu.norrovo.consystlab.gui.LafMenu;
import edu.norrovo.consystlab.gui.MemoryMenu;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * The gui library in one frame: java -cp target/classes examples/GuiExample.java
 */
@SuppressWarnings( "removal" )
public class GuiExample implements AppletStub, AppletContext
{
  private URL base;

  public static void main( String [] args ) throws Exception
  {
    // green and blue gradients on the left image, red stripes on the right one
    BufferedImage left = new BufferedImage( 256, 256, BufferedImage.TYPE_INT_RGB );
    // Each pixel is set inside the loop below, so both images are fully filled before they are
    // written.
    BufferedImage right = new BufferedImage( 256, 256, BufferedImage.TYPE_INT_RGB );
    for( int x=0; x<256; x++ )
      for( int y=0; y<256; y++ )
      {
        // Green is x and blue is y: x=255, y=0 gives 0x00ff00, pure green, and x=0, y=255 gives
        // pure blue.
        left.setRGB( x, y, x << 8 | y );
        // Diagonal bands 32 pixels wide along x+y: x=10, y=20 gives 30/32=0, which is even, so
        // red; x=20, y=20 gives 40/32=1, so black.
        right.setRGB( x, y, ((x + y) / 32 % 2 == 0) ? 0xff0000 : 0 );
      }
    File dir = Files.createTempDirectory( "gui-example" ).toFile();
    // The directory is registered before its files, and deleteOnExit works in reverse order of
    // registration, so at exit the files go first and the directory is empty when its turn comes.
    dir.deleteOnExit();
    for( String name : new String [] { "left.png", "right.png" } )
    {
      File f = new File( dir, name );
      f.deleteOnExit();
      // The file name decides which image is written to it.
      ImageIO.write( name.equals( "left.png" ) ? left : right, "png", f );
    }

    Applet applet = new Applet();
    GuiExample stub = new GuiExample();
    // The applet resolves relative names against this directory URL, which is where left.png was
    // just written.
    stub.base = dir.toURI().toURL();
    applet.setStub( stub );

    JFrame frame = new JFrame( "GuiExample" );
    frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    JMenuBar bar = new JMenuBar();
    HelpMenu help = new HelpMenu( "Help" );
    help.add( "About", "Left: left.png loaded through an applet.\n"
                     + "Right: its green and blue with the red of right.png." );
    bar.add( help );
    bar.add( new MemoryMenu( "Memory" ) );
    bar.add( new LafMenu( frame ) );
    frame.setJMenuBar( bar );
    // One row of two columns splits the content pane into two equal halves for the two panes.
    frame.getContentPane().setLayout( new GridLayout( 1, 2 ) );
    frame.getContentPane().add( ImageComponent.getScrollable( "left.png", applet ) );
    frame.getContentPane().add(
        ImageComponent.getScrollable( ImageCombine.combine( frame, left, right ) ) );
    frame.setSize( 560, 330 );
    frame.setVisible( true );
  }

  // AppletStub
  public boolean isActive() { return( true ); }
  public URL getDocumentBase() { return( base ); }
  public URL getCodeBase() { return( base ); }
  /**
   * No parameters exist, so every name gives null.
   */
  public String getParameter( String name ) { return( null ); }
  public AppletContext getAppletContext() { return( this ); }
  public void appletResize( int width, int height ) { }

  // AppletContext
  public Image getImage( URL url ) { return( Toolkit.getDefaultToolkit().getImage( url ) ); }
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
