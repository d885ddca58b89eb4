/*
 * Runs the constructor package's consistency algorithms, built from the problem alone, on the seed
 * puzzle and on clashing boards. The three levels are applied in turn to the same problem, each
 * pruning further than the last. Failures must report the constraint that broke.
 */
package edu.norrovo.consystlab.sudokuConstructor.consistencyAlgorithms;

import static edu.norrovo.consystlab.sudokuSolver.constraintProblemTest.domain;
import static org.junit.Assert.*;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.searchTest;
import edu.norrovo.consystlab.sudokuSolver.sudokuProblems;

import org.junit.Test;

public class constructorAlgorithmsTest
{
    @Test
    public void eachLevelPrunesFurtherOnABoardlessProblem()
    {
        // FC takes the givens' values out of their peers, AC then follows the singletons it left
        // and GAC finds the only cell of line 2 that can hold a 1.
        constraintProblem problem = sudokuProblems.fromString(searchTest.SEED);
        consistencyAlgorithm fc = new binaryForwardCheckAll(problem);
        assertTrue(fc.runAlgorithm());
        assertFalse(fc.isEncounteredError());
        assertEquals("279",domain(problem,"1,1"));
        assertEquals("278",domain(problem,"4,1"));
        assertEquals(285,fc.getVariableReductions().size());
        consistencyAlgorithm ac = new arcConsistency(problem);
        assertTrue(ac.runAlgorithm());
        assertEquals("8",domain(problem,"4,1"));
        assertEquals("125",domain(problem,"2,1"));
        consistencyAlgorithm gac = new nonBinaryMAC(problem);
        assertTrue(gac.runAlgorithm());
        assertEquals("1",domain(problem,"2,1"));
        assertTrue(gac.getVariableReductions().size() > 0);
    }

    @Test
    public void aClashIsReportedWithItsBrokenConstraint()
    {
        // The first ten characters put a 5 at both 1,1 and 1,9, so forward checking from 1,1
        // clashes with 1,9 and reports their two-cell constraint.
        constraintProblem problem = sudokuProblems.fromString("5000000050"+searchTest.SEED.substring(10));
        consistencyAlgorithm fc = new binaryForwardCheckOnVariable(problem,problem.getVariable("1,1"));
        assertFalse(fc.runAlgorithm());
        assertTrue(fc.isEncounteredError());
        assertEquals(2,fc.getBrokenConstraint().getScope().size());
        assertTrue(fc.getBrokenConstraint().getScope().contains(problem.getVariable("1,9")));

        // With 9s at 1,9 and 2,9 and every other cell emptied, restricted GAC on column 9 alone
        // fails. It returns that column's constraint object itself.
        problem = sudokuProblems.fromString("000000009000000009"+searchTest.SEED.substring(18).replaceAll("[1-9]","0"));
        consistencyAlgorithm gac = new nonBinaryRestrictedArcConsistency(problem,"C9");
        assertFalse(gac.runAlgorithm());
        assertSame(problem.getNonBinaryIntensiveConstraint("C9"),gac.getBrokenConstraint());
    }
}
