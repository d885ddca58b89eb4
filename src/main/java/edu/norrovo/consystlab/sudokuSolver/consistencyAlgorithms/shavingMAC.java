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
 * Singleton arc consistency (SAC) by shaving: each value of each unassigned
 * variable is tried as an assignment, and the value is shaved off when arc
 * consistency then finds the problem inconsistent. The binary counterpart of
 * shavingGAC.
 */
public class shavingMAC extends consistencyAlgorithm {
	// One arcConsistency is reused for every trial assignment; its reductions
	// list is rebuilt each run and read right after.
	private arcConsistency myArcConsistency;

	/*
	 * Constructor
	 * 
	 * @param newProblem The ConstraintProblem that will be SAC-tested by this
	 * class
	 * 
	 * @param board The graphics board used to represent ourProblem
	 */
	public shavingMAC(constraintProblem newProblem, sudokuBoard board) {
		super(newProblem, board);
		myArcConsistency = new arcConsistency(newProblem, board);
		brokenConstraint = null;
		setEncounteredError(false);
	}

	/**
	 * Enforce SAC on the board.
	 * 
	 * @return True iff board is SAC-consistent, false otherwise.
	 */
	@Override
	public boolean runAlgorithm() throws InterruptedException {
		// Only values shaved by this run are recorded here; values that
		// arcConsistency removes during trials are put back.
		variableReductions = new LinkedList<variableIndexAndValueGrouping>();
		boolean runAgain = true;
		problemVariable currentVariable;

		// As long as a previous loop has reduced elements
		while (runAgain == true) {
			Iterator i = parentProblem.getAllVariables().iterator();
			runAgain = false;

			// For each unassigned variable in the problem
			while (i.hasNext()) {
				currentVariable = (problemVariable) i.next();
				if (!currentVariable.isAssigned()) {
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
						String currentValue = (String) j.next();

						// Save a copy of the current domain for reference
						List tempDomain = new LinkedList(
								currentVariable.getEntireDomain());

						// Then set the value as assigned
						currentVariable.setAssigned(currentValue);

						// If arc consistency fails after the assignment, the
						// value is shaved off
						if (myArcConsistency.runAlgorithm() == false) {
							tempDomain.remove(currentValue);
							runAgain = true;
							variableIndexAndValueGrouping myReduction = new variableIndexAndValueGrouping(
									currentVariable.getIndex(), currentValue);
							variableReductions.add(myReduction);
						}
						// Unmark the variable as assigned then restore its
						// domain.
						currentVariable.unSetAssigned();
						currentVariable.setCurrentDomain(tempDomain);

						// Put back every value the trial run removed from
						// other variables, so the next trial starts from the
						// same state.
						for (Iterator k = myArcConsistency.getVariableReductions()
								.iterator(); k.hasNext();) {
							variableIndexAndValueGrouping currentReduction = (variableIndexAndValueGrouping) k
									.next();
							parentProblem
									.getVariable(
											currentReduction.getVariableIndex())
									.addToCurrentDomain(
											currentReduction.getValue());
						}

						// If the domain got reduced to zero size, the
						// whole problem is no longer valid
						if (tempDomain.size() == 0) {
							// An empty domain is reported through the variable's first binary
							// constraint.
							brokenConstraint = (problemConstraint) currentVariable
									.getBinaryConstraints().get(0);
							setEncounteredError(true);
							return false;
						}
					}
				}
			}
		}

		// If it's made it this far, everything is still good
		return true;
	}
}
