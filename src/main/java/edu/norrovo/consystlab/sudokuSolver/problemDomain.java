/*
 * Holds a named, ordered list of string values for a constraintProblem, and every constructor
 * registers the new domain with its problem through addDomain under the domain's name. Values are
 * added one at a time or as an inclusive integer range written "a..b". copy builds a fresh list of
 * the same strings and registers it with another problem.
 */
package edu.norrovo.consystlab.sudokuSolver;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class problemDomain {
    private List domainValues;
    private String domainName;
    
    private problemDomain(List newList, String newName, constraintProblem newProblem)
    {
        // Copies the given list, so later changes to the caller's list do not reach this domain.
        domainValues = new LinkedList(newList);
        domainName = newName;
        // Registers only after the name and values are set, so the problem receives a complete
        // domain.
        newProblem.addDomain(this, domainName);
    }
    
    //copies this domain
    public problemDomain copy(constraintProblem newProblem)
    {
        List newDomainValues = new LinkedList();
        Iterator i = domainValues.iterator();
        while (i.hasNext())
        {
            newDomainValues.add(new String((String)i.next()));
        }
        return new problemDomain(newDomainValues, domainName, newProblem);
    }
    
    public problemDomain (String newDomainName, constraintProblem currentProblem)
    {
        domainName = newDomainName;
        currentProblem.addDomain(this, domainName);
        domainValues = new LinkedList();
    }
    
    @Override
    public String toString()
    {
        return domainValues.toString();
    }
    
    public void addElementToDomain(String newElement)
    {
        domainValues.add(newElement);
    }
    
    public void addRangeToDomain(String newRange)
    {
        String[] limits = null;
        // Splits on a literal two-dot separator: "1..9" gives "1" and "9", and the loop adds "1"
        // through "9" with both ends included; when the first number is larger than the second,
        // nothing is added.
        limits = newRange.split("[.][.]");
        int pointer = Integer.valueOf(limits[0]);
        int lastElement = Integer.valueOf(limits[1]);
        for (;pointer <= lastElement; pointer++)
            domainValues.add(Integer.toString(pointer));
    }
    
    public List getDomainList()
    {
        // Returns the live list, so a caller's edits change this domain.
        return domainValues;
    }
    
    public String getName()
    {
    	return domainName;
    }
}
