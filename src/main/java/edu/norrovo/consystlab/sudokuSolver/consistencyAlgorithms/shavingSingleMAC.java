package edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemConstraint;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;
import edu.norrovo.consystlab.sudokuSolver.sudokuBoard;

/**
 * This applies SAC shaving to just one variable. Used to test specific
 * portions of a problem. shavingSingleGAC's shaving, done with arcConsistency.
 */
public class shavingSingleMAC extends shavingSingleGAC {

	/*
	 * Constructor
	 * 
	 * @param newProblem The ConstraintProblem whose consistency is tested by
	 * this class
	 * 
	 * @param board The graphics board used to represent ourProblem
	 */
	public shavingSingleMAC(constraintProblem newProblem, sudokuBoard board,
			problemVariable newVariable) {
		// The propagation gets the same problem and board as the shaving, so both work on one set
		// of domains.
		super(newProblem, board, newVariable, new arcConsistency(newProblem, board));
	}

	/**
	 * An emptied domain is reported through the variable's first binary
	 * constraint.
	 */
	@Override
	protected problemConstraint emptyDomainConstraint(problemVariable variable) {
		// get(0) throws IndexOutOfBoundsException when the variable has no binary constraint. The
		// order of the list decides which constraint is named.
		return (problemConstraint) variable.getBinaryConstraints().get(0);
	}
}
