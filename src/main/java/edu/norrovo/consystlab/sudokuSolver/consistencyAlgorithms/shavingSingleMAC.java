package edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemConstraint;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;
import edu.norrovo.consystlab.sudokuSolver.sudokuBoard;
import edu.norrovo.consystlab.sudokuSolver.variableIndexAndValueGrouping;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This applies SAC shaving to just one variable. Used to test specific
 * portions of a problem. The binary counterpart of shavingSingleGAC.
 */
public class shavingSingleMAC extends consistencyAlgorithm {
	// One arcConsistency is reused for every trial assignment.
	private arcConsistency myArcConsistency;
	/**
	 * The only variable whose values are tried and shaved.
	 */
	problemVariable myVariable;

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
		super(newProblem, board);
		myArcConsistency = new arcConsistency(newProblem, board);
		brokenConstraint = null;
		setEncounteredError(false);
		myVariable = newVariable;
	}

	/**
	 * Enforce SAC on the variable, in a single pass over its values.
	 * 
	 * @return True iff the variable is SAC-consistent, false otherwise.
	 */
	@Override
	public boolean runAlgorithm() {
		variableReductions = new LinkedList<variableIndexAndValueGrouping>();

		// Ignore assigned variables
		if (!myVariable.isAssigned()) {
			List originalDomain = new LinkedList(
					myVariable.getEntireDomain());

			// For each value in this variable's domain
			Iterator j = originalDomain.iterator();
			while (j.hasNext()) {
				String currentValue = (String) j.next();

				// Save a copy of the current domain for reference
				List tempDomain = new LinkedList(
						myVariable.getEntireDomain());

				// Then set the value as assigned
				myVariable.setAssigned(currentValue);

				// If arc consistency fails after the assignment, the value is
				// shaved off
				if (myArcConsistency.runAlgorithm() == false) {
					tempDomain.remove(currentValue);
					variableIndexAndValueGrouping myReduction = new variableIndexAndValueGrouping(
							myVariable.getIndex(), currentValue);
					variableReductions.add(myReduction);
				}
				// Unmark the variable as assigned then restore its domain.
				myVariable.unSetAssigned();
				myVariable.setCurrentDomain(tempDomain);

				// Put back every value the trial run removed from other
				// variables, so the next trial starts from the same state.
				for (Iterator k = myArcConsistency
						.getVariableReductions().iterator(); k.hasNext();) {
					variableIndexAndValueGrouping currentReduction = (variableIndexAndValueGrouping) k
							.next();
					parentProblem.getVariable(
							currentReduction.getVariableIndex()).addToCurrentDomain(
							currentReduction.getValue());
				}

				// If the domain got reduced to zero size, the whole
				// problem is no longer valid
				if (tempDomain.size() == 0) {
					// An empty domain is reported through the variable's first binary
					// constraint.
					brokenConstraint = (problemConstraint) myVariable
							.getBinaryConstraints().get(0);
					setEncounteredError(true);
					return false;
				}
			}

		}
		// If it's made it this far, everything is still good
		return true;
	}
}
