package edu.norrovo.consystlab.sudokuSolver;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Assigns every unassigned variable whose current domain holds a single value. Each run keeps
 * what it assigned and the domain reductions made meanwhile, so the step can be undone.
 */
public class assignSingletons
{
    private constraintProblem parentProblem;
    private List assignments;
    private List domainReductions;

    public assignSingletons(constraintProblem newProblem)
    {
        parentProblem = newProblem;
        assignments = new LinkedList();
        domainReductions = new LinkedList();
    }

    public void runAlgorithm()
    {
        // Fresh lists each run, so the getters describe only the last run and lists handed out
        // earlier stay as they were.
        assignments = new LinkedList();
        domainReductions = new LinkedList();
        // Registered while assigning, so domain reductions made meanwhile are recorded for
        // undoing.
        parentProblem.registerDomainReductionListener(domainReductions);
        // Iterates over a copy, so changes to the problem's variable list during the loop do not
        // disturb it.
        Iterator i = new LinkedList(parentProblem.getAllVariables()).iterator();
        while (i.hasNext())
        {
            problemVariable currentVariable = (problemVariable) i.next();
            // Variables already assigned are skipped, so running twice records nothing new.
            if (!currentVariable.isAssigned() && currentVariable.getCurrentDomainSize() == 1)
            {
                String value = currentVariable.getCurrentDomainFirstValue();
                currentVariable.setAssigned(value);
                assignments.add(new variableIndexAndValueGrouping(currentVariable.getIndex(),value));
            }
        }
        // Unregistered so later reductions are not counted as this run's.
        parentProblem.unregisterDomainReductionList(domainReductions);
    }

    /**
     * One variableIndexAndValueGrouping for each variable the last run assigned.
     */
    public List getAssignments()
    {
        return(assignments);
    }

    public List getDomainReductions()
    {
        return(domainReductions);
    }
}
