package edu.norrovo.consystlab.sudokuSolver;

import java.util.LinkedList;
import java.util.List;

// This class represents a single constraint in our CSP.

public abstract class problemConstraint
{
    // The problem object we're using.
    // Populated in the constructor when the object is created.
    protected constraintProblem parentProblem;
    
    // Holds the scope of the constraint in a List of problemVariables.
    protected List constraintScope;

    /**
     * parentProblem has to be set before parseScope runs, because parseScope looks up variables
     * through it.
     */
    public problemConstraint(String constraintScopeString, constraintProblem currentProblem)
    {
        parentProblem = currentProblem;
        constraintScope = parseScope(constraintScopeString);
    }
    
    // Access method for the constraintScope List
    public List getScope()
    {
        return constraintScope;
    }       
        
    
    abstract public boolean isViolated();
    
    // Removes from the given variable's current domain the value the other
    // variable of the scope is fixed to. Returns true if the domain changed.
    public boolean revise(problemVariable reviseVariable)
    {
        // This method is used for binary constraints.
        // Chech if this if we're being called from the first variable
        if (((problemVariable)constraintScope.get(0)).getIndex().compareTo(
                reviseVariable.getIndex()) == 0)
        {
            // If the other side of the constraint is locked to a value
            if (((problemVariable)constraintScope.get(1)).getCurrentDomainSize() == 1)
            {
                // Retrieve that value.
                String theValue = 
                    ((problemVariable)constraintScope.get(1)).getCurrentDomainFirstValue();
                
                // Check if that value is in the current domain
                if (reviseVariable.isInCurrentDomain(theValue))
                {
                    // This prunes exactly one value; the domain sizes of both variables decide
                    // whether anything changes at all.
                    reviseVariable.removeFromCurrentDomain(theValue);
                    return true;
                }
                // There's no support for it, but still no changes required.
                return false;
            }
            else
                return false;
        }
        else
        {
            // We are called from the second variable.
            
            // TODO: MAKE THIS SYMMETRIC IN A FUNCTION, IF AT ALL POSSIBLE.
            // If the other side of the constraint is locked to a value
            if (((problemVariable)constraintScope.get(0)).getCurrentDomainSize() == 1)
            {
                // Retrieve that value.
                String theValue = 
                    ((problemVariable)constraintScope.get(0)).getCurrentDomainFirstValue();
                
                // Check if that value is in the current domain
                if (reviseVariable.isInCurrentDomain(theValue))
                {
                    reviseVariable.removeFromCurrentDomain(theValue);
                    return true;
                }
                // There's no support for it, but still no changes required.
                return false;
            }
            else
                return false;
        }
    }

    // This method gets the String value of the scope and converts
    // it to a List of problemVariables.
    public List parseScope(String constraintScopeString)
    {
        String[] scopes = null;
        scopes = constraintScopeString.split(" ");
        List myConstraintScopeList = new LinkedList();
        for (int i = 0; i < scopes.length; i++)
        {
            myConstraintScopeList.add(parentProblem.getVariable(scopes[i]));
        }
        return myConstraintScopeList;
    }

}
