/*
 * Exercises the Sudoku frame end to end on the event dispatch thread (EDT). Each test builds a
 * fresh frame whose solverDone override queues every solver result. It then drives the frame
 * through menu clicks, synthetic key presses, the south button and the speed slider, and reads
 * back the grid, progress bar and info text. Helpers search the component and menu trees by type
 * or label, so the tests depend on the menu labels and on the content pane keeping a BorderLayout.
 * Tests poll the queue with a timeout when the solve runs in the background, and without one when
 * the result must already be there.
 */
package edu.norrovo.consystlab.sudoku;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.norrovo.consystlab.ftp.FtpTestServer;

/** Drives the Sudoku window as the program wires it; needs a display (xvfb-run). */
public class SuFrameTest
{
  private SuFrame frame;
  /**
   * Holds the ok flag of each finished or stopped solve, in order. A poll() without a timeout
   * asserts that the result was delivered before the triggering click returned.
   */
  private BlockingQueue<Boolean> done = new LinkedBlockingQueue<>();

  @Before
  public void open() throws Exception
  {
    // The anonymous subclass runs the real solverDone first and only then records the flag, so the
    // frame has reacted before a test sees the result.
    SwingUtilities.invokeAndWait( () -> frame = new SuFrame( "test" )
      { public void solverDone( boolean ok ) { super.solverDone( ok ); done.add( ok ); } } );
  }

  @After
  public void close() throws Exception
  {
    // Stops any running solve before disposing, so no solver outlives the test. In
    // quitAndClosingDisposeTheWindow this acts on the second frame, because the first is already
    // disposed.
    SwingUtilities.invokeAndWait( () -> { frame.stop(); frame.dispose(); } );
  }

  /**
   * Depth-first search that returns the first component of the given type in child order, or null
   * when none exists. A nested container is searched before its later siblings.
   */
  private static <T> T find( Container c, Class<T> type )
  {
    for( Component k : c.getComponents() )
    {
      if( type.isInstance( k ) ) return type.cast( k );
      if( k instanceof Container && find( (Container) k, type ) != null )
        return find( (Container) k, type );
    }
    return null;
  }

  /**
   * Walks menus through getMenuComponents, since menu children are not reached by getComponents.
   * Because JMenu is itself a JMenuItem, a menu whose own label matches is returned as well.
   */
  private static JMenuItem item( Component[] items, String text )
  {
    for( Component k : items )
    {
      if( k instanceof JMenuItem && text.equals( ((JMenuItem) k).getText() ) ) return (JMenuItem) k;
      if( k instanceof JMenu && item( ((JMenu) k).getMenuComponents(), text ) != null )
        return item( ((JMenu) k).getMenuComponents(), text );
    }
    return null;
  }

  /**
   * Asserts the item is enabled, using the label as the failure message, then clicks it on the
   * EDT. A label that matches nothing leaves ji null, and the call fails with a
   * NullPointerException.
   */
  private void choose( String text ) throws Exception
  {
    JMenuItem ji = item( frame.getJMenuBar().getComponents(), text );
    assertTrue( text, ji.isEnabled() );
    SwingUtilities.invokeAndWait( ji::doClick );
  }

  /**
   * Each key goes through its own invokeAndWait and calls the frame's key listeners directly
   * instead of posting an event, so its effect is complete when keys returns.
   */
  private void keys( int... codes ) throws Exception
  {
    for( int code : codes )
      SwingUtilities.invokeAndWait( () ->
      {
        // Only digits and space carry a character; every other code, such as the arrows or
        // backspace, gets CHAR_UNDEFINED.
        char c = code >= '0' && code <= '9' || code == ' ' ? (char) code : KeyEvent.CHAR_UNDEFINED;
        KeyEvent e = new KeyEvent( frame, KeyEvent.KEY_PRESSED, 0, 0, code, c );
        for( KeyListener l : frame.getKeyListeners() ) l.keyPressed( e );
      } );
  }

  /**
   * Takes whatever sits in the SOUTH region of the content pane's BorderLayout and returns its
   * first button. The cast fails if the content pane's layout changes.
   */
  private JButton submit()
  {
    Container south = (Container) ((BorderLayout) frame.getContentPane().getLayout())
        .getLayoutComponent( BorderLayout.SOUTH );
    return find( south, JButton.class );
  }

  private Griddable grid() { return frame.getGrid(); }

  private String info() { return find( frame.getContentPane(), JTextArea.class ).getText(); }

  private void speed( int value ) throws Exception
  { SwingUtilities.invokeAndWait( () -> find( frame.getContentPane(), JSlider.class ).setValue( value ) ); }

  @Test
  public void mainOpensTheWindowWithTheFirstPuzzle() throws Exception
  {
    // main runs on the EDT and leaves its frame in the static Application.suFrame. The test
    // disposes that frame itself, because @After only closes the test's own frame.
    SwingUtilities.invokeAndWait( () -> Application.main( new String[0] ) );
    SuFrame app = Application.suFrame;
    try
    {
      assertTrue( app.isShowing() );
      Griddable g = app.getGrid();
      assertEquals( 3, g.getValue( 0, 1 ) );
      assertEquals( Grid.LOCKED, g.getState( 0, 1 ) );
      assertEquals( 0, g.getValue( 0, 0 ) );
      assertEquals( g.getProgressPct(), find( app.getContentPane(), JProgressBar.class ).getValue() );
    }
    finally
    { SwingUtilities.invokeAndWait( app::dispose ); }
  }

  @Test
  public void puzzleMenuFillsTheGridAndShowsTheDescription() throws Exception
  {
    // Choosing another puzzle while a solve runs must report solverDone(false) before the menu
    // click returns, which is why poll() needs no timeout.
    choose( "Solve" );
    choose( "Times/Hard" );
    assertEquals( "a new puzzle stops the running solve", Boolean.FALSE, done.poll() );
    assertEquals( 4, grid().getValue( 0, 1 ) );
    assertEquals( Grid.LOCKED, grid().getState( 0, 1 ) );
    assertEquals( 0, grid().getValue( 0, 0 ) + grid().getState( 0, 0 ) );
    assertTrue( info().contains( "'very hard'" ) );
  }

  @Test
  public void keysMoveTypeAndClear() throws Exception
  {
    // Two right arrows move the cursor from (0,0) to (0,2), where the typed 3 clashes with the
    // locked 3 at (0,1).
    keys( KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, '3' );
    assertEquals( 3, grid().getValue( 0, 2 ) );
    assertFalse( "3 is already in row 0", grid().isOk( 0, 2 ) );
    keys( KeyEvent.VK_DOWN, '8', KeyEvent.VK_UP, KeyEvent.VK_BACK_SPACE );
    assertEquals( 0, grid().getValue( 0, 2 ) );
    assertEquals( 8, grid().getValue( 1, 2 ) );
    keys( KeyEvent.VK_DOWN, ' ' );
    assertEquals( 0, grid().getValue( 1, 2 ) );
  }

  @Test
  public void lockToggleLocksTypedValuesThenUnlocksAll() throws Exception
  {
    // Locking turns the typed 2 at (0,0) into a given. The second toggle unlocks every cell,
    // including the puzzle's own given at (0,1).
    keys( '2' );
    choose( "Lock/Unlock" );
    assertEquals( Grid.LOCKED, grid().getState( 0, 0 ) );
    choose( "Lock/Unlock" );
    assertEquals( Grid.UTRYING, grid().getState( 0, 0 ) );
    assertEquals( Grid.UTRYING, grid().getState( 0, 1 ) );
  }

  @Test
  public void clearEmptiesGridAndProgressBar() throws Exception
  {
    // The loaded puzzle has givens, so the bar starts above zero; the later reading of zero shows
    // that Clear reached the bar.
    assertTrue( find( frame.getContentPane(), JProgressBar.class ).getValue() > 0 );
    choose( "Clear" );
    assertEquals( 0, grid().getProgressPct() );
    assertEquals( 0, find( frame.getContentPane(), JProgressBar.class ).getValue() );
  }

  @Test
  public void solvesAtEachOptimizationLevel() throws Exception
  {
    speed( 100 );
    String [] levels = { "Without optimization (brute force)", "With optimization",
                         "With optimization - no animation" };
    for( int i=0; i<levels.length; i++ )
    {
      choose( levels[i] );
      // Only the first level is started from the south button; the other two use the Solve menu,
      // so both ways of starting are covered.
      if( i == 0 )
        SwingUtilities.invokeAndWait( submit()::doClick );
      else
        choose( "Solve" );
      assertEquals( levels[i], Boolean.TRUE, done.poll( 60, TimeUnit.SECONDS ) );
      for( int r=0; r<9; r++ )
        for( int c=0; c<9; c++ )
          assertTrue( levels[i], grid().getValue( r, c ) != 0 && grid().isOk( r, c ) );
      assertEquals( 3, grid().getValue( 0, 1 ) );
      assertEquals( Grid.SOLVED, grid().getState( 0, 0 ) );
      // An empty task flushes the EDT queue, so progress updates posted by the solver are applied
      // before the bar is read.
      SwingUtilities.invokeAndWait( () -> { } );
      assertEquals( 100, find( frame.getContentPane(), JProgressBar.class ).getValue() );
    }
  }

  @Test
  public void stopEndsASlowSolve() throws Exception
  {
    int pct = grid().getProgressPct();
    choose( "Solve" );
    // At the default speed, half a second does not finish the solve, so nothing is queued yet
    // while the grid has already gained cells.
    Thread.sleep( 500 );
    assertNull( "at half speed the solve is still running", done.peek() );
    assertTrue( grid().getProgressPct() > pct );
    // solving again stops the running solve first, which then leaves the grid to the new one
    choose( "Solve" );
    // The second Solve ends the first run with false within ten seconds. The new run keeps going,
    // and Stop must end it with false as well, restoring the starting progress.
    assertEquals( Boolean.FALSE, done.poll( 10, TimeUnit.SECONDS ) );
    Thread.sleep( 500 );
    choose( "Stop" );
    assertEquals( Boolean.FALSE, done.poll( 10, TimeUnit.SECONDS ) );
    assertEquals( pct, grid().getProgressPct() );
  }

  @Test
  public void lookAndFeelMenuSwitches() throws Exception
  {
    choose( "Nimbus" );
    assertEquals( "Nimbus", UIManager.getLookAndFeel().getName() );
    // Nimbus is built on Synth, so the button's UI delegate class shows that the switch reached
    // existing components and not only the UIManager.
    assertTrue( submit().getUI().getClass().getName().contains( "Synth" ) );
    choose( "Metal" );
    assertEquals( "Metal", UIManager.getLookAndFeel().getName() );
  }

  @Test
  public void quitAndClosingDisposeTheWindow() throws Exception
  {
    choose( "Solve" );
    choose( "Quit" );
    assertFalse( frame.isDisplayable() );
    assertEquals( "quit stops the running solve", Boolean.FALSE, done.poll() );
    // A second, undisplayed frame shows that a WINDOW_CLOSING event alone disposes it. Replacing
    // the field lets @After close this frame.
    SwingUtilities.invokeAndWait( () -> frame = new SuFrame( "again" ) );
    SwingUtilities.invokeAndWait( () -> frame.dispatchEvent( new WindowEvent( frame, WindowEvent.WINDOW_CLOSING ) ) );
    assertFalse( frame.isDisplayable() );
  }

  @Test
  public void menusWithoutGameAreDisabled()
  {
    SuMenuBar bar = new SuMenuBar( null );
    assertFalse( item( bar.getComponents(), "Quit" ).isEnabled() );
    assertFalse( item( bar.getComponents(), "Solve" ).isEnabled() );
    assertFalse( item( bar.getComponents(), "Stepsite" ).isEnabled() );
    assertFalse( item( bar.getComponents(), "Optimization" ).isEnabled() );
  }

  /**
   * Root directory handed to the FTP test server; saved puzzles appear under it as pub/sudoku
   * files.
   */
  @Rule public TemporaryFolder home = new TemporaryFolder();

  /**
   * Save then Load through the File menu against the test store; a timer answers each dialog
   * (typed text for the next input dialog) and records its title.
   */
  @Test
  public void saveThenLoadThroughThePuzzleStore() throws Exception
  {
    List<String> titles = new ArrayList<>();
    Queue<String> typed = new LinkedList<>();
    // The Swing timer fires on the EDT every 50 ms, even while a modal dialog opened inside choose
    // pumps events. It answers each showing option pane without help from the test thread.
    Timer answerer = new Timer( 50, e ->
    {
      for( Window w : Window.getWindows() )
        if( w instanceof JDialog && w.isShowing() )
        {
          JOptionPane pane = find( ((JDialog) w).getContentPane(), JOptionPane.class );
          titles.add( ((JDialog) w).getTitle() );
          // Only input dialogs take a queued answer; message dialogs are just acknowledged. So
          // typed needs exactly one entry per input dialog, in order.
          if( pane.getWantsInput() ) pane.setInputValue( typed.poll() );
          pane.setValue( JOptionPane.OK_OPTION );
        }
    } );
    answerer.start();
    int port;
    // Binding port 0 makes the system pick a free port. The socket is closed at once, and the FTP
    // server later binds that port.
    try( ServerSocket s = new ServerSocket( 0 ) ) { port = s.getLocalPort(); }
    System.setProperty( "puzzle.store", "localhost:" + port );
    FtpServer server = null;
    try
    {
      // no server listens yet: a name empty once simplified is refused before any connection
      typed.add( "#?" );
      choose( "Save..." );
      typed.add( "#?" );
      choose( "Load..." );
      assertEquals( Arrays.asList( "Saving Puzzle", "Invalid Puzzle Name", "Loading Puzzle",
          "Puzzle Name Simplified by Solver", "Invalid Puzzle Name" ), titles );

      server = FtpTestServer.start( port, home.getRoot() );
      keys( '2' );
      titles.clear();
      typed.add( "Mine" );
      choose( "Save..." );
      // The name Mine is stored as the lowercase file mine, and the user is told that it was
      // simplified.
      assertTrue( new File( home.getRoot(), "pub/sudoku/mine" ).isFile() );
      choose( "Clear" );
      typed.add( "mine" );
      choose( "Load..." );
      assertEquals( 2, grid().getValue( 0, 0 ) );
      assertEquals( Grid.UTRYING, grid().getState( 0, 0 ) );
      assertEquals( 3, grid().getValue( 0, 1 ) );
      assertEquals( Grid.LOCKED, grid().getState( 0, 1 ) );
      assertEquals( 0, grid().getValue( 0, 2 ) + grid().getState( 0, 2 ) );
      // a stored file cut short is reported, not shown as loaded
      Files.write( new File( home.getRoot(), "pub/sudoku/short" ).toPath(),
          "short\n123\n".getBytes() );
      typed.add( "short" );
      choose( "Load..." );
      // A file too short to hold a puzzle produces only the Loading Puzzle title; the refusal
      // appears in the info area instead of in a dialog.
      assertTrue( info(), info().contains( "'short' is not a stored puzzle" ) );
      typed.add( "never" );
      choose( "Load..." );
      assertEquals( Arrays.asList( "Saving Puzzle", "Puzzle Name Simplified by Solver",
          "Saving Successfull", "Loading Puzzle", "Puzzle Loaded", "Loading Puzzle", "Loading Puzzle",
          "File Not Found" ), titles );
    }
    finally
    {
      answerer.stop();
      System.clearProperty( "puzzle.store" );
      if( server != null ) server.stop();
    }
  }
}
