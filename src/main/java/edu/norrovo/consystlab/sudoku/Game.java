package edu.norrovo.consystlab.sudoku;

/** interface a Sudoku game offers to its GUI */

public interface Game
{
  public Griddable getGrid();

  public void setOptimization( int type );

  public void inform( String msg );

  /**
   * res tells whether the solver succeeded.
   */
  public void solverDone( boolean res );

  // progress/speed bars

  public int getSpeedPct();
  public int getProgressPct();

  // member functions corresponding to the GUI menu choices

  public void solve();
  public void stop();
  public void clear();
  public void quit();
  public void lockToggle();
  public void load();
  public void save();
}
