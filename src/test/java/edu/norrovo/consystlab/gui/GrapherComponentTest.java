/*
 * Tests GrapherComponent with a Counter Graphable whose values can be predicted. Each test builds
 * the component, lets it poll for a while, then inspects it on the event thread. The first test
 * checks that samples holds exactly the latest five values read. The second paints into an image
 * and checks how far the blue line reaches vertically.
 */
package edu.norrovo.consystlab.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class GrapherComponentTest
{
  /** Returns 1, 2, 3, ... or, with base, base and base+10 in turn. */
  static class Counter implements Graphable
  {
    int calls = 0;
    int base = 0;
    /**
     * With base 0 the nth call returns n; otherwise odd calls give base+10 and even calls give
     * base, e.g. base 1000000 gives 1000010, 1000000, 1000010 and so on.
     */
    public int getValue()
    { calls++; return( base == 0 ? calls : base + 10 * (calls % 2) ); }
  }

  @Test
  public void keepsTheLastNumSamples() throws Exception
  {
    Counter c = new Counter();
    GrapherComponent gc = new GrapherComponent( c, 5, 10 );
    Thread.sleep( 500 );
    Vector [] seen = new Vector [1];
    int [] calls = new int [1];
    // Samples and calls are read in one event-thread task so that they match, and the one-element
    // arrays carry the results out because the lambda can only capture effectively final locals.
    SwingUtilities.invokeAndWait( () -> { seen[0] = new Vector( gc.samples ); calls[0] = c.calls; } );
    Vector expected = new Vector();
    // After 12 calls, for example, the expected samples are 8 to 12, the last five values
    // returned.
    for( int i=calls[0]-4; i<=calls[0]; i++ ) expected.add( i );
    assertEquals( expected, seen[0] );
  }

  @Test
  public void lineSpansTheHeightForItsRange() throws Exception
  {
    Counter c = new Counter();
    c.base = 1000000;
    GrapherComponent gc = new GrapherComponent( c, 4, 10 );
    Thread.sleep( 200 );
    gc.setSize( 200, 100 );
    BufferedImage img = new BufferedImage( 200, 100, BufferedImage.TYPE_INT_RGB );
    SwingUtilities.invokeAndWait( () -> {
      Graphics g = img.getGraphics();
      gc.paint( g );
      g.dispose();
    } );
    // top starts past the last row and bottom before the first, so each blue pixel found narrows
    // them.
    int top = 100, bottom = -1;
    for( int y=0; y<100; y++ )
      for( int x=0; x<200; x++ )
        if( img.getRGB( x, y ) == Color.blue.getRGB() )
        { top = Math.min( top, y ); bottom = Math.max( bottom, y ); }
    // 5 pixels are left free above and below the line
    assertEquals( 5, top );
    // The values alternate between just two levels, so the line touches both extremes and spans
    // rows 5 to 94 of the 100.
    assertEquals( 94, bottom );
  }
}
