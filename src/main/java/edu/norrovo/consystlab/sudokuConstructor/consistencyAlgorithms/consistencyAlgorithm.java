package edu.norrovo.consystlab.sudokuConstructor.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemConstraint;

import java.util.LinkedList;
import java.util.List;

/**
 * Base of the consistency algorithms run on problems that no board shows, such as the copies
 * the constructor rates.
 */
public abstract class consistencyAlgorithm
{
  /**
   * The problem is shared: algorithms change its domains in place.
   */
  protected constraintProblem parentProblem;

  //the values this algorithm took out of the domains, as variableIndexAndValueGrouping
  protected List variableReductions;

  //the constraint found broken by the last run, or null
  protected problemConstraint brokenConstraint;

  /**
   * Read and written only through the accessors below.
   */
  private boolean encounteredError;

  /**
   * Constructor.
   *
   * @param newProblem the parent problem containing the constraints
   */
  public consistencyAlgorithm(constraintProblem newProblem)
  {
    // Every field starts empty: no reductions, no broken constraint, no error.
    parentProblem = newProblem;
    //some algorithms register this list without making one of their own
    variableReductions = new LinkedList();
    brokenConstraint = null;
    encounteredError = false;
  }

  /**
   * @return true if no inconsistency detected and false otherwise
   */
  public abstract boolean runAlgorithm();

  /**
   * Returns the list itself, not a copy.
   */
  public List getVariableReductions()
  {
    return variableReductions;
  }

  public problemConstraint getBrokenConstraint()
  {
    return brokenConstraint;
  }

  public void setBrokenConstraint(problemConstraint newBrokenConstraint)
  {
    brokenConstraint = newBrokenConstraint;
  }

  public boolean isEncounteredError()
  {
    return encounteredError;
  }

  public void setEncounteredError(boolean newEncounteredError)
  {
    encounteredError = newEncounteredError;
  }
} //end class
