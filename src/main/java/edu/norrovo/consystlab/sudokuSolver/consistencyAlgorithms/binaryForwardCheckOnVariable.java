package edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.binaryIntensiveConstraint;
import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemConstraint;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;
import edu.norrovo.consystlab.sudokuSolver.sudokuBoard;

import java.util.LinkedList;
import java.util.List;

/**
 * We use this class to run the forward-checking algorithm for a single
 * problemVariable. Similar to nonBinaryMAC which is used for non-binary
 * ConstraintProblems. In this algorithm, we're modifying the domains of the
 * variable's neighbors to be consistent with the current value of masterVariable.
 */
public class binaryForwardCheckOnVariable extends consistencyAlgorithm {

	/**
	 * Only the binary constraints of this variable are checked, against its assigned value.
	 */
	private problemVariable masterVariable;

	/**
	 * Constructor
	 * 
	 * @param newProblem
	 *            The ConstraintProblem that will be AC-tested by this class
	 * @param board
	 *            The graphics board used to represent ourProblem
	 * @param newMasterVariable
	 *            The variable that is used as a basis for the forward-checking
	 */
	public binaryForwardCheckOnVariable(constraintProblem newProblem,
			sudokuBoard board, problemVariable newMasterVariable) {
		super(newProblem, board);
		masterVariable = newMasterVariable;
	}

	/**
	 * Technically it doesn't matter what end of the constraint we start at. At
	 * some point this may be worth looking into.
	 * 
	 * Only checks binary constraints.
	 * 
	 * @return true iff successful, otherwise false
	 */
	@Override
	public boolean runAlgorithm() {
		int j = 0;
		String masterVariableIndex = masterVariable.getIndex();
		String masterVariableValue;
		String variableToReduceIndex;
		LinkedList constraintScope;
		List v;

		// Get the value that we're checking against
		List constraints = masterVariable.getBinaryConstraints();
		// Only an assigned master variable drives pruning. An unassigned variable with one or more
		// values in its domain returns true with no change.
		if (masterVariable.isAssigned()) {
			masterVariableValue = masterVariable.getAssigned();
		} else if (masterVariable.getCurrentDomainSize() == 1) {
			// Don't look at the case where a variable is assigned, but it has a
			// domain of 1 that has not been assigned and has not reduced other
			// domains.
			brokenConstraint = null;
			setEncounteredError(false);
			return true;
		} else if (masterVariable.getCurrentDomainSize() > 1) {
			// Don't check if it hasn't been assigned.
			brokenConstraint = null;
			setEncounteredError(false);
			return true;
		} else {
			// Reached only when the domain size is zero or below; the checks then run with a null
			// value.
			masterVariableValue = null;
		}

		// This registers whatever list variableReductions currently holds; it is not replaced with
		// a fresh list here.
		parentProblem.registerDomainReductionListener(variableReductions);

		// For each constraint
		for (int i = 0; i < constraints.size(); i++) {
			// get the scope
			constraintScope = (LinkedList) ((problemConstraint) constraints
					.get(i)).getScope();

			// find a variable in the scope with a different index than the
			// masterVariable.
			j = 0;
			// Walks the scope until an index differs from the master's. This assumes the scope
			// holds another variable; a scope of only the master would run past its end.
			do {
				variableToReduceIndex = ((problemVariable) constraintScope
						.get(j)).getIndex();
				j++;
			} while (variableToReduceIndex.compareTo(masterVariableIndex) == 0);

			// Test the constraint, just to be safe
			if (!((binaryIntensiveConstraint) constraints.get(i)).isViolated()) {

				// Get the domain of the variable that we were looking at
				v = parentProblem.getVariable(variableToReduceIndex)
						.getEntireDomain();

				// Check each value against constraints attached, so same values
				// get knocked out from all domains.
				int k = v.size() - 1;
				// Iterates backwards so removing a value from the current domain does not affect
				// the indices still to be visited.
				while (k >= 0) {
					if (((binaryIntensiveConstraint) constraints.get(i)).check(
							(String) v.get(k), masterVariableValue)) {
					} else {
						// If the values are the same, and the values are
						// assigned, we've got a problem.
						parentProblem.getVariable(variableToReduceIndex)
								.removeFromCurrentDomain((String) v.get(k));

						// If the removal has caused problems
						if (parentProblem.getVariable(variableToReduceIndex)
								.getCurrentDomainSize() == 0) {
							// Signal our parent after we remove the value from
							// the board
							brokenConstraint = (binaryIntensiveConstraint) constraints
									.get(i);
							// A placeholder entry is added before unregistering and taken out
							// after. The same three steps close every exit below, so keep them
							// paired.
							variableReductions.add("deleteme");
							parentProblem.unregisterDomainReductionList(variableReductions);
							variableReductions.remove("deleteme");
							setEncounteredError(true);
							return false;
						}
					}
					k--;
				}
			} else {
				// Constraint has already been violated
				brokenConstraint = (binaryIntensiveConstraint) constraints
						.get(i);
				variableReductions.add("deleteme");
				parentProblem.unregisterDomainReductionList(variableReductions);
				variableReductions.remove("deleteme");
				setEncounteredError(true);
				return false;
			}
		}

		// all domains have been updated without violating constraints
		brokenConstraint = null;
		variableReductions.add("deleteme");
		parentProblem.unregisterDomainReductionList(variableReductions);
		variableReductions.remove("deleteme");
		setEncounteredError(false);
		return true;
	}
}
