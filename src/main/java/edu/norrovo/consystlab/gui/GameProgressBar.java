package edu.norrovo.consystlab.gui;

import edu.norrovo.consystlab.sudoku.Game;

import javax.swing.JProgressBar;

/** progress bar showing the percentage of the game's grid that is filled */

public class GameProgressBar extends JProgressBar
{
  private Game game;

  public GameProgressBar( Game game, int orientation )
  {
    // The range 0 to 100 matches the percentage from getProgressPct.
    super( orientation, 0, 100 );
    this.game = game;
  }

  /** called by the grid whenever it changes */

  public void progress()
  { setValue( game.getProgressPct() ); }
}
