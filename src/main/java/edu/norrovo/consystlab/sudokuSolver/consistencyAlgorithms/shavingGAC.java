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
 * If we know that a board can be solved by enforcing GAC everywhere (not
 * necessarilly more), then we can test the consistency by first enforcing the
 * same type of thing via shaving.
 */
public class shavingGAC extends consistencyAlgorithm {
	// Needed since this class only finishes after calling GAC-related
	// algorithms over and over
	// This is just an instance of the class. All others will use it.
	// shavingMAC hands in an arcConsistency instead.
	private consistencyAlgorithm myNonBinaryMAC;

	/*
	 * Constructor
	 * 
	 * @param newProblem The ConstraintProblem that will be AC-tested by this
	 * class
	 * 
	 * @param board The graphics board used to represent ourProblem
	 */
	public shavingGAC(constraintProblem newProblem, sudokuBoard board) {
		super(newProblem, board);
		// One nonBinaryMAC is reused for every trial assignment; its reductions list is rebuilt
		// each run and read right after.
		myNonBinaryMAC = new nonBinaryMAC(newProblem, board); // This is an
																// instance of
																// nonBinaryMAC
		brokenConstraint = null;
		setEncounteredError(false);
	}

	/**
	 * For a subclass that shaves with another algorithm in each trial.
	 */
	protected shavingGAC(constraintProblem newProblem, sudokuBoard board,
			consistencyAlgorithm trialAlgorithm) {
		super(newProblem, board);
		myNonBinaryMAC = trialAlgorithm;
		brokenConstraint = null;
		setEncounteredError(false);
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
		// Only values shaved by this run are recorded here; values that nonBinaryMAC removes
		// during trials are put back.
		variableReductions = new LinkedList<variableIndexAndValueGrouping>();
		boolean runAgain = true;
		problemVariable currentVariable;

		// As long as a previous loop has reduced elements
		while (runAgain == true) {
			// Get all variables in the problem
			Iterator i = parentProblem.getAllVariables().iterator();

			// We know that we haven't reduced anything yet
			runAgain = false;

			// For each variable in the problem
			while (i.hasNext()) {
				// Get the next variable
				currentVariable = (problemVariable) i.next();

				// Ignore assigned variables
				if (!currentVariable.isAssigned()) {
					// Get all the values in this variable's domain
					List originalDomain = new LinkedList(
							currentVariable.getEntireDomain());

					// For each value in this variable's domain
					Iterator j = originalDomain.iterator();
					while (j.hasNext()) {
						// Checked once per trial value so a long shaving run can be stopped from
						// another thread.
						if (Thread.interrupted()) {
							throw new InterruptedException();
						}
						// Grab an element
						String currentValue = (String) j.next();

						// Save a copy of the current domain for reference
						List tempDomain = new LinkedList(
								currentVariable.getEntireDomain());

						// Then set the value as assigned
						currentVariable.setAssigned(currentValue);

						// If the problem is inconsistent after the assignment
						// and running nonBinaryMAC, the value is shaved off
						if (myNonBinaryMAC.runAlgorithm() == false) {
							// The value is shaved only when assigning it leads nonBinaryMAC to
							// find an inconsistency.
							tempDomain.remove(currentValue);
							runAgain = true;
							variableIndexAndValueGrouping myReduction = new variableIndexAndValueGrouping(
									currentVariable.getIndex(), currentValue);
							variableReductions.add(myReduction);
						}
						// Unmark the variable as assigned then restore its
						// domain.
						// The nonBinaryMAC algorithm may have reduced other
						// domains, so we need to unreduce them.
						currentVariable.unSetAssigned();
						// Restoring from the saved copy also undoes any changes the trial made to
						// this variable's own domain.
						currentVariable.setCurrentDomain(tempDomain);

						// undo any reductions made by the last instance of
						// nonBinaryMAC so we can make good choices about the
						// next instance of nonBinaryMAC.
						for (Iterator k = myNonBinaryMAC.getVariableReductions()
								.iterator(); k.hasNext();) {
							variableIndexAndValueGrouping currentReduction = (variableIndexAndValueGrouping) k
									.next();
							// Put back every value the trial run removed from other variables, so
							// the next trial starts from the same state.
							parentProblem
									.getVariable(
											currentReduction.getVariableIndex())
									.addToCurrentDomain(
											currentReduction.getValue());
						}

						// If the domain got reduced to zero size, the
						// whole problem is no longer valid
						if (tempDomain.size() == 0) {
							brokenConstraint = emptyDomainConstraint(currentVariable);
							setEncounteredError(true);
							return false;
						}
					}
				}
			}
		}

		// If it's made it this far, everything is still good
		brokenConstraint = null;
		setEncounteredError(false);
		return true;
	}
}
