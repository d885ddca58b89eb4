package edu.norrovo.consystlab.sudokuSolver;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * One cell of the problem, indexed "line,column" counted from 1. Every value taken out of its
 * current domain is reported to the problem, so undo, hints and shaving can put it back.
 */
public class problemVariable
{
    private String variableIndex;
    private int lineIndex;
    private int columnIndex;
    private constraintProblem parentProblem;
    private List currentDomain;
    private String assignedValue;
    private List binaryConstraints;
    private List nonBinaryIntensiveConstraints;

    public problemVariable(String newIndex, constraintProblem newProblem)
    {
        variableIndex = newIndex;
        String[] lineAndColumn = newIndex.split(",");
        lineIndex = Integer.parseInt(lineAndColumn[0]);
        columnIndex = Integer.parseInt(lineAndColumn[1]);
        parentProblem = newProblem;
        currentDomain = new LinkedList();
        assignedValue = null;
        binaryConstraints = new LinkedList();
        nonBinaryIntensiveConstraints = new LinkedList();
        // The variable registers itself with the problem before its domain is set, so the problem
        // already lists it while its domain is still empty.
        parentProblem.addVariable(this);
    }

    public String getIndex()
    {
        return(variableIndex);
    }

    public int getLineIndex()
    {
        return(lineIndex);
    }

    public int getColumnIndex()
    {
        return(columnIndex);
    }

    public void setDomain(String domainName)
    {
        // A fresh list, so removals from this cell leave the named domain's own list untouched.
        currentDomain = new LinkedList(parentProblem.getDomain(domainName).getDomainList());
    }

    /**
     * Returns the live current domain, so callers that remove from it walk it backwards.
     */
    public List getEntireDomain()
    {
        return(currentDomain);
    }

    public void setCurrentDomain(List newDomain)
    {
        // The list is copied, so later changes to newDomain do not reach this cell.
        currentDomain = new LinkedList(newDomain);
    }

    public int getCurrentDomainSize()
    {
        return(currentDomain.size());
    }

    public String getCurrentDomainFirstValue()
    {
        return((String) currentDomain.get(0));
    }

    public boolean isInCurrentDomain(String value)
    {
        return(currentDomain.contains(value));
    }

    public void removeFromCurrentDomain(String value)
    {
        // Only a value actually present is reported. Removing an absent value, or the same value
        // twice, adds no reduction.
        if (currentDomain.remove(value))
            parentProblem.addDomainReduction(new variableIndexAndValueGrouping(variableIndex,value));
    }

    public void addToCurrentDomain(String value)
    {
        // Duplicates are refused. Unlike a removal, an addition is not reported to the problem.
        if (!currentDomain.contains(value))
            currentDomain.add(value);
    }

    /**
     * The other values leave the current domain one by one, so each removal is reported.
     */
    public void setAssigned(String value)
    {
        assignedValue = value;
        // Iterates a copy, because removeFromCurrentDomain changes currentDomain during the loop.
        Iterator i = new LinkedList(currentDomain).iterator();
        while (i.hasNext())
        {
            String otherValue = (String) i.next();
            if (!otherValue.equals(value))
                removeFromCurrentDomain(otherValue);
        }
        // The value is added even when it was not in the domain, so afterwards the domain is
        // exactly the assigned value.
        addToCurrentDomain(value);
    }

    public String getAssigned()
    {
        return(assignedValue);
    }

    public boolean isAssigned()
    {
        return(assignedValue != null);
    }

    /**
     * Clears the value only; callers restore the domain themselves.
     */
    public void unSetAssigned()
    {
        assignedValue = null;
    }

    public void addBinaryConstraint(problemConstraint newConstraint)
    {
        binaryConstraints.add(newConstraint);
    }

    public void addNonBinaryIntensiveConstraint(problemConstraint newConstraint)
    {
        nonBinaryIntensiveConstraints.add(newConstraint);
    }

    public List getBinaryConstraints()
    {
        return(binaryConstraints);
    }

    public List getNonBinaryIntensiveConstraints()
    {
        return(nonBinaryIntensiveConstraints);
    }
}
