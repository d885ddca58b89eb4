package edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;
import edu.norrovo.consystlab.sudokuSolver.sudokuBoard;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Back-checks every variable of the problem and stops at the first variable whose check fails.
 */
public class backCheckAll extends consistencyAlgorithm {

	public backCheckAll(constraintProblem newProblem, sudokuBoard board) {
		super(newProblem, board);
	}

	/**
	 * Runs the back-checking algorithm on every variable of the
	 * constraintProblem, one after another.
	 * 
	 * @return True if no inconsistency was found, false otherwise.
	 */
	@Override
	public boolean runAlgorithm() throws InterruptedException {

		// Register ourselves as listeners to catch all domain reductions
		variableReductions = new LinkedList<>();
		// A new list each run collects the reductions from all variables checked in that run.
		parentProblem.registerDomainReductionListener(variableReductions);

		// Get all variables in the problem
		Iterator i = parentProblem.getAllVariables().iterator();

		// Stops at the first failing variable; the variables after it are not checked.
		while (i.hasNext()) {
			problemVariable currentVariable = (problemVariable) i.next();
			// A new checker per variable; its reductions happen while this run's list is
			// registered.
			consistencyAlgorithm myBackCheckOnVariable = new backCheckOnVariable(
					parentProblem, ourBoard, currentVariable);
			if (myBackCheckOnVariable.runAlgorithm() == false) {
				setEncounteredError(true);
				// The failing checker's broken constraint is passed up so the caller sees the real
				// cause.
				setBrokenConstraint(myBackCheckOnVariable.getBrokenConstraint());
				// The list is unregistered on every exit path.
				parentProblem.unregisterDomainReductionList(variableReductions);
				return false;
			}
		}

		parentProblem.unregisterDomainReductionList(variableReductions);
		// Clears the result of an earlier failing run.
		setBrokenConstraint(null);
		setEncounteredError(false);
		return true;
	}
}
