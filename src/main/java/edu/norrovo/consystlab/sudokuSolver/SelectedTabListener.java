package edu.norrovo.consystlab.sudokuSolver;

/**
 * One is built per sudokuInterface, and it keeps no state of its own.
 */
class SelectedTabListener 
{

    /**
     *  @param sudoku The sudokuInterface this listener belongs to.
     */
    public SelectedTabListener( sudokuInterface sudoku )
    {
    }

}
