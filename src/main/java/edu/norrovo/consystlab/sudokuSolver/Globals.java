package edu.norrovo.consystlab.sudokuSolver;

import java.util.LinkedList;
import java.util.List;

/**
 * Every constraintProblem constructor appends itself here, and nothing here removes it.
 */
public class Globals  
{
    // Store a list of all problems.
    public static List allProblems = new LinkedList();
}
