package edu.norrovo.consystlab.sudokuSolver;

/**
 * Two cells that must hold different values. The scope string names the two cells, for example
 * "1,1 1,2".
 */
public class binaryIntensiveConstraint extends binaryConstraint implements intensiveConstraint
{

    public binaryIntensiveConstraint(String constraintScopeString,constraintProblem currentProblem)
    {
        super(constraintScopeString,currentProblem);
        // The constraint is registered with the problem and with both variables, so each variable
        // can find it.
        currentProblem.addBinaryIntensiveConstraint(this,constraintScope);
        ((problemVariable) constraintScope.get(0)).addBinaryConstraint(this);
        ((problemVariable) constraintScope.get(1)).addBinaryConstraint(this);
    }

    /**
     * True when the pair of values is allowed.
     */
    public boolean check(String value,String otherValue)
    {
        // Values compare as strings: "5" against "5" is not allowed.
        return(!value.equals(otherValue));
    }

    /**
     * True when a domain of the scope is empty or both cells hold the same single value.
     */
    public boolean isViolated()
    {
        problemVariable firstVariable = (problemVariable) constraintScope.get(0);
        problemVariable secondVariable = (problemVariable) constraintScope.get(1);
        // An empty domain leaves no value for its cell, so the constraint counts as violated.
        if (firstVariable.getCurrentDomainSize() == 0 || secondVariable.getCurrentDomainSize() == 0)
            return(true);
        // While either cell still has more than one value the constraint is not violated.
        return(firstVariable.getCurrentDomainSize() == 1 && secondVariable.getCurrentDomainSize() == 1
                && !check(firstVariable.getCurrentDomainFirstValue(),secondVariable.getCurrentDomainFirstValue()));
    }
}
