/*
 * Operations a Sudoku grid offers: per-cell values and states, used-value checks, entropy and
 * progress queries, and whole-grid clear and lock actions.
 */
package edu.norrovo.consystlab.sudoku;

public interface Griddable
{
  public void clear();
  public void clear( int row, int col );
  public void lock( int row, int col, byte val );
  public int getEntropy( int row, int col );
  public boolean isUsed( int row, int col, byte val );
  public boolean isOk( int row, int col );
  public void setValue ( int row, int col, byte val );
  public void setState ( int row, int col, byte state );
  public byte getValue( int row, int col );
  public byte getState( int row, int col);
  public int getProgressPct();
  public void lock();
  public void lockToggle();
}
