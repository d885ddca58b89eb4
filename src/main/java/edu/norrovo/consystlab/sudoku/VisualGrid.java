/*
 * Shows a Grid and passes every Griddable call on to it. Calls that change the grid then go
 * through changed, which repaints and updates the progress bar unless updateLife is off; queries
 * only forward. The paint method fits square cells to the smaller side of the component and
 * centres the board. Key presses move the selection or edit the grid directly, then always call
 * calc.
 */
package edu.norrovo.consystlab.sudoku;

import edu.norrovo.consystlab.gui.GameProgressBar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;

import javax.swing.JComponent;

/**
 * Shows a Grid and lets the user edit it from the keyboard:
 * arrow keys move the selected cell, 1-9 set it, 0, space and backspace clear it.
 */

public class VisualGrid extends JComponent implements Griddable, KeyListener
{
  /**
   * Cell backgrounds by state; unknown states are painted white, and colorError is used for digits
   * whose cell fails isOk.
   */
  private static Color colorLocked = Color.lightGray;
  private static Color colorTrying = new Color( 200, 220, 255 );
  private static Color colorSolved = new Color( 200, 255, 200 );
  private static Color colorError = Color.red;
  private static Color colorSelected = Color.orange;

  private Grid grid;
  private GameProgressBar progressBar;

  private boolean showSelectedCell = true;
  /**
   * When false, changes skip the repaint and the progress update until someone calls calc.
   */
  private boolean updateLife = true;
  /**
   * Kept within 0 to SZ-1 by keyPressed.
   */
  private int selRow = 0;
  private int selCol = 0;

  public VisualGrid( Grid grid, GameProgressBar progressBar )
  {
    this.grid = grid;
    this.progressBar = progressBar;
  }

  public void setShowSelectedCell( boolean show )
  {
    showSelectedCell = show;
    repaint();
  }

  public void setUpdateLife( boolean update )
  { updateLife = update; }

  /** bring picture and progress bar up to date */

  public void calc()
  {
    // Runs whether or not updateLife is set, so it is the way to catch up after a batch of quiet
    // changes.
    repaint();
    progressBar.progress();
  }

  /** called after every change */

  private void changed()
  {
    if( updateLife )
      calc();
  }

  // Griddable, handed on to the grid

  public void clear()
  { grid.clear(); changed(); }

  public void clear( int row, int col )
  { grid.clear( row, col ); changed(); }

  public void lock( int row, int col, byte val )
  { grid.lock( row, col, val ); changed(); }

  public int getEntropy( int row, int col )
  { return( grid.getEntropy( row, col ) ); }

  public boolean isUsed( int row, int col, byte val )
  { return( grid.isUsed( row, col, val ) ); }

  public boolean isOk( int row, int col )
  { return( grid.isOk( row, col ) ); }

  public void setValue( int row, int col, byte val )
  { grid.setValue( row, col, val ); changed(); }

  public void setState( int row, int col, byte state )
  { grid.setState( row, col, state ); changed(); }

  public byte getValue( int row, int col )
  { return( grid.getValue( row, col ) ); }

  public byte getState( int row, int col )
  { return( grid.getState( row, col ) ); }

  public int getProgressPct()
  { return( grid.getProgressPct() ); }

  public void lock()
  { grid.lock(); changed(); }

  public void lockToggle()
  { grid.lockToggle(); changed(); }

  public boolean save( String name, BufferedWriter bw )
  { return( grid.save( name, bw ) ); }

  public boolean load( String name, BufferedReader br )
  {
    // changed runs whether or not the load reports success.
    boolean res = grid.load( name, br );
    changed();
    return( res );
  }

  // drawing

  protected void paintComponent( Graphics g )
  {
    // For a 9-wide grid in a 400x300 component: cell = 300/9 = 33, x0 = (400-297)/2 = 51, y0 =
    // (300-297)/2 = 1.
    int cell = Math.min( getWidth(), getHeight() ) / Grid.SZ;
    int x0 = ( getWidth() - cell*Grid.SZ ) / 2;
    int y0 = ( getHeight() - cell*Grid.SZ ) / 2;

    // The font is half a cell high, so with cell 33 it is 16 points.
    g.setFont( new Font( null, Font.BOLD, cell/2 ) );
    // dx centres the width of '8' in the cell; dy puts the baseline so the ascent sits near the
    // vertical middle, raised 2 pixels.
    int dx = ( cell - g.getFontMetrics().charWidth( '8' ) ) / 2;
    int dy = ( cell + g.getFontMetrics().getAscent() ) / 2 - 2;

    for( int row=0; row<Grid.SZ; row++ )
      for( int col=0; col<Grid.SZ; col++ )
      {
        int x = x0 + col*cell, y = y0 + row*cell;
        byte state = grid.getState( row, col );
        if( state == Grid.LOCKED )
          g.setColor( colorLocked );
        else if( state == Grid.UTRYING || state == Grid.STRYING )
          g.setColor( colorTrying );
        else if( state == Grid.SOLVED )
          g.setColor( colorSolved );
        else
          g.setColor( Color.white );
        g.fillRect( x, y, cell, cell );
        g.setColor( Color.gray );
        // The outline is one pixel larger than the fill, so neighbouring outlines share their
        // border pixels.
        g.drawRect( x, y, cell, cell );

        byte val = grid.getValue( row, col );
        if( val != 0 )
        {
          // Digits whose cell is not ok are drawn in colorError.
          g.setColor( grid.isOk( row, col ) ? Color.black : colorError );
          g.drawString( "" + val, x + dx, y + dy );
        }
      }

    // 3x3 blocks
    Graphics2D g2 = (Graphics2D) g;
    g2.setStroke( new BasicStroke( 3 ) );
    g2.setColor( Color.black );
    // i takes 0, 3, 6 and 9 for a 9-wide grid, giving four thick lines each way, which frame the
    // board and its 3x3 blocks.
    for( int i=0; i<=Grid.SZ; i+=3 )
    {
      g2.drawLine( x0 + i*cell, y0, x0 + i*cell, y0 + Grid.SZ*cell );
      g2.drawLine( x0, y0 + i*cell, x0 + Grid.SZ*cell, y0 + i*cell );
    }

    if( showSelectedCell )
    {
      g2.setColor( colorSelected );
      // Inset 3 pixels so the mark stays inside the thick block lines.
      g2.drawRect( x0 + selCol*cell + 3, y0 + selRow*cell + 3, cell - 6, cell - 6 );
    }
  }

  // KeyListener

  public void keyPressed( KeyEvent e )
  {
    int code = e.getKeyCode();
    char c = e.getKeyChar();

    // Arrow keys stop at the edges; there is no wrapping.
    if( code == KeyEvent.VK_UP && selRow > 0 ) selRow--;
    if( code == KeyEvent.VK_DOWN && selRow < Grid.SZ-1 ) selRow++;
    if( code == KeyEvent.VK_LEFT && selCol > 0 ) selCol--;
    if( code == KeyEvent.VK_RIGHT && selCol < Grid.SZ-1 ) selCol++;

    if( c >= '1' && c <= '9' )
    {
      // Goes straight to the grid rather than through setValue, so changed does not run here; the
      // calc below repaints regardless of updateLife.
      grid.setValue( selRow, selCol, (byte) (c - '0') );
      grid.setState( selRow, selCol, Grid.UTRYING );
    }
    // Both the typed characters '0' and space and the backspace key code clear the selected cell.
    if( c == '0' || c == ' ' || code == KeyEvent.VK_BACK_SPACE )
      grid.clear( selRow, selCol );

    // Any key, even one that changed nothing, shows the selection again.
    showSelectedCell = true;
    calc();
  }

  public void keyReleased( KeyEvent e ) { }
  public void keyTyped( KeyEvent e ) { }
}
