package edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemConstraint;
import edu.norrovo.consystlab.sudokuSolver.sudokuBoard;

import java.util.LinkedList;
import java.util.List;

/**
 * Base of the consistency algorithms. sudokuBoard hands the long ones out as Threads; their
 * caller starts them and records the result once they end.
 */
public abstract class consistencyAlgorithm extends Thread {

	protected constraintProblem parentProblem;

	// The board showing parentProblem; null when the algorithm runs on a copy.
	protected sudokuBoard ourBoard;

	// The values this algorithm took out of the domains, as variableIndexAndValueGrouping.
	protected List variableReductions;

	// The constraint found broken by the last run, or null.
	protected problemConstraint brokenConstraint;

	/**
	 * Starts false in the constructor; only setEncounteredError changes it afterwards.
	 */
	private boolean encounteredError;

	public consistencyAlgorithm(constraintProblem newProblem, sudokuBoard board) {
		parentProblem = newProblem;
		ourBoard = board;
		// Some algorithms register this list without making one of their own.
		variableReductions = new LinkedList();
		brokenConstraint = null;
		encounteredError = false;
	}

	/**
	 * @return true if no inconsistency was found, false otherwise.
	 */
	public abstract boolean runAlgorithm() throws InterruptedException;

	/**
	 * Runs the algorithm; an interruption ends it quietly.
	 */
	@Override
	public void run() {
		try {
			// The boolean result is dropped here, so code that runs the algorithm as a Thread
			// reads the outcome from brokenConstraint and the other fields instead.
			runAlgorithm();
		} catch (InterruptedException ex) {
		}
	}

	public List getVariableReductions() {
		return variableReductions;
	}

	/**
	 * Null until a run or setBrokenConstraint sets it.
	 */
	public problemConstraint getBrokenConstraint() {
		return brokenConstraint;
	}

	public void setBrokenConstraint(problemConstraint newBrokenConstraint) {
		brokenConstraint = newBrokenConstraint;
	}

	public boolean isEncounteredError() {
		return encounteredError;
	}

	public void setEncounteredError(boolean newEncounteredError) {
		encounteredError = newEncounteredError;
	}
}
