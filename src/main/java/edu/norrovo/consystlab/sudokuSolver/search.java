/*
 * Abstract base for searches, keeping the constraintProblem they work on.
 */
package edu.norrovo.consystlab.sudokuSolver;

public abstract class search {
    constraintProblem problem;
    
    public search(constraintProblem newProblem)
    {
        problem = newProblem;
    }
    
    
}
