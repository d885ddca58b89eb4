package edu.norrovo.consystlab.sudoku;

/** A named example puzzle: 9 rows of 9 characters, digits 1-9 are given */

public class Puzzle
{
  private String name;
  private String description;
  private String [] rows;

  public Puzzle( String name, String description, String [] rows )
  {
    this.name = name;
    this.description = description;
    this.rows = rows;
  }

  public String getName()
  { return( name ); }

  public String getDescription()
  { return( description ); }

  /** clear the grid and lock the given digits in; any other character is an empty cell */

  public void fillGrid( Griddable grid )
  {
    // Clearing first keeps digits of the previous puzzle from remaining.
    grid.clear();
    for( int row=0; row<Grid.SZ; row++ )
      for( int col=0; col<Grid.SZ; col++ )
      {
        // Each row needs at least Grid.SZ characters, or charAt throws. '7' - '0' gives 7.
        char c = rows[row].charAt( col );
        if( c >= '1' && c <= '9' )
          grid.lock( row, col, (byte) (c - '0') );
      }
  }
}
