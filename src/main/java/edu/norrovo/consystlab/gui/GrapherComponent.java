package edu.norrovo.consystlab.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.Timer;

/** component that plots the last samples of a graphable thing */

public class GrapherComponent extends JComponent implements ActionListener
{
  private final static int M=5;

  private Graphable g;
  private int num;

  /**
   * The last num samples as Integers, oldest first.
   */
  Vector samples = new Vector();

  /**
   * Samples g every msec milliseconds, starting msec milliseconds from now.
   */
  public GrapherComponent( Graphable g, int num, int msec )
  {
    this.g = g;
    this.num = num;
    // Every tick runs actionPerformed on the event dispatch thread.
    new Timer( msec, this ).start();
  }

  public void actionPerformed( ActionEvent e )
  {
    samples.add( Integer.valueOf( g.getValue() ) );
    // Holds at most num samples by dropping the oldest one.
    if( samples.size() > num )
      samples.remove( 0 );
    repaint();
  }

  /**
   * The lowest sample is drawn at the bottom and the highest at the top; the latest value is
   * written to the right of the line's end.
   */
  protected void paintComponent( Graphics gr )
  {
    int w = getWidth();
    int h = getHeight();
    gr.setColor( Color.white );
    gr.fillRect( 0, 0, w, h );

    int n = samples.size();
    if( n == 0 ) return;

    int min = Integer.MAX_VALUE;
    int max = Integer.MIN_VALUE;
    for( int i=0; i<n; i++ )
    {
      int v = ((Integer) samples.get( i )).intValue();
      min = Math.min( min, v );
      max = Math.max( max, v );
    }

    String last = "" + samples.lastElement();
    FontMetrics fm = gr.getFontMetrics();
    // The width leaves room for the latest value's text plus three margins: left, between the line
    // and the text, and right.
    int gw = w - fm.stringWidth( last ) - 3*M;
    int gh = h - 1 - 2*M;

    gr.setColor( Color.blue );
    int px = 0, py = 0;
    for( int i=0; i<n; i++ )
    {
      int v = ((Integer) samples.get( i )).intValue();
      // x is spread over num-1 gaps, so only a full buffer reaches the right end. Math.max avoids
      // dividing by zero when num is 1.
      int x = M + i * gw / Math.max( num-1, 1 );
      // Equal samples give a flat line across the middle.
      int y = ( max == min ) ? M + gh/2
                             : M + (int) ( (long) (max - v) * gh / ((long) max - min) );
      if( i > 0 )
        gr.drawLine( px, py, x, y );
      px = x;
      py = y;
    }

    gr.setColor( Color.black );
    // The text is centred on the line's end but never placed above the top edge.
    gr.drawString( last, px + M, Math.max( py + fm.getAscent()/2, fm.getAscent() ) );
  }
}
