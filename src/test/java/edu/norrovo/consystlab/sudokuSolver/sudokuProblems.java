package edu.norrovo.consystlab.sudokuSolver;

/**
 * Builds a 9x9 problem the way the solver does: 3x3 units, one domain 1..9, a variable
 * "line,column" for each cell with the givens assigned, and the constraints that copy() makes.
 */
public class sudokuProblems
{
    /**
     * @param cells 81 characters row by row, '0' or '.' for an empty cell
     */
    public static constraintProblem fromString(String cells)
    {
        constraintProblem skeleton = new constraintProblem();
        // The units are 3 by 3, which makes the 9x9 board.
        skeleton.setDimensions("3","3");
        new problemDomain("digits",skeleton).addRangeToDomain("1..9");
        for (int lineIndex=1;lineIndex<=9;lineIndex++)
            for (int columnIndex=1;columnIndex<=9;columnIndex++)
            {
                problemVariable cell = new problemVariable(lineIndex+","+columnIndex,skeleton);
                cell.setDomain("digits");
                // Any character other than 1..9 leaves the cell unassigned, not just '0' and '.'.
                char given = cells.charAt((lineIndex-1)*9+columnIndex-1);
                if (given >= '1' && given <= '9')
                    cell.setAssigned(String.valueOf(given));
            }
        // copy() adds the constraints, so the copy is returned and the skeleton is dropped.
        return(skeleton.copy());
    }
}
