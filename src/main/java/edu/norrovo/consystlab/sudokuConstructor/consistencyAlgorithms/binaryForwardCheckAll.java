package edu.norrovo.consystlab.sudokuConstructor.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;

import java.util.Iterator;
import java.util.LinkedList;

public class binaryForwardCheckAll extends consistencyAlgorithm
{
  /**
   * Constructor.  Notice that the assumption is that the parent problem has
   * already been initialized.  To run the algorithm, first create the object,
   * then use runAlgorithm to test to see if the problem already contains an
   * inconsistency.
   *
   * @param newProblem the parent problem containing the constraints
   */
  public binaryForwardCheckAll(constraintProblem newProblem)
  {
    super(newProblem);
  }

  /**
   * Apply the forward check algorithm to the current problem.
   *
   * @return true if no inconsistency detected and false otherwise
   */
  @Override
  public boolean runAlgorithm()
  {
     //create a list to hold the domain reductions and then register
     //it with the problem so that domain reductions are recorded in it
     variableReductions = new LinkedList();
     // One shared reductions list collects the changes from every per-variable check below.
     parentProblem.registerDomainReductionListener(variableReductions);
     //forward check every variable in turn
     Iterator i = parentProblem.getAllVariables().iterator();
     while (i.hasNext()) {
         problemVariable currentVariable = (problemVariable) i.next();
         consistencyAlgorithm myForwardCheckOnVariable = new binaryForwardCheckOnVariable(parentProblem, currentVariable);
         // The first failing variable stops the run; later variables are not checked.
         if (!myForwardCheckOnVariable.runAlgorithm()) {
             setEncounteredError(true);
             // The broken constraint is taken from the inner check so callers see which constraint
             // failed.
             setBrokenConstraint(myForwardCheckOnVariable.getBrokenConstraint());
             parentProblem.unregisterDomainReductionList(variableReductions);
             return false;
         }
     }

    //stop recording domain reductions
    parentProblem.unregisterDomainReductionList(variableReductions);

    //clean up broken constraint
    setBrokenConstraint(null);
    setEncounteredError(false);
    return true;
  }
  }
