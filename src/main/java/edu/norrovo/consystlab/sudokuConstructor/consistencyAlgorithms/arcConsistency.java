package edu.norrovo.consystlab.sudokuConstructor.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.problemConstraint;
import edu.norrovo.consystlab.sudokuSolver.problemVariable;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class arcConsistency extends consistencyAlgorithm
{
  /**
   * Constructor.  Notice that the assumption is that the parent problem has
   * already been initialized.  To run the algorithm, first create the object,
   * then use runAlgorithm to test to see if the problem already contains an 
   * inconsistency.
   *
   * @param newProblem the parent problem containing the constraints
   */
  public arcConsistency(constraintProblem newProblem)
  {
    super(newProblem);
  }
  
  /**
   * Apply the arc consistency check to the variable domains.
   *
   * @return true if no inconsistency detected and false otherwise
   */
  @Override
  public boolean runAlgorithm()
  {
    //create a list to hold the domain reductions and then register
    //it with the problem so that domain reductions are recorded in it
    variableReductions = new LinkedList();
    // Every domain change from now on is recorded in variableReductions until unregistered, on all
    // return paths.
    parentProblem.registerDomainReductionListener(variableReductions);

    Stack constraintQueue=new Stack();
    // A Stack is used, so constraints are processed last-in-first-out rather than as a true queue.
    constraintQueue.addAll(parentProblem.getAllConstraints());

    //at the start only the constraints of the constraint problem are put into the queue
    /*
     * the queue is processed,
     * checking the binary constraints on domain values of the variables for coherence (removing incoherent
     * values).
     * If all constraints of the queue had been checked, the stack is empty and the loop ends.
     * If a domain was changed, the constraints on the changed variable are
     * pushed onto the queue again
     */
    while(constraintQueue.size()>0)
    {
      problemConstraint currentConstraint=(problemConstraint) constraintQueue.pop();
      // A violated constraint ends the run at once; reductions made so far stay recorded in
      // variableReductions.
      if(currentConstraint.isViolated())
      {

        //if a constraint is violated, the process is stopped and knowledge of the broken
        //constraint is stored

        //stop recording domain reductions
        parentProblem.unregisterDomainReductionList(variableReductions);
        setBrokenConstraint(currentConstraint);
        setEncounteredError(true);
        return false;
      }
      //if a domain is changed
      if (currentConstraint.revise((problemVariable) currentConstraint.getScope().get(0))) {
          //update the queue with constraints on domain of changed variable.
          List constraintList= new LinkedList();
          constraintList=((problemVariable) currentConstraint.getScope().get(0)).getBinaryConstraints();
          // Adding in reverse puts the first constraint on top of the stack, so it is popped next.
          for (int i=constraintList.size(); i>0; i--)
          {
              constraintQueue.add(constraintList.get(i-1));
          }
      }
      // The second revise runs even if the first changed nothing, so both ends of the arc are
      // checked.
      if (currentConstraint.revise((problemVariable) currentConstraint.getScope().get(1))) {
          //update the queue with constraints on domain of changed variable.
          List constraintList= new LinkedList();
          constraintList=((problemVariable) currentConstraint.getScope().get(1)).getBinaryConstraints();
          for (int i=constraintList.size(); i>0; i--)
          {
              constraintQueue.add(constraintList.get(i-1));
          }
      }
    }
    //stop recording domain reductions
    parentProblem.unregisterDomainReductionList(variableReductions);

    //clean up broken constraint
    setBrokenConstraint(null);
    setEncounteredError(false);
    return true;
  }


} //end class
