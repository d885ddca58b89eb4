/*
 * Builds the Puzzle menu: one item per example puzzle in list order, then the game commands, then
 * the optimization submenu. The menu listens to all its items itself. Puzzle items are found
 * through a table keyed by the item; the command items are compared with their fields.
 */
package edu.norrovo.consystlab.sudoku;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Puzzle menu: the example puzzles, clear, lock/unlock, solve, stop
 * and the optimization submenu. Without a game the items are disabled.
 */

public class PuzzleMenu extends JMenu implements ActionListener
{
  private List puzzles;
  private Game game;

  /** maps a menu item to its Puzzle */
  private Hashtable items = new Hashtable();

  JMenuItem clear;
  JMenuItem lock;
  JMenuItem solve;
  JMenuItem stop;

  public PuzzleMenu( Game game )
  {
    super( "Puzzle" );

    // Assigned before any mkItem call, since mkItem enables items only when game is non-null.
    this.game = game;

    puzzles = Puzzles.getPuzzles();
    for( int i=0; i<puzzles.size(); i++ )
    {
      Puzzle puzzle = (Puzzle) puzzles.get( i );
      // The key is the item object, so two puzzles with the same name still get separate entries.
      items.put( mkItem( puzzle.getName() ), puzzle );
    }
    addSeparator();

    clear = mkItem( "Clear" );
    lock = mkItem( "Lock/Unlock" );
    solve = mkItem( "Solve" );
    stop = mkItem( "Stop" );
    addSeparator();

    OptimizationMenu optimization = new OptimizationMenu( game );
    // Disabled like the items when there is no game.
    optimization.setEnabled( game != null );
    add( optimization );
  }

  private JMenuItem mkItem( String title )
  {
    JMenuItem ji = new JMenuItem( title );
    ji.setEnabled( game != null );
    ji.addActionListener( this );
    add( ji );
    return( ji );
  }

  /**
   * action listener method
   */

  public void actionPerformed( ActionEvent event ) 
  {
    Object o = event.getSource();

    // For command items the lookup gives null, and only the comparisons below apply.
    Puzzle puzzle = (Puzzle) items.get( o );
    if( puzzle != null )
    {
      // The game is stopped before its grid is cleared and refilled with the puzzle's given
      // digits.
      game.stop();
      puzzle.fillGrid( game.getGrid() );
      game.inform( puzzle.getDescription() );
    }

    if( o == clear ) game.clear();
    if( o == lock ) game.lockToggle();
    if( o == solve ) game.solve();
    if( o == stop ) game.stop();
  }
}
