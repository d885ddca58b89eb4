package edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemConstraint;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;
import edu.norrovo.consystlab.sudokuSolver.sudokuBoard;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * arcConsistency is also known as AC-3 or REVISE3, and is used to test arc
 * consistency on a ConstraintProblem. This is the generic version, which works
 * with any ConstraintProblem.
 */
public class arcConsistency extends consistencyAlgorithm {

	/*
	 * Constructor
	 * 
	 * @param newProblem The ConstraintProblem that will be AC-tested by this
	 * class
	 * 
	 * @param board The graphics board used to represent ourProblem
	 */
	public arcConsistency(constraintProblem newProblem, sudokuBoard board) {
		super(newProblem, board);
	}

	/**
	 * Performs one pass through the constraintProblem, and makes sure that the
	 * constraintProblem is arc consistent. This is a generic version that is
	 * usable on any ConstraintProblem.
	 * 
	 * @return True if the constraintProblem is arc consistent, false otherwise.
	 */
	@Override
	public boolean runAlgorithm() {

		// Register ourselves as listeners to catch all domain reductions
		variableReductions = new LinkedList<>();
		// Domain reductions made while this runs are collected in variableReductions; every return
		// path unregisters the list so the problem stops adding to it.
		parentProblem.registerDomainReductionListener(variableReductions);

		// Despite the name this is a LIFO stack, so the most recently re-queued constraints are
		// revised first. A constraint may sit in it several times; duplicates are simply revised
		// again.
		Stack constraintQueue = new Stack();
		constraintQueue.addAll(parentProblem.getAllConstraints());

		// While there are still constraints to be checked
		while (constraintQueue.size() > 0) {
			// Get the next constraint off of the queue
			problemConstraint currentConstraint = (problemConstraint) constraintQueue
					.pop();

			// If the constraint is violated
			if (currentConstraint.isViolated()) {
				// Message our parent that the problem is not arc consistent
				parentProblem.unregisterDomainReductionList(variableReductions);
				// The violated constraint is recorded so the caller can report which constraint
				// broke.
				setBrokenConstraint(currentConstraint);
				setEncounteredError(true);
				return false;
			}

			// if the first variable was reduced
			if (currentConstraint.revise((problemVariable) currentConstraint
					.getScope().get(0))) {
				// Add any binary constraints attached to the variable back into
				// the queue
				List constraintList = new LinkedList();
				// The freshly created list is discarded; only the variable's own binary constraint
				// list is used here.
				constraintList = ((problemVariable) currentConstraint.getScope()
						.get(0)).getBinaryConstraints();
				// Pushing from the last element to the first leaves the variable's first
				// constraint on top, so it is popped next.
				for (int i = constraintList.size(); i > 0; i--) {
					constraintQueue.add(constraintList.get(i - 1));
				}
			}

			// if the second variable was reduced
			if (currentConstraint.revise((problemVariable) currentConstraint
					.getScope().get(1))) {
				// Add any binary constraints attached to the variable back into
				// the queue
				List constraintList = new LinkedList();
				constraintList = ((problemVariable) currentConstraint.getScope()
						.get(1)).getBinaryConstraints();
				// Same reverse push as for the first variable, so re-queued constraints are popped
				// in list order.
				for (int i = constraintList.size(); i > 0; i--) {
					constraintQueue.add(constraintList.get(i - 1));
				}
			}
		}

		parentProblem.unregisterDomainReductionList(variableReductions);
		// A successful run clears any constraint and error left from an earlier run of this
		// instance.
		setBrokenConstraint(null);
		setEncounteredError(false);
		return true;
	}
}
