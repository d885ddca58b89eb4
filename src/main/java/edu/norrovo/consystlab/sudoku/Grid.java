package edu.norrovo.consystlab.sudoku;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/** 
 * Class representing an entire Sudoku puzzle.
 * VALUES are 0-9, 0 being 'empty'.
 * STATES are described below by type byte.
 */

public class Grid implements Griddable
{

  // states a Grid square may be in

  public static final int SZ = 9;

  public static final byte EMPTY = 0;
    // state only, have never tried to solve it.

  public static final byte LOCKED = 2;
    // a locked field, never attacked

  // State is set to one of these two values
  // if currently trying to solve it.

  public static final byte UTRYING = 3; // unoptimized method
  public static final byte STRYING = 4; // smart optimized method
  public static final byte SOLVED = 5; // solver solved this one

  // an SZxSZ grid of field values

  private byte [][] values = new byte[SZ][SZ];

  // an SZxSZ grid of state values (not values)

  private byte [][] states = new byte[Grid.SZ][Grid.SZ];

  // used arrays: SZxN-1 (0 not relevant), 
  // zero means value NOT present in that row, col or sq

  private byte [][] rowUsed = new byte[SZ][10]; 
  private byte [][] colUsed = new byte[SZ][10]; 
  private byte [][] sqUsed  = new byte[SZ][10]; 

  public Grid()
  { clear(); }

  public void clear( int row, int col )
  {
    setValue( row, col, (byte) 0 ); 
    setState( row, col, EMPTY ); 
  }

  public void clear()
  {
    int i, j;
    for( i=0; i<SZ; i++ )
      for( j=0; j<SZ; j++ )
        clear( i, j );

    // Only values 1 to 9 are reset; slot 0 is left as it is.
    for( int x=0; x<SZ; x++ )
      for( byte val=1; val<SZ+1; val++ )
      { rowUsed[x][val] = 0;
        colUsed[x][val] = 0;
        sqUsed[x][val]  = 0; 
      }
  }

  public byte getState( int row, int col )
  { return( states[row][col] ); }
 
  public void setState( int row, int col, byte state )
  { states[row][col] = state; }

  /** set field[row][col]'s NUMBER and adjust used array */

  public void setValue( int row, int col, byte val )
  {
    // Index of the 3x3 square: row 4, col 7 gives 3*1 + 2 = 5.
    int sq = 3*(row/3) + col/3;

    int oldval = values[row][col];
    // The counts are per value, so a duplicate can push one above 1. Index 0 counts empty cells
    // and is not read by isUsed or getEntropy.
    rowUsed[row][oldval]--; 
    colUsed[col][oldval]--; 
    sqUsed[sq][oldval]--;

    values[row][col] = val;

    rowUsed[row][val]++; 
    colUsed[col][val]++; 
    sqUsed[sq][val]++; 
    
  }

  /** lock in a value */

  public void lock( int row, int col, byte val )
  {
    // Value first, then state. EMPTY (0) also means an empty value, so a 0 unlocks the cell.
    setValue( row, col, val );
    if( val == Grid.EMPTY )
        setState( row, col, Grid.EMPTY );
    else
        setState( row, col, Grid.LOCKED );
  }

  public byte getValue( int row, int col )
  { return( values[row][col] ); }

  /** 
   * get entropy for a given field: the number of values (1-9)
   * not yet used in its row, col or square.
   * returns 0 for locked fields (not worth solving anyway)
   */

  public int getEntropy ( int row, int col )
  {
    // locked squares don't have entropy

    if( states[row][col] == Grid.LOCKED )
      return( 0 );

    int sq = 3*(row/3) + col/3;

    int cnt=0;

    // Counts the values still possible here: 9 minus those already seen in the row, column or
    // square.
    for( byte v=(byte)1; v<=SZ; v++ )
      if( !isUsed( row, col, v ) )
        { cnt++; }

    return( cnt );
  }

  /** 
   * return true if val is present in the given row,
   * col or square, false if never seen.
   */

  public boolean isUsed( int row, int col, byte val )
  {

    if( rowUsed[row][val] > 0 ) return( true );
    if( colUsed[col][val] > 0 ) return( true );
    int sq = 3*(row/3) + col/3;
    if( sqUsed[sq][val] > 0 ) return( true );
    return( false );
  }

  /**
   * return true if f[row][col] is unique in its row,col &quarter
   */

  public boolean isOk( int row, int col )
  {
    int val = getValue( row, col );
    // A count above 1 means the value occurs twice, which is what makes the cell not OK.
    if( rowUsed[row][val] > 1 ) 
      { return( false ); }
    if( colUsed[col][val] > 1 ) 
      { return( false ); }
    int sq = 3*(row/3) + col/3;
    if( sqUsed[sq][val] > 1 ) 
      { 
        return( false ); 
      }
    return( true );
  }

  /**
   * return true if val occurs at most once in the row,
   * col and square of the given location.
   */

  public boolean isOk( int row, int col, int val )
  {
    if( rowUsed[row][val] > 1 ) return( false );
    if( colUsed[col][val] > 1 ) return( false );
    int sq = 3*(row/3) + col/3;
    if( sqUsed[sq][val] > 1 ) return( false );
    return( true );
  }

  /** 
   * return percentage completed (n solved/ 81 fields) as an int 
   */

  public int getProgressPct()
  {
    int i, j;
    int ok=0;
    for( i=0; i<SZ; i++ )
      for( j=0; j<SZ; j++ )
        if( values[i][j] != 0 )
          ok++;
    // Integer percentage: 40 filled cells give 4000/81 = 49.
    return( (ok*100)/(SZ*SZ) );
  }

  /** 
   * lock into cells
   * if mustLock is true, lock in all non-zero values that are OK,
   * else, set all non-zero fields to UTRYING.
   */

  public void lock( boolean mustLock )
  {
    int i, j;

    for( i=0; i<SZ; i++ )
      for( j=0; j<SZ; j++ )
        if( getValue(i, j) != 0 )
          { if( mustLock )
            { if( isOk(i,j) )
                setState( i, j, Grid.LOCKED );
            }
            else
              setState( i, j, Grid.UTRYING );
          }
  }

  /** force lock in */

  public void lock()
  { lock( true ); }

  /** toggle locking.
   * If one or more OK fields are not locked, then lock everything.
   * Otherwise unlock them all.
   */

  public void lockToggle()
  {
    int i, j;
    boolean mustLock = false;

    // A single OK value that is not locked is enough to lock everything.
    for( i=0; i<SZ; i++ )
      for( j=0; j<SZ; j++ )
        if( getValue(i, j) != 0 )
          if( getState(i, j) != LOCKED )
            if( isOk(i,j) )
              mustLock = true;
    lock( mustLock );
  }

  /**
   * Writes the name line, 9 rows of value digits, a "States:" line, then 9 rows of state digits.
   */
  public boolean save( String name, BufferedWriter bw )
  {
    try
    {
      bw.write( name + "\n" );

      int i, j;

      for( i=0; i<SZ; i++ )
      { 
        for( j=0; j<SZ; j++ )
          bw.write( "" + getValue(i,j) );
        bw.write( "\n" );
      }

      bw.write( "States:\n" );
      for( i=0; i<SZ; i++ )
      { 
        for( j=0; j<SZ; j++ )
          bw.write( "" + getState(i,j) );
        bw.write( "\n" );
      }
    }
    catch( IOException e ){ return( false ); }
    return( true );
  }

  /**
   * Expects the layout that save() writes. The name line and the "States:" line are read but not
   * checked. A file cut short, a short line or a value that is not a digit gives false.
   */
  public boolean load( String name, BufferedReader br )
  {
    try
    {
      String line = br.readLine();

      byte i, j;
      byte c;

      for( i=0; i<SZ; i++ )
      {
        line = br.readLine();
        for( j=0; j<SZ; j++ )
        {
          c = (byte) (line.charAt(j) - '0');
          if( c < 0 || c > 9 ) return( false );
          // lock() updates the used counts; the state set here is then overwritten from the states
          // block.
          lock( i, j, c );
        }
      }
      line = br.readLine();
      for( i=0; i<SZ; i++ )
      {
        line = br.readLine();
        for( j=0; j<SZ; j++ )
        {
          c = (byte) (line.charAt(j) - '0');
          setState( i, j, c );
        }
      }
    }
    catch( IOException | NullPointerException | StringIndexOutOfBoundsException e )
    { return( false ); }
    return( true );
  }
}
