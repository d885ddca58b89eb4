package edu.norrovo.consystlab.sudoku;

/**
 * Sudoku (number place) GUI for entering and solving puzzles
 */

public class Application
{
  static SuFrame suFrame = null;

  public static void main( String [] args )
  {
    suFrame = new SuFrame( "Sudoku" );
  }
}
