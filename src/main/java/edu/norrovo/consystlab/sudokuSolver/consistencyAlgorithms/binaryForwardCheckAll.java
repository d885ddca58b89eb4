package edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;
import edu.norrovo.consystlab.sudokuSolver.sudokuBoard;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Forward-checks every variable of the problem and stops at the first variable whose check fails.
 */
public class binaryForwardCheckAll extends consistencyAlgorithm {

	public binaryForwardCheckAll(constraintProblem newProblem, sudokuBoard board) {
		super(newProblem, board);
	}

	/**
	 * Runs the forward-checking algorithm on every variable of the
	 * constraintProblem, one after another. Useful for a "quick check" of the
	 * current board state.
	 * 
	 * @return True if the constraintProblem is arc consistent, false otherwise.
	 */
	@Override
	public boolean runAlgorithm() throws InterruptedException {

		// Register ourselves as listeners to catch all domain reductions
		variableReductions = new LinkedList<>();
		// This list only records reductions made while the per-variable checks run; each check
		// uses its own instance.
		parentProblem.registerDomainReductionListener(variableReductions);

		// Get all variables in the problem
		Iterator i = parentProblem.getAllVariables().iterator();

		while (i.hasNext()) {
			problemVariable currentVariable = (problemVariable) i.next();
			// A new per-variable checker is built for each variable, so no state carries over
			// between variables.
			consistencyAlgorithm myForwardCheckOnVariable = new binaryForwardCheckOnVariable(
					parentProblem, ourBoard, currentVariable);
			if (myForwardCheckOnVariable.runAlgorithm() == false) {
				setEncounteredError(true);
				// The failing checker's broken constraint is passed up so the caller sees the real
				// cause.
				setBrokenConstraint(myForwardCheckOnVariable
						.getBrokenConstraint());
				parentProblem.unregisterDomainReductionList(variableReductions);
				return false;
			}
		}

		parentProblem.unregisterDomainReductionList(variableReductions);
		setBrokenConstraint(null);
		setEncounteredError(false);
		return true;
	}
}
