/*
 * Drives the Solve applet end to end. init opens the applet's own JFrame, which is picked out
 * among the showing windows by its "Puzzle 1" button. The test then works it through the
 * look-and-feel menu, the puzzle, solve, clear and quit buttons, and key presses on cells. Clicks
 * and key presses are handed straight to the applet's listener methods on the event thread. The
 * checks are that an optimized solve yields a valid grid that keeps the givens, and that a grid
 * with two equal values in one row is refused.
 */
package edu.norrovo.consystlab.sudoku;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Drives the Solve applet through init() and its own buttons and menu; needs a display (xvfb-run). */
public class SolveTest
{
  private Solve applet = new Solve();
  private JFrame frame;

  private static <T extends Component> T find( Container c, Class<T> type, String text )
  {
    // A JMenu keeps its items in a popup, so getMenuComponents is needed to reach them.
    for( Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents() )
    {
      // With text null, the first component of the type matches; with text given, each candidate
      // of the type is cast to AbstractButton.
      if( type.isInstance( k ) && (text == null || text.equals( ((AbstractButton) k).getText() )) )
        return type.cast( k );
      // The search is depth-first, so the first match inside a child subtree wins; that subtree is
      // searched a second time to return the match.
      if( k instanceof Container && find( (Container) k, type, text ) != null )
        return find( (Container) k, type, text );
    }
    return null;
  }

  private void click( String text ) throws Exception
  {
    JButton b = find( frame.getContentPane(), JButton.class, text );
    // invokeAndWait returns once the handler finishes, so work the handler starts, such as
    // solving, may still be running afterwards.
    SwingUtilities.invokeAndWait( () -> applet.mouseClicked( new MouseEvent( b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false ) ) );
  }

  /** the cell buttons, laid out square by square as init() adds them */
  private JButton cell( int row, int col )
  {
    // The centre of the content pane's BorderLayout holds the grid panel, which is made of nine
    // square panels.
    Container field = (Container) ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent( BorderLayout.CENTER );
    // The square index is 3*(row/3)+col/3 and the position inside it is 3*(row%3)+col%3; e.g. row
    // 4, col 7 is square 5, position 4.
    return (JButton) ((Container) field.getComponent( 3*(row/3) + col/3 )).getComponent( 3*(row%3) + col%3 );
  }

  private int[][] values()
  {
    int[][] g = new int[9][9];
    for( int r=0; r<9; r++ )
      for( int c=0; c<9; c++ )
        g[r][c] = cell( r, c ).getText().isEmpty() ? 0 : Integer.parseInt( cell( r, c ).getText() );
    return g;
  }

  private String info() { return find( frame.getContentPane(), JTextArea.class, null ).getText(); }

  @Test
  public void solvesAPuzzleAndRefusesAGridWithErrors() throws Exception
  {
    SwingUtilities.invokeAndWait( applet::init );
    for( Window w : Window.getWindows() )
      if( w.isShowing() && w instanceof JFrame && find( ((JFrame) w).getContentPane(), JButton.class, "Puzzle 1" ) != null )
        frame = (JFrame) w;

    // Choosing Nimbus should switch the cell buttons to a Synth-based UI; Metal is chosen
    // afterwards so the rest of the test runs under Metal.
    SwingUtilities.invokeAndWait( find( frame.getJMenuBar(), AbstractButton.class, "Nimbus" )::doClick );
    assertTrue( "the menu restyles the applet's window", cell( 0, 0 ).getUI().getClass().getName().contains( "Synth" ) );
    SwingUtilities.invokeAndWait( find( frame.getJMenuBar(), AbstractButton.class, "Metal" )::doClick );

    click( "Puzzle 1" );
    int[][] givens = values();
    assertEquals( 3, givens[0][1] );
    find( frame.getContentPane(), JCheckBox.class, "Optimize" ).setSelected( true );
    click( "Solve" );
    // Polls up to 600 times at 100 ms, about a minute, because the solve ends some time after the
    // click returns.
    for( int i=0; i<600 && !info().contains( "Solved!" ); i++ ) Thread.sleep( 100 );
    assertTrue( info(), info().contains( "Solving with optimization, please wait..." ) && info().contains( "Solved!" ) );
    int[][] g = values();
    Set<Integer> all = new HashSet<>( Arrays.asList( 1, 2, 3, 4, 5, 6, 7, 8, 9 ) );
    for( int k=0; k<9; k++ )
    {
      Set<Integer> row = new HashSet<>(), col = new HashSet<>(), sq = new HashSet<>();
      for( int n=0; n<9; n++ )
      {
        // Square k covers rows 3*(k/3) to 3*(k/3)+2 and columns 3*(k%3) to 3*(k%3)+2; e.g. k 5, n
        // 7 reads g[5][7].
        row.add( g[k][n] ); col.add( g[n][k] ); sq.add( g[3*(k/3) + n/3][3*(k%3) + n%3] );
        assertTrue( "givens stay", givens[k][n] == 0 || givens[k][n] == g[k][n] );
      }
      // Each row, column and square must hold exactly 1 to 9; nine cells giving all nine values
      // also rules out any repeat.
      assertEquals( all, row ); assertEquals( all, col ); assertEquals( all, sq );
    }

    click( "Clear" );
    // After Clear, typing 5 into cells (0,0) and (0,4) puts two fives in row 0, which Solve has to
    // reject.
    for( JButton b : new JButton[] { cell( 0, 0 ), cell( 0, 4 ) } )
      SwingUtilities.invokeAndWait( () -> applet.keyPressed( new KeyEvent( b, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_5, '5' ) ) );
    click( "Solve" );
    // endsWith checks that the refusal is the last message written.
    assertTrue( info().endsWith( "Sorry, cannot solve, errors in grid.\n" ) );
    click( "Quit" );
    // Quit disposes the frame, so it is no longer displayable.
    assertFalse( frame.isDisplayable() );
  }
}
