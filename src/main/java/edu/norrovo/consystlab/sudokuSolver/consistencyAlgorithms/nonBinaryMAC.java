package edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.graphNode;
import edu.norrovo.consystlab.sudokuSolver.nonBinaryIntensiveConstraint;
import edu.norrovo.consystlab.sudokuSolver.sudokuBoard;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Nonbinary Maintaining Arc Consistency is the non-binary version of AC-3. This
 * algorithm is used in place of AC-3 if we are trying to solve a problem with
 * nonbinary constraints.
 */
public class nonBinaryMAC extends consistencyAlgorithm {
	/*
	 * Constructor
	 * 
	 * @param newProblem The ConstraintProblem that will be AC3'd by this class
	 * 
	 * @param board The graphics board used to represent ourProblem
	 */
	public nonBinaryMAC(constraintProblem newProblem, sudokuBoard board) {
		super(newProblem, board);
	}

	/**
	 * Checks all non-binary intensive constraints of the constraintProblem,
	 * rechecking the constraints attached to any variable whose domain was
	 * reduced. Also see the arcConsistency class, which will be used on the
	 * binary constraints in the problem.
	 * 
	 * @return True if the constraintProblem is consistent, false otherwise.
	 */
	@Override
	public boolean runAlgorithm() {

		// Register ourselves as listeners to catch all domain reductions
		variableReductions = new LinkedList<>();
		// Reductions made by updateGraph are collected here; shavingGAC reads them back to undo
		// them.
		parentProblem.registerDomainReductionListener(variableReductions);

		// Get all non-binary constraints
		Set myConstraintList = new HashSet(
				parentProblem.getAllNonBinaryIntensiveConstraints());

		while (myConstraintList.isEmpty() == false) {

			List topVariableValuePair;
			// Take any constraint that still needs to be checked
			nonBinaryIntensiveConstraint topConstraint = (nonBinaryIntensiveConstraint) myConstraintList
					.iterator().next();

			// Do a run of the check thing now.
			List removedValueVariablePairs = topConstraint.updateGraph();

			// If the constraint is inconsistent
			if (removedValueVariablePairs == null) {
				// Inconsistent, so report us, report our reductions, then get
				// back to work
				brokenConstraint = topConstraint;
				parentProblem.unregisterDomainReductionList(variableReductions);
				setEncounteredError(true);
				return false;
			}

			// For each reduction, the constraints attached to the reduced
			// variable must get added and rechecked.
			while (removedValueVariablePairs.isEmpty() == false) {
				// Each removed pair holds two graph nodes; whichever is the variable node decides
				// which variable's constraints are rechecked.
				topVariableValuePair = (LinkedList) removedValueVariablePairs
						.get(0);
				removedValueVariablePairs.remove(0);

				if (((graphNode) topVariableValuePair.get(0)).isVariable()) {
					// Get all attached constraints
					List changedConstraints = ((graphNode) topVariableValuePair
							.get(0)).getVariable()
							.getNonBinaryIntensiveConstraints();
					for (Iterator i = changedConstraints.iterator(); i
							.hasNext();) {
						// This may re-add topConstraint itself, but the remove below then drops
						// it, so a constraint is not rechecked because of its own reductions.
						myConstraintList.add(i.next());
					}
				} else {
					// Get all attached constraints
					List changedConstraints = ((graphNode) topVariableValuePair
							.get(1)).getVariable()
							.getNonBinaryIntensiveConstraints();
					for (Iterator i = changedConstraints.iterator(); i
							.hasNext();) {
						myConstraintList.add(i.next());
					}
				}
			}

			// We're finished checking this constraint, don't check it again
			myConstraintList.remove(topConstraint);
		}

		// We've checked everything, if we survived this long we're consistent
		brokenConstraint = null;
		parentProblem.unregisterDomainReductionList(variableReductions);
		setEncounteredError(false);
		return true;
	}
}
