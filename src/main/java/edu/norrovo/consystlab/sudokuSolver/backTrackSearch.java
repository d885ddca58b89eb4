/*
 * Solves a grid problem by chronological backtracking and keeps the first full solution it finds.
 * solve checks the given cells and stacks them, then walks the open cells in row order. For each
 * open cell it tries values against the assigned neighbours through isConsistent and pushes every
 * assignment on lifoQueue. At a dead end it pops and unassigns the latest open assignment; on
 * success it copies the stack into Solution, which printSolution reads. The search sets and unsets
 * assignments on the problem's own variables, so a solved problem keeps its open cells filled.
 */
package edu.norrovo.consystlab.sudokuSolver;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class backTrackSearch 
{
    private constraintProblem problem;
    /**
     * Indexed [line][column] from 1, and null until solve reaches a full assignment; printSolution
     * reports null as zero solutions.
     */
    private String[][] Solution;
    /**
     * Holds the givens first, then the open-cell assignments in the order they were made; only
     * assignments above the givens are ever popped.
     */
    private Stack lifoQueue; 
    
    public backTrackSearch(constraintProblem newProblem)
    {
        problem = newProblem;
        lifoQueue = new Stack();
    }

    public void solve()
    {
        // Scans cells row by row from "1,1", pushing only assigned variables, so the last one
        // pushed is the highest-numbered given cell. Givens that clash leave no solution.
        for (int lineIndex=1;lineIndex<=problem.totalLines;lineIndex++)
            for (int columnIndex=1;columnIndex<=problem.totalColumns;columnIndex++)
                if (problem.getVariable(lineIndex+","+columnIndex).isAssigned())
                {
                    problemVariable givenVariable = problem.getVariable(lineIndex+","+columnIndex);
                    // Every given is already assigned at this point, so each given is checked
                    // against all assigned neighbours, including givens later in row order.
                    if (!isConsistent(givenVariable,givenVariable.getAssigned()))
                        return;
                    lifoQueue.push(givenVariable);
                }

        // Marks the floor of the stack: backtracking pops only while the stack is above it, so
        // givens are never unassigned.
        int givenCells = lifoQueue.size();

        // The open cells in row order, each with the values it may take and the next one to try.
        List openCells = new LinkedList();
        for (int lineIndex=1;lineIndex<=problem.totalLines;lineIndex++)
            for (int columnIndex=1;columnIndex<=problem.totalColumns;columnIndex++)
                if (!problem.getVariable(lineIndex+","+columnIndex).isAssigned())
                    openCells.add(problem.getVariable(lineIndex+","+columnIndex));
        List[] openValues = new List[openCells.size()];
        int[] nextValue = new int[openCells.size()];
        // Each open cell gets its own list of its entire domain, which the search walks by
        // position.
        for (int openIndex=0;openIndex<openCells.size();openIndex++)
            openValues[openIndex] = new LinkedList(((problemVariable) openCells.get(openIndex)).getEntireDomain());

        // Chronological backtracking: the open cell at openIndex takes its next value that agrees
        // with every assigned neighbour, or, when none is left, the last assignment is undone.
        int openIndex = 0;
        while (openIndex >= 0 && openIndex < openCells.size())
        {
            problemVariable currentVariable = (problemVariable) openCells.get(openIndex);
            boolean assigned = false;
            while (!assigned && nextValue[openIndex] < openValues[openIndex].size())
            {
                String value = (String) openValues[openIndex].get(nextValue[openIndex]);
                // The position advances before the test, so a rejected value is not tried again
                // until the cell is reset; after positions 0, 1 and 2 have been tried it holds 3.
                nextValue[openIndex]++;
                if (isConsistent(currentVariable,value))
                {
                    currentVariable.setAssigned(value);
                    lifoQueue.push(currentVariable);
                    assigned = true;
                }
            }
            if (assigned)
                openIndex++;
            else
            {
                // Starting over at 0 lets this cell try every value again the next time the search
                // moves forward to it with a different earlier assignment.
                nextValue[openIndex] = 0;
                openIndex--;
                // When openIndex drops to -1 the stack is at its floor, so nothing is popped and
                // the outer loop ends with Solution still null.
                if (lifoQueue.size() > givenCells)
                {
                    // Open cells are pushed in index order, so this is openCells[openIndex], whose
                    // position already points past the value it held, and it moves on to its next
                    // value.
                    problemVariable lastVariable = (problemVariable) lifoQueue.pop();
                    lastVariable.unSetAssigned();
                    lastVariable.setCurrentDomain(openValues[openIndex]);
                }
            }
        }

        // Every open cell holds a value, so the stack holds the first solution.
        if (openIndex == openCells.size())
        {
            // One larger in each direction, so indices run from 1 like the "line,column" keys.
            Solution = new String[problem.totalLines+1][problem.totalColumns+1];
            Iterator i = lifoQueue.iterator();
            while (i.hasNext())
            {
                problemVariable currentVariable = (problemVariable) i.next();
                Solution[currentVariable.getLineIndex()][currentVariable.getColumnIndex()] = currentVariable.getAssigned();
            }
        }
    }

    // True when no assigned neighbour, through the binary constraints, forbids the value.
    private boolean isConsistent(problemVariable currentVariable,String value)
    {
        Iterator i = currentVariable.getBinaryConstraints().iterator();
        while (i.hasNext())
        {
            binaryIntensiveConstraint currentConstraint = (binaryIntensiveConstraint) i.next();
            problemVariable otherVariable = (problemVariable) currentConstraint.getScope().get(0);
            // The scope holds the two constrained variables; the neighbour is whichever one is not
            // the current variable, compared by identity.
            if (otherVariable == currentVariable)
                otherVariable = (problemVariable) currentConstraint.getScope().get(1);
            if (otherVariable.isAssigned() && !currentConstraint.check(value,otherVariable.getAssigned()))
                return(false);
        }
        return(true);
    }

    // Prints the solution in forwardCheckingSearch's layout.
    public void printSolution()
    {
        System.out.println("Solutions:"+(Solution == null ? 0 : 1));
        if (Solution == null)
            return;
        for (int lineIndex=1;lineIndex<=problem.totalLines;lineIndex++)
        {
            for (int columnIndex=1;columnIndex<=problem.totalColumns;columnIndex++)
            {
                System.out.print(Solution[lineIndex][columnIndex]);
                // A bar follows the last column of each unit, except the grid's final column,
                // which ends the line instead.
                if (columnIndex%problem.columnsPerUnit == 0 && columnIndex != problem.totalColumns)
                    System.out.print("|");
                else if (columnIndex == problem.totalColumns)
                    System.out.print('\n');
            }
            if (lineIndex%problem.linesPerUnit == 0 && lineIndex != problem.totalLines)
            {
                // For a 9 by 9 grid with 3 by 3 units this prints 9+3-1=11 dashes, the width of 9
                // symbols and 2 bars.
                for (int i=0;i<problem.totalColumns+problem.linesPerUnit-1;i++)
                    System.out.print("-");
                System.out.print('\n');
            }
        }
    }




}
