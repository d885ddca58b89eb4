package edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemConstraint;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;
import edu.norrovo.consystlab.sudokuSolver.sudokuBoard;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * binaryRestrictedArcConsistancy is used to ensure arc consistency on a given
 * set of arc consistent variables. This is particularly useful for bounds arc
 * consistency.
 */
public class binaryRestrictedArcConsistency extends consistencyAlgorithm {

	/**
	 * Constraints are queued only when both of their variables are in this list.
	 */
	private List arcConsistentVariables;

	/*
	 * We do not look at the entire problem, but just at a subset of the
	 * constraints
	 * 
	 * Constructor
	 * 
	 * @board The graphics board used to represent ourProblem
	 */
	public binaryRestrictedArcConsistency(constraintProblem newProblem,
			sudokuBoard board, List newArcConsistentVariables) {
		super(newProblem, board);
		arcConsistentVariables = newArcConsistentVariables;
	}

	/**
	 * Performs one pass through the constraintProblem, and makes sure that the
	 * constraintProblem is arc consistent.
	 * 
	 * @return True if the constraintProblem is arc consistent, false otherwise.
	 */
	@Override
	public boolean runAlgorithm() {

		// Register ourselves as listeners to catch all domain reductions.
		variableReductions = new LinkedList<>();
		parentProblem.registerDomainReductionListener(variableReductions);

		Stack constraintQueue = new Stack();
		// A constraint between two listed variables is found from both ends, so it starts in the
		// stack twice.
		for (int i = 0; i < arcConsistentVariables.size(); i++) {
			// Only constraints between the given variables are queued
			constraintQueue.addAll(findRelevantConstraints(
					(problemVariable) arcConsistentVariables.get(i),
					arcConsistentVariables));
		}

		// While there are still constraints to be checked
		while (constraintQueue.size() > 0) {
			// Get the next constraint off of the queue
			problemConstraint currentConstraint = (problemConstraint) constraintQueue
					.pop();

			// If the constraint is violated
			if (currentConstraint.isViolated()) {
				// Message our parent that the problem is not arc consistent
				setBrokenConstraint(currentConstraint);
				setEncounteredError(true);
				parentProblem.unregisterDomainReductionList(variableReductions);
				return false;
			}

			// if the first variable was reduced
			if (currentConstraint.revise((problemVariable) currentConstraint
					.getScope().get(0))) {
				// Add the relevant constraints attached to the variable back
				// into the queue
				constraintQueue
						.addAll(findRelevantConstraints(
								(problemVariable) currentConstraint
										.getScope().get(0),
								arcConsistentVariables));
			}

			// if the second variable was reduced
			if (currentConstraint.revise((problemVariable) currentConstraint
					.getScope().get(1))) {
				// Add the relevant constraints attached to the variable back
				// into the queue
				constraintQueue
						.addAll(findRelevantConstraints(
								(problemVariable) currentConstraint
										.getScope().get(1),
								arcConsistentVariables));
			}
		}

		// Clears any earlier failure so a successful run leaves no stale broken constraint.
		setBrokenConstraint(null);
		setEncounteredError(false);
		parentProblem.unregisterDomainReductionList(variableReductions);
		return true;
	}

	// Finds all constraints directly attached to variable, where the other
	// variable is also contained in ArcConsistentVariables
	private List findRelevantConstraints(problemVariable currentVariable,
			List ArcConsistentVariables) {
		List constraintQueue = new LinkedList();
		List variableConstraints;

		// Copies the variable's constraints so the loop does not iterate over the variable's own
		// list.
		variableConstraints = new LinkedList(
				currentVariable.getBinaryConstraints());
		for (int j = 0; j < variableConstraints.size(); j++) {
			// Whichever end of the scope is currentVariable, the other end is tested for
			// membership; indices are compared for the first end, and list membership for the
			// other.
			if ((((problemVariable) ((LinkedList) ((problemConstraint) variableConstraints
					.get(j)).getScope()).get(0)).getIndex().equals(currentVariable.getIndex()))) {
				if (ArcConsistentVariables
						.contains(((LinkedList) ((problemConstraint) variableConstraints
								.get(j)).getScope()).get(1))) {
					constraintQueue.add(variableConstraints.get(j));
				}
			} else if (ArcConsistentVariables
					.contains(((LinkedList) ((problemConstraint) variableConstraints
							.get(j)).getScope()).get(0))) {
				constraintQueue.add(variableConstraints.get(j));
			}
		}
		return constraintQueue;
	}
}
