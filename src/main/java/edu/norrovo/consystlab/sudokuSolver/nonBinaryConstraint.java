package edu.norrovo.consystlab.sudokuSolver;

// This class represents a non-binary constraint.

public abstract class nonBinaryConstraint extends problemConstraint
{
	
	
	public nonBinaryConstraint(String constraintScopeString, constraintProblem currentProblem)
	{
		super(constraintScopeString, currentProblem);
	}
	

}
