package edu.norrovo.consystlab.sudokuSolver;

/**
 * Adds no state or behaviour of its own. The scope string and the problem go straight to
 * problemConstraint.
 */
public abstract class binaryConstraint extends problemConstraint
{

    /**
     *  The main and only constructor for the binaryConstraint object.
     *
     *  @param constraintScopeString The scope of the constraint represented
     *          by a string.  The combined set of all constraints for a problem
     *          should be constraining all variables in the problem in some way.
     *  @param currentProblem The problem to which this constraint is added.
     */
    public binaryConstraint(String constraintScopeString,constraintProblem currentProblem)
    {
        super(constraintScopeString,currentProblem);
    }
}
