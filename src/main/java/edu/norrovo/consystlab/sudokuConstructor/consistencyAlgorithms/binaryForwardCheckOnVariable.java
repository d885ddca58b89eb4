package edu.norrovo.consystlab.sudokuConstructor.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.binaryIntensiveConstraint;
import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemConstraint;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;

import java.util.LinkedList;
import java.util.List;

public class binaryForwardCheckOnVariable extends consistencyAlgorithm
{
  private problemVariable masterVariable;

  /**
   * Constructor.  Notice that the assumption is that the parent problem has
   * already been initialized.  To run the algorithm, first create the object,
   * then use runAlgorithm to test to see if the problem already contains an
   * inconsistency.
   *
   * @param newProblem the parent problem containing the constraints
   * @param newMasterVariable the variable whose value is propagated
   */

  public binaryForwardCheckOnVariable(constraintProblem newProblem, problemVariable newMasterVariable)
  {
    super(newProblem);
    masterVariable = newMasterVariable;
  }

  /**
   * Apply the forward check algorithm to the current problem.
   *
   * @return true if no inconsistency detected and false otherwise
   */
  @Override
  public boolean runAlgorithm()
  {
     // Variables are compared by index string, not by object identity.
     String masterVariableIndex=masterVariable.getIndex();

     //scope of a constraint
     LinkedList scope = new LinkedList();
     //find all binary constraints whose scope includes masterVariable
     List constraints=masterVariable.getBinaryConstraints();
     //find the value of masterVariable
     String masterVariableValue;
     if (masterVariable.isAssigned()) {
         masterVariableValue=masterVariable.getAssigned();
     } else if (masterVariable.getCurrentDomainSize()==1) {
         masterVariableValue=masterVariable.getCurrentDomainFirstValue();
     } else if (masterVariable.getCurrentDomainSize()>1) {
         // With more than one value left there is nothing to propagate, so the check succeeds
         // unchanged.
         brokenConstraint=null;
         setEncounteredError(false);
         return true;
     } else {
         // An empty domain leaves the value null, which is passed to check below.
         masterVariableValue=null;
     }
     //variable whose domain should be changed and index of that variable
     problemVariable variableToReduce;
     String variableToReduceIndex;
     int i=0, j;

     //loop to check if masterVariable has inconsistencies with another variable
     parentProblem.registerDomainReductionListener(variableReductions);
     while (i<constraints.size()) {
         scope=(LinkedList)(((problemConstraint)(constraints.get(i))).getScope());
         j=0;
         // Skips scope entries equal to the master variable, leaving the other variable of the
         // binary constraint.
         do {
             variableToReduce=(problemVariable)scope.get(j);
             variableToReduceIndex=variableToReduce.getIndex();
             j++;
         } while (variableToReduceIndex.compareTo(masterVariableIndex)==0);
         if (!((binaryIntensiveConstraint)(constraints.get(i))).isViolated()) {
         //check all values of the other variable for consistency with the master variable
             List variableToReduceDomain = parentProblem.getVariable(variableToReduceIndex).getEntireDomain();
             //for each Value the other variable could have, find out if the value is consistent with the master variable
             //the domain is walked backwards
             for (j=variableToReduceDomain.size()-1; j>=0; j--) {
             //if the value is not consistent, it is removed from the current domain
                 if (!((binaryIntensiveConstraint)(constraints.get(i))).check((String)variableToReduceDomain.get(j),masterVariableValue)) {
                     //remove the Values from the variable domains
                     parentProblem.getVariable(variableToReduceIndex).removeFromCurrentDomain((String)variableToReduceDomain.get(j));

                     //if the last value of the current domain was removed, the set of values that the that variable can have is
                     //empty, Backtracking has to be done.
                     if (parentProblem.getVariable(variableToReduceIndex).getCurrentDomainSize() == 0) {

                         //found broken constraint
                         brokenConstraint=(binaryIntensiveConstraint) (constraints.get(i));
                         // The placeholder is added before unregistering and removed after, on
                         // every return path.
                         variableReductions.add("deleteme");
                         parentProblem.unregisterDomainReductionList(variableReductions);
                         variableReductions.remove("deleteme");
                         setEncounteredError(true);
                         return false;
                     }
                 }
             }
        } else {//broken constraint found before any domain was empty
        //  set this value to be the brokenConstraint and return false
             brokenConstraint=(binaryIntensiveConstraint) (constraints.get(i));
                         variableReductions.add("deleteme");
             parentProblem.unregisterDomainReductionList(variableReductions);
                         variableReductions.remove("deleteme");
             setEncounteredError(true);
             return false;
        }
        i++;
     }
    //no broken constraint found; stop recording domain reductions
    brokenConstraint=null;
    variableReductions.add("deleteme");
    parentProblem.unregisterDomainReductionList(variableReductions);
                         variableReductions.remove("deleteme");
    setEncounteredError(false);
    return true;
  }


  } //end class
