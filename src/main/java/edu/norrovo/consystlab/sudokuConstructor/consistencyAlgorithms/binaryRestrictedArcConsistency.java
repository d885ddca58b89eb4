package edu.norrovo.consystlab.sudokuConstructor.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemConstraint;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class binaryRestrictedArcConsistency extends consistencyAlgorithm
{
  private List arcConsistentVariables;
  
  /**
   * Constructor.  Notice that the assumption is that the parent problem has
   * already been initialized.  To run the algorithm, first create the object,
   * then use runAlgorithm to test to see if the problem already contains an
   * inconsistency.
   *
   * @param newProblem the parent problem containing the constraints
   * @param newArcConsistentVariables the variables to which arc consistency
   * is restricted
   */
  public binaryRestrictedArcConsistency(constraintProblem newProblem, 
                                       List newArcConsistentVariables)
  {
    super(newProblem);
    arcConsistentVariables = newArcConsistentVariables;
  }
  
  /**
   * Apply the restricted arc consistency algorithm to the domains of the
   * problem variables.  The restricted version only applies the algorithm to
   * those variables included in the list newArcConsistentVariables passed to the
   * constructor.
   *
   * @return true if no inconsistency detected and false otherwise
   */
  @Override
  public boolean runAlgorithm()
  {

    //create a list to hold the domain reductions and then register
    //it with the problem so that domain reductions are recorded in it
    variableReductions = new LinkedList();
    parentProblem.registerDomainReductionListener(variableReductions);


    Stack constraintQueue=new Stack();
    // Only constraints whose two variables are both in the restricted list are queued.
    for(int variableIndex=0; variableIndex<arcConsistentVariables.size(); 
        variableIndex++)
      {
        constraintQueue.addAll(findRelevantConstraints((problemVariable) 
                                                  arcConsistentVariables.get(variableIndex), 
                                                  arcConsistentVariables));
      }

    //the queue is filled with all constraints that are tied to the arcConsistentVariables
    /*
     * the queue is processed,
     * checking the binary constraints on domain values of the variables for coherence (removing incoherent
     * values).
     * If all constraints of the queue have been checked, the stack is empty and the loop ends.
     * If a domain was changed, the relevant constraints on the changed variable
     * are pushed onto the queue again
     */
    while(constraintQueue.size()>0)
      {
        problemConstraint currentConstraint=
          (problemConstraint) constraintQueue.pop();
        //if a constraint is violated, the process is stopped and knowledge of the broken
        //constraint is stored

        if(currentConstraint.isViolated())
          {
            setBrokenConstraint(currentConstraint);
            setEncounteredError(true);
            parentProblem.unregisterDomainReductionList(variableReductions);
            return false;
          }
          //if a domain is changed, the queue is filled up again
        if(currentConstraint.revise((problemVariable) currentConstraint.getScope().get(0)))
          {
            //update the queue with constraints on domain of changed variable.            
            constraintQueue.addAll(findRelevantConstraints((problemVariable) currentConstraint.getScope().get(0), arcConsistentVariables));
          }

        //if a domain is changed, the queue is filled up again
        if(currentConstraint.revise((problemVariable) currentConstraint.getScope().get(1)))
          {
            //update the queue with constraints on domain of changed variable.
            constraintQueue.addAll(findRelevantConstraints((problemVariable) currentConstraint.getScope().get(1), arcConsistentVariables));
          }
      }
    // The reductions list is unregistered on both exits.
    setBrokenConstraint(null);
    setEncounteredError(false);
    parentProblem.unregisterDomainReductionList(variableReductions);
    return true;
  }

  //find all binary constraints on the currentVariable whose other variable
  //is also in ArcConsistentVariables and put those into a linked list
  private List findRelevantConstraints(problemVariable currentVariable, 
                                       List ArcConsistentVariables)
  {
    List constraintQueue = new LinkedList();
    List variableConstraints = 
      new LinkedList(currentVariable.getBinaryConstraints());

    for(int constraintIndex=0; constraintIndex<variableConstraints.size(); constraintIndex++)
      {
        //check to see if the currentVariable is in the first slot, if so, make sure
        //the second variable is also arc consistent.  This is a restricted version
        //of the general algorithm
        if(((problemVariable)((LinkedList)((problemConstraint) variableConstraints.get(constraintIndex)).getScope()).get(0)).getIndex().equals(currentVariable.getIndex())) 
          {
            if(ArcConsistentVariables.contains(((LinkedList)((problemConstraint) variableConstraints.get(constraintIndex)).getScope()).get(1)))
              {
                constraintQueue.add(variableConstraints.get(constraintIndex));
              }
          }
        //and conversely also check the second variable if the currentVariable is
        //not in the first place.  Again, make sure that the first place variable
        //is also arc consistent --- if so, then the problemConstraint on the two is
        //added to the constraint queue 
        else 
          {
            if(ArcConsistentVariables.contains(((LinkedList)((problemConstraint) variableConstraints.get(constraintIndex)).getScope()).get(0)))
              {
                constraintQueue.add(variableConstraints.get(constraintIndex));
              }
          }
      }  
    return constraintQueue;
  }

} //end class
