/*
 * Checks each consistency algorithm of the solver on small hand-built boards. Each test builds a
 * constraint problem from an 81-digit string or a list of givens and narrows some domains. It then
 * runs one algorithm through runAlgorithm and compares the recorded removals and the remaining
 * domains with what the line, column and unit rules imply. Failure cases check that runAlgorithm
 * returns false and that getBrokenConstraint names the constraint that emptied a domain. The
 * helpers render scopes, domains and removals as sorted strings, so comparisons are exact.
 */
package edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms;

import static edu.norrovo.consystlab.sudokuSolver.constraintProblemTest.domain;
import static edu.norrovo.consystlab.sudokuSolver.constraintProblemTest.reductions;
import static org.junit.Assert.*;

import edu.norrovo.consystlab.sudokuSolver.assignSingletons;
import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemConstraint;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;
import edu.norrovo.consystlab.sudokuSolver.searchTest;
import edu.norrovo.consystlab.sudokuSolver.sudokuProblems;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class consistencyAlgorithmsTest
{
    static final String EMPTY = "000000000000000000000000000000000000000000000000000000000000000000000000000000000";

    /** An empty board with the given cells' givens, e.g. board("1,1=5", "1,9=5"). */
    static constraintProblem board(String... givens)
    {
        // Each given writes its digit into the flat string at index (line-1)*9+column-1; for
        // example, "1,9=5" sets index 8.
        char[] cells = EMPTY.toCharArray();
        for (String given : givens)
        {
            String[] parts = given.split("[,=]");
            cells[(Integer.parseInt(parts[0])-1)*9+Integer.parseInt(parts[1])-1] = parts[2].charAt(0);
        }
        return sudokuProblems.fromString(new String(cells));
    }

    static void setDomain(constraintProblem problem,String index,String digits)
    {
        // Splitting on the empty pattern yields one single-digit string per value, as the domain
        // lists hold them.
        problem.getVariable(index).setCurrentDomain(Arrays.asList(digits.split("")));
    }

    static String scope(problemConstraint constraint)
    {
        // Joins the cell indices of the scope in scope order, separated by spaces; trim drops the
        // trailing space.
        String result = "";
        for (Iterator i = constraint.getScope().iterator(); i.hasNext(); )
            result += ((problemVariable) i.next()).getIndex()+" ";
        return result.trim();
    }

    /** The other cells of the line, column and unit of a cell, each with the value removed. */
    static List peersLosing(String index,String value)
    {
        // A peer shares the line, the column or the 3x3 unit, found by comparing (l-1)/3 and
        // (c-1)/3. Each cell has 8 + 8 + 4 = 20 peers, sorted as strings to match reductions().
        int line = Integer.parseInt(index.split(",")[0]), column = Integer.parseInt(index.split(",")[1]);
        List result = new LinkedList();
        for (int l=1;l<=9;l++)
            for (int c=1;c<=9;c++)
                if ((l == line || c == column || ((l-1)/3 == (line-1)/3 && (c-1)/3 == (column-1)/3)) && !(l == line && c == column))
                    result.add(l+","+c+"="+value);
        java.util.Collections.sort(result);
        return result;
    }

    @Test
    public void forwardCheckingRemovesTheValueFromThePeersAndFailsOnTheClash() throws InterruptedException
    {
        constraintProblem problem = board("1,1=5");
        consistencyAlgorithm fc = new binaryForwardCheckOnVariable(problem,null,problem.getVariable("1,1"));
        assertTrue(fc.runAlgorithm());
        // 3,3 is one of the unit peers, so it keeps every value except 5.
        assertEquals(peersLosing("1,1","5"),reductions(fc.getVariableReductions()));
        assertEquals("12346789",domain(problem,"3,3"));

        problem = board("1,1=5","1,9=5");
        fc = new binaryForwardCheckAll(problem,null);
        assertFalse(fc.runAlgorithm());
        assertTrue(fc.isEncounteredError());
        assertEquals("1,1 1,9",scope(fc.getBrokenConstraint()));
    }

    @Test
    public void backCheckingRemovesTheValuesOfAssignedNeighboursAndFailsOnTheClash() throws InterruptedException
    {
        constraintProblem problem = board("1,5=3","6,1=7","2,2=9","9,9=4");
        consistencyAlgorithm bc = new backCheckOnVariable(problem,null,problem.getVariable("1,1"));
        assertTrue(bc.runAlgorithm());
        // Back checking 1,1 removes only the values of assigned cells it shares a constraint with:
        // 3 from its line, 7 from its column and 9 from its unit. 9,9 shares none, and 1,2 is
        // untouched.
        assertEquals(Arrays.asList("1,1=3","1,1=7","1,1=9"),reductions(bc.getVariableReductions()));
        assertEquals("123456789",domain(problem,"1,2"));

        // Every removal is recorded by the outer run as well as the inner ones.
        bc = new backCheckAll(problem,null);
        assertTrue(bc.runAlgorithm());
        assertEquals(77,bc.getVariableReductions().size());
        // 1,2 loses 3 through its line and 9 through its unit and column, leaving 1245678.
        assertEquals("1245678",domain(problem,"1,2"));

        problem = board("1,5=3","6,1=7");
        // A domain holding only the value of the given at 1,5 fails on the pair constraint of
        // those two cells.
        setDomain(problem,"1,1","3");
        bc = new backCheckOnVariable(problem,null,problem.getVariable("1,1"));
        assertFalse(bc.runAlgorithm());
        assertEquals("1,1 1,5",scope(bc.getBrokenConstraint()));

        problem = board("1,1=5","1,9=5");
        bc = new backCheckAll(problem,null);
        assertFalse(bc.runAlgorithm());
        assertTrue(bc.isEncounteredError());
        assertEquals("1,1 1,9",scope(bc.getBrokenConstraint()));
    }

    @Test
    public void arcConsistencyPropagatesSingletonsAndFailsOnTheCellLeftWithoutValue() throws InterruptedException
    {
        constraintProblem problem = sudokuProblems.fromString("123456780"+EMPTY.substring(9));
        consistencyAlgorithm ac = new arcConsistency(problem,null);
        assertTrue(ac.runAlgorithm());
        assertEquals("9",domain(problem,"1,9"));
        assertEquals("456789",domain(problem,"2,1"));
        assertEquals("123456",domain(problem,"2,9"));
        assertEquals("12346789",domain(problem,"5,5"));

        problem = sudokuProblems.fromString("123456780000000009"+EMPTY.substring(18));
        ac = new arcConsistency(problem,null);
        assertFalse(ac.runAlgorithm());
        // With 9 also given at 2,9, cell 1,9 has no value left; the test accepts a broken
        // constraint involving either cell.
        assertTrue(scope(ac.getBrokenConstraint()).matches(".*\\b(1,9|2,9)\\b.*"));
    }

    @Test
    public void restrictedArcConsistencyOnlyRevisesConstraintsAmongItsVariables() throws InterruptedException
    {
        constraintProblem problem = board("1,1=5");
        List variables = new LinkedList();
        for (String index : new String[] {"1,1","1,2","2,1"})
            variables.add(problem.getVariable(index));
        consistencyAlgorithm ac = new binaryRestrictedArcConsistency(problem,null,variables);
        assertTrue(ac.runAlgorithm());
        // Only 1,2 and 2,1 lose the 5 of 1,1; 1,3 is a peer too, but it lies outside the chosen
        // variables.
        assertEquals(Arrays.asList("1,2=5","2,1=5"),reductions(ac.getVariableReductions()));
        assertEquals("123456789",domain(problem,"1,3"));
    }

    @Test
    public void generalisedArcConsistencyFindsTheOnlyCellOfAUnitForAValue() throws InterruptedException
    {
        // Lines 2 and 3 and columns 2 and 3 hold a 1, so in the top left unit only 1,1 can.
        constraintProblem problem = board("2,5=1","3,8=1","5,2=1","8,3=1");
        consistencyAlgorithm gac = new nonBinaryMAC(problem,null);
        assertTrue(gac.runAlgorithm());
        assertEquals("1",domain(problem,"1,1"));
        // GAC narrows 1,1 to a single value without assigning it, and 1,5 loses 1 through column
        // 5.
        assertFalse(problem.getVariable("1,1").isAssigned());
        assertEquals("23456789",domain(problem,"1,5"));

        problem = board();
        for (String index : new String[] {"1,2","1,3","2,1","2,2","2,3","3,1","3,2","3,3"})
            problem.getVariable(index).removeFromCurrentDomain("1");
        // Restricted to unit U1,1, where no other cell can hold 1, GAC removes the eight other
        // values from 1,1 and leaves 1,5, outside the unit, alone.
        gac = new nonBinaryRestrictedArcConsistency(problem,null,"U1,1");
        assertTrue(gac.runAlgorithm());
        assertEquals(Arrays.asList("1,1=2","1,1=3","1,1=4","1,1=5","1,1=6","1,1=7","1,1=8","1,1=9"),reductions(gac.getVariableReductions()));
        assertEquals("1",domain(problem,"1,1"));
        assertEquals("123456789",domain(problem,"1,5"));

        problem = board();
        // Three cells of the top left unit share only the values 1 and 2. They lie on different
        // lines and columns, so only U1,1 holds them all and is reported.
        for (String index : new String[] {"1,1","2,2","3,3"})
            setDomain(problem,index,"12");
        gac = new nonBinaryMAC(problem,null);
        assertFalse(gac.runAlgorithm());
        assertSame(problem.getNonBinaryIntensiveConstraint("U1,1"),gac.getBrokenConstraint());
    }

    @Test
    public void singletonArcConsistencyShavesValuesWhoseTrialFailsArcConsistency() throws InterruptedException
    {
        // 1,2 and 1,3 can only hold 1 and 3 between them, so 1,1 can only hold 2.
        constraintProblem problem = board();
        setDomain(problem,"1,1","12");
        setDomain(problem,"1,2","13");
        setDomain(problem,"1,3","13");
        consistencyAlgorithm sac = new shavingSingleMAC(problem,null,problem.getVariable("1,4"));
        assertTrue(sac.runAlgorithm());
        // Each of 1, 2 and 3 at 1,4 leaves cells 1,1 to 1,3 without a consistent assignment, so
        // all three values are shaved from 1,4 while the other cells keep their domains.
        assertEquals(Arrays.asList("1,4=1","1,4=2","1,4=3"),reductions(sac.getVariableReductions()));
        assertEquals("456789",domain(problem,"1,4"));
        assertEquals("13",domain(problem,"1,2"));
        assertEquals("123456789",domain(problem,"2,4"));

        sac = new shavingMAC(problem,null);
        assertTrue(sac.runAlgorithm());
        assertEquals("2",domain(problem,"1,1"));
        assertEquals("13",domain(problem,"1,2"));
        assertEquals("456789",domain(problem,"1,4"));
        assertEquals("456789",domain(problem,"2,2"));
        assertEquals("13456789",domain(problem,"5,1"));
        assertEquals("123456789",domain(problem,"5,5"));

        problem = board();
        for (String index : new String[] {"1,1","1,2","1,3"})
            setDomain(problem,index,"12");
        // Three line cells with only 1 and 2 between them make every trial at 1,1 fail. Its domain
        // ends empty, and its first binary constraint is reported.
        sac = new shavingSingleMAC(problem,null,problem.getVariable("1,1"));
        assertFalse(sac.runAlgorithm());
        assertSame(problem.getVariable("1,1").getBinaryConstraints().get(0),sac.getBrokenConstraint());
        assertEquals("",domain(problem,"1,1"));
    }

    @Test
    public void singletonGeneralisedArcConsistencyShavesWhatGacAloneKeeps() throws InterruptedException
    {
        // In the top left unit a 1 can only go on line 1, so the rest of line 1 cannot hold it.
        constraintProblem problem = board();
        for (String index : new String[] {"2,1","2,2","2,3","3,1","3,2","3,3"})
            problem.getVariable(index).removeFromCurrentDomain("1");
        consistencyAlgorithm gac = new nonBinaryMAC(problem,null);
        assertTrue(gac.runAlgorithm());
        // GAC alone removes nothing from this board.
        assertTrue(gac.getVariableReductions().isEmpty());
        consistencyAlgorithm sgac = new shavingSingleGAC(problem,null,problem.getVariable("1,4"));
        assertTrue(sgac.runAlgorithm());
        assertEquals(Arrays.asList("1,4=1"),reductions(sgac.getVariableReductions()));

        // GAC leaves the seed puzzle open; SGAC then leaves only the solution.
        problem = sudokuProblems.fromString(searchTest.SEED);
        assertTrue(new nonBinaryMAC(problem,null).runAlgorithm());
        assertEquals("27",domain(problem,"1,1"));
        sgac = new shavingGAC(problem,null);
        assertTrue(sgac.runAlgorithm());
        // Cell index c maps to line c/9+1 and column c%9+1; for example, 10 maps to 2,2.
        for (int cell=0;cell<81;cell++)
            assertEquals(searchTest.SOLUTION.substring(cell,cell+1),domain(problem,(cell/9+1)+","+(cell%9+1)));

        problem = board();
        for (String index : new String[] {"1,1","1,2","1,3"})
            setDomain(problem,index,"12");
        sgac = new shavingSingleGAC(problem,null,problem.getVariable("1,1"));
        assertFalse(sgac.runAlgorithm());
        assertSame(problem.getNonBinaryIntensiveConstraint("L1"),sgac.getBrokenConstraint());
    }

    @Test
    public void assignSingletonsAssignsEveryOpenCellWithOneValue()
    {
        constraintProblem problem = board("1,2=7");
        setDomain(problem,"1,1","4");
        setDomain(problem,"9,9","4");
        assignSingletons singletons = new assignSingletons(problem);
        // The given at 1,2 is already assigned, so only the two singleton cells are assigned and
        // listed, and no domain changes are recorded.
        singletons.runAlgorithm();
        assertEquals("4",problem.getVariable("1,1").getAssigned());
        assertEquals("4",problem.getVariable("9,9").getAssigned());
        assertEquals(Arrays.asList("1,1=4","9,9=4"),reductions(singletons.getAssignments()));
        assertTrue(singletons.getDomainReductions().isEmpty());
        // A second run assigns nothing more, because every singleton is already assigned.
        singletons.runAlgorithm();
        assertTrue(singletons.getAssignments().isEmpty());
    }

    @Test
    public void anInterruptedThreadEndsQuietly() throws InterruptedException
    {
        constraintProblem problem = board();
        consistencyAlgorithm sac = new shavingMAC(problem,null);
        // The algorithm runs as its own thread here; any exception escaping it would land in this
        // list.
        final List uncaught = new LinkedList();
        sac.setUncaughtExceptionHandler((thread,error) -> uncaught.add(error));
        sac.start();
        // Interrupting right after start must end the thread within ten seconds without an
        // uncaught exception.
        sac.interrupt();
        sac.join(10000);
        assertFalse(sac.isAlive());
        assertTrue(uncaught.isEmpty());
    }
}
