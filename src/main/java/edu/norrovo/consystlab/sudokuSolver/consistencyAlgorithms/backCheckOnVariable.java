package edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.binaryIntensiveConstraint;
import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;
import edu.norrovo.consystlab.sudokuSolver.sudokuBoard;

import java.util.List;

/**
 * We use this class to run the back-checking algorithm for a single
 * problemVariable. It is the reverse of binaryForwardCheckOnVariable: instead
 * of reducing the neighbors of an assigned variable, the values of the
 * variable's assigned neighbors are taken out of its own domain.
 */
public class backCheckOnVariable extends consistencyAlgorithm {

	/**
	 * Only the binary constraints of this variable are checked, against the values of its
	 * assigned neighbors.
	 */
	private problemVariable checkedVariable;

	/**
	 * Constructor
	 * 
	 * @param newProblem
	 *            The ConstraintProblem that will be checked by this class
	 * @param board
	 *            The graphics board used to represent ourProblem
	 * @param newCheckedVariable
	 *            The variable whose domain is checked against its assigned
	 *            neighbors
	 */
	public backCheckOnVariable(constraintProblem newProblem,
			sudokuBoard board, problemVariable newCheckedVariable) {
		super(newProblem, board);
		checkedVariable = newCheckedVariable;
	}

	/**
	 * Only checks binary constraints. An assigned variable is only checked
	 * against its assigned neighbors, since its domain is its value.
	 * 
	 * @return true iff successful, otherwise false
	 */
	@Override
	public boolean runAlgorithm() {
		// Only binary constraints are looked at; each is cast to binaryIntensiveConstraint, and
		// any other kind throws ClassCastException.
		List constraints = checkedVariable.getBinaryConstraints();

		// variableReductions is not replaced here, so reductions from repeated runs of one
		// instance collect in the same list.
		parentProblem.registerDomainReductionListener(variableReductions);

		// For each constraint
		for (int i = 0; i < constraints.size(); i++) {
			binaryIntensiveConstraint currentConstraint = (binaryIntensiveConstraint) constraints
					.get(i);

			// find the other variable of the scope
			problemVariable otherVariable = (problemVariable) currentConstraint
					.getScope().get(0);
			// The scope holds two variables; whichever is not checkedVariable is the neighbour.
			if (otherVariable == checkedVariable) {
				otherVariable = (problemVariable) currentConstraint.getScope()
						.get(1);
			}

			// Constraint has already been violated
			if (currentConstraint.isViolated()) {
				brokenConstraint = currentConstraint;
				parentProblem.unregisterDomainReductionList(variableReductions);
				setEncounteredError(true);
				return false;
			}

			// An unassigned neighbour gives nothing to remove.
			if (otherVariable.isAssigned()) {
				// Iterates backwards so removing a value from the current domain does not affect
				// the indices still to be visited.
				List v = checkedVariable.getEntireDomain();
				for (int k = v.size() - 1; k >= 0; k--) {
					// With the not-equal check only the neighbour's value fails: a neighbour
					// assigned "5" takes "5" out of the domain.
					if (!currentConstraint.check((String) v.get(k),
							otherVariable.getAssigned())) {
						checkedVariable.removeFromCurrentDomain((String) v.get(k));
					}
				}

				// If the removal has emptied the domain
				if (checkedVariable.getCurrentDomainSize() == 0) {
					brokenConstraint = currentConstraint;
					parentProblem.unregisterDomainReductionList(variableReductions);
					setEncounteredError(true);
					return false;
				}
			}
		}

		// the domain has been checked without violating constraints
		brokenConstraint = null;
		parentProblem.unregisterDomainReductionList(variableReductions);
		// Clears the error flag of an earlier failing run.
		setEncounteredError(false);
		return true;
	}
}
