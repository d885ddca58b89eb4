/*
 * Checks the constraint model behind the solver: the size of the Sudoku model built from a digit
 * string, and that copy() yields an independent problem whose constraints refer to its own
 * variables. It also checks that domain changes are reported to registered lists, and when binary
 * and non-binary constraints count as violated. The static domain and reductions helpers are
 * shared with the consistency algorithm tests.
 */
package edu.norrovo.consystlab.sudokuSolver;

import static org.junit.Assert.*;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class constraintProblemTest
{
    static final String EMPTY = "000000000000000000000000000000000000000000000000000000000000000000000000000000000";

    /** The current domain of a cell as its sorted digits, e.g. "4589". */
    public static String domain(constraintProblem problem,String index)
    {
        // Reads getEntireDomain into a fresh list, so sorting never reorders the variable's own
        // list.
        List values = new LinkedList(problem.getVariable(index).getEntireDomain());
        java.util.Collections.sort(values);
        return String.join("",values);
    }

    /** The reductions as "line,column=value" strings, sorted. */
    public static List reductions(List groupings)
    {
        List result = new LinkedList();
        for (Iterator i = groupings.iterator(); i.hasNext(); )
        {
            // Every element of the list must be a variableIndexAndValueGrouping, or the cast
            // fails.
            variableIndexAndValueGrouping g = (variableIndexAndValueGrouping) i.next();
            result.add(g.getVariableIndex()+"="+g.getValue());
        }
        java.util.Collections.sort(result);
        return result;
    }

    @Test
    public void copyBuildsEveryConstraintAndIsIndependentOfTheOriginal()
    {
        constraintProblem original = sudokuProblems.fromString("5"+EMPTY.substring(1));
        assertEquals(81,original.getAllVariables().size());
        // 810 binary constraints means one per pair of peers, 81 × 20 / 2. The 27 non-binary ones
        // are the 9 lines, 9 columns and 9 units.
        assertEquals(810,original.getAllConstraints().size());
        assertEquals(27,original.getAllNonBinaryIntensiveConstraints().size());
        problemVariable corner = original.getVariable("1,1");
        assertEquals(20,corner.getBinaryConstraints().size());
        assertEquals(3,corner.getNonBinaryIntensiveConstraints().size());
        List key = new LinkedList();
        key.add(corner);
        key.add(original.getVariable("2,3"));
        assertNotNull("unit pair on different lines and columns",original.getConstraint(key));
        // The third non-binary constraint of 5,8 is its unit, keyed by block line and column:
        // (5-1)/3+1 = 2 and (8-1)/3+1 = 3.
        assertEquals("U2,3",((nonBinaryIntensiveConstraint) original.getVariable("5,8").getNonBinaryIntensiveConstraints().get(2)).getKey());

        constraintProblem copy = original.copy();
        problemVariable copyCorner = copy.getVariable("1,1");
        assertNotSame(corner,copyCorner);
        assertEquals("5",copyCorner.getAssigned());
        // The copy's constraints point at the copy's own variables, so changes below must not
        // reach the original.
        assertSame(copyCorner,((problemConstraint) copyCorner.getBinaryConstraints().get(0)).getScope().get(0));
        copyCorner.unSetAssigned();
        copy.getVariable("1,2").setAssigned("7");
        copy.getVariable("9,9").removeFromCurrentDomain("3");
        assertEquals("5",corner.getAssigned());
        assertFalse(original.getVariable("1,2").isAssigned());
        assertEquals("123456789",domain(original,"1,2"));
        assertEquals("123456789",domain(original,"9,9"));
    }

    @Test
    public void aNamedProblemTakesNonBinaryConstraints()
    {
        constraintProblem problem = new constraintProblem("named");
        // Variables and constraints register themselves with the problem passed in, so the
        // instances need no references.
        new problemVariable("1,1",problem);
        new problemVariable("1,2",problem);
        new nonBinaryIntensiveConstraint("1,1 1,2",problem,"L1");
        assertEquals("named",problem.getName());
        assertEquals(1,problem.getAllNonBinaryIntensiveConstraints().size());
        assertNotNull(problem.getNonBinaryIntensiveConstraint("L1"));
    }

    @Test
    public void domainChangesAreReportedToTheListsStillRegistered()
    {
        constraintProblem problem = sudokuProblems.fromString(EMPTY);
        problemVariable cell = problem.getVariable("4,4");
        List outer = new LinkedList();
        List inner = new LinkedList();
        problem.registerDomainReductionListener(outer);
        problem.registerDomainReductionListener(inner);
        // Both lists are empty, so equal: the inner one must go, not the outer.
        problem.unregisterDomainReductionList(inner);

        cell.setAssigned("5");
        assertEquals("5",domain(problem,"4,4"));
        // Assigning 5 to a full domain records the eight other values as removed.
        assertEquals(8,outer.size());
        assertTrue(inner.isEmpty());
        cell.removeFromCurrentDomain("2");
        cell.addToCurrentDomain("5");
        // Removing an absent value and re-adding a present one leave the record count at eight.
        assertEquals(8,outer.size());

        // forwardCheckingSearch retries an assigned variable with its next value.
        cell.setAssigned("7");
        assertEquals("7",cell.getAssigned());
        assertEquals("7",domain(problem,"4,4"));
        // Reassigning records the old value 5 as the ninth entry and leaves only 7.
        assertEquals("4,4=5",reductions(outer.subList(8,9)).get(0));
        cell.unSetAssigned();
        assertFalse(cell.isAssigned());
        // Unassigning keeps the domain at the last assigned value.
        assertEquals("7",domain(problem,"4,4"));
        problem.unregisterDomainReductionList(outer);
        cell.removeFromCurrentDomain("7");
        // Once outer is unregistered, removing 7 leaves it at nine entries.
        assertEquals(9,outer.size());
    }

    @Test
    public void constraintsAreViolatedByAnEmptyDomainOrTheSameSingleValue()
    {
        constraintProblem problem = sudokuProblems.fromString("12"+EMPTY.substring(2));
        List key = new LinkedList();
        key.add(problem.getVariable("1,1"));
        key.add(problem.getVariable("1,2"));
        binaryIntensiveConstraint pair = (binaryIntensiveConstraint) problem.getConstraint(key);
        problemConstraint line = problem.getNonBinaryIntensiveConstraint("L1");
        assertFalse(pair.check("3","3"));
        assertTrue(pair.check("3","4"));
        assertFalse(pair.isViolated());
        assertFalse(line.isViolated());
        problem.getVariable("1,2").setAssigned("1");
        assertTrue(pair.isViolated());
        assertTrue(line.isViolated());
        problem.getVariable("1,2").setAssigned("2");
        problem.getVariable("1,9").setCurrentDomain(new LinkedList());
        assertFalse(pair.isViolated());
        assertTrue(line.isViolated());
    }
}
