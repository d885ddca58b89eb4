package edu.norrovo.consystlab.sudokuSolver;

import java.util.Stack;

public class backTrackSearch 
{
    private constraintProblem problem;
    private String[][] Solution;
    private Stack lifoQueue; 
    
    public backTrackSearch(constraintProblem newProblem)
    {
        problem = newProblem;
        lifoQueue = new Stack();
    }

    public void solve()
    {
        // Scans cells row by row from "1,1", pushing only assigned variables, so the last one
        // pushed is the highest-numbered given cell.
        for (int lineIndex=1;lineIndex<=problem.totalLines;lineIndex++)
            for (int columnIndex=1;columnIndex<=problem.totalColumns;columnIndex++)
                if (problem.getVariable(lineIndex+","+columnIndex).isAssigned())
                {
                    problemVariable meh = problem.getVariable(lineIndex+","+columnIndex);
                    lifoQueue.push(meh);
                }

        lifoQueue.size();
        
    }

    public void printSolution()
    {
    }




}
