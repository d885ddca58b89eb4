/*
 * Checks the two search classes against seed puzzle 1. forwardCheckingSearch must find exactly the
 * known solution, and more than one solution once two givens are blanked. backTrackSearch must
 * print one solution in a three-block layout, or report zero solutions when givens clash. Printed
 * output is captured by pointing System.out at a buffer for the length of the search.
 */
package edu.norrovo.consystlab.sudokuSolver;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class searchTest
{
    // Seed puzzle 1 of db/sudoku.sql and its solution.
    public static final String SEED = "030500810000760090400000000043905006010000070600801930000000009090086000061002080";
    public static final String SOLUTION = "236549817185763492479218365843975126912634578657821934328157649794386251561492783";

    @Test
    public void forwardCheckingFindsTheOneSolutionOfASeedPuzzle() throws InterruptedException
    {
        forwardCheckingSearch search = new forwardCheckingSearch(sudokuProblems.fromString(SEED));
        search.solve();
        assertEquals(1,search.getSolutionNum());
        // The grid is indexed from 1 in both directions, so cell 10 of the string maps to
        // solution[2][2].
        String[][] solution = (String[][]) search.getSolutions().get(0);
        for (int cell=0;cell<81;cell++)
            assertEquals(SOLUTION.substring(cell,cell+1),solution[cell/9+1][cell%9+1]);
    }

    @Test
    public void forwardCheckingFindsSeveralSolutionsWhenGivensAreTooFew() throws InterruptedException
    {
        // The seed puzzle without its givens at 1,2 and 4,2.
        forwardCheckingSearch search = new forwardCheckingSearch(sudokuProblems.fromString("000500810000760090400000000003905006"+SEED.substring(36)));
        search.solve();
        assertTrue(search.getSolutionNum() > 1);
    }

    @Test
    public void backTrackSearchSolvesAndPrints()
    {
        StringBuilder expected = new StringBuilder("Solutions:1\n");
        for (int line=0;line<9;line++)
        {
            String row = SOLUTION.substring(line*9,line*9+9);
            // Each row is printed as three blocks of three digits joined by '|', with a dash line
            // after rows 3 and 6, for example "236|549|817".
            expected.append(row,0,3).append('|').append(row,3,6).append('|').append(row,6,9).append('\n');
            if (line == 2 || line == 5)
                expected.append("-----------\n");
        }
        assertEquals(expected.toString(),solveAndPrint(SEED));
    }

    /** What backTrackSearch prints for the puzzle after solving it. */
    private static String solveAndPrint(String puzzle)
    {
        backTrackSearch search = new backTrackSearch(sudokuProblems.fromString(puzzle));
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Everything printed during solve and printSolution goes into the buffer instead of the
        // console.
        System.setOut(new PrintStream(printed));
        try
        {
            search.solve();
            search.printSolution();
        }
        finally
        {
            // Runs even if the search throws, so later tests print to the real console again.
            System.setOut(console);
        }
        // Windows line separators are turned into '\n' so the expected text matches on any
        // platform.
        return printed.toString().replace("\r\n","\n");
    }

    @Test
    public void backTrackSearchFindsNoSolutionForClashingGivens()
    {
        // The solution with its first two cells swapped: 3 twice in column 1, 2 twice in column 2.
        assertEquals("Solutions:0\n",solveAndPrint("32"+SOLUTION.substring(2)));
    }
}
