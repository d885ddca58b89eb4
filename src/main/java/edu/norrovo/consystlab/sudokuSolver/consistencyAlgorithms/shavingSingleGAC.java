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
 * This applies shaving to just one variable. Used to test specific portions of
 * a problem.
 */
public class shavingSingleGAC extends consistencyAlgorithm {
	// Needed since this class only finishes after calling GAC-related
	// algorithms over and over
	// This is just an instance of the class. All others will use it.
	// shavingSingleMAC hands in an arcConsistency instead.
	private consistencyAlgorithm myNonBinaryMAC;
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
	public shavingSingleGAC(constraintProblem newProblem, sudokuBoard board,
			problemVariable newVariable) {
		super(newProblem, board);
		myNonBinaryMAC = new nonBinaryMAC(newProblem, board); // This is an
																// instance of
																// nonBinaryMAC
		brokenConstraint = null;
		setEncounteredError(false);
		myVariable = newVariable;
	}

	/**
	 * For a subclass that shaves with another algorithm in each trial.
	 */
	protected shavingSingleGAC(constraintProblem newProblem, sudokuBoard board,
			problemVariable newVariable, consistencyAlgorithm trialAlgorithm) {
		super(newProblem, board);
		myNonBinaryMAC = trialAlgorithm;
		brokenConstraint = null;
		setEncounteredError(false);
		myVariable = newVariable;
	}

	/**
	 * The constraint reported broken when the variable's domain is emptied:
	 * its first non-binary constraint, which must exist.
	 */
	protected problemConstraint emptyDomainConstraint(problemVariable variable) {
		return (problemConstraint) variable.getNonBinaryIntensiveConstraints().get(0);
	}

	/**
	 * Enforce GAC on the board.
	 * 
	 * @return True iff board is GAC-consistent, false otherwise.
	 */
	@Override
	public boolean runAlgorithm() throws InterruptedException {
		variableReductions = new LinkedList<variableIndexAndValueGrouping>();

		// Ignore assigned variables
		if (!myVariable.isAssigned()) {
			// Get all the values in this variable's domain
			List originalDomain = new LinkedList(
					myVariable.getEntireDomain());

			// For each value in this variable's domain
			Iterator j = originalDomain.iterator();
			// Unlike shavingGAC there is no interrupt check, and only one pass is made, so
			// removals that enable further shaving are not followed up.
			while (j.hasNext()) {

				// Grab an element
				String currentValue = (String) j.next();

				// Save a copy of the current domain for reference
				List tempDomain = new LinkedList(
						myVariable.getEntireDomain());

				// Then set the value as assigned
				myVariable.setAssigned(currentValue);

				// If the problem is inconsistent after the assignment
				// and running myNonBinaryMAC, the value is shaved off
				if (myNonBinaryMAC.runAlgorithm() == false) {
					// The value is shaved only when assigning it leads nonBinaryMAC to find an
					// inconsistency.
					tempDomain.remove(currentValue);
					variableIndexAndValueGrouping myReduction = new variableIndexAndValueGrouping(
							myVariable.getIndex(), currentValue);
					variableReductions.add(myReduction);
				}
				// Unmark the variable as assigned then restore its domain,
				// since some may have been reduced.
				myVariable.unSetAssigned();
				// Restoring from the saved copy also undoes any changes the trial made to this
				// variable's own domain.
				myVariable.setCurrentDomain(tempDomain);

				// undo any reductions made by the last instance of
				// nonBinaryMAC so we can make good choices about the next
				// instance of nonBinaryMAC.
				for (Iterator k = myNonBinaryMAC
						.getVariableReductions().iterator(); k.hasNext();) {
					variableIndexAndValueGrouping currentReduction = (variableIndexAndValueGrouping) k
							.next();
					// Puts back every value the trial run removed from other variables, so the
					// next trial starts from the same state.
					parentProblem.getVariable(
							currentReduction.getVariableIndex()).addToCurrentDomain(
							currentReduction.getValue());
				}

				// If the domain got reduced to zero size, the whole
				// problem is no longer valid
				if (tempDomain.size() == 0) {
					brokenConstraint = emptyDomainConstraint(myVariable);
					setEncounteredError(true);
					return false;
				}
			}

		}
		// If it's made it this far, everything is still good
		brokenConstraint = null;
		setEncounteredError(false);
		return true;
	}
}
