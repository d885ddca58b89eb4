package edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemConstraint;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;
import edu.norrovo.consystlab.sudokuSolver.sudokuBoard;

/**
 * Singleton arc consistency (SAC) by shaving: each value of each unassigned
 * variable is tried as an assignment, and the value is shaved off when arc
 * consistency then finds the problem inconsistent. shavingGAC's shaving, done
 * with arcConsistency.
 */
public class shavingMAC extends shavingGAC {

	/*
	 * Constructor
	 * 
	 * @param newProblem The ConstraintProblem that will be SAC-tested by this
	 * class
	 * 
	 * @param board The graphics board used to represent ourProblem
	 */
	public shavingMAC(constraintProblem newProblem, sudokuBoard board) {
		// The propagation gets the same problem and board as the shaving, so both work on one set
		// of domains.
		super(newProblem, board, new arcConsistency(newProblem, board));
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
