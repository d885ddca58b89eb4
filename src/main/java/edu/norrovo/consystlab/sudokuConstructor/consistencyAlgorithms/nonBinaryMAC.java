package edu.norrovo.consystlab.sudokuConstructor.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.graphNode;
import edu.norrovo.consystlab.sudokuSolver.nonBinaryIntensiveConstraint;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class nonBinaryMAC extends consistencyAlgorithm
{
  /**
   * Constructor.  Notice that the assumption is that the parent problem has
   * already been initialized.  To run the algorithm, first create the object,
   * then use runAlgorithm to test to see if the problem already contains an
   * inconsistency.
   *
   * @param newProblem the parent problem containing the constraints
   */
  public nonBinaryMAC(constraintProblem newProblem)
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
      parentProblem.registerDomainReductionListener(variableReductions);

      //create a set of all non-binary intensive constraints on the problem,
      //so that a constraint is only queued once at a time
      Set myConstraintList = new HashSet (parentProblem.getAllNonBinaryIntensiveConstraints());

      //update each constraint's graph; constraints on variables whose domains
      //changed are queued again until nothing changes any more
      while (!myConstraintList.isEmpty())
      {

          // The set has no order, so any pending constraint may be taken next.
          nonBinaryIntensiveConstraint topConstraint = (nonBinaryIntensiveConstraint) myConstraintList.iterator().next();

          List removedValueVariablePairs=topConstraint.updateGraph();

          // A null from updateGraph means the constraint cannot be satisfied.
          if (removedValueVariablePairs==null) {
              brokenConstraint=topConstraint;
              parentProblem.unregisterDomainReductionList(variableReductions);
              setEncounteredError(true);
              return false;
          }

          while (!removedValueVariablePairs.isEmpty()) {
              List topVariableValuePair = (LinkedList) removedValueVariablePairs.get(0);
              removedValueVariablePairs.remove(0);
              //get variables changed by topConstraint
              if (((graphNode)(topVariableValuePair).get(0)).isVariable()) {
                  List changedConstraints= (((graphNode)(topVariableValuePair).get(0)).getVariable()).getNonBinaryIntensiveConstraints();
                  //add changedConstraints to myConstraintList
                  Iterator i=changedConstraints.iterator();
                  while (i.hasNext()) {
                      myConstraintList.add(i.next());
                  }
              } else {
                  List changedConstraints= (((graphNode)(topVariableValuePair).get(1)).getVariable()).getNonBinaryIntensiveConstraints();
                  //add changedConstraints to myConstraintList
                  Iterator i=changedConstraints.iterator();
                  while (i.hasNext()) {
                      myConstraintList.add(i.next());
                  }
              }
          }

          // Removal comes after requeueing, so topConstraint leaves the set even if it queued
          // itself.
          myConstraintList.remove(topConstraint);

      }

      brokenConstraint=null;
      parentProblem.unregisterDomainReductionList(variableReductions);
      setEncounteredError(false);
      return true;
  }
} //end class
