package edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.nonBinaryIntensiveConstraint;
import edu.norrovo.consystlab.sudokuSolver.sudokuBoard;

import java.util.List;

/**
 * nonBinaryRestrictedArcConsistency is used to ensure arc consistency on the
 * single non-binary constraint found at a given location.
 */
public class nonBinaryRestrictedArcConsistency extends consistencyAlgorithm {

	/**
	 * Key passed to getNonBinaryIntensiveConstraint to choose the single constraint this instance
	 * checks.
	 */
	private String location;

	/*
	 * Constructor
	 * 
	 * @board The graphics board used to represent ourProblem
	 */
	public nonBinaryRestrictedArcConsistency(constraintProblem newProblem,
			sudokuBoard board, String newLocation) {
		super(newProblem, board);
		location = newLocation;
	}

	/**
	 * Makes sure that the constraint at our location is arc consistent.
	 * 
	 * @return True if the constraint is arc consistent, false otherwise.
	 */
	@Override
	public boolean runAlgorithm() {

		// Register ourselves as listeners to catch all domain reductions.
		parentProblem.registerDomainReductionListener(variableReductions);

		// Update the graph of the constraint; null means it is inconsistent
		List removedValueVariablePairs = ((nonBinaryIntensiveConstraint) parentProblem
				.getNonBinaryIntensiveConstraint(location)).updateGraph();

		// null from updateGraph means the constraint cannot be satisfied.
		if (removedValueVariablePairs == null) {
			brokenConstraint = parentProblem
					.getNonBinaryIntensiveConstraint(location);
			setEncounteredError(true);
			parentProblem.unregisterDomainReductionList(variableReductions);
			return false;
		}

		brokenConstraint = null;
		setEncounteredError(false);
		parentProblem.unregisterDomainReductionList(variableReductions);
		return true;
	}
}
